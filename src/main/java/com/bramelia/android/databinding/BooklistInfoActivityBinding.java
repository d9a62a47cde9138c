/*
 * Wraps one inflated booklist_info_activity layout and exposes its twenty-one child views as typed
 * final fields, so callers reach them without their own findViewById calls. Both inflate overloads
 * end in bind. bind looks each view up under the given root in a fixed order and passes all of
 * them to the private constructor. A binding exists only when every lookup succeeds; otherwise
 * bind throws before any instance is built. The object holds only these references and the root,
 * and nothing is reassigned after construction.
 */
package com.bramelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bramelia.android.R;
import com.bramelia.android.common.Views.CoverImageView;

/**
 * The class is final and its constructor is private, so instances come only from bind or from the
 * inflate methods that call it, and every instance has all of its fields filled.
 */
public final class BooklistInfoActivityBinding implements ViewBinding {
    /**
     * Top view of the layout, kept private and handed out through getRoot. bind casts the given
     * view to LinearLayout, so a layout whose top element is another type fails with
     * ClassCastException before this field is ever set.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button booklistInfoActivityButtonGetbook;

    @NonNull
    public final ImageView booklistInfoActivityImagebuttonAddreview;

    /**
     * Declared as the app's CoverImageView, so the view under
     * booklist_info_activity_imageview_cover must be that class or a subclass, or the cast in bind
     * throws ClassCastException.
     */
    @NonNull
    public final CoverImageView booklistInfoActivityImageviewCover;

    @NonNull
    public final ImageView booklistInfoActivityImageviewOptions;

    @NonNull
    public final ImageView booklistInfoActivityImageviewStatus;

    @NonNull
    public final FrameLayout booklistInfoActivityLayoutCover;

    /**
     * Looked up by id like the others. findViewById also matches the view it is called on, so this
     * can be the same object as rootView when the root itself carries
     * booklist_info_activity_layout_root.
     */
    @NonNull
    public final LinearLayout booklistInfoActivityLayoutRoot;

    @NonNull
    public final LinearLayout booklistInfoActivityLayoutTitles;

    @NonNull
    public final ProgressBar booklistInfoActivityProgressBarStatus;

    @NonNull
    public final RatingBar booklistInfoActivityRatingbar;

    @NonNull
    public final RecyclerView booklistInfoActivityRecyclerview;

    @NonNull
    public final NestedScrollView booklistInfoActivityScrollview;

    @NonNull
    public final TextView booklistInfoActivityTextViewSynopsis;

    @NonNull
    public final TextView booklistInfoActivityTextviewAuthor;

    @NonNull
    public final TextView booklistInfoActivityTextviewBy;

    @NonNull
    public final TextView booklistInfoActivityTextviewCategory;

    @NonNull
    public final TextView booklistInfoActivityTextviewIsbn;

    @NonNull
    public final TextView booklistInfoActivityTextviewPublisher;

    @NonNull
    public final TextView booklistInfoActivityTextviewRating;

    @NonNull
    public final TextView booklistInfoActivityTextviewTitle;

    @NonNull
    public final TextView booklistInfoActivityTextviewType;

