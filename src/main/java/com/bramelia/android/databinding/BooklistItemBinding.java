/*
 * Binds one booklist_item layout, whose top view is a FrameLayout, to thirteen typed fields for
 * its children. Both inflate overloads end in bind. bind resolves each child id under the root in
 * a fixed order and builds the instance only when none is absent; otherwise it throws, naming the
 * first gap. The object keeps only these references and never changes them.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.common.Views.CoverImageView;

/**
 * Because the constructor is private, instances come only from bind, so every object has all
 * fields filled.
 */
public final class BooklistItemBinding implements ViewBinding {
    /**
     * Set from the view given to bind after a cast to FrameLayout; a root of another class throws
     * ClassCastException there.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView booklistItemAudiobookLogo;

    @NonNull
    public final FrameLayout booklistItemContainer;

    @NonNull
    public final ImageView booklistItemImageViewOptions;

    @NonNull
    public final ImageView booklistItemImageViewStatus;

    @NonNull
    public final CoverImageView booklistItemImageviewCover;

    @NonNull
    public final LinearLayout booklistItemLayoutBook;

    @NonNull
    public final LinearLayout booklistItemLayoutOptions;

    @NonNull
    public final LinearLayout booklistItemLayoutTitles;

    @NonNull
    public final ProgressBar booklistItemProgressBarStatus;

    /**
     * This is a separate lookup from rootView. findViewById also matches the view it is called on,
     * so the two are the same object whenever the root carries booklist_item_root.
     */
    @NonNull
    public final FrameLayout booklistItemRoot;

    @NonNull
    public final TextView booklistItemTextViewAuthor;

    @NonNull
    public final TextView booklistItemTextViewCover;

    @NonNull
    public final TextView booklistItemTextViewTitle;

