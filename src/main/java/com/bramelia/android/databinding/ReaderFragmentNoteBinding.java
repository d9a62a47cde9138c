/*
 * Binds the reader_fragment_note layout: inflate builds the tree from the resource, and bind finds
 * the edit text, image button, inner layout and text view by id, failing with a
 * NullPointerException on the first one absent. The result holds only these references plus the
 * root RelativeLayout returned by getRoot.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * ViewBinding for R.layout.reader_fragment_note
 */
public final class ReaderFragmentNoteBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to RelativeLayout; whether it is the same object as
   * readerFragmentNoteLayoutRoot depends on where that id sits in the layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText readerFragmentNoteEdittext;

  @NonNull
  public final ImageButton readerFragmentNoteImagebutton;

  @NonNull
  public final RelativeLayout readerFragmentNoteLayoutRoot;

  @NonNull
  public final TextView readerFragmentNoteTextview;

  /**
   * Private: only bind creates instances, after confirming that all four children are present.
   */
  private ReaderFragmentNoteBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText readerFragmentNoteEdittext,
      @NonNull ImageButton readerFragmentNoteImagebutton,
      @NonNull RelativeLayout readerFragmentNoteLayoutRoot,
      @NonNull TextView readerFragmentNoteTextview) {
    this.rootView = rootView;
    this.readerFragmentNoteEdittext = readerFragmentNoteEdittext;
    this.readerFragmentNoteImagebutton = readerFragmentNoteImagebutton;
    this.readerFragmentNoteLayoutRoot = readerFragmentNoteLayoutRoot;
    this.readerFragmentNoteTextview = readerFragmentNoteTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since root is added with parent.addView.
   */
  @NonNull
  public static ReaderFragmentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent still supplies layout params for root.
    View root = inflater.inflate(R.layout.reader_fragment_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentNoteBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if that view is missing.
    String missingId;
    // Each lookup sets missingId first and then breaks here on null; with all four found, the
    // block returns and the throw is skipped.
    missingId: {
      missingId = "readerFragmentNoteEdittext";
      EditText readerFragmentNoteEdittext = rootView.findViewById(R.id.reader_fragment_note_edittext);
      if (readerFragmentNoteEdittext == null) {
        break missingId;
      }

      missingId = "readerFragmentNoteImagebutton";
      ImageButton readerFragmentNoteImagebutton = rootView.findViewById(R.id.reader_fragment_note_imagebutton);
      if (readerFragmentNoteImagebutton == null) {
        break missingId;
      }

      missingId = "readerFragmentNoteLayoutRoot";
      RelativeLayout readerFragmentNoteLayoutRoot = rootView.findViewById(R.id.reader_fragment_note_layout_root);
      if (readerFragmentNoteLayoutRoot == null) {
        break missingId;
      }

      missingId = "readerFragmentNoteTextview";
      TextView readerFragmentNoteTextview = rootView.findViewById(R.id.reader_fragment_note_textview);
      if (readerFragmentNoteTextview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new ReaderFragmentNoteBinding((RelativeLayout) rootView, readerFragmentNoteEdittext,
          readerFragmentNoteImagebutton, readerFragmentNoteLayoutRoot, readerFragmentNoteTextview);
    }
    // The message names the field, e.g. readerFragmentNoteTextview when only the text view is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
