/*
 * Binds the booklist_mylibrary_viewpager_fragment layout, whose FrameLayout root holds a
 * FloatingActionButton and a RecyclerView, to an object with one final field for each of them. The
 * inflate methods create the tree and pass it to bind. bind finds both views and returns a
 * binding, or throws a NullPointerException that names the missing field. Instances are created
 * only through bind.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BooklistMylibraryViewpagerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton booklistMylibraryViewpagerFragmentFab;

  @NonNull
  public final RecyclerView booklistMylibraryViewpagerFragmentRecyclerview;

  private BooklistMylibraryViewpagerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton booklistMylibraryViewpagerFragmentFab,
      @NonNull RecyclerView booklistMylibraryViewpagerFragmentRecyclerview) {
    this.rootView = rootView;
    this.booklistMylibraryViewpagerFragmentFab = booklistMylibraryViewpagerFragmentFab;
    this.booklistMylibraryViewpagerFragmentRecyclerview = booklistMylibraryViewpagerFragmentRecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistMylibraryViewpagerFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistMylibraryViewpagerFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater build LayoutParams for it. Passing false keeps the
    // returned view as the layout root, so bind receives the root itself and not the parent.
    View root = inflater.inflate(R.layout.booklist_mylibrary_viewpager_fragment, parent, false);
    // A true flag with a null parent fails here, since addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistMylibraryViewpagerFragmentBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    // The lookups run in field order, and the first null stops the rest. If only the RecyclerView
    // is missing, the FAB lookup passes and the message ends in
    // "booklistMylibraryViewpagerFragmentRecyclerview".
    missingId: {
      missingId = "booklistMylibraryViewpagerFragmentFab";
      FloatingActionButton booklistMylibraryViewpagerFragmentFab = rootView.findViewById(R.id.booklist_mylibrary_viewpager_fragment_fab);
      if (booklistMylibraryViewpagerFragmentFab == null) {
        break missingId;
      }

      missingId = "booklistMylibraryViewpagerFragmentRecyclerview";
      RecyclerView booklistMylibraryViewpagerFragmentRecyclerview = rootView.findViewById(R.id.booklist_mylibrary_viewpager_fragment_recyclerview);
      if (booklistMylibraryViewpagerFragmentRecyclerview == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if the layout's
      // top element is not a FrameLayout.
      return new BooklistMylibraryViewpagerFragmentBinding((FrameLayout) rootView,
          booklistMylibraryViewpagerFragmentFab, booklistMylibraryViewpagerFragmentRecyclerview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
