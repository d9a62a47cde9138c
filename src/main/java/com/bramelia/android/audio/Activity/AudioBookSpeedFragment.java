/*
 * Bottom sheet offering six playback speeds, from 0.25x to 2x, as radio buttons in one group. The
 * hosting activity must implement BottomSheetListener, which onAttach enforces, and it receives
 * the chosen speed as a float on each button click. The checked button is also stored as six
 * booleans in the MyPREFERENCES shared preferences and restored when the view is built, so the
 * sheet reopens with the last choice marked. On API 27 and above, the dialog window gets a white
 * navigation bar background.
 */
package com.bramelia.android.audio.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

public class AudioBookSpeedFragment extends BottomSheetDialogFragment {

    /**
     * Set to the host activity in onAttach; the click handlers call it directly, so they rely on
     * the fragment being attached.
     */
    private BottomSheetListener mListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 27) {
            setWhiteNavigationBar(dialog);
        }

        return dialog;
    }

    /**
     * Replaces the window background with two layers: an empty GradientDrawable over the whole
     * window and a white rectangle above it.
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
            // For example, with heightPixels 2000 the white layer's top edge sits at 2000 px, so
            // white shows only below that height.
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(R.layout.audiobook_speedbottomsheet, container, false);
         final RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroupspeed);
         final RadioButton slowbutton025 = (RadioButton) v.findViewById(R.id.slowbutton1);
        final RadioButton slowbutton05 = (RadioButton) v.findViewById(R.id.slowbutton2);
        final RadioButton normalbutton1 = (RadioButton) v.findViewById(R.id.normalbutton);
        final RadioButton fastbutton125 = (RadioButton) v.findViewById(R.id.fastbutton1);
        final RadioButton fastbutton150 = (RadioButton) v.findViewById(R.id.fastbutton2);
        final RadioButton fastbutton2 = (RadioButton) v.findViewById(R.id.fastbutton3);
        // Keys sb025, sb05, nb1, fb125, fb150 and fb2 each record whether the matching speed
        // button is checked.
        final SharedPreferences preferences = getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        // Every key defaults to false, so on the first open no button is checked; each stored true
        // checks its button.
        boolean bslowbutton025 = preferences.getBoolean("sb025", false);//Read the value of checkbox
        if(bslowbutton025 == true) slowbutton025.setChecked(true);//set true if its true.
        boolean bslowbutton05 = preferences.getBoolean("sb05", false);//Read the value of checkbox
        if(bslowbutton05 == true) slowbutton05.setChecked(true);//set true if its true.
        boolean bnormalbutton1 = preferences.getBoolean("nb1", false);//Read the value of checkbox
        if(bnormalbutton1 == true) normalbutton1.setChecked(true);//set true if its true.
        boolean bfastbutton125 = preferences.getBoolean("fb125", false);//Read the value of checkbox
        if(bfastbutton125 == true) fastbutton125.setChecked(true);//set true if its true.
        boolean bfastbutton150 = preferences.getBoolean("fb150", false);//Read the value of checkbox
        if(bfastbutton150 == true) fastbutton150.setChecked(true);//set true if its true.
        boolean bfastbutton2 = preferences.getBoolean("fb2", false);//Read the value of checkbox
        if(bfastbutton2 == true) fastbutton2.setChecked(true);//set true if its true.
        // On any change, all six keys are rewritten from the buttons' current states, so the
        // stored flags mirror the group with at most one true. apply writes them in the
        // background.
        final RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("sb025", slowbutton025.isChecked());
            editor.putBoolean("sb05", slowbutton05.isChecked());
            editor.putBoolean("nb1", normalbutton1.isChecked());
            editor.putBoolean("fb125", fastbutton125.isChecked());
            editor.putBoolean("fb150", fastbutton150.isChecked());
            editor.putBoolean("fb2", fastbutton2.isChecked());
            editor.apply();
        }
    };
    // The listener is registered after the restore above, so restoring the saved choice does not
    // trigger a rewrite.
    radiogroup.setOnCheckedChangeListener(radioListener);
        // The speed is reported by the click listeners, separately from the change listener.
        // Clicking the button that is already checked still reports its speed, for example 0.5f
        // here, even though the group does not change.
        slowbutton05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpeedButtonClicked(0.5f);
            }
        });
        slowbutton025.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpeedButtonClicked(0.25f);
            }
        });
        normalbutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpeedButtonClicked(1f);
            }
        });
        fastbutton125.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpeedButtonClicked(1.25f);
            }
        });
        fastbutton150.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpeedButtonClicked(1.5f);
            }
        });
        fastbutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSpeedButtonClicked(2f);
            }
        });
        return v;
    }
    /**
     * Implemented by the host activity; PlaybackSpeed is a multiplier, so 1f is normal speed and
     * 2f is double speed.
     */
    public interface BottomSheetListener{
        void onSpeedButtonClicked(float PlaybackSpeed);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // If the host does not implement the listener, attaching fails at once with an
            // exception naming the host, rather than later at the first click.
            mListener =(BottomSheetListener) context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString()
            +" must implement BottomSheetListener");
        }
    }
}
