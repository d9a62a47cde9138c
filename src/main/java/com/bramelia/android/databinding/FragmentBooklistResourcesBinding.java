/*
 * Binds the fragment_booklist_resources layout into final typed fields. The layout has a
 * NestedScrollView root, a NestedScrollView under main_content, and two image views, each paired
 * with two text views. inflate creates the view tree and hands it to bind, which resolves all
 * seven ids in a fixed order and stops at the first one that is absent. The resulting object holds
 * only final references, so it points at the tree it was built from and never queries that tree
 * again.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class FragmentBooklistResourcesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView mainContent;

  @NonNull
  public final ImageView rsPnm;

  @NonNull
  public final TextView rsPnmText;

  @NonNull
  public final TextView rsPnmText2;

  @NonNull
  public final ImageView rsSophia;

  @NonNull
  public final TextView rsSophiaText;

  @NonNull
  public final TextView rsSophiaText2;

  /**
   * Stores references only. All null checks happen in bind before this runs.
   */
  private FragmentBooklistResourcesBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView mainContent, @NonNull ImageView rsPnm, @NonNull TextView rsPnmText,
      @NonNull TextView rsPnmText2, @NonNull ImageView rsSophia, @NonNull TextView rsSophiaText,
      @NonNull TextView rsSophiaText2) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.rsPnm = rsPnm;
    this.rsPnmText = rsPnmText;
    this.rsPnmText2 = rsPnmText2;
    this.rsSophia = rsSophia;
    this.rsSophiaText = rsSophiaText;
    this.rsSophiaText2 = rsSophiaText2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBooklistResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBooklistResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. When attachToParent is true the view is added
    // explicitly below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_booklist_resources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBooklistResourcesBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    int id;
    String missingName;
    missingId: {
      id = R.id.main_content;
      missingName = "mainContent";
      // findViewById also matches rootView itself, so if the root carries main_content,
      // mainContent is the same object as the root.
      NestedScrollView mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.rs_pnm;
      missingName = "rsPnm";
      ImageView rsPnm = rootView.findViewById(id);
      if (rsPnm == null) {
        break missingId;
      }

      // Lookups run in field order. If both rs_pnm_text and rs_sophia are absent, the first one
      // reached, rsPnmText, is the name reported.
      id = R.id.rs_pnm_text;
      missingName = "rsPnmText";
      TextView rsPnmText = rootView.findViewById(id);
      if (rsPnmText == null) {
        break missingId;
      }

      id = R.id.rs_pnm_text2;
      missingName = "rsPnmText2";
      TextView rsPnmText2 = rootView.findViewById(id);
      if (rsPnmText2 == null) {
        break missingId;
      }

      id = R.id.rs_sophia;
      missingName = "rsSophia";
      ImageView rsSophia = rootView.findViewById(id);
      if (rsSophia == null) {
        break missingId;
      }

      id = R.id.rs_sophia_text;
      missingName = "rsSophiaText";
      TextView rsSophiaText = rootView.findViewById(id);
      if (rsSophiaText == null) {
        break missingId;
      }

      id = R.id.rs_sophia_text2;
      missingName = "rsSophiaText2";
      TextView rsSophiaText2 = rootView.findViewById(id);
      if (rsSophiaText2 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast requires the root to be a
      // NestedScrollView.
      return new FragmentBooklistResourcesBinding((NestedScrollView) rootView, mainContent, rsPnm,
          rsPnmText, rsPnmText2, rsSophia, rsSophiaText, rsSophiaText2);
    }
    // The message carries the name from the last assignment before the break. For example, when
    // only that view is absent it reads Missing required view with ID: rsSophiaText2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
