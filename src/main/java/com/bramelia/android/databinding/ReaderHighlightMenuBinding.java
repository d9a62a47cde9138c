/*
 * Gives typed access to a menu layout of four image buttons and one plain button under a
 * LinearLayout root. Callers inflate it, or bind an existing tree, and get back a binding whose
 * fields are all non-null, because bind builds nothing until every lookup has succeeded. A failed
 * lookup ends in a NullPointerException carrying the missing field's name.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

public final class ReaderHighlightMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton readerHighlightMenuBlue;

  @NonNull
  public final ImageButton readerHighlightMenuGreen;

  @NonNull
  public final ImageButton readerHighlightMenuOrange;

  @NonNull
  public final ImageButton readerHighlightMenuPurple;

  /**
   * Declared as a Button rather than an ImageButton; a view of another class under this id would
   * make the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final Button readerHighlightMenuRemove;

  private ReaderHighlightMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton readerHighlightMenuBlue, @NonNull ImageButton readerHighlightMenuGreen,
      @NonNull ImageButton readerHighlightMenuOrange,
      @NonNull ImageButton readerHighlightMenuPurple, @NonNull Button readerHighlightMenuRemove) {
    this.rootView = rootView;
    this.readerHighlightMenuBlue = readerHighlightMenuBlue;
    this.readerHighlightMenuGreen = readerHighlightMenuGreen;
    this.readerHighlightMenuOrange = readerHighlightMenuOrange;
    this.readerHighlightMenuPurple = readerHighlightMenuPurple;
    this.readerHighlightMenuRemove = readerHighlightMenuRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderHighlightMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot to a container itself if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderHighlightMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the view is added to parent at most once, by addView
    // below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.reader_highlight_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderHighlightMenuBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its field.
    String missingId;
    // The five lookups run in declaration order and stop at the first null, so with both green and
    // orange missing the error names only readerHighlightMenuGreen.
    missingId: {
      missingId = "readerHighlightMenuBlue";
      ImageButton readerHighlightMenuBlue = rootView.findViewById(R.id.reader_highlight_menu_blue);
      if (readerHighlightMenuBlue == null) {
        break missingId;
      }

      missingId = "readerHighlightMenuGreen";
      ImageButton readerHighlightMenuGreen = rootView.findViewById(R.id.reader_highlight_menu_green);
      if (readerHighlightMenuGreen == null) {
        break missingId;
      }

      missingId = "readerHighlightMenuOrange";
      ImageButton readerHighlightMenuOrange = rootView.findViewById(R.id.reader_highlight_menu_orange);
      if (readerHighlightMenuOrange == null) {
        break missingId;
      }

      missingId = "readerHighlightMenuPurple";
      ImageButton readerHighlightMenuPurple = rootView.findViewById(R.id.reader_highlight_menu_purple);
      if (readerHighlightMenuPurple == null) {
        break missingId;
      }

      missingId = "readerHighlightMenuRemove";
      Button readerHighlightMenuRemove = rootView.findViewById(R.id.reader_highlight_menu_remove);
      if (readerHighlightMenuRemove == null) {
        break missingId;
      }

      return new ReaderHighlightMenuBinding((LinearLayout) rootView, readerHighlightMenuBlue,
          readerHighlightMenuGreen, readerHighlightMenuOrange, readerHighlightMenuPurple,
          readerHighlightMenuRemove);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
