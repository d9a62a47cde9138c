/*
 * Binds the views of the booklist_drawer_header layout, an image button, a circular profile image
 * and two text views, to public final fields. A caller either inflates the layout through one of
 * the inflate methods or hands an existing view to bind; both routes end in bind, which looks up
 * the four children by ID in declaration order and builds the binding only when every one is
 * present. A missing view aborts with a NullPointerException naming the first field not found, so
 * a partly filled binding never exists.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the layout 'booklist_drawer_header.xml'.
 */
public final class BooklistDrawerHeaderBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; bind casts the supplied view to LinearLayout, so a
   * root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton booklistDrawerHeaderImagebutton;

  @NonNull
  public final CircleImageView booklistDrawerHeaderImageviewProfile;

  @NonNull
  public final TextView booklistDrawerHeaderTextviewEmail;

  @NonNull
  public final TextView booklistDrawerHeaderTextviewName;

  private BooklistDrawerHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton booklistDrawerHeaderImagebutton,
      @NonNull CircleImageView booklistDrawerHeaderImageviewProfile,
      @NonNull TextView booklistDrawerHeaderTextviewEmail,
      @NonNull TextView booklistDrawerHeaderTextviewName) {
    this.rootView = rootView;
    this.booklistDrawerHeaderImagebutton = booklistDrawerHeaderImagebutton;
    this.booklistDrawerHeaderImageviewProfile = booklistDrawerHeaderImageviewProfile;
    this.booklistDrawerHeaderTextviewEmail = booklistDrawerHeaderTextviewEmail;
    this.booklistDrawerHeaderTextviewName = booklistDrawerHeaderTextviewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with a null parent and attachToParent false, so the
   * returned root is attached to nothing.
   */
  @NonNull
  public static BooklistDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return the parent instead of the inflated view;
    // passing false and calling addView keeps root pointing at the layout's own top view for bind.
    View root = inflater.inflate(R.layout.booklist_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistDrawerHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    String missingName;
    missingId: {
      missingName = "booklistDrawerHeaderImagebutton";
      ImageButton booklistDrawerHeaderImagebutton = rootView.findViewById(R.id.booklist_drawer_header_imagebutton);
      if (booklistDrawerHeaderImagebutton == null) {
        break missingId;
      }

      missingName = "booklistDrawerHeaderImageviewProfile";
      CircleImageView booklistDrawerHeaderImageviewProfile = rootView.findViewById(R.id.booklist_drawer_header_imageview_profile);
      if (booklistDrawerHeaderImageviewProfile == null) {
        break missingId;
      }

      missingName = "booklistDrawerHeaderTextviewEmail";
      TextView booklistDrawerHeaderTextviewEmail = rootView.findViewById(R.id.booklist_drawer_header_textview_email);
      if (booklistDrawerHeaderTextviewEmail == null) {
        break missingId;
      }

      missingName = "booklistDrawerHeaderTextviewName";
      TextView booklistDrawerHeaderTextviewName = rootView.findViewById(R.id.booklist_drawer_header_textview_name);
      if (booklistDrawerHeaderTextviewName == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null, which is what lets every field carry
      // @NonNull.
      return new BooklistDrawerHeaderBinding((LinearLayout) rootView,
          booklistDrawerHeaderImagebutton, booklistDrawerHeaderImageviewProfile,
          booklistDrawerHeaderTextviewEmail, booklistDrawerHeaderTextviewName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
