/*
 * Wraps the audiobook_player layout in an object whose final fields hold its views: two
 * ImageViews, three TextViews, a Button, an ImageButton, a LinearLayout, a ConstraintLayout, an
 * ExoPlayer PlayerView, a PlayerControlView and one optional FrameLayout. Both inflate overloads
 * end in bind, which finds eleven required views under the root and throws NullPointerException
 * naming the first one absent. A missing optional FrameLayout does not stop binding; its field is
 * simply left null. getRoot returns the FrameLayout root.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public final class AudiobookPlayerBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView audioplayerBgcover;

  @NonNull
  public final TextView audioplayerChapName;

  @NonNull
  public final ConstraintLayout audioplayerConstraintlayout;

  @NonNull
  public final ImageView audioplayerCover;

  @NonNull
  public final LinearLayout audioplayerLoadingbar;

  @NonNull
  public final Button audioplayerSpeedbutton;

  @NonNull
  public final ImageButton audioplayerTimerbutton;

  @NonNull
  public final TextView audioplayerTimercountdown;

  @NonNull
  public final TextView audioplayerTitleName;

  @NonNull
  public final PlayerControlView controls;

  /**
   * The only field that can be null, since bind stores whatever findViewById returned for it; code
   * using it must check before each use.
   */
  @Nullable
  public final FrameLayout fragmentContainer;

  @NonNull
  public final PlayerView videoView;

  /**
   * Private, so instances come only from bind, which has checked every argument except
   * fragmentContainer for null.
   */
  private AudiobookPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView audioplayerBgcover, @NonNull TextView audioplayerChapName,
      @NonNull ConstraintLayout audioplayerConstraintlayout, @NonNull ImageView audioplayerCover,
      @NonNull LinearLayout audioplayerLoadingbar, @NonNull Button audioplayerSpeedbutton,
      @NonNull ImageButton audioplayerTimerbutton, @NonNull TextView audioplayerTimercountdown,
      @NonNull TextView audioplayerTitleName, @NonNull PlayerControlView controls,
      @Nullable FrameLayout fragmentContainer, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.audioplayerBgcover = audioplayerBgcover;
    this.audioplayerChapName = audioplayerChapName;
    this.audioplayerConstraintlayout = audioplayerConstraintlayout;
    this.audioplayerCover = audioplayerCover;
    this.audioplayerLoadingbar = audioplayerLoadingbar;
    this.audioplayerSpeedbutton = audioplayerSpeedbutton;
    this.audioplayerTimerbutton = audioplayerTimerbutton;
    this.audioplayerTimercountdown = audioplayerTimercountdown;
    this.audioplayerTitleName = audioplayerTitleName;
    this.controls = controls;
    this.fragmentContainer = fragmentContainer;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from; prefer the three-argument form when a container exists.
   */
  @NonNull
  public static AudiobookPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudiobookPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build the root's LayoutParams, without attaching;
    // addView below throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.audiobook_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Required views are checked in alphabetical order of field name; with both controls and
   * videoView absent the exception names controls, because the first break skips every later
   * lookup.
   */
  @NonNull
  public static AudiobookPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its name.
    String missingId;
    missingId: {
      missingId = "audioplayerBgcover";
      ImageView audioplayerBgcover = rootView.findViewById(R.id.audioplayer_bgcover);
      if (audioplayerBgcover == null) {
        break missingId;
      }

      missingId = "audioplayerChapName";
      TextView audioplayerChapName = rootView.findViewById(R.id.audioplayer_chapName);
      if (audioplayerChapName == null) {
        break missingId;
      }

      missingId = "audioplayerConstraintlayout";
      ConstraintLayout audioplayerConstraintlayout =
          rootView.findViewById(R.id.audioplayer_constraintlayout);
      if (audioplayerConstraintlayout == null) {
        break missingId;
      }

      missingId = "audioplayerCover";
      ImageView audioplayerCover = rootView.findViewById(R.id.audioplayer_cover);
      if (audioplayerCover == null) {
        break missingId;
      }

      missingId = "audioplayerLoadingbar";
      LinearLayout audioplayerLoadingbar = rootView.findViewById(R.id.audioplayer_loadingbar);
      if (audioplayerLoadingbar == null) {
        break missingId;
      }

      missingId = "audioplayerSpeedbutton";
      Button audioplayerSpeedbutton = rootView.findViewById(R.id.audioplayer_speedbutton);
      if (audioplayerSpeedbutton == null) {
        break missingId;
      }

      missingId = "audioplayerTimerbutton";
      ImageButton audioplayerTimerbutton = rootView.findViewById(R.id.audioplayer_timerbutton);
      if (audioplayerTimerbutton == null) {
        break missingId;
      }

      missingId = "audioplayerTimercountdown";
      TextView audioplayerTimercountdown = rootView.findViewById(R.id.audioplayer_timercountdown);
      if (audioplayerTimercountdown == null) {
        break missingId;
      }

      missingId = "audioplayerTitleName";
      TextView audioplayerTitleName = rootView.findViewById(R.id.audioplayer_titleName);
      if (audioplayerTitleName == null) {
        break missingId;
      }

      missingId = "controls";
      PlayerControlView controls = rootView.findViewById(R.id.controls);
      if (controls == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragment_container);

      // missingId still held "controls" during the optional lookup above, which is harmless
      // because that lookup never breaks; it is reset here before the last required view.
      missingId = "videoView";
      PlayerView videoView = rootView.findViewById(R.id.video_view);
      if (videoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root itself is a FrameLayout, so a layout
      // whose root type changes needs this class changed too.
      return new AudiobookPlayerBinding((FrameLayout) rootView, audioplayerBgcover,
          audioplayerChapName, audioplayerConstraintlayout, audioplayerCover,
          audioplayerLoadingbar, audioplayerSpeedbutton, audioplayerTimerbutton,
          audioplayerTimercountdown, audioplayerTitleName, controls, fragmentContainer, videoView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
