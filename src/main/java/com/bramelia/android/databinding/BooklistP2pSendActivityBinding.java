/*
 * Binds the booklist_p2p_send_activity layout, a LinearLayout root holding a RecyclerView and a
 * status TextView, to an object with a final field for each. Both inflate methods end in bind,
 * which looks up the two views in order. bind throws a NullPointerException naming the first one
 * not found, and otherwise builds the binding through the private constructor.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class BooklistP2pSendActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView booklistP2pSendActivityRecyclerview;

  @NonNull
  public final TextView booklistP2pSenderActivityTextviewStatus;

  private BooklistP2pSendActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView booklistP2pSendActivityRecyclerview,
      @NonNull TextView booklistP2pSenderActivityTextviewStatus) {
    this.rootView = rootView;
    this.booklistP2pSendActivityRecyclerview = booklistP2pSendActivityRecyclerview;
    this.booklistP2pSenderActivityTextviewStatus = booklistP2pSenderActivityTextviewStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistP2pSendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistP2pSendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left off in this call so the root, not the parent, comes back for bind.
    // attachToParent then adds it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.booklist_p2p_send_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistP2pSendActivityBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // Order matters only for the message: a missing RecyclerView is reported even if the status
    // TextView is also missing, because the break skips the second lookup.
    missingId: {
      missingId = "booklistP2pSendActivityRecyclerview";
      RecyclerView booklistP2pSendActivityRecyclerview = rootView.findViewById(R.id.booklist_p2p_send_activity_recyclerview);
      if (booklistP2pSendActivityRecyclerview == null) {
        break missingId;
      }

      missingId = "booklistP2pSenderActivityTextviewStatus";
      TextView booklistP2pSenderActivityTextviewStatus = rootView.findViewById(R.id.booklist_p2p_sender_activity_textview_status);
      if (booklistP2pSenderActivityTextviewStatus == null) {
        break missingId;
      }

      // Runs only after both lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new BooklistP2pSendActivityBinding((LinearLayout) rootView,
          booklistP2pSendActivityRecyclerview, booklistP2pSenderActivityTextviewStatus);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
