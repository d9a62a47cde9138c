/*
 * Lets DelayHandler hand delayed text and a key code back for filtering.
 */
package com.bramelia.android.login.register.view;

interface SuperPerformFiltering {
    void performFilteringSuper(CharSequence text, int keyCode);
}
