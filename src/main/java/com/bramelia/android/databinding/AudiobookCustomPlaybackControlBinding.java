/*
 * Binds the views of the audiobook_custom_playback_control layout to typed fields. The two inflate
 * methods inflate the layout and call bind, while bind finds each required id under the given
 * root. If one is absent, bind throws naming the first such view; otherwise it builds an instance
 * whose root is cast to LinearLayout. Every id but linearLay uses the exo_ prefix in snake case,
 * while the fields and error names use camelCase, so a message names exoPlay rather than exo_play.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * Holds the control row's buttons and text views. Only bind creates an instance, so each field
 * refers to a view that was present at bind time.
 */
public final class AudiobookCustomPlaybackControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoNext;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final ImageButton exoPrev;

  /**
   * Bound as a plain View, so any view class satisfies this lookup. The ImageButton and TextView
   * fields, by contrast, must match their declared types.
   */
  @NonNull
  public final View exoProgressPlaceholder;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final ImageButton exoVr;

  @NonNull
  public final LinearLayout linearLay;

  private AudiobookCustomPlaybackControlBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageButton exoFfwd, @NonNull ImageButton exoNext,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull ImageButton exoPrev, @NonNull View exoProgressPlaceholder,
      @NonNull ImageButton exoRew, @NonNull ImageButton exoVr, @NonNull LinearLayout linearLay) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoNext = exoNext;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoPrev = exoPrev;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
    this.exoRew = exoRew;
    this.exoVr = exoVr;
    this.linearLay = linearLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudiobookCustomPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same contract as the one-argument form, but the caller may supply a parent whose layout params
   * the root adopts. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static AudiobookCustomPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audiobook_custom_playback_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudiobookCustomPlaybackControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first missing view.
    int id;
    String name;
    missingId: {
      id = R.id.exo_duration;
      name = "exoDuration";
      @NonNull TextView exoDuration = rootView.findViewById(id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      name = "exoFfwd";
      @NonNull ImageButton exoFfwd = rootView.findViewById(id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_next;
      name = "exoNext";
      @NonNull ImageButton exoNext = rootView.findViewById(id);
      if (exoNext == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      name = "exoPause";
      @NonNull ImageButton exoPause = rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      name = "exoPlay";
      @NonNull ImageButton exoPlay = rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      name = "exoPosition";
      @NonNull TextView exoPosition = rootView.findViewById(id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_prev;
      name = "exoPrev";
      @NonNull ImageButton exoPrev = rootView.findViewById(id);
      if (exoPrev == null) {
        break missingId;
      }

      id = R.id.exo_progress_placeholder;
      name = "exoProgressPlaceholder";
      @NonNull View exoProgressPlaceholder = rootView.findViewById(id);
      if (exoProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      name = "exoRew";
      @NonNull ImageButton exoRew = rootView.findViewById(id);
      if (exoRew == null) {
        break missingId;
      }

      // Worked case: if exo_vr is absent but the nine checks above pass, the break leaves with
      // name set to exoVr. The exception then reads Missing required view with ID: exoVr.
      id = R.id.exo_vr;
      name = "exoVr";
      @NonNull ImageButton exoVr = rootView.findViewById(id);
      if (exoVr == null) {
        break missingId;
      }

      id = R.id.linearLay;
      name = "linearLay";
      @NonNull LinearLayout linearLay = rootView.findViewById(id);
      if (linearLay == null) {
        break missingId;
      }

      // The cast makes a root that is not a LinearLayout fail with a ClassCastException, even when
      // every child id was found.
      return new AudiobookCustomPlaybackControlBinding((LinearLayout) rootView, exoDuration,
          exoFfwd, exoNext, exoPause, exoPlay, exoPosition, exoPrev, exoProgressPlaceholder,
          exoRew, exoVr, linearLay);
    }
    // Thrown only through a break, so name always holds the camelCase name of the first view not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
