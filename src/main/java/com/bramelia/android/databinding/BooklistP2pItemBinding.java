/*
 * Binds the booklist_p2p_item layout, a LinearLayout with two TextViews, to an object with a final
 * field for each TextView. The inflate methods build the tree and pass it to bind, which checks
 * that both views exist before the private constructor runs. A missing view raises a
 * NullPointerException that names its field.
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

public final class BooklistP2pItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView booklistP2pItemAddressTextview;

  @NonNull
  public final TextView booklistP2pItemNameTextview;

  private BooklistP2pItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView booklistP2pItemAddressTextview,
      @NonNull TextView booklistP2pItemNameTextview) {
    this.rootView = rootView;
    this.booklistP2pItemAddressTextview = booklistP2pItemAddressTextview;
    this.booklistP2pItemNameTextview = booklistP2pItemNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistP2pItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistP2pItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build LayoutParams; attaching is false here and, if requested, is
    // done by hand with addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.booklist_p2p_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistP2pItemBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The address view is checked before the name view. If both are absent, only
    // "booklistP2pItemAddressTextview" is reported, because the first break ends the block.
    missingId: {
      missingId = "booklistP2pItemAddressTextview";
      TextView booklistP2pItemAddressTextview = rootView.findViewById(R.id.booklist_p2p_item_addressTextview);
      if (booklistP2pItemAddressTextview == null) {
        break missingId;
      }

      missingId = "booklistP2pItemNameTextview";
      TextView booklistP2pItemNameTextview = rootView.findViewById(R.id.booklist_p2p_item_nameTextview);
      if (booklistP2pItemNameTextview == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout; any other root type throws
      // ClassCastException.
      return new BooklistP2pItemBinding((LinearLayout) rootView, booklistP2pItemAddressTextview,
          booklistP2pItemNameTextview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
