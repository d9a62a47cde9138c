/*
 * Bottom sheet of sleep-timer choices; each button sends one int to the hosting activity through
 * BottomSheetListener. The six minute buttons send durations in milliseconds, and two buttons send
 * negative codes for turning the timer off and for stopping at the end of the chapter. Nothing is
 * stored or restored, so no button is checked when the sheet opens. The host must implement the
 * listener, which onAttach enforces, and on API 27 and above the dialog's navigation bar area is
 * painted white.
 */
package com.bramelia.android.audio.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bramelia.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AudioBookTimerFragment extends BottomSheetDialogFragment {

    /**
     * Set to the host activity in onAttach; every button click goes through it.
     */
    private BottomSheetListener tListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 27) {
            setWhiteNavigationBar(dialog);
        }

        return dialog;
    }

    /**
     * Uses the same two-layer window background as the speed sheet: an empty layer over the window
     * and a white layer moved down by the display height, so white shows only below that height.
     */
    private void setWhiteNavigationBar(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            // Push the white layer below the screen height so it only fills the navigation bar area
            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.audiobook_timerbottomsheet, container, false);

        // The group keeps a single button checked, but choices reach the host only through the
        // click listeners below, and the group itself has no listener.
        final RadioGroup timerradiogroup = (RadioGroup) v.findViewById(R.id.timer_radiogroup);
            final RadioButton timeroff = (RadioButton) v.findViewById(R.id.timer_off);
            final RadioButton min_1 = (RadioButton) v.findViewById(R.id.min1button);

            final RadioButton min_3 = (RadioButton) v.findViewById(R.id.min3button);
        final RadioButton min_5 = (RadioButton) v.findViewById(R.id.min5button);
        final RadioButton min_10 = (RadioButton) v.findViewById(R.id.min10button);
        final RadioButton min_20 = (RadioButton) v.findViewById(R.id.min20button);
        final RadioButton min_30 = (RadioButton) v.findViewById(R.id.min30button);
        final RadioButton endofchapter = (RadioButton) v.findViewById(R.id.endofchapterbutton);

            // Each duration is minutes times 60000 ms: 1 gives 60000, 3 gives 180000 and 30 gives
            // 1800000.
            min_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tListener.onTimerButtonClicked(60000);
                }
            });

            min_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tListener.onTimerButtonClicked(180000);
                }
            });

        min_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tListener.onTimerButtonClicked(300000);
            }
        });
        min_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tListener.onTimerButtonClicked(600000);
            }
        });
        min_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tListener.onTimerButtonClicked(1200000);
            }
        });
        min_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tListener.onTimerButtonClicked(1800000);
            }
        });
        // -1 turns the timer off
        timeroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tListener.onTimerButtonClicked(-1);
            }
        });
        // -2 stops at the end of the current chapter
        endofchapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tListener.onTimerButtonClicked(-2);
            }
        });

        return v;
    }
    /**
     * Positive values are durations in milliseconds, and the negative values are the two codes set
     * above; the host decides how to act on each.
     */
    public interface BottomSheetListener{
        void onTimerButtonClicked(int progress);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // If the host does not implement the listener, attaching fails at once with an
            // exception naming the host, so no click handler ever calls an unsuitable object.
            tListener =(BottomSheetListener) context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString()
                    +" must implement BottomSheetListener");
        }
    }
}
