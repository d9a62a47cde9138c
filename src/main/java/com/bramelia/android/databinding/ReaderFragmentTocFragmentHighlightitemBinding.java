/*
 * Holds typed references to the four child views of a highlight-item layout whose root is a
 * FrameLayout. Both inflate overloads end in bind. bind looks up each child by id under the root
 * in a fixed order, then either builds the binding or throws, naming the first view it could not
 * find.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * Every field is final and is set once by the private constructor, so a binding can only come from
 * bind or inflate.
 */
public final class ReaderFragmentTocFragmentHighlightitemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView readerFragmentTocFragmentHighlightitemLabel;

  @NonNull
  public final TextView readerFragmentTocFragmentHighlightitemNote;

  @NonNull
  public final TextView readerFragmentTocFragmentHighlightitemPage;

  /**
   * Found by id inside the inflated tree and kept apart from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout readerFragmentTocFragmentHighlightitemRoot;

  private ReaderFragmentTocFragmentHighlightitemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView readerFragmentTocFragmentHighlightitemLabel,
      @NonNull TextView readerFragmentTocFragmentHighlightitemNote,
      @NonNull TextView readerFragmentTocFragmentHighlightitemPage,
      @NonNull RelativeLayout readerFragmentTocFragmentHighlightitemRoot) {
    this.rootView = rootView;
    this.readerFragmentTocFragmentHighlightitemLabel = readerFragmentTocFragmentHighlightitemLabel;
    this.readerFragmentTocFragmentHighlightitemNote = readerFragmentTocFragmentHighlightitemNote;
    this.readerFragmentTocFragmentHighlightitemPage = readerFragmentTocFragmentHighlightitemPage;
    this.readerFragmentTocFragmentHighlightitemRoot = readerFragmentTocFragmentHighlightitemRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater applies no layout params from a container and the root stays
   * detached.
   */
  @NonNull
  public static ReaderFragmentTocFragmentHighlightitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderFragmentTocFragmentHighlightitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without attaching; attaching happens below only on request, and then parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.reader_fragment_toc_fragment_highlightitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentTocFragmentHighlightitemBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its field.
    String missingId;
    // Each failed lookup breaks straight to the throw below, with missingId still holding the name
    // set just before it; if the label is found but the note is not, the message ends in
    // readerFragmentTocFragmentHighlightitemNote, and the page and root are never looked up.
    missingId: {
      missingId = "readerFragmentTocFragmentHighlightitemLabel";
      TextView readerFragmentTocFragmentHighlightitemLabel = rootView.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_label);
      if (readerFragmentTocFragmentHighlightitemLabel == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentHighlightitemNote";
      TextView readerFragmentTocFragmentHighlightitemNote = rootView.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_note);
      if (readerFragmentTocFragmentHighlightitemNote == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentHighlightitemPage";
      TextView readerFragmentTocFragmentHighlightitemPage = rootView.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_page);
      if (readerFragmentTocFragmentHighlightitemPage == null) {
        break missingId;
      }

      missingId = "readerFragmentTocFragmentHighlightitemRoot";
      RelativeLayout readerFragmentTocFragmentHighlightitemRoot = rootView.findViewById(R.id.reader_fragment_toc_fragment_highlightitem_root);
      if (readerFragmentTocFragmentHighlightitemRoot == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if rootView
      // is not a FrameLayout.
      return new ReaderFragmentTocFragmentHighlightitemBinding((FrameLayout) rootView,
          readerFragmentTocFragmentHighlightitemLabel, readerFragmentTocFragmentHighlightitemNote,
          readerFragmentTocFragmentHighlightitemPage, readerFragmentTocFragmentHighlightitemRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
