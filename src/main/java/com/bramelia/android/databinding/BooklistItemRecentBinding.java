/*
 * Binds a booklist_item_recent layout, an item with a FrameLayout root, to seven typed child
 * views. Both inflate overloads funnel into bind. bind looks the views up in order and either
 * constructs the binding with all of them or throws, naming the first one that is absent.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.common.Views.CoverImageView;

/**
 * Reuses several R.id constants that the booklist_item views also use. Lookups are scoped to the
 * given root's tree, so a shared id resolves within this item only.
 */
public final class BooklistItemRecentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout booklistItemContainer;

    @NonNull
    public final ImageView booklistItemImageViewOptions;

    @NonNull
    public final ImageView booklistItemImageViewStatus;

    @NonNull
    public final CoverImageView booklistItemImageviewCover;

    @NonNull
    public final ProgressBar booklistItemProgressBarStatus;

    @NonNull
    public final TextView booklistItemTextViewCover;

    /**
     * Unlike the other fields, this one is found through the id booklistRecent_audiobookLogo. A
     * layout carrying booklist_item_audiobookLogo instead would fail bind with this field's name.
     */
    @NonNull
    public final ImageView booklistRecentAudiobookLogo;

    /**
     * Private; bind calls it only once all seven views are found.
     */
    private BooklistItemRecentBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout booklistItemContainer,
            @NonNull ImageView booklistItemImageViewOptions,
            @NonNull ImageView booklistItemImageViewStatus,
            @NonNull CoverImageView booklistItemImageviewCover,
            @NonNull ProgressBar booklistItemProgressBarStatus,
            @NonNull TextView booklistItemTextViewCover,
            @NonNull ImageView booklistRecentAudiobookLogo) {
        this.rootView = rootView;
        this.booklistItemContainer = booklistItemContainer;
        this.booklistItemImageViewOptions = booklistItemImageViewOptions;
        this.booklistItemImageViewStatus = booklistItemImageViewStatus;
        this.booklistItemImageviewCover = booklistItemImageviewCover;
        this.booklistItemProgressBarStatus = booklistItemProgressBarStatus;
        this.booklistItemTextViewCover = booklistItemTextViewCover;
        this.booklistRecentAudiobookLogo = booklistRecentAudiobookLogo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BooklistItemRecentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent for layout parameters but never attaches the view. Attachment
     * happens afterwards through addView, which throws NullPointerException if attachToParent is
     * true and parent is null.
     */
    @NonNull
    public static BooklistItemRecentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.booklist_item_recent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first absent view ends the search, so if a layout lacks several ids, each one surfaces
     * only after the previous one is present.
     */
    @NonNull
    public static BooklistItemRecentBinding bind(@NonNull View rootView) {
        // Name of the first required view that could not be found
        String missingId;
        missingId: {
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

            missingId = "booklistItemProgressBarStatus";
            ProgressBar booklistItemProgressBarStatus = (ProgressBar) rootView.findViewById(R.id.booklist_item_progressBar_status);
            if (booklistItemProgressBarStatus == null) {
                break missingId;
            }

            missingId = "booklistItemTextViewCover";
            TextView booklistItemTextViewCover = (TextView) rootView.findViewById(R.id.booklist_item_textView_cover);
            if (booklistItemTextViewCover == null) {
                break missingId;
            }

            missingId = "booklistRecentAudiobookLogo";
            ImageView booklistRecentAudiobookLogo = (ImageView) rootView.findViewById(R.id.booklistRecent_audiobookLogo);
            if (booklistRecentAudiobookLogo == null) {
                break missingId;
            }

            // Every argument is non-null here; the root cast to FrameLayout throws
            // ClassCastException if the layout's top view is another type.
            return new BooklistItemRecentBinding((FrameLayout) rootView, booklistItemContainer,
                    booklistItemImageViewOptions, booklistItemImageViewStatus,
                    booklistItemImageviewCover, booklistItemProgressBarStatus,
                    booklistItemTextViewCover, booklistRecentAudiobookLogo);
        }
        // Reports the Java field name, for example booklistItemImageViewStatus when
        // booklist_item_imageView_status is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
