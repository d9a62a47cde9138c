// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Draws the bars of its BarData over a grid: the x-axis labels on top, written by the x axis's
 * formatter, the left axis's values on the left, the right axis's on the right, the legend and
 * the description at the bottom. Call notifyDataSetChanged after changing the data.
 */
public class BarChart extends View {

    private static final int BAR_COLOR = 0xFF8CEAFF;
    private static final ValueFormatter BAR_LABELS = new ValueFormatter();

    private final AxisBase xAxis = new AxisBase();
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean fitBars;
    private String description = "Description Label";
    private float xMin, xMax, yMin, yMax;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    /** Widens the x range by half a bar at each end, so that no bar is cut. */
    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    /** The text at the bottom right; null draws none. */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Recomputes the ranges of both axes from the data. */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (xMin > xMax) {
            xMin = yMin = 0;
            xMax = yMax = 1;
        }
        float halfBar = fitBars ? data.getBarWidth() / 2 : 0;
        xMin -= halfBar;
        xMax += halfBar;
        if (xMax - xMin < 1e-6f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // Bars grow from 0, with a tenth of the range free above the highest.
        yMin = Math.min(yMin, 0);
        yMax = Math.max(yMax, 0);
        yMax += (yMax - yMin) * 0.1f;
        if (yMax - yMin < 1e-6f) {
            yMax = yMin + 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float textSize = paint.getTextSize();
        float gap = 4 * density;
        if (data == null) {
            paint.setColor(0xFFF7BD51);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float yStep = step(yMax - yMin, 1e-6f);
        float xStep = step(xMax - xMin, 1);
        float labelWidth = paint.measureText(axisLeft.getValueFormatter().getAxisLabel(yMax, axisLeft)) + 2 * gap;
        RectF content = new RectF(
                axisLeft.isDrawLabelsEnabled() ? labelWidth : gap,
                xAxis.isDrawLabelsEnabled() ? textSize + 2 * gap : gap,
                getWidth() - (axisRight.isDrawLabelsEnabled() ? labelWidth : gap),
                getHeight() - 2 * textSize - gap);

        // Horizontal grid and the y labels.
        for (float v = first(yMin, yStep); v <= yMax; v += yStep) {
            float y = content.bottom - (v - yMin) / (yMax - yMin) * content.height();
            paint.setColor(axisLeft.getGridColor());
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setColor(axisRight.getGridColor());
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setColor(Color.BLACK);
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(v, axisLeft), content.left - gap, y + textSize / 3, paint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getValueFormatter().getAxisLabel(v, axisRight), content.right + gap, y + textSize / 3, paint);
            }
        }
        // Vertical grid and the x labels.
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v = first(xMin, xStep); v <= xMax; v += xStep) {
            float x = xPixel(v, content);
            paint.setColor(xAxis.getGridColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setColor(Color.BLACK);
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(v, xAxis), x, content.top - gap, paint);
            }
        }
        // The bars, with their values over them if the set asks for it.
        float zero = content.bottom + yMin / (yMax - yMin) * content.height();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                float top = content.bottom - (entry.getY() - yMin) / (yMax - yMin) * content.height();
                float left = Math.max(content.left, xPixel(entry.getX() - data.getBarWidth() / 2, content));
                float right = Math.min(content.right, xPixel(entry.getX() + data.getBarWidth() / 2, content));
                paint.setColor(BAR_COLOR);
                canvas.drawRect(left, Math.min(top, zero), right, Math.max(top, zero), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(BAR_LABELS.getBarLabel(entry), (left + right) / 2, Math.min(top, zero) - gap, paint);
                }
            }
        }
        // The legend: a square in the bar colour and the set's label.
        float x = gap;
        float baseline = getHeight() - gap;
        paint.setTextAlign(Paint.Align.LEFT);
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(BAR_COLOR);
            canvas.drawRect(x, baseline - textSize * 0.8f, x + textSize * 0.8f, baseline, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(set.getLabel(), x + textSize + gap, baseline, paint);
            x += textSize + 3 * gap + paint.measureText(set.getLabel());
        }
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - gap, baseline, paint);
        }
    }

    private float xPixel(float x, RectF content) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    /** The first multiple of step from min on (never -0, which would be labelled "-0"). */
    private static float first(float min, float step) {
        return (float) Math.ceil(min / step) * step + 0f;
    }

    /** A round step (1, 2 or 5 times a power of ten, at least minimum) giving about 5 intervals. */
    private static float step(float range, float minimum) {
        double raw = Math.max(range / 5, minimum);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (float) ((n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude);
    }
}
