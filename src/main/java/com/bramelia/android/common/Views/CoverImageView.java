/*
 * Shows a book cover in an ImageView, either from a cover file already on disk or after
 * downloading it in the background. setImageFromBooklistItem records the item's id in coverId,
 * shows a placeholder, and then either loads the existing file at once or starts an
 * ImageDownloader whose callback finishes the job. Both paths go through setImageURIFastScale, or
 * through setImageURI for FLAG_NORMAL, and each load first checks that coverId still matches, so a
 * view that has been rebound to another book ignores late results. downloadImage holds the running
 * download so that a new bind can cancel it first.
 */
package com.bramelia.android.common.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bramelia.android.R;
import com.bramelia.android.booklist.Models.BooklistListItem;
import com.bramelia.android.common.Helpers.ImageDownloader;
import com.bramelia.android.common.Helpers.SendHttpPost;

import java.io.File;

public class CoverImageView extends ImageView {
    /**
     * FLAG_BACKGROUND, FLAG_SCALE and FLAG_SCALE_BACKGROUND all take the same scaled Glide path;
     * FLAG_NORMAL and any other value use setImageURI.
     */
    public static int FLAG_NORMAL = 0;
    public static int FLAG_BACKGROUND = 1;
    public static int FLAG_SCALE = 2;
    public static int FLAG_SCALE_BACKGROUND = 3;
    private final Context context;
    /**
     * Target size in pixels, set by every constructor from 240 by 170 dp, used as the Glide
     * override size.
     */
    private float height;
    private float width;
    private String coverId;
    /**
     * The download in progress for this view, or null once its callback has run.
     */
    private ImageDownloader downloadImage;
    private AsyncTask asyncTask;

    public CoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setHightAndWidth();
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHightAndWidth();
    }

    public CoverImageView(Context context) {
        super(context);
        this.context = context;
        setHightAndWidth();
    }

    public void setCoverId(String id) {
        this.coverId = id;
    }

    public String getCoverId() {
        return coverId;
    }

    // Loads only if the view still shows the cover with this id
    public void setImageURIFastScale(String path, String id) {
        // id must not be null or equalsIgnoreCase throws; a null coverId just makes the check
        // false, so nothing is loaded.
        if (id.equalsIgnoreCase(coverId)) {
            // override makes Glide decode to about width by height pixels, and fitCenter keeps the
            // aspect ratio inside that box.
            RequestOptions options = new RequestOptions()
                    .override(Math.round(width), Math.round(height)).fitCenter();

            Glide.with(context).load(path).apply(options).into(this);
        }
    }

    /**
     * Parameters come height first, then width. ScaleToFit.CENTER scales both axes by the same
     * factor so the whole bitmap fits inside the target box; for example, a 200x200 bitmap in a
     * 170x240 box is scaled by 0.85 and comes back as 170x170.
     */
    public static Bitmap resizeBitmap(Bitmap thumbnail, float hayt, float wity) {
        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, thumbnail.getWidth(), thumbnail.getHeight());
        RectF dst = new RectF(0, 0, wity, hayt);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        return Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
    }

    private void setHightAndWidth() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Converts dp to pixels; at density 2.0 this gives 480 by 340 pixels.
        height = 240 * displayMetrics.density;
        width = 170 * displayMetrics.density;
    }

    public void setImageFromBooklistItem(BooklistListItem item, TextView titleTv, int flagDecode) {

        // Stops the earlier download when the view is rebound; if a result still arrives, the
        // coverId check in the callback discards it.
        if (downloadImage != null) {
            downloadImage.cancel(true);
        }

        final File thumb = item.getCover();
        // coverId is set before any load, so the check in setImageURIFastScale passes for this
        // item and fails for callbacks that belong to earlier items.
        setCoverId(item.getId());
        // Clears any previous book's cover while the new one loads.
        setImageResource(R.drawable.empty);
        if (thumb.exists()) {

            if (flagDecode == FLAG_BACKGROUND) {
                setImageURIFastScale(thumb.getAbsolutePath(), item.getId());
            } else if (flagDecode == FLAG_SCALE) {
                setImageURIFastScale(thumb.getAbsolutePath(), item.getId());
            } else if (flagDecode == FLAG_SCALE_BACKGROUND) {
                setImageURIFastScale(thumb.getAbsolutePath(), item.getId());
            } else {
                System.out.println("is gif : set image uri");
                setImageURI(Uri.fromFile(thumb));
            }
            if (titleTv != null) {
                titleTv.setVisibility(GONE);
            }

        } else {
            // While the file is missing, the title view shows a loading message over the
            // placeholder.
            if (titleTv != null) {
                titleTv.setVisibility(VISIBLE);
                String st = getContext().getString(R.string.common_loading);
                titleTv.setText(st);
            }

            SendHttpPost.AsyncResponse finish = new SendHttpPost.AsyncResponse() {
                @Override
                public void processFinish(String result, String type) {
                    // The task has finished, so a later bind has nothing to cancel.
                    downloadImage = null;

                    // Ignore results for a cover this view no longer shows
                    if (CoverImageView.this.getCoverId().equalsIgnoreCase(item.getId())) {

                        // A null result is handled as the cover file now being present at the
                        // thumb path; any other string keeps the placeholder and shows text
                        // instead.
                        if (result == null) {

                            if (flagDecode == FLAG_BACKGROUND) {
                                setImageURIFastScale(thumb.getAbsolutePath(), item.getId());
                            } else if (flagDecode == FLAG_SCALE) {
                                setImageURIFastScale(thumb.getAbsolutePath(), item.getId());
                            } else if (flagDecode == FLAG_SCALE_BACKGROUND) {
                                setImageURIFastScale(thumb.getAbsolutePath(), item.getId());
                            } else {
                                setImageURI(Uri.fromFile(thumb));
                            }
                            if (titleTv != null) {
                                titleTv.setVisibility(GONE);
                            }
                        } else {
                            if (titleTv != null) {
                                titleTv.setVisibility(VISIBLE);
                                // Gives a text cover such as "Title\n\nby\n\nAuthor" when no image
                                // is available.
                                String st = item.getTitle() + "\n\nby\n\n" + item.getAuthor();
                                titleTv.setText(st);
                            }
                        }
                    }

                }

            };

            downloadImage = new ImageDownloader(getContext(), item.getId(), finish);

            try {
                // The thread-pool executor lets several covers download at the same time rather
                // than one after another on the serial default executor; any exception from
                // starting the task is only printed, which leaves the loading text in place.
                downloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{item.getCover_small()});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
