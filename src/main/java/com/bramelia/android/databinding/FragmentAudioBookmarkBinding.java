/*
 * Inflates or wraps the fragment_audio_bookmark layout and exposes its single text view as a typed
 * field. Both inflate overloads end in bind, which checks that the required view exists before it
 * builds the holder, so every field of a returned instance is non-null.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class FragmentAudioBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarkChapName;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * both views are present.
   */
  private FragmentAudioBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookmarkChapName) {
    this.rootView = rootView;
    this.bookmarkChapName = bookmarkChapName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so the parent only supplies layout parameters. Attaching
    // happens only through the addView call below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_audio_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.bookmark_chapName;
      missingName = "bookmarkChapName";
      TextView bookmarkChapName = rootView.findViewById(id);
      if (bookmarkChapName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentAudioBookmarkBinding((LinearLayout) rootView, bookmarkChapName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
