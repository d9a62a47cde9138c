/*
 * Wraps the views of the reader_fragment_font layout so callers reach each control through a final
 * field instead of repeated lookups. The inflate overloads build the view tree from the layout
 * resource and hand its root to bind. bind looks up every required child by id, stops at the first
 * one that is absent, and otherwise passes them all to the private constructor. The resulting
 * object holds nothing but these view references, and getRoot returns the top ScrollView for the
 * caller to display. Every public field is set once in the constructor and is non-null once an
 * instance exists.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;

/**
 * ViewBinding for R.layout.reader_fragment_font
 */
public final class ReaderFragmentFontBinding implements ViewBinding {
  /**
   * Top view of the layout; bind obtains it by casting the view it was given, so it is the very
   * object the caller inflated or passed in.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The three theme buttons are found by ids ending in themeBlack, themeSepia and themeWhite, and
   * each shares that suffix with one of the RelativeLayout fields below.
   */
  @NonNull
  public final Button readerFragmentFontButtonThemeBlack;

  @NonNull
  public final Button readerFragmentFontButtonThemeSepia;

  @NonNull
  public final Button readerFragmentFontButtonThemeWhite;

  @NonNull
  public final ImageView readerFragmentFontImageViewAlign;

  @NonNull
  public final ImageView readerFragmentFontImageViewFace;

  /**
   * Size and spacing each have a pair of bigger and smaller image views, plus a SeekBar and a
   * TextView with matching id parts; this class attaches no listeners to any of them.
   */
  @NonNull
  public final ImageView readerFragmentFontImageViewSizeBigger;

  @NonNull
  public final ImageView readerFragmentFontImageViewSizeSmaller;

  @NonNull
  public final ImageView readerFragmentFontImageViewSpaceBigger;

  @NonNull
  public final ImageView readerFragmentFontImageViewSpaceSmaller;

  /**
   * A LinearLayout found below the root by id; it is a different object from rootView, since a
   * ScrollView is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout readerFragmentFontLayoutRoot;

  @NonNull
  public final RelativeLayout readerFragmentFontLayoutThemeBlack;

  @NonNull
  public final RelativeLayout readerFragmentFontLayoutThemeSepia;

  @NonNull
  public final RelativeLayout readerFragmentFontLayoutThemeWhite;

  @NonNull
  public final SeekBar readerFragmentFontSeekBarSize;

  /**
   * Spelled with a lower-case b, following its id reader_fragment_font_seekbar_space; code that
   * refers to it must use this exact name.
   */
  @NonNull
  public final SeekBar readerFragmentFontSeekbarSpace;

  /**
   * Spinners whose ids end in align and face; bind only finds them, so adapters and selection
   * handling must be set up by the caller.
   */
  @NonNull
  public final Spinner readerFragmentFontSpinnerAlign;

  @NonNull
  public final Spinner readerFragmentFontSpinnerFace;

  @NonNull
  public final TextView readerFragmentFontTextViewSize;

  @NonNull
  public final TextView readerFragmentFontTextViewSpace;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; each argument is stored in its own field.
   */
  private ReaderFragmentFontBinding(@NonNull ScrollView rootView,
      @NonNull Button readerFragmentFontButtonThemeBlack,
      @NonNull Button readerFragmentFontButtonThemeSepia,
      @NonNull Button readerFragmentFontButtonThemeWhite,
      @NonNull ImageView readerFragmentFontImageViewAlign,
      @NonNull ImageView readerFragmentFontImageViewFace,
      @NonNull ImageView readerFragmentFontImageViewSizeBigger,
      @NonNull ImageView readerFragmentFontImageViewSizeSmaller,
      @NonNull ImageView readerFragmentFontImageViewSpaceBigger,
      @NonNull ImageView readerFragmentFontImageViewSpaceSmaller,
      @NonNull LinearLayout readerFragmentFontLayoutRoot,
      @NonNull RelativeLayout readerFragmentFontLayoutThemeBlack,
      @NonNull RelativeLayout readerFragmentFontLayoutThemeSepia,
      @NonNull RelativeLayout readerFragmentFontLayoutThemeWhite,
      @NonNull SeekBar readerFragmentFontSeekBarSize, @NonNull SeekBar readerFragmentFontSeekbarSpace,
      @NonNull Spinner readerFragmentFontSpinnerAlign, @NonNull Spinner readerFragmentFontSpinnerFace,
      @NonNull TextView readerFragmentFontTextViewSize, @NonNull TextView readerFragmentFontTextViewSpace) {
    // Plain reference assignments with no checks, so the fields point at the live views and
    // changes made through them show on screen directly.
    this.rootView = rootView;
    this.readerFragmentFontButtonThemeBlack = readerFragmentFontButtonThemeBlack;
    this.readerFragmentFontButtonThemeSepia = readerFragmentFontButtonThemeSepia;
    this.readerFragmentFontButtonThemeWhite = readerFragmentFontButtonThemeWhite;
    this.readerFragmentFontImageViewAlign = readerFragmentFontImageViewAlign;
    this.readerFragmentFontImageViewFace = readerFragmentFontImageViewFace;
    this.readerFragmentFontImageViewSizeBigger = readerFragmentFontImageViewSizeBigger;
    this.readerFragmentFontImageViewSizeSmaller = readerFragmentFontImageViewSizeSmaller;
    this.readerFragmentFontImageViewSpaceBigger = readerFragmentFontImageViewSpaceBigger;
    this.readerFragmentFontImageViewSpaceSmaller = readerFragmentFontImageViewSpaceSmaller;
    this.readerFragmentFontLayoutRoot = readerFragmentFontLayoutRoot;
    this.readerFragmentFontLayoutThemeBlack = readerFragmentFontLayoutThemeBlack;
    this.readerFragmentFontLayoutThemeSepia = readerFragmentFontLayoutThemeSepia;
    this.readerFragmentFontLayoutThemeWhite = readerFragmentFontLayoutThemeWhite;
    this.readerFragmentFontSeekBarSize = readerFragmentFontSeekBarSize;
    this.readerFragmentFontSeekbarSpace = readerFragmentFontSeekbarSpace;
    this.readerFragmentFontSpinnerAlign = readerFragmentFontSpinnerAlign;
    this.readerFragmentFontSpinnerFace = readerFragmentFontSpinnerFace;
    this.readerFragmentFontTextViewSize = readerFragmentFontTextViewSize;
    this.readerFragmentFontTextViewSpace = readerFragmentFontTextViewSpace;
  }