    /**
     * Stores the arguments in field order. It is called only after bind has checked each argument
     * against null.
     */
    private BooklistItemBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView booklistItemAudiobookLogo,
            @NonNull FrameLayout booklistItemContainer,
            @NonNull ImageView booklistItemImageViewOptions,
            @NonNull ImageView booklistItemImageViewStatus,
            @NonNull CoverImageView booklistItemImageviewCover,
            @NonNull LinearLayout booklistItemLayoutBook,
            @NonNull LinearLayout booklistItemLayoutOptions,
            @NonNull LinearLayout booklistItemLayoutTitles,
            @NonNull ProgressBar booklistItemProgressBarStatus,
            @NonNull FrameLayout booklistItemRoot,
            @NonNull TextView booklistItemTextViewAuthor,
            @NonNull TextView booklistItemTextViewCover,
            @NonNull TextView booklistItemTextViewTitle) {
        this.rootView = rootView;
        this.booklistItemAudiobookLogo = booklistItemAudiobookLogo;
        this.booklistItemContainer = booklistItemContainer;
        this.booklistItemImageViewOptions = booklistItemImageViewOptions;
        this.booklistItemImageViewStatus = booklistItemImageViewStatus;
        this.booklistItemImageviewCover = booklistItemImageviewCover;
        this.booklistItemLayoutBook = booklistItemLayoutBook;
        this.booklistItemLayoutOptions = booklistItemLayoutOptions;
        this.booklistItemLayoutTitles = booklistItemLayoutTitles;
        this.booklistItemProgressBarStatus = booklistItemProgressBarStatus;
        this.booklistItemRoot = booklistItemRoot;
        this.booklistItemTextViewAuthor = booklistItemTextViewAuthor;
        this.booklistItemTextViewCover = booklistItemTextViewCover;
        this.booklistItemTextViewTitle = booklistItemTextViewTitle;
    }

    /**
     * Returns the stored root with its concrete FrameLayout type, so no cast is needed at the call
     * site.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with a null parent and no attachment.
     */
    @NonNull
    public static BooklistItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static BooklistItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment stays false in the inflater call, so the returned view is the new item root
        // rather than the parent. The parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.booklist_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id is resolved under rootView in field order, and the first null stops the search. So
     * when both the logo and the title are absent, only booklistItemAudiobookLogo is reported.
     */
    @NonNull
    public static BooklistItemBinding bind(@NonNull View rootView) {
        // Name of the first required view that could not be found
        String missingId;
        // break missingId leaves this labeled block and falls to the throw. The block can never
        // complete normally, because it ends in a return.
        missingId: {
            missingId = "booklistItemAudiobookLogo";
            ImageView booklistItemAudiobookLogo = (ImageView) rootView.findViewById(R.id.booklist_item_audiobookLogo);
            if (booklistItemAudiobookLogo == null) {
                break missingId;
            }

            missingId = "booklistItemContainer";
            FrameLayout booklistItemContainer = (FrameLayout) rootView.findViewById(R.id.booklist_item_container);
            if (booklistItemContainer == null) {
                break missingId;
            }

            missingId = "booklistItemImageViewOptions";
            ImageView booklistItemImageViewOptions = (ImageView) rootView.findViewById(R.id.booklist_item_imageView_options);
            if (booklistItemImageViewOptions == null) {
                break missingId;
            }

            missingId = "booklistItemImageViewStatus";
            ImageView booklistItemImageViewStatus = (ImageView) rootView.findViewById(R.id.booklist_item_imageView_status);
            if (booklistItemImageViewStatus == null) {
                break missingId;
            }

            missingId = "booklistItemImageviewCover";
            CoverImageView booklistItemImageviewCover = (CoverImageView) rootView.findViewById(R.id.booklist_item_imageview_cover);
            if (booklistItemImageviewCover == null) {
                break missingId;
            }

            missingId = "booklistItemLayoutBook";
            LinearLayout booklistItemLayoutBook = (LinearLayout) rootView.findViewById(R.id.booklist_item_layout_book);
            if (booklistItemLayoutBook == null) {
                break missingId;
            }

            missingId = "booklistItemLayoutOptions";
            LinearLayout booklistItemLayoutOptions = (LinearLayout) rootView.findViewById(R.id.booklist_item_layout_options);
            if (booklistItemLayoutOptions == null) {
                break missingId;
            }

            missingId = "booklistItemLayoutTitles";
            LinearLayout booklistItemLayoutTitles = (LinearLayout) rootView.findViewById(R.id.booklist_item_layout_titles);
            if (booklistItemLayoutTitles == null) {
                break missingId;
            }

            missingId = "booklistItemProgressBarStatus";
            ProgressBar booklistItemProgressBarStatus = (ProgressBar) rootView.findViewById(R.id.booklist_item_progressBar_status);
            if (booklistItemProgressBarStatus == null) {
                break missingId;
            }

            missingId = "booklistItemRoot";
            FrameLayout booklistItemRoot = (FrameLayout) rootView.findViewById(R.id.booklist_item_root);
            if (booklistItemRoot == null) {
                break missingId;
            }

            missingId = "booklistItemTextViewAuthor";
            TextView booklistItemTextViewAuthor = (TextView) rootView.findViewById(R.id.booklist_item_textView_author);
            if (booklistItemTextViewAuthor == null) {
                break missingId;
            }

            missingId = "booklistItemTextViewCover";
            TextView booklistItemTextViewCover = (TextView) rootView.findViewById(R.id.booklist_item_textView_cover);
            if (booklistItemTextViewCover == null) {
                break missingId;
            }

            missingId = "booklistItemTextViewTitle";
            TextView booklistItemTextViewTitle = (TextView) rootView.findViewById(R.id.booklist_item_textView_title);
            if (booklistItemTextViewTitle == null) {
                break missingId;
            }

            // All thirteen references are non-null at this point; the root cast to FrameLayout
            // throws ClassCastException if the layout's top view is another type.
            return new BooklistItemBinding((FrameLayout) rootView, booklistItemAudiobookLogo,
                    booklistItemContainer, booklistItemImageViewOptions, booklistItemImageViewStatus,
                    booklistItemImageviewCover, booklistItemLayoutBook, booklistItemLayoutOptions,
                    booklistItemLayoutTitles, booklistItemProgressBarStatus, booklistItemRoot,
                    booklistItemTextViewAuthor, booklistItemTextViewCover, booklistItemTextViewTitle);
        }
        // The message uses the field name, not the resource id, for example
        // booklistItemTextViewCover when booklist_item_textView_cover is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
