/*
 * Wraps the reader_fragment_toc_fragment layout: an ExpandableListView plus a LinearLayout with
 * its own image and text view, all under a FrameLayout root. inflate creates the tree, and bind
 * resolves the four children by id, throwing on the first one absent, then passes them to the
 * private constructor. The class keeps references only; whether the list or the emptyview is shown
 * is not decided here.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * ViewBinding for R.layout.reader_fragment_toc_fragment
 */
public final class ReaderFragmentTocFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Container whose image and text views are bound as separate fields; bind requires all three ids
   * to be in the tree.
   */
  @NonNull
  public final LinearLayout readerFragmentTocFragmentEmptyview;

  @NonNull
  public final ImageView readerFragmentTocFragmentEmptyviewImageview;

  @NonNull
  public final TextView readerFragmentTocFragmentEmptyviewTextview;

  /**
   * bind does not link this list to the emptyview, for example through setEmptyView; any such
   * wiring is up to the caller.
   */
  @NonNull
  public final ExpandableListView readerFragmentTocFragmentListview;

  /**
   * Private so that only bind, after its null checks, can build an instance.
   */
  private ReaderFragmentTocFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout readerFragmentTocFragmentEmptyview,
      @NonNull ImageView readerFragmentTocFragmentEmptyviewImageview,
      @NonNull TextView readerFragmentTocFragmentEmptyviewTextview,
      @NonNull ExpandableListView readerFragmentTocFragmentListview) {
    this.rootView = rootView;
    this.readerFragmentTocFragmentEmptyview = readerFragmentTocFragmentEmptyview;
    this.readerFragmentTocFragmentEmptyviewImageview = readerFragmentTocFragmentEmptyviewImageview;
    this.readerFragmentTocFragmentEmptyviewTextview = readerFragmentTocFragmentEmptyviewTextview;
    this.readerFragmentTocFragmentListview = readerFragmentTocFragmentListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentTocFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   */
  @NonNull
  public static ReaderFragmentTocFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.reader_fragment_toc_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentTocFragmentBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if that view is missing.
    String missingId;
    // Checks run in this order: emptyview, its image, its text, then the list; e.g. with only the
    // list absent, the three earlier lookups pass and the message names
    // readerFragmentTocFragmentListview.
    missingId: {
      missingId = "readerFragmentTocFragmentEmptyview";
      LinearLayout readerFragmentTocFragmentEmptyview = rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview);
      if (readerFragmentTocFragmentEmptyview == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentEmptyviewImageview";
      ImageView readerFragmentTocFragmentEmptyviewImageview = rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview_imageview);
      if (readerFragmentTocFragmentEmptyviewImageview == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentEmptyviewTextview";
      TextView readerFragmentTocFragmentEmptyviewTextview = rootView.findViewById(R.id.reader_fragment_toc_fragment_emptyview_textview);
      if (readerFragmentTocFragmentEmptyviewTextview == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentListview";
      ExpandableListView readerFragmentTocFragmentListview = rootView.findViewById(R.id.reader_fragment_toc_fragment_listview);
      if (readerFragmentTocFragmentListview == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view given to bind is a FrameLayout.
      return new ReaderFragmentTocFragmentBinding((FrameLayout) rootView,
          readerFragmentTocFragmentEmptyview, readerFragmentTocFragmentEmptyviewImageview,
          readerFragmentTocFragmentEmptyviewTextview, readerFragmentTocFragmentListview);
    }
    // Reached only by a break above, with missingId still holding the name of the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
