// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo), written from the app's calls.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;

/**
 * An opened PDF file: its page count and page sizes, read from the file (through PDFBox). Pages
 * are rendered blank: white, of the page's shape.
 */
public class MuPDFCore {

    private final PointF[] pageSizes;

    /**
     * @throws Exception if the file is missing or not a PDF
     */
    public MuPDFCore(Context context, String filename) throws Exception {
        try (PDDocument document = Loader.loadPDF(new File(filename))) {
            pageSizes = new PointF[document.getNumberOfPages()];
            for (int n = 0; n < pageSizes.length; n++) {
                PDPage page = document.getPage(n);
                PDRectangle box = page.getCropBox();
                boolean turned = page.getRotation() % 180 != 0;
                pageSizes[n] = turned ? new PointF(box.getHeight(), box.getWidth()) : new PointF(box.getWidth(), box.getHeight());
            }
        }
    }

    public int countPages() {
        return pageSizes.length;
    }

    /** The size of the page in points, as shown (rotation applied). */
    public PointF getPageSize(int page) {
        return pageSizes[page];
    }

    /**
     * The first page drawn as large as fits into width x height, keeping its shape.
     */
    public Bitmap thumbOfFirstPage(int width, int height) {
        PointF size = pageSizes[0];
        float scale = Math.min(width / size.x, height / size.y);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(size.x * scale)), Math.max(1, Math.round(size.y * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
