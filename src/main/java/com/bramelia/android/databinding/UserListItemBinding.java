/*
 * Binds the user_list_item layout, a LinearLayout root with eight TextViews found by id, to final
 * public fields. inflate builds the tree and delegates to bind. bind checks the ids in a fixed
 * order and either returns a fully populated binding or throws naming the first absent view. The
 * binding names are camel-case forms of the ids, as sub_EndAt pairs with subEndAt.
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

public final class UserListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subBookid;

  @NonNull
  public final TextView subChapid;

  @NonNull
  public final TextView subEndAt;

  @NonNull
  public final TextView subMinuteNo;

  @NonNull
  public final TextView subStartedAt;

  @NonNull
  public final TextView subSyncedAt;

  @NonNull
  public final TextView subUserid;

  @NonNull
  public final TextView subUuid;

  /**
   * Private, with bind as its only caller; bind passes only non-null views, so every public field
   * stays non-null for the binding's lifetime.
   */
  private UserListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView subBookid,
      @NonNull TextView subChapid, @NonNull TextView subEndAt, @NonNull TextView subMinuteNo,
      @NonNull TextView subStartedAt, @NonNull TextView subSyncedAt, @NonNull TextView subUserid,
      @NonNull TextView subUuid) {
    this.rootView = rootView;
    this.subBookid = subBookid;
    this.subChapid = subChapid;
    this.subEndAt = subEndAt;
    this.subMinuteNo = subMinuteNo;
    this.subStartedAt = subStartedAt;
    this.subSyncedAt = subSyncedAt;
    this.subUserid = subUserid;
    this.subUuid = subUuid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no LayoutParams to build from the root's layout_
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. The attach flag given to the inflater is false, so
    // root is the LinearLayout itself, and addView below needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.user_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListItemBinding bind(@NonNull View rootView) {
    // Each lookup records the binding name of its view so a missing one can be reported.
    int id;
    String name;
    // For example, if sub_minuteNo is missing, the first three lookups succeed and the fourth
    // breaks out with name subMinuteNo. bind then throws Missing required view with ID:
    // subMinuteNo without checking the four ids after it.
    missingId: {
      id = R.id.sub_bookid;
      name = "subBookid";
      TextView subBookid = rootView.findViewById(id);
      if (subBookid == null) {
        break missingId;
      }

      id = R.id.sub_chapid;
      name = "subChapid";
      TextView subChapid = rootView.findViewById(id);
      if (subChapid == null) {
        break missingId;
      }

      id = R.id.sub_EndAt;
      name = "subEndAt";
      TextView subEndAt = rootView.findViewById(id);
      if (subEndAt == null) {
        break missingId;
      }

      id = R.id.sub_minuteNo;
      name = "subMinuteNo";
      TextView subMinuteNo = rootView.findViewById(id);
      if (subMinuteNo == null) {
        break missingId;
      }

      id = R.id.sub_startedAt;
      name = "subStartedAt";
      TextView subStartedAt = rootView.findViewById(id);
      if (subStartedAt == null) {
        break missingId;
      }

      id = R.id.sub_syncedAt;
      name = "subSyncedAt";
      TextView subSyncedAt = rootView.findViewById(id);
      if (subSyncedAt == null) {
        break missingId;
      }

      id = R.id.sub_userid;
      name = "subUserid";
      TextView subUserid = rootView.findViewById(id);
      if (subUserid == null) {
        break missingId;
      }

      id = R.id.sub_uuid;
      name = "subUuid";
      TextView subUuid = rootView.findViewById(id);
      if (subUuid == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new UserListItemBinding((LinearLayout) rootView, subBookid, subChapid, subEndAt,
          subMinuteNo, subStartedAt, subSyncedAt, subUserid, subUuid);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