    /**
     * Reached only from bind, after every argument has been checked against null; each argument is
     * stored as given into the field of the same name.
     */
    private BooklistInfoActivityBinding(@NonNull LinearLayout rootView,
            @NonNull Button booklistInfoActivityButtonGetbook,
            @NonNull ImageView booklistInfoActivityImagebuttonAddreview,
            @NonNull CoverImageView booklistInfoActivityImageviewCover,
            @NonNull ImageView booklistInfoActivityImageviewOptions,
            @NonNull ImageView booklistInfoActivityImageviewStatus,
            @NonNull FrameLayout booklistInfoActivityLayoutCover,
            @NonNull LinearLayout booklistInfoActivityLayoutRoot,
            @NonNull LinearLayout booklistInfoActivityLayoutTitles,
            @NonNull ProgressBar booklistInfoActivityProgressBarStatus,
            @NonNull RatingBar booklistInfoActivityRatingbar,
            @NonNull RecyclerView booklistInfoActivityRecyclerview,
            @NonNull NestedScrollView booklistInfoActivityScrollview,
            @NonNull TextView booklistInfoActivityTextViewSynopsis,
            @NonNull TextView booklistInfoActivityTextviewAuthor,
            @NonNull TextView booklistInfoActivityTextviewBy,
            @NonNull TextView booklistInfoActivityTextviewCategory,
            @NonNull TextView booklistInfoActivityTextviewIsbn,
            @NonNull TextView booklistInfoActivityTextviewPublisher,
            @NonNull TextView booklistInfoActivityTextviewRating,
            @NonNull TextView booklistInfoActivityTextviewTitle,
            @NonNull TextView booklistInfoActivityTextviewType) {
        this.rootView = rootView;
        this.booklistInfoActivityButtonGetbook = booklistInfoActivityButtonGetbook;
        this.booklistInfoActivityImagebuttonAddreview = booklistInfoActivityImagebuttonAddreview;
        this.booklistInfoActivityImageviewCover = booklistInfoActivityImageviewCover;
        this.booklistInfoActivityImageviewOptions = booklistInfoActivityImageviewOptions;
        this.booklistInfoActivityImageviewStatus = booklistInfoActivityImageviewStatus;
        this.booklistInfoActivityLayoutCover = booklistInfoActivityLayoutCover;
        this.booklistInfoActivityLayoutRoot = booklistInfoActivityLayoutRoot;
        this.booklistInfoActivityLayoutTitles = booklistInfoActivityLayoutTitles;
        this.booklistInfoActivityProgressBarStatus = booklistInfoActivityProgressBarStatus;
        this.booklistInfoActivityRatingbar = booklistInfoActivityRatingbar;
        this.booklistInfoActivityRecyclerview = booklistInfoActivityRecyclerview;
        this.booklistInfoActivityScrollview = booklistInfoActivityScrollview;
        this.booklistInfoActivityTextViewSynopsis = booklistInfoActivityTextViewSynopsis;
        this.booklistInfoActivityTextviewAuthor = booklistInfoActivityTextviewAuthor;
        this.booklistInfoActivityTextviewBy = booklistInfoActivityTextviewBy;
        this.booklistInfoActivityTextviewCategory = booklistInfoActivityTextviewCategory;
        this.booklistInfoActivityTextviewIsbn = booklistInfoActivityTextviewIsbn;
        this.booklistInfoActivityTextviewPublisher = booklistInfoActivityTextviewPublisher;
        this.booklistInfoActivityTextviewRating = booklistInfoActivityTextviewRating;
        this.booklistInfoActivityTextviewTitle = booklistInfoActivityTextviewTitle;
        this.booklistInfoActivityTextviewType = booklistInfoActivityTextviewType;
    }

