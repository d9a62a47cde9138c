/*
 * Binds the custom_row layout, a LinearLayout root, to an object with eleven final fields: three
 * TextViews, four ImageViews, two ProgressBars, a FrameLayout and a nested LinearLayout. The
 * inflate methods build the tree and hand it to bind. bind checks every view in field order and
 * throws a NullPointerException naming the first field it cannot fill. When all are found, it
 * passes them to the private constructor, so each instance has all eleven references set from the
 * start.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class CustomRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chapAuthor;

  @NonNull
  public final ImageView chapCompleteicon;

  @NonNull
  public final ImageView chapCoverImage;

  @NonNull
  public final ImageView chapDownloadIcon;

  /**
   * A FrameLayout rather than an image; it is a separate field from chapCoverImage and is found
   * under its own ID.
   */
  @NonNull
  public final FrameLayout chapImageCover;

  @NonNull
  public final ProgressBar chapLastProgress;

  @NonNull
  public final TextView chapName;

  @NonNull
  public final ProgressBar chapProgressbar;

  @NonNull
  public final LinearLayout chapRecycleritem;

  @NonNull
  public final TextView chapTimeleft;

  @NonNull
  public final ImageView chapWarningicon;

  /**
   * Several parameters share a type, for example four ImageViews and two ProgressBars. Swapping
   * two of them in a call would compile but store the wrong view in each field, so the call in
   * bind must keep this exact order.
   */
  private CustomRowBinding(@NonNull LinearLayout rootView, @NonNull TextView chapAuthor,
      @NonNull ImageView chapCompleteicon, @NonNull ImageView chapCoverImage,
      @NonNull ImageView chapDownloadIcon, @NonNull FrameLayout chapImageCover,
      @NonNull ProgressBar chapLastProgress, @NonNull TextView chapName,
      @NonNull ProgressBar chapProgressbar, @NonNull LinearLayout chapRecycleritem,
      @NonNull TextView chapTimeleft, @NonNull ImageView chapWarningicon) {
    this.rootView = rootView;
    this.chapAuthor = chapAuthor;
    this.chapCompleteicon = chapCompleteicon;
    this.chapCoverImage = chapCoverImage;
    this.chapDownloadIcon = chapDownloadIcon;
    this.chapImageCover = chapImageCover;
    this.chapLastProgress = chapLastProgress;
    this.chapName = chapName;
    this.chapProgressbar = chapProgressbar;
    this.chapRecycleritem = chapRecycleritem;
    this.chapTimeleft = chapTimeleft;
    this.chapWarningicon = chapWarningicon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. The call always passes false for attaching, so the row
    // root is returned and handed to bind.
    View root = inflater.inflate(R.layout.custom_row, parent, false);
    // Attaching by hand here needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRowBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Each step records the field name, looks up the view and breaks on null, so later views are
    // never checked once one fails. For example, if R.id.chap_name is absent, the first six
    // lookups pass, the seventh breaks, and the message ends in "chapName". chapProgressbar and
    // the views after it are not examined.
    missingId: {
      missingId = "chapAuthor";
      TextView chapAuthor = rootView.findViewById(R.id.chap_author);
      if (chapAuthor == null) {
        break missingId;
      }

      missingId = "chapCompleteicon";
      ImageView chapCompleteicon = rootView.findViewById(R.id.chap_completeicon);
      if (chapCompleteicon == null) {
        break missingId;
      }

      missingId = "chapCoverImage";
      ImageView chapCoverImage = rootView.findViewById(R.id.chap_cover_image);
      if (chapCoverImage == null) {
        break missingId;
      }

      missingId = "chapDownloadIcon";
      ImageView chapDownloadIcon = rootView.findViewById(R.id.chap_downloadIcon);
      if (chapDownloadIcon == null) {
        break missingId;
      }

      missingId = "chapImageCover";
      FrameLayout chapImageCover = rootView.findViewById(R.id.chap_image_cover);
      if (chapImageCover == null) {
        break missingId;
      }

      missingId = "chapLastProgress";
      ProgressBar chapLastProgress = rootView.findViewById(R.id.chap_lastProgress);
      if (chapLastProgress == null) {
        break missingId;
      }

      missingId = "chapName";
      TextView chapName = rootView.findViewById(R.id.chap_name);
      if (chapName == null) {
        break missingId;
      }

      missingId = "chapProgressbar";
      ProgressBar chapProgressbar = rootView.findViewById(R.id.chap_progressbar);
      if (chapProgressbar == null) {
        break missingId;
      }

      missingId = "chapRecycleritem";
      LinearLayout chapRecycleritem = rootView.findViewById(R.id.chap_recycleritem);
      if (chapRecycleritem == null) {
        break missingId;
      }

      missingId = "chapTimeleft";
      TextView chapTimeleft = rootView.findViewById(R.id.chap_timeleft);
      if (chapTimeleft == null) {
        break missingId;
      }

      missingId = "chapWarningicon";
      ImageView chapWarningicon = rootView.findViewById(R.id.chap_warningicon);
      if (chapWarningicon == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The arguments follow the constructor's
      // parameter order, and the cast throws ClassCastException if the row's top element is not a
      // LinearLayout.
      return new CustomRowBinding((LinearLayout) rootView, chapAuthor, chapCompleteicon,
          chapCoverImage, chapDownloadIcon, chapImageCover, chapLastProgress, chapName,
          chapProgressbar, chapRecycleritem, chapTimeleft, chapWarningicon);
    }
    // Runs only after a break, so missingId always holds the field that failed rather than the
    // last one assigned on success.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
