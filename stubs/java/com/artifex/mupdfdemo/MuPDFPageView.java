// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo), written from the app's calls.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

/**
 * One page, as large as fits into the parent size it was made for while keeping the page's
 * shape. The renderer is blank: the page is a white area. Until its size is known (blank) it
 * fills the parent size.
 */
public class MuPDFPageView extends View {

    private final Point parentSize;
    private int page;
    private PointF pageSize;

    public MuPDFPageView(Context context, MuPDFCore core, Point parentSize) {
        super(context);
        this.parentSize = parentSize;
        setBackgroundColor(Color.WHITE);
    }

    /** Shows page, whose size in points is size. */
    public void setPage(int page, PointF size) {
        this.page = page;
        this.pageSize = size;
        requestLayout();
    }

    /** Shows page before its size is known. */
    public void blank(int page) {
        this.page = page;
        this.pageSize = null;
        requestLayout();
    }

    public int getPage() {
        return page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageSize == null) {
            setMeasuredDimension(parentSize.x, parentSize.y);
        } else {
            float scale = Math.min(parentSize.x / pageSize.x, parentSize.y / pageSize.y);
            setMeasuredDimension(Math.round(pageSize.x * scale), Math.round(pageSize.y * scale));
        }
    }
}