  /**
   * Returns the ScrollView as its own type, narrowing the View return type declared by ViewBinding
   * so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the tree is inflated detached, and with no parent the layout_
   * attributes on the root are not turned into layout params.
   */
  @NonNull
  public static ReaderFragmentFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView
   * on it directly.
   */
  @NonNull
  public static ReaderFragmentFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches on its own; parent is still given so the root
    // gets layout params suited to that container.
    View root = inflater.inflate(R.layout.reader_fragment_font, parent, false);
    if (attachToParent) {
      // Adds root at the end of parent's children, keeping the layout params set during inflation.
      parent.addView(root);
    }
    // bind runs after the add, so if it throws, root has already been placed in parent when
    // attachToParent is true.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids; rootView itself must be a ScrollView, or the cast
   * in the return throws ClassCastException even after all lookups succeed.
   */
  @NonNull
  public static ReaderFragmentFontBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if that view is missing.
    String missingId;
    // Labelled block: each failed lookup breaks out to the throw below, so the method either
    // returns a full binding or fails on the first absent view, checked in field order.
    missingId: {
      // Set before each lookup so that, on a break, missingId names the view that failed; e.g. if
      // only the sepia button is absent, the black lookup passes and the message ends with
      // readerFragmentFontButtonThemeSepia.
      missingId = "readerFragmentFontButtonThemeBlack";
      // findViewById searches rootView and all its descendants and returns null when no view
      // carries the id.
      Button readerFragmentFontButtonThemeBlack = rootView.findViewById(R.id.reader_fragment_font_button_themeBlack);
      if (readerFragmentFontButtonThemeBlack == null) {
        break missingId;
      }

      missingId = "readerFragmentFontButtonThemeSepia";
      Button readerFragmentFontButtonThemeSepia = rootView.findViewById(R.id.reader_fragment_font_button_themeSepia);
      if (readerFragmentFontButtonThemeSepia == null) {
        break missingId;
      }

      missingId = "readerFragmentFontButtonThemeWhite";
      Button readerFragmentFontButtonThemeWhite = rootView.findViewById(R.id.reader_fragment_font_button_themeWhite);
      if (readerFragmentFontButtonThemeWhite == null) {
        break missingId;
      }

      missingId = "readerFragmentFontImageViewAlign";
      ImageView readerFragmentFontImageViewAlign = rootView.findViewById(R.id.reader_fragment_font_imageView_align);
      if (readerFragmentFontImageViewAlign == null) {
        break missingId;
      }

      missingId = "readerFragmentFontImageViewFace";
      ImageView readerFragmentFontImageViewFace = rootView.findViewById(R.id.reader_fragment_font_imageView_face);
      if (readerFragmentFontImageViewFace == null) {
        break missingId;
      }

      missingId = "readerFragmentFontImageViewSizeBigger";
      ImageView readerFragmentFontImageViewSizeBigger = rootView.findViewById(R.id.reader_fragment_font_imageView_size_bigger);
      if (readerFragmentFontImageViewSizeBigger == null) {
        break missingId;
      }

      missingId = "readerFragmentFontImageViewSizeSmaller";
      ImageView readerFragmentFontImageViewSizeSmaller = rootView.findViewById(R.id.reader_fragment_font_imageView_size_smaller);
      if (readerFragmentFontImageViewSizeSmaller == null) {
        break missingId;
      }

      missingId = "readerFragmentFontImageViewSpaceBigger";
      ImageView readerFragmentFontImageViewSpaceBigger = rootView.findViewById(R.id.reader_fragment_font_imageView_space_bigger);
      if (readerFragmentFontImageViewSpaceBigger == null) {
        break missingId;
      }

      missingId = "readerFragmentFontImageViewSpaceSmaller";
      ImageView readerFragmentFontImageViewSpaceSmaller = rootView.findViewById(R.id.reader_fragment_font_imageView_space_smaller);
      if (readerFragmentFontImageViewSpaceSmaller == null) {
        break missingId;
      }

      // Required like every other child, even though the root view is already in hand.
      missingId = "readerFragmentFontLayoutRoot";
      LinearLayout readerFragmentFontLayoutRoot = rootView.findViewById(R.id.reader_fragment_font_layout_root);
      if (readerFragmentFontLayoutRoot == null) {
        break missingId;
      }

      missingId = "readerFragmentFontLayoutThemeBlack";
      RelativeLayout readerFragmentFontLayoutThemeBlack = rootView.findViewById(R.id.reader_fragment_font_layout_themeBlack);
      if (readerFragmentFontLayoutThemeBlack == null) {
        break missingId;
      }

      missingId = "readerFragmentFontLayoutThemeSepia";
      RelativeLayout readerFragmentFontLayoutThemeSepia = rootView.findViewById(R.id.reader_fragment_font_layout_themeSepia);
      if (readerFragmentFontLayoutThemeSepia == null) {
        break missingId;
      }

      missingId = "readerFragmentFontLayoutThemeWhite";
      RelativeLayout readerFragmentFontLayoutThemeWhite = rootView.findViewById(R.id.reader_fragment_font_layout_themeWhite);
      if (readerFragmentFontLayoutThemeWhite == null) {
        break missingId;
      }

      // Checked after the layouts; the order only decides which name appears in the message when
      // several views are absent.
      missingId = "readerFragmentFontSeekBarSize";
      SeekBar readerFragmentFontSeekBarSize = rootView.findViewById(R.id.reader_fragment_font_seekBar_size);
      if (readerFragmentFontSeekBarSize == null) {
        break missingId;
      }

      missingId = "readerFragmentFontSeekbarSpace";
      SeekBar readerFragmentFontSeekbarSpace = rootView.findViewById(R.id.reader_fragment_font_seekbar_space);
      if (readerFragmentFontSeekbarSpace == null) {
        break missingId;
      }

      missingId = "readerFragmentFontSpinnerAlign";
      Spinner readerFragmentFontSpinnerAlign = rootView.findViewById(R.id.reader_fragment_font_spinner_align);
      if (readerFragmentFontSpinnerAlign == null) {
        break missingId;
      }

      missingId = "readerFragmentFontSpinnerFace";
      Spinner readerFragmentFontSpinnerFace = rootView.findViewById(R.id.reader_fragment_font_spinner_face);
      if (readerFragmentFontSpinnerFace == null) {
        break missingId;
      }

      missingId = "readerFragmentFontTextViewSize";
      TextView readerFragmentFontTextViewSize = rootView.findViewById(R.id.reader_fragment_font_textView_size);
      if (readerFragmentFontTextViewSize == null) {
        break missingId;
      }

      missingId = "readerFragmentFontTextViewSpace";
      TextView readerFragmentFontTextViewSpace = rootView.findViewById(R.id.reader_fragment_font_textView_space);
      if (readerFragmentFontTextViewSpace == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view; the cast of rootView is the last
      // step that can still fail.
      return new ReaderFragmentFontBinding((ScrollView) rootView, readerFragmentFontButtonThemeBlack,
          readerFragmentFontButtonThemeSepia, readerFragmentFontButtonThemeWhite,
          readerFragmentFontImageViewAlign, readerFragmentFontImageViewFace,
          readerFragmentFontImageViewSizeBigger, readerFragmentFontImageViewSizeSmaller,
          readerFragmentFontImageViewSpaceBigger, readerFragmentFontImageViewSpaceSmaller,
          readerFragmentFontLayoutRoot, readerFragmentFontLayoutThemeBlack,
          readerFragmentFontLayoutThemeSepia, readerFragmentFontLayoutThemeWhite,
          readerFragmentFontSeekBarSize, readerFragmentFontSeekbarSpace,
          readerFragmentFontSpinnerAlign, readerFragmentFontSpinnerFace,
          readerFragmentFontTextViewSize, readerFragmentFontTextViewSpace);
    }
    // Only reached through a break; a missing view is reported as a NullPointerException whose
    // text is the field name, not the resource id, e.g. "Missing required view with ID:
    // readerFragmentFontSpinnerFace".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
