/*
 * Supplies one page view per position of a PDF book to a paging widget built on MuPDF. getView
 * resets a PDFFrameLayout, draws the bookmark marker, and asks the PDFBook asynchronously for a
 * MuPDFCore for that position. When the core arrives, a MuPDFPageView is added. The page size is
 * either taken from the mPageSizes cache or computed on a background task that then fills the
 * cache. The frame's stored position is checked in every callback, so a late result never draws
 * onto a frame that has since been recycled for another page.
 */
package com.bramelia.android.reader.Adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFPageView;
import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.AnimateView;
import com.bramelia.android.reader.Models.PDFBook;
import com.bramelia.android.reader.Views.PDFFrameLayout;

public class PDFAdapter extends MuPDFPageAdapter {
    // SparseArray for caching page sizes;
    private final SparseArray<PointF> mPageSizes = new SparseArray<>();
    private final Context context;
    private final PDFBook pdfBook;

    public PDFAdapter(Context context, PDFBook pdfBook) {
        // The base adapter gets no core; each page's core is fetched from pdfBook inside getView.
        super(context, null);
        this.context = context;
        this.pdfBook = pdfBook;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int pos, View view, final ViewGroup parent) {
        PDFFrameLayout frame;
        // Inflated with no parent, so layout params come from the pager when it adds the frame.
        if (view == null)
            frame = (PDFFrameLayout) LayoutInflater.from(context).inflate(R.layout.reader_pdf_fragment, null);
        else
            frame = (PDFFrameLayout) view;

        //Because view is recycled
        frame.setPos(pos);

        // The loading label is shown again and any earlier page view is removed, because a
        // recycled frame may still show the previous page.
        View loadingView = frame.findViewById(R.id.reader_pdf_fragment_textview_loading);
        loadingView.setVisibility(View.VISIBLE);
        LinearLayout pdfLayout = frame.findViewById(R.id.reader_pdf_fragment_pdflayout);
        pdfLayout.removeAllViews();

        handleBookmarks(pos, frame.findViewById(R.id.reader_pdf_fragment_imageView_bookmark), frame.findViewById(R.id.reader_pdf_fragment_layout_bookmark));


        // The callback compares this frame's current position with pos to detect that the frame
        // was reused before the core arrived.
        final PDFFrameLayout frameThatShouldBeShown = frame;


        pdfBook.getPDFCore(pos, new PDFBook.OnPDFCoreListener() {
            @Override
            public void onSuccess(final MuPDFCore pdfCore, final int pos_) {
                //Because this page is not shown anymore (transitioned too fast)
                if (frameThatShouldBeShown.getPos() != pos)
                    return;

                // The page view is sized to the parent's dimensions at the time the callback runs.
                final MuPDFPageView pdfPageView = new MuPDFPageView(context, pdfCore, new Point(parent.getWidth(), parent.getHeight()));
                pdfLayout.addView(pdfPageView);
                loadingView.setVisibility(View.GONE);

                // A cached size lets the page render at once. On a miss, a blank page is shown
                // while the size is measured off the main thread.
                PointF pageSize = mPageSizes.get(pos);

                if (pageSize != null)
                    pdfPageView.setPage(pos_, pageSize);
                else {
                    pdfPageView.blank(pos_);
                        new AsyncTask<Void, Void, PointF>() {
                            @Override
                            protected PointF doInBackground(Void... arg0) {
                                return pdfCore.getPageSize(pos_);
                            }

                            @Override
                            protected void onPostExecute(PointF result) {
                                super.onPostExecute(result);
                                // The cache is filled even if the view has moved on, so the next
                                // visit to this position skips the measurement.
                                mPageSizes.put(pos,result);
                                // The page view may now show another page; the size is applied
                                // only if it still shows pos_.
                                if(pdfPageView.getPage() == pos_)
                                    pdfPageView.setPage(pos_,result);
                            }
                    }.execute();
                }
            }

            @Override
            public void onFail(String message) {
                //Because this page is not shown anymore (transitioned too fast)
                if (frameThatShouldBeShown.getPos() != pos)
                    return;

                // On failure the loading label is hidden and the frame stays empty.
                loadingView.setVisibility(View.GONE);
            }
        });
        return frame;
    }

    @Override
    public int getCount() {
        return pdfBook.getCount();
    }

    /**
     * The marker's visibility mirrors pdfBook's bookmark state for pos. The listener is replaced
     * on every getView, so it always acts on the frame's current page. Each tap flips the state,
     * with a 150 ms slide-in when adding and a slide-out when removing.
     */
    private void handleBookmarks(final int pos, final ImageView bookmark, View layout) {
        if (pdfBook.isBookmarked(pos)) {
            bookmark.setVisibility(View.VISIBLE);
        } else {
            bookmark.setVisibility(View.INVISIBLE);
        }


        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!pdfBook.isBookmarked(pos)) {
                    AnimateView.showSlideTopOld(context, bookmark, 150);
                    pdfBook.addBookmark(pos);
                } else {
                    pdfBook.removeBookmark(pos);
                    AnimateView.hideSlideTopOld(context, bookmark, 150);
                }
            }
        });
    }
}
