/*
 * Wraps the audiobook_maintest layout in an object whose final fields hold eight views found under
 * its root, typed so callers need no casts or lookups of their own. Both inflate overloads end in
 * bind, which looks up every view and either throws NullPointerException naming the first one
 * absent or passes them all to the private constructor. getRoot returns the SwipeRefreshLayout
 * root for use as a content view.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class AudiobookMaintestBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView audiobookCover;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final Toolbar chapToolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView customRecyclerView;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final TextView synopsisText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AudiobookMaintestBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView audiobookCover,
      @NonNull TextView authorText, @NonNull Toolbar chapToolbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RecyclerView customRecyclerView, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull TextView synopsisText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.audiobookCover = audiobookCover;
    this.authorText = authorText;
    this.chapToolbar = chapToolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.customRecyclerView = customRecyclerView;
    this.pullToRefresh = pullToRefresh;
    this.synopsisText = synopsisText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from; use the three-argument form when one is at hand.
   */
  @NonNull
  public static AudiobookMaintestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudiobookMaintestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build the root's LayoutParams, with attach set to
    // false; attaching is left to addView below, which throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.audiobook_maintest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in alphabetical order of field name, so a layout lacking both authorText and
   * synopsisText fails with "Missing required view with ID: authorText" and the later lookups
   * never run.
   */
  @NonNull
  public static AudiobookMaintestBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first one missing, breaks out with its name.
    String missingId;
    missingId: {
      missingId = "appBar";
      AppBarLayout appBar = rootView.findViewById(R.id.app_bar);
      if (appBar == null) {
        break missingId;
      }

      missingId = "audiobookCover";
      ImageView audiobookCover = rootView.findViewById(R.id.audiobook_cover);
      if (audiobookCover == null) {
        break missingId;
      }

      missingId = "authorText";
      TextView authorText = rootView.findViewById(R.id.authorText);
      if (authorText == null) {
        break missingId;
      }

      missingId = "chapToolbar";
      Toolbar chapToolbar = rootView.findViewById(R.id.chap_toolbar);
      if (chapToolbar == null) {
        break missingId;
      }

      missingId = "collapsingToolbar";
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);
      if (collapsingToolbar == null) {
        break missingId;
      }

      missingId = "customRecyclerView";
      RecyclerView customRecyclerView = rootView.findViewById(R.id.customRecyclerView);
      if (customRecyclerView == null) {
        break missingId;
      }

      missingId = "pullToRefresh";
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(R.id.pullToRefresh);
      if (pullToRefresh == null) {
        break missingId;
      }

      missingId = "synopsisText";
      TextView synopsisText = rootView.findViewById(R.id.synopsisText);
      if (synopsisText == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root itself is a SwipeRefreshLayout;
      // findViewById also tests the root, so pullToRefresh is that same object if the root carries
      // that id.
      return new AudiobookMaintestBinding((SwipeRefreshLayout) rootView, appBar, audiobookCover,
          authorText, chapToolbar, collapsingToolbar, customRecyclerView, pullToRefresh,
          synopsisText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
