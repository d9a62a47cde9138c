/*
 * Binds the booklist_p2p_receive_activity layout, a LinearLayout root with one status TextView, to
 * an object that exposes that TextView as a final field. inflate builds the tree and passes it to
 * bind, which fails with a NullPointerException if the TextView is absent.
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

public final class BooklistP2pReceiveActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView booklistP2pReceiverActivityTextviewStatus;

  private BooklistP2pReceiveActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView booklistP2pReceiverActivityTextviewStatus) {
    this.rootView = rootView;
    this.booklistP2pReceiverActivityTextviewStatus = booklistP2pReceiverActivityTextviewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistP2pReceiveActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistP2pReceiveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.booklist_p2p_receive_activity, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistP2pReceiveActivityBinding bind(@NonNull View rootView) {
    // With only one view to find, a missing view throws right away instead of going through a
    // labeled block. The message ends in the field name booklistP2pReceiverActivityTextviewStatus.
    TextView booklistP2pReceiverActivityTextviewStatus = rootView.findViewById(R.id.booklist_p2p_receiver_activity_textview_status);
    if (booklistP2pReceiverActivityTextviewStatus == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("booklistP2pReceiverActivityTextviewStatus"));
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new BooklistP2pReceiveActivityBinding((LinearLayout) rootView,
        booklistP2pReceiverActivityTextviewStatus);
  }
}
