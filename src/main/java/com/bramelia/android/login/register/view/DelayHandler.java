/*
 * Handler that passes a message's text (obj) and key code (arg1) to the autocomplete view's
 * performFilteringSuper when the message is handled. It holds the view weakly, so a queued message
 * neither keeps the view alive nor acts once the view is collected.
 */
package com.bramelia.android.login.register.view;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.lang.ref.WeakReference;

public class DelayHandler extends Handler {

    private final WeakReference<AppCompatAutoCompleteTextView> delayedAutoCompleteTextView;

    DelayHandler(AppCompatAutoCompleteTextView search) {
        delayedAutoCompleteTextView = new WeakReference<>(search);
    }

    @Override
    public void handleMessage(Message msg) {
        // The held view must implement SuperPerformFiltering for this cast to succeed.
        SuperPerformFiltering searchObject = (SuperPerformFiltering) delayedAutoCompleteTextView.get();
        if (searchObject != null) {
            searchObject.performFilteringSuper((CharSequence) msg.obj, msg.arg1);
        }
    }
}
