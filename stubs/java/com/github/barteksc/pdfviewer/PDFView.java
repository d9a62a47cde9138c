// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written from the app's calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a PDF file one after the other, down or across, scaled by the fit policy,
 * scrolled by dragging. The page count and sizes come from the file (through PDFBox); the
 * renderer is blank, so each page is a white area of its shape. A tap clicks the view.
 */
public class PDFView extends View {

    private final Paint pagePaint = new Paint();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;
    private Configurator config;
    private PointF[] pageSizes;
    private RectF[] pages;
    private float contentLength;
    private float scroll;
    private int currentPage;
    private int dragStartPage;
    private boolean dragged;
    private boolean flung;
    private boolean rendered;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.WHITE);
        if (getBackground() == null) {
            setBackgroundColor(0xFFE0E0E0);
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragStartPage = currentPage;
                dragged = flung = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dragged = true;
                setScroll(scroll + (config.swipeHorizontal ? distanceX : distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!config.pageFling) {
                    return false;
                }
                flung = true;
                jumpTo(dragStartPage + ((config.swipeHorizontal ? velocityX : velocityY) < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Makes page (0-based) the current one and scrolls to it; a page outside the document is
     * taken as the nearest one.
     */
    public void jumpTo(int page) {
        if (pages == null) {
            currentPage = page;
            return;
        }
        currentPage = Math.max(0, Math.min(page, pages.length - 1));
        scroll = clampScroll(start(currentPage) - Math.max(0, (viewLength() - length(currentPage)) / 2));
        invalidate();
        if (config.onPageChange != null) {
            config.onPageChange.onPageChanged(currentPage, pages.length);
        }
    }

    private void load(Configurator configurator) {
        config = configurator;
        pageSizes = null;
        pages = null;
        rendered = false;
        currentPage = configurator.defaultPage;
        PointF[] sizes;
        try (PDDocument document = Loader.loadPDF(configurator.file)) {
            sizes = new PointF[document.getNumberOfPages()];
            for (int n = 0; n < sizes.length; n++) {
                PDPage page = document.getPage(n);
                PDRectangle box = page.getCropBox();
                sizes[n] = page.getRotation() % 180 != 0 ? new PointF(box.getHeight(), box.getWidth()) : new PointF(box.getWidth(), box.getHeight());
            }
        } catch (IOException e) {
            Log.e("PDFView", "load pdf error", e);
            return;
        }
        mainHandler.post(() -> {
            if (config != configurator) {
                return;
            }
            pageSizes = sizes;
            if (configurator.onLoad != null) {
                configurator.onLoad.loadComplete(sizes.length);
            }
            layoutPages();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPages();
    }

    /**
     * Places the pages for the present size and shows the current page; the first time, it tells
     * the render listener.
     */
    private void layoutPages() {
        if (pageSizes == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean across = config.swipeHorizontal;
        float spacing = config.spacing * getResources().getDisplayMetrics().density;
        PointF largest = new PointF();
        for (PointF size : pageSizes) {
            largest.set(Math.max(largest.x, size.x), Math.max(largest.y, size.y));
        }
        pages = new RectF[pageSizes.length];
        float at = 0;
        for (int n = 0; n < pages.length; n++) {
            PointF fitted = config.fitEachPage ? pageSizes[n] : largest;
            float scale = getWidth() / fitted.x;
            if (config.fitPolicy == FitPolicy.BOTH) {
                scale = Math.min(scale, getHeight() / fitted.y);
            }
            float w = pageSizes[n].x * scale;
            float h = pageSizes[n].y * scale;
            pages[n] = across ? new RectF(at, (getHeight() - h) / 2, at + w, (getHeight() + h) / 2)
                    : new RectF((getWidth() - w) / 2, at, (getWidth() + w) / 2, at + h);
            at += (across ? w : h) + spacing;
        }
        contentLength = at - spacing;
        jumpTo(currentPage);
        if (!rendered) {
            rendered = true;
            if (config.onRender != null) {
                int count = pages.length;
                OnRenderListener onRender = config.onRender;
                mainHandler.post(() -> onRender.onInitiallyRendered(count));
            }
        }
    }

    private float start(int page) {
        return config.swipeHorizontal ? pages[page].left : pages[page].top;
    }

    private float length(int page) {
        return config.swipeHorizontal ? pages[page].width() : pages[page].height();
    }

    private float viewLength() {
        return config.swipeHorizontal ? getWidth() : getHeight();
    }

    /** Keeps the view within the pages; pages shorter than the view together are centred. */
    private float clampScroll(float value) {
        float slack = contentLength - viewLength();
        return slack <= 0 ? slack / 2 : Math.max(0, Math.min(value, slack));
    }

    /** Scrolls; the page under the middle of the view becomes the current one. */
    private void setScroll(float value) {
        if (pages == null) {
            return;
        }
        scroll = clampScroll(value);
        invalidate();
        int page = 0;
        while (page + 1 < pages.length && start(page + 1) <= scroll + viewLength() / 2) {
            page++;
        }
        if (page != currentPage) {
            currentPage = page;
            if (config.onPageChange != null) {
                config.onPageChange.onPageChanged(page, pages.length);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragged && !flung
                && config.pageSnap && pages != null) {
            // Snaps to the page under the middle of the view.
            jumpTo(currentPage);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pages == null) {
            return;
        }
        for (RectF page : pages) {
            RectF shown = new RectF(page);
            shown.offset(config.swipeHorizontal ? -scroll : 0, config.swipeHorizontal ? 0 : -scroll);
            if (shown.intersects(0, 0, getWidth(), getHeight())) {
                canvas.drawRect(shown, pagePaint);
            }
        }
    }

    /**
     * The settings of one load, chained from fromFile and ended by load().
     */
    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnRenderListener onRender;
        private boolean swipeHorizontal;
        private boolean pageSnap;
        private boolean pageFling;
        private int spacing;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        private boolean fitEachPage;

        private Configurator(File file) {
            this.file = file;
        }

        /** The page shown first, 0-based. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onRender(OnRenderListener onRender) {
            this.onRender = onRender;
            return this;
        }

        /** Pages side by side, scrolled across, instead of one below the other. */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /** After a drag, the page under the middle of the view is scrolled into place. */
        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        /** A fling moves one page on or back. */
        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        /** Annotations are part of a page's content, which the blank renderer does not draw. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy fitPolicy) {
            this.fitPolicy = fitPolicy;
            return this;
        }

        /**
         * True fits every page on its own; false scales all pages alike, so that the largest
         * fits, and keeps their relative sizes.
         */
        public Configurator fitEachPage(boolean fitEachPage) {
            this.fitEachPage = fitEachPage;
            return this;
        }

        /** Opens the file and shows it. */
        public void load() {
            PDFView.this.load(this);
        }
    }
}
