/*
 * Bottom-anchored dialog for editing the note of one highlight on a ReaderWebView page,
 * recolouring it or removing it. Note and colour edits change the Highlight object in memory.
 * Colour changes and removal are also sent to the page as JavaScript acting on its last selected
 * highlight, targeting both frame1 and frame2 in fixed-layout books that are not DigiMag. The
 * stored highlight list is written only in onDestroy, which copies the edited note and colour into
 * the matching stored entry unless the highlight was removed.
 */
package com.bramelia.android.reader.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bramelia.android.R;
import com.bramelia.android.reader.Activities.ReaderActivity;
import com.bramelia.android.reader.Models.Highlight;
import com.bramelia.android.reader.Views.ReaderWebView;

import java.util.ArrayList;

public class DialogFragmentNote extends DialogFragment {
    private ReaderActivity activity;
    /**
     * Set by the remove action so that onDestroy does not write the removed highlight back.
     */
    boolean deleted;
    /**
     * Edited in place by the text watcher and changeColor, then copied into the stored list in
     * onDestroy.
     */
    private Highlight highlight;
    private ReaderWebView webView;
    public static DialogFragmentNote newInstance(Highlight highlight, ReaderWebView webView) {
        return new DialogFragmentNote(highlight,webView);
    }
    public DialogFragmentNote(Highlight highlight, ReaderWebView webView) {
        this.highlight = highlight;
        this.webView = webView;
    }
    /**
     * The framework uses this constructor when it recreates the fragment, so highlight and webView
     * are null in that case: onCreateView then dismisses the dialog, and onDestroy leaves the page
     * and the stored highlights alone.
     */
    public DialogFragmentNote() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // No dimming, so the highlighted passage stays readable behind the dialog.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ReaderActivity)getActivity();
        View view = inflater.inflate(R.layout.reader_fragment_note, container);
        // Must precede the dialog's content being set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Recreated by Android: the highlight and the page's webView this dialog edits are gone
        if(highlight == null) {
            dismiss();
            return view;
        }
        // The dialog's background takes the highlight's colour; changeColor updates it again.
        view.setBackgroundColor(ContextCompat.getColor(activity,highlight.colorResource));
        TextView textView = (TextView)view.findViewById(R.id.reader_fragment_note_textview);
        textView.setText(highlight.label);
        EditText editText = (EditText)view.findViewById(R.id.reader_fragment_note_edittext);
        editText.setText(highlight.note);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the in-memory note on every keystroke; s+"" turns the CharSequence into
                // a String.
                highlight.note = s+"";
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        view.findViewById(R.id.reader_fragment_note_imagebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap of the menu button.
                final ListPopupWindow popupWindow = new ListPopupWindow(activity);
                popupWindow.setDropDownGravity(Gravity.END);
                // The negative offset lifts the popup by the button's height less 10px, so it
                // overlaps the button, and the horizontal offset shifts it 10px toward the start.
                popupWindow.setVerticalOffset(-v.getMeasuredHeight()+10);
                popupWindow.setHorizontalOffset(-10);
                popupWindow.setAnchorView(v);
                popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.reader_highlight_popup_width));
                popupWindow.setContentWidth(getResources().getDimensionPixelSize(R.dimen.reader_highlight_popup_width));
                // A single-row adapter whose row holds the remove action and the four colour
                // choices.
                BaseAdapter popupAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return 1;
                    }
                    @Override
                    public Object getItem(int position) {
                        return null;
                    }
                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View row = LayoutInflater.from(activity)
                                .inflate(R.layout.reader_highlight_menu, parent, false);
                        // Set onclick listeners
                        row.findViewById(R.id.reader_highlight_menu_remove).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Set before dismissing, so that onDestroy already sees the
                                // highlight as removed.
                                deleted = true;
                                popupWindow.dismiss();
                                DialogFragmentNote.this.dismiss();
                                // Trigger delete highlight
                                if(activity.book.isFixedLayout() && !activity.book.isDigiMag()) {
                                    // In these books the page holds two frames, so both are told
                                    // to remove their last selected highlight.
                                    webView.loadJavaScript("document.getElementById('frame1').contentWindow.removeLastSelectedHighlight();");
                                    webView.loadJavaScript("document.getElementById('frame2').contentWindow.removeLastSelectedHighlight();");
                                }else{
                                    webView.loadJavaScript("removeLastSelectedHighlight();");
                                }
                            }
                        });
                        row.findViewById(R.id.reader_highlight_menu_orange).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeColor(R.color.reader_highlight_orange);
                            }
                        });
                        row.findViewById(R.id.reader_highlight_menu_blue).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeColor(R.color.reader_highlight_blue);
                            }
                        });
                        row.findViewById(R.id.reader_highlight_menu_green).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeColor(R.color.reader_highlight_green);
                            }
                        });
                        row.findViewById(R.id.reader_highlight_menu_purple).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeColor(R.color.reader_highlight_purple);
                            }
                        });
                        return row;
                    }
                    // Records the new colour, recolours the highlight in the page and the dialog
                    // background, and closes the popup; the stored list is updated later in
                    // onDestroy.
                    private void changeColor(int colorResource){
                        highlight.colorResource = colorResource;
                        // Color string is "#AARRGGBB"; pass "#RRGGBB" to the page
                        if(activity.book.isFixedLayout() && !activity.book.isDigiMag()) {
                            // For example, "#FFFF9800" becomes "FF9800" after substring(3), and
                            // the page receives '#FF9800'.
                            webView.loadJavaScript("document.getElementById('frame1').contentWindow.changeColorLastSelectedHighlight('#" + getString(highlight.colorResource).substring(3) + "');");
                            webView.loadJavaScript("document.getElementById('frame2').contentWindow.changeColorLastSelectedHighlight('#" + getString(highlight.colorResource).substring(3) + "');");
                        }else{
                            webView.loadJavaScript("changeColorLastSelectedHighlight('#" + getString(highlight.colorResource).substring(3) + "');");
                        }
                        view.setBackgroundColor(ContextCompat.getColor(activity, highlight.colorResource));
                        popupWindow.dismiss();
                    }
                };
                popupWindow.setAdapter(popupAdapter);
                popupWindow.show();
            }
        });

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the dialog to the bottom of the screen, leaving the page above it visible.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recreated instance has no highlight or webView to work with.
        if(highlight == null)
            return;
        if(activity.book.isFixedLayout() && !activity.book.isDigiMag()) {
            // Clears the page's last selection even when the highlight was removed, before the
            // deleted check.
            webView.loadJavaScript("document.getElementById('frame1').contentWindow.lastSelectedHighlights = null;");
            webView.loadJavaScript("document.getElementById('frame2').contentWindow.lastSelectedHighlights = null;");
        }else{
            webView.loadJavaScript("lastSelectedHighlights = null;");
        }
        if(deleted)
            return;

        // indexOf relies on Highlight.equals to find the stored copy, so the highlight must still
        // be in the restored list; an index of -1 would make get throw.
        ArrayList<Highlight> highlights = activity.book.restoreHighlights(activity,activity.user.id);
        highlights.get(highlights.indexOf(highlight)).note = highlight.note;
        highlights.get(highlights.indexOf(highlight)).colorResource = highlight.colorResource;

        // Writes the whole list back with the edited entry.
        activity.book.storeHighlights(activity,activity.user.id,highlights);
    }
}