    /**
     * Satisfies ViewBinding with a covariant LinearLayout return, so callers get the concrete root
     * type without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a container by passing null and false to the three-argument overload, so
     * the root gets no layout parameters from a parent and stays detached.
     */
    @NonNull
    public static BooklistInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. When attachToParent is true the new root is added to
     * parent, and with a null parent that addView call throws NullPointerException.
     */
    @NonNull
    public static BooklistInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for the root, but
        // attachment is forced to false. Inflating with true would return the parent rather than
        // the new root, and bind would then cast and search the parent instead.
        View root = inflater.inflate(R.layout.booklist_info_activity, parent, false);
        // Attaching by hand after inflation keeps root pointing at the inflated view while still
        // honoring attachToParent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a view that is already inflated and searches for each required view under rootView
     * in declaration order. Either all of them are found and a binding is returned, or a
     * NullPointerException names the first one that is absent.
     */
    @NonNull
    public static BooklistInfoActivityBinding bind(@NonNull View rootView) {
        // Name of the first required view that could not be found
        String missingId;
        // This is a labeled block, not a loop: break missingId jumps straight to the throw below
        // and skips every later lookup. Labels live in their own namespace, so sharing the name
        // with the local String compiles.
        missingId: {
            // The name is set before each lookup so that, when a break happens, missingId already
            // holds the failing field. For example, with the button absent the message reads
            // "Missing required view with ID: booklistInfoActivityButtonGetbook".
            missingId = "booklistInfoActivityButtonGetbook";
            // The cast is not checked at compile time. A view of another class under this id
            // raises ClassCastException here rather than the missing-view exception.
            Button booklistInfoActivityButtonGetbook = (Button) rootView.findViewById(R.id.booklist_info_activity_button_getbook);
            if (booklistInfoActivityButtonGetbook == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityImagebuttonAddreview";
            // Declared as ImageView, so any ImageView subclass found under this id passes the
            // cast.
            ImageView booklistInfoActivityImagebuttonAddreview = (ImageView) rootView.findViewById(R.id.booklist_info_activity_Imagebutton_addreview);
            if (booklistInfoActivityImagebuttonAddreview == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityImageviewCover";
            CoverImageView booklistInfoActivityImageviewCover = (CoverImageView) rootView.findViewById(R.id.booklist_info_activity_imageview_cover);
            if (booklistInfoActivityImageviewCover == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityImageviewOptions";
            ImageView booklistInfoActivityImageviewOptions = (ImageView) rootView.findViewById(R.id.booklist_info_activity_imageview_options);
            if (booklistInfoActivityImageviewOptions == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityImageviewStatus";
            ImageView booklistInfoActivityImageviewStatus = (ImageView) rootView.findViewById(R.id.booklist_info_activity_imageview_status);
            if (booklistInfoActivityImageviewStatus == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityLayoutCover";
            FrameLayout booklistInfoActivityLayoutCover = (FrameLayout) rootView.findViewById(R.id.booklist_info_activity_layout_cover);
            if (booklistInfoActivityLayoutCover == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityLayoutRoot";
            LinearLayout booklistInfoActivityLayoutRoot = (LinearLayout) rootView.findViewById(R.id.booklist_info_activity_layout_root);
            if (booklistInfoActivityLayoutRoot == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityLayoutTitles";
            LinearLayout booklistInfoActivityLayoutTitles = (LinearLayout) rootView.findViewById(R.id.booklist_info_activity_layout_titles);
            if (booklistInfoActivityLayoutTitles == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityProgressBarStatus";
            ProgressBar booklistInfoActivityProgressBarStatus = (ProgressBar) rootView.findViewById(R.id.booklist_info_activity_progressBar_status);
            if (booklistInfoActivityProgressBarStatus == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityRatingbar";
            RatingBar booklistInfoActivityRatingbar = (RatingBar) rootView.findViewById(R.id.booklist_info_activity_ratingbar);
            if (booklistInfoActivityRatingbar == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityRecyclerview";
            RecyclerView booklistInfoActivityRecyclerview = (RecyclerView) rootView.findViewById(R.id.booklist_info_activity_recyclerview);
            if (booklistInfoActivityRecyclerview == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityScrollview";
            NestedScrollView booklistInfoActivityScrollview = (NestedScrollView) rootView.findViewById(R.id.booklist_info_activity_scrollview);
            if (booklistInfoActivityScrollview == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextViewSynopsis";
            TextView booklistInfoActivityTextViewSynopsis = (TextView) rootView.findViewById(R.id.booklist_info_activity_textView_synopsis);
            if (booklistInfoActivityTextViewSynopsis == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewAuthor";
            TextView booklistInfoActivityTextviewAuthor = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_author);
            if (booklistInfoActivityTextviewAuthor == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewBy";
            TextView booklistInfoActivityTextviewBy = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_by);
            if (booklistInfoActivityTextviewBy == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewCategory";
            TextView booklistInfoActivityTextviewCategory = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_category);
            if (booklistInfoActivityTextviewCategory == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewIsbn";
            TextView booklistInfoActivityTextviewIsbn = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_isbn);
            if (booklistInfoActivityTextviewIsbn == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewPublisher";
            TextView booklistInfoActivityTextviewPublisher = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_publisher);
            if (booklistInfoActivityTextviewPublisher == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewRating";
            TextView booklistInfoActivityTextviewRating = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_rating);
            if (booklistInfoActivityTextviewRating == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewTitle";
            TextView booklistInfoActivityTextviewTitle = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_title);
            if (booklistInfoActivityTextviewTitle == null) {
                break missingId;
            }

            missingId = "booklistInfoActivityTextviewType";
            TextView booklistInfoActivityTextviewType = (TextView) rootView.findViewById(R.id.booklist_info_activity_textview_type);
            if (booklistInfoActivityTextviewType == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded, so every argument is non-null.
            // The root is cast to LinearLayout to match the field type.
            return new BooklistInfoActivityBinding((LinearLayout) rootView,
                    booklistInfoActivityButtonGetbook, booklistInfoActivityImagebuttonAddreview,
                    booklistInfoActivityImageviewCover, booklistInfoActivityImageviewOptions,
                    booklistInfoActivityImageviewStatus, booklistInfoActivityLayoutCover,
                    booklistInfoActivityLayoutRoot, booklistInfoActivityLayoutTitles,
                    booklistInfoActivityProgressBarStatus, booklistInfoActivityRatingbar,
                    booklistInfoActivityRecyclerview, booklistInfoActivityScrollview,
                    booklistInfoActivityTextViewSynopsis, booklistInfoActivityTextviewAuthor,
                    booklistInfoActivityTextviewBy, booklistInfoActivityTextviewCategory,
                    booklistInfoActivityTextviewIsbn, booklistInfoActivityTextviewPublisher,
                    booklistInfoActivityTextviewRating, booklistInfoActivityTextviewTitle,
                    booklistInfoActivityTextviewType);
        }
        // Reached only through a break. The message carries the Java field name rather than the
        // resource name, for example booklistInfoActivityRatingbar when
        // booklist_info_activity_ratingbar is absent. Only the first absent view is reported, even
        // when several are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
