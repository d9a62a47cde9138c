/*
 * Shows a reader settings dialog for font face, alignment, size, line spacing and colour theme,
 * placed next to the given source view and sized from the activity's window. Each control stores
 * its new value through activity.book as soon as the user commits it. refresh then reads every
 * setting back and compares it with the last* fields, and asks the activity to rebuild its pages
 * if any value changed. The last* fields are seeded from the FontSettings loaded in onCreateView,
 * so the setup methods must run after fontSettings is set.
 */
package com.bramelia.android.reader.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bramelia.android.R;
import com.bramelia.android.common.Helpers.Utils;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Models.FontSettings;

public class DialogFragmentFont  extends DialogFragment {
    private ReaderActivity activity;
    /**
     * Settings the pages were last laid out with; every listener stores first, calls refresh, and
     * only then updates its field, otherwise refresh would never see a difference.
     */
    private int lastFace, lastAlign, lastSize, lastTheme;
    private float lastSpace;
    private FontSettings fontSettings;
    /**
     * Anchor handed to Utils.setDialogPosition; it stays null when the no-argument constructor is
     * used.
     */
    private View source;
    public static DialogFragmentFont newInstance(View source) {
        return new DialogFragmentFont(source);
    }
    public DialogFragmentFont(View source) {
        this.source = source;
    }
    public DialogFragmentFont() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A zero dim amount keeps the page behind the dialog fully visible, so each setting change
        // can be watched as it happens.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ReaderActivity)getActivity();
        View v = inflater.inflate(R.layout.reader_fragment_font, container);
        // requestFeature has to run before the dialog's content is set, which is why it sits in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Utils.setDialogPosition(getDialog(),source);

        View layoutRoot = v.findViewById(R.id.reader_fragment_font_layout_root);
        ViewGroup.LayoutParams params = layoutRoot.getLayoutParams();
        // Without portrait_only the panel takes half the width and the full height minus two gaps,
        // e.g. 1200x800 with a 40px gap gives 600x720. With portrait_only it takes the width minus
        // half a gap and the height minus one gap, e.g. 1080x1920 gives 1060x1880.
        if(!getResources().getBoolean(R.bool.portrait_only)) {
            params.width = getActivity().getWindow().getDecorView().getWidth() / 2;
            params.height = getActivity().getWindow().getDecorView().getHeight() - ((int) getResources().getDimension(R.dimen.reader_dialogfragment_gap)) * 2;
        }else {
            params.width = getActivity().getWindow().getDecorView().getWidth() - ((int) getResources().getDimension(R.dimen.reader_dialogfragment_gap))/2;
            params.height = getActivity().getWindow().getDecorView().getHeight() - ((int) getResources().getDimension(R.dimen.reader_dialogfragment_gap));
        }
        layoutRoot.setLayoutParams(params);

        // Per-user settings for this book; setupFace through setupThemes read their starting
        // values from here.
        fontSettings = activity.book.getFontSettings(activity,activity.user.id);

