/*
 * Binds a reader screen layout with a FrameLayout root, built around a ViewPager2, with top and
 * bottom bars, a seek bar with its label, and a toolbar held as a nested ToolbarBinding. inflate
 * creates the tree and hands it to bind. bind checks the seven children by id in field order and
 * either returns a fully populated binding or throws a NullPointerException naming the first
 * absent field.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bramelia.android.R;

public final class ReaderPdfActivityEncryptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout readerPdfActivityEncBottomBar;

  /**
   * Held as a nested binding built from the toolbar view rather than as the view itself.
   */
  @NonNull
  public final ToolbarBinding readerPdfActivityEncToolbar;

  @NonNull
  public final LinearLayout readerPdfActivityEncTopBar;

  @NonNull
  public final LinearLayout readerPdfBottomBarLayout;

  @NonNull
  public final SeekBar readerPdfseekbar2;

  @NonNull
  public final TextView readerPdftextViewSeekbar2;

  private ReaderPdfActivityEncryptBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 pager,
      @NonNull LinearLayout readerPdfActivityEncBottomBar,
      @NonNull ToolbarBinding readerPdfActivityEncToolbar,
      @NonNull LinearLayout readerPdfActivityEncTopBar,
      @NonNull LinearLayout readerPdfBottomBarLayout, @NonNull SeekBar readerPdfseekbar2,
      @NonNull TextView readerPdftextViewSeekbar2) {
    this.rootView = rootView;
    this.pager = pager;
    this.readerPdfActivityEncBottomBar = readerPdfActivityEncBottomBar;
    this.readerPdfActivityEncToolbar = readerPdfActivityEncToolbar;
    this.readerPdfActivityEncTopBar = readerPdfActivityEncTopBar;
    this.readerPdfBottomBarLayout = readerPdfBottomBarLayout;
    this.readerPdfseekbar2 = readerPdfseekbar2;
    this.readerPdftextViewSeekbar2 = readerPdftextViewSeekbar2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderPdfActivityEncryptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderPdfActivityEncryptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only borrows the parent's layout params; a true
    // attachToParent then attaches once via addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.reader_pdf_activity_encrypt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderPdfActivityEncryptBinding bind(@NonNull View rootView) {
    // A missing view is reported by the name of its field.
    String missingId;
    // Lookups run in field order, and a null result breaks to the throw with missingId holding
    // that field's name; with pager missing, for example, nothing else is looked up and the
    // message ends in pager.
    missingId: {
      missingId = "pager";
      ViewPager2 pager = rootView.findViewById(R.id.pager);
      if (pager == null) {
        break missingId;
      }

      missingId = "readerPdfActivityEncBottomBar";
      LinearLayout readerPdfActivityEncBottomBar = rootView.findViewById(R.id.reader_pdf_activity_enc_bottomBar);
      if (readerPdfActivityEncBottomBar == null) {
        break missingId;
      }

      missingId = "readerPdfActivityEncToolbar";
      View readerPdfActivityEncToolbar = rootView.findViewById(R.id.reader_pdf_activity_enc_toolbar);
      if (readerPdfActivityEncToolbar == null) {
        break missingId;
      }
      // The toolbar view was checked for null just above and is now wrapped; this happens before
      // the top bar lookup, so an exception from ToolbarBinding.bind would come first.
      ToolbarBinding binding_readerPdfActivityEncToolbar = ToolbarBinding.bind(readerPdfActivityEncToolbar);

      missingId = "readerPdfActivityEncTopBar";
      LinearLayout readerPdfActivityEncTopBar = rootView.findViewById(R.id.reader_pdf_activity_enc_topBar);
      if (readerPdfActivityEncTopBar == null) {
        break missingId;
      }

      missingId = "readerPdfBottomBarLayout";
      // ReaderPdfActivityBinding has a field of the same name but looks it up under a different
      // id, so the two layouts are bound independently.
      LinearLayout readerPdfBottomBarLayout = rootView.findViewById(R.id.reader_pdf__bottomBarLayout);
      if (readerPdfBottomBarLayout == null) {
        break missingId;
      }

      missingId = "readerPdfseekbar2";
      SeekBar readerPdfseekbar2 = rootView.findViewById(R.id.reader_pdfseekbar2);
      if (readerPdfseekbar2 == null) {
        break missingId;
      }

      missingId = "readerPdftextViewSeekbar2";
      TextView readerPdftextViewSeekbar2 = rootView.findViewById(R.id.reader_pdftextView_seekbar2);
      if (readerPdftextViewSeekbar2 == null) {
        break missingId;
      }

      // Built only when all seven lookups succeed; a root that is not a FrameLayout makes the cast
      // throw ClassCastException.
      return new ReaderPdfActivityEncryptBinding((FrameLayout) rootView, pager,
          readerPdfActivityEncBottomBar, binding_readerPdfActivityEncToolbar,
          readerPdfActivityEncTopBar, readerPdfBottomBarLayout, readerPdfseekbar2,
          readerPdftextViewSeekbar2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
