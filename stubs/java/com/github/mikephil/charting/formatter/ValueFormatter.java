// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;

/**
 * Turns chart values into the texts drawn for them. Without an override a value is shown as a
 * number with at most one decimal.
 */
public class ValueFormatter {

    /** The label of an axis at value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return format(value);
    }

    /** The text drawn over a bar. */
    public String getBarLabel(BarEntry barEntry) {
        return format(barEntry.getY());
    }

    private static String format(float value) {
        return new DecimalFormat("0.#").format(value);
    }
}