        setupFace(v);
        setupAlign(v);
        setupSize(v);
        setupSpace(v);
        setupThemes(v);
        return v;
    }
    /**
     * Reads each stored setting back and reloads the pager only if one differs from its last*
     * value. A re-selection of the current value therefore causes no reload.
     */
    private void refresh(){
        if(lastFace!=activity.book.restoreFontSettingsFace(activity,activity.user.id) ||
                lastAlign!=activity.book.restoreFontSettingsAlign(activity,activity.user.id) ||
                lastSize!=activity.book.restoreFontSettingsSize(activity,activity.user.id) ||
                lastSpace!=activity.book.restoreFontSettingsSpace(activity,activity.user.id) ||
                lastTheme!=activity.book.restoreFontSettingsTheme(activity,activity.user.id)
        ){
            activity.refreshViewPager();
        }
    }
    private void setupFace(View v){
        final Spinner spinner = (Spinner)v.findViewById(R.id.reader_fragment_font_spinner_face);
        // lastFace is set together with the selection, so if the spinner reports its initial
        // selection, the value stored equals lastFace and refresh does nothing.
        spinner.setSelection(lastFace = fontSettings.face);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                activity.book.storeFontSettingsFace(activity,activity.user.id,position);
                refresh();
                lastFace = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    private void setupAlign(View v){
        final Spinner spinner = (Spinner)v.findViewById(R.id.reader_fragment_font_spinner_align);
        spinner.setSelection(lastAlign = fontSettings.align);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                activity.book.storeFontSettingsAlign(activity,activity.user.id,position);
                refresh();
                lastAlign = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    private void setupSize(View v){
        SeekBar seekBar = (SeekBar)v.findViewById(R.id.reader_fragment_font_seekBar_size);
        final TextView textView = (TextView) v.findViewById(R.id.reader_fragment_font_textView_size);
        // progress 0..27 maps to 30..300 %
        seekBar.setMax(27);
        // The size is mapped to progress by size/10 - 3, e.g. 100 gives 7, 30 gives 0 and 300
        // gives 27. A size that is not a multiple of 10 is truncated on the bar (105 gives 7), but
        // the label still shows the exact value.
        seekBar.setProgress((lastSize = fontSettings.size)/10 -3);
        textView.setText(lastSize  + " %");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                // The label follows the drag live; nothing is stored until the touch ends.
                textView.setText( progress*10 + 30  + " %");
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Inverse of the mapping above, e.g. progress 7 stores 100.
                int progress = (seekBar.getProgress()*10 + 30);
                activity.book.storeFontSettingsSize(activity,activity.user.id,progress);
                refresh();
                lastSize = progress;
            }
        });
    }
    private void setupSpace(View v){
        SeekBar seekBar = (SeekBar)v.findViewById(R.id.reader_fragment_font_seekbar_space);
        final TextView textView = (TextView) v.findViewById(R.id.reader_fragment_font_textView_space);
        // progress 0..5 maps to a spacing of 0.5..3.0, where 0 is shown as "Auto"
        seekBar .setMax(5);
        // The spacing is mapped by (space - 0.5) * 2, truncated, e.g. 1.5 gives 2 and 0.5 gives 0.
        // Any stored value below 1 is labelled "Auto".
        seekBar.setProgress((int)( (double)(( ( lastSpace = fontSettings.space ) - 0.5)*2) ) );
        textView.setText(lastSpace<1 ? "Auto" : ""+lastSpace);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser){
                textView.setText( progress==0 ? "Auto" : progress/2.0f + 0.5f+"" );
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 stores 0.5, the value shown as "Auto"; progress 5 stores 3.0.
                float progress = seekBar.getProgress()/2.0f + 0.5f;
                activity.book.storeFontSettingsSpace(activity,activity.user.id,progress);
                refresh();
                lastSpace = progress;
            }
        });
    }
    private void setupThemes(View v){
        final Button whiteTheme = (Button) v.findViewById(R.id.reader_fragment_font_button_themeWhite);
        final Button blackTheme = (Button) v.findViewById(R.id.reader_fragment_font_button_themeBlack);
        final Button sepiaTheme = (Button) v.findViewById(R.id.reader_fragment_font_button_themeSepia);
        // Index 0, 1 and 2 match the white, black and sepia buttons wired below.
        updateThemeButtons(lastTheme = fontSettings.theme,whiteTheme,blackTheme,sepiaTheme);
        whiteTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.book.storeFontSettingsTheme(activity, activity.user.id, 0);
                // The button highlight moves at once, before refresh possibly rebuilds the pages.
                updateThemeButtons(0, whiteTheme, blackTheme, sepiaTheme);
                refresh();
                lastTheme = 0;
            }
        });
        blackTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.book.storeFontSettingsTheme(activity, activity.user.id, 1);
                updateThemeButtons(1, whiteTheme, blackTheme, sepiaTheme);
                refresh();
                lastTheme = 1;
            }
        });
        sepiaTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.book.storeFontSettingsTheme(activity, activity.user.id, 2);
                updateThemeButtons(2, whiteTheme, blackTheme, sepiaTheme);
                refresh();
                lastTheme = 2;
            }
        });
    }
    /**
     * Colours the container of the chosen button with the secondary colour and clears the other
     * two containers; an index outside 0..2 leaves all three unchanged.
     */
    private void updateThemeButtons(int index, Button whiteTheme, Button blackTheme, Button sepiaTheme){
        switch (index) {
            case 0:
                ((View) whiteTheme.getParent()).setBackgroundColor(ContextCompat.getColor(activity, R.color.secondary));
                clearBG(((View) blackTheme.getParent()));
                clearBG(((View) sepiaTheme.getParent()));
                break;
            case 1:
                ((View) blackTheme.getParent()).setBackgroundColor(ContextCompat.getColor(activity, R.color.secondary));
                clearBG(((View) whiteTheme.getParent()));
                clearBG(((View) sepiaTheme.getParent()));
                break;
            case 2:
                ((View) sepiaTheme.getParent()).setBackgroundColor(ContextCompat.getColor(activity, R.color.secondary));
                clearBG(((View) blackTheme.getParent()));
                clearBG(((View) whiteTheme.getParent()));
                break;
        }
    }

    @Override
    public void onPause() {
        // Runs every time the dialog pauses, and before super.onPause.
        activity.doLockDown();
        super.onPause();
    }

    public static void clearBG(View v) {
        // setBackground exists from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(null);
        } else {
            v.setBackgroundDrawable(null);
        }
    }
}
