/*
 * Binds the activity_player layout, a FrameLayout root, to the player view it contains under ID
 * video_view. bind rejects a tree without that view, so videoView is usable without null checks
 * once a binding exists.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleExoPlayerView videoView;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleExoPlayerView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "videoView";
      SimpleExoPlayerView videoView = rootView.findViewById(R.id.video_view);
      if (videoView == null) {
        break missingId;
      }

      // Only the root passed in is cast; it must be a FrameLayout or a ClassCastException is
      // thrown.
      return new ActivityPlayerBinding((FrameLayout) rootView, videoView);
    }
    // The message ends in videoView, the only name missingId can hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
