/*
 * Binds the views of the audiobook_main layout to typed fields. The inflate methods inflate the
 * layout and call bind, while bind finds each required id below the root. If one is absent, bind
 * throws naming the first such view; otherwise it builds the instance with the root cast to
 * LinearLayout. Several resource ids are in snake case, so error names differ from the ids; for
 * example, expand_text_view is reported as expandTextView.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * An instance exists only after bind has found all seven child views, so callers can use every
 * field without null checks.
 */
public final class AudiobookMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView audiobookCover;

  @NonNull
  public final RecyclerView customRecyclerView;

  @NonNull
  public final ImageButton expandCollapse;

  /**
   * Bound as an ExpandableTextView from the expandable text view library, so the layout element
   * must be that class. expandableText and expandableText1 are looked up from the root as separate
   * TextView fields.
   */
  @NonNull
  public final ExpandableTextView expandTextView;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final TextView expandableText1;

  /**
   * After a successful bind, rootRL cannot be the root itself: the root must be a LinearLayout,
   * while rootRL must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootRL;

  private AudiobookMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView audiobookCover,
      @NonNull RecyclerView customRecyclerView, @NonNull ImageButton expandCollapse,
      @NonNull ExpandableTextView expandTextView, @NonNull TextView expandableText,
      @NonNull TextView expandableText1, @NonNull FrameLayout rootRL) {
    this.rootView = rootView;
    this.audiobookCover = audiobookCover;
    this.customRecyclerView = customRecyclerView;
    this.expandCollapse = expandCollapse;
    this.expandTextView = expandTextView;
    this.expandableText = expandableText;
    this.expandableText1 = expandableText1;
    this.rootRL = rootRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudiobookMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudiobookMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root. A parent, if given, only
    // supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.audiobook_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudiobookMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    int id;
    String name;
    missingId: {
      id = R.id.audiobook_cover;
      name = "audiobookCover";
      @NonNull ImageView audiobookCover = rootView.findViewById(id);
      if (audiobookCover == null) {
        break missingId;
      }

      id = R.id.customRecyclerView;
      name = "customRecyclerView";
      @NonNull RecyclerView customRecyclerView = rootView.findViewById(id);
      if (customRecyclerView == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      name = "expandCollapse";
      @NonNull ImageButton expandCollapse = rootView.findViewById(id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expand_text_view;
      name = "expandTextView";
      @NonNull ExpandableTextView expandTextView = rootView.findViewById(id);
      if (expandTextView == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      name = "expandableText";
      @NonNull TextView expandableText = rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      // expandable_text1 is a separate id from expandable_text. If it is absent, the five earlier
      // lookups pass and the message ends in expandableText1.
      id = R.id.expandable_text1;
      name = "expandableText1";
      @NonNull TextView expandableText1 = rootView.findViewById(id);
      if (expandableText1 == null) {
        break missingId;
      }

      id = R.id.rootRL;
      name = "rootRL";
      @NonNull FrameLayout rootRL = rootView.findViewById(id);
      if (rootRL == null) {
        break missingId;
      }

      return new AudiobookMainBinding((LinearLayout) rootView, audiobookCover, customRecyclerView,
          expandCollapse, expandTextView, expandableText, expandableText1, rootRL);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
