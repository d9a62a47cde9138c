package com.bramelia.android.common.Helpers;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides and shows the system bars of an activity for full-screen reading. flags combine 2 (hide
 * the status bar, full screen) and 4 (hide the navigation bar); the readers pass 6. The listener
 * hears each change of visibility, whether made here or by the system (a swipe that brings the
 * bars back).
 */
public class UiHider {

    private static final int FLAG_FULLSCREEN = 0x2;
    private static final int FLAG_HIDE_NAVIGATION = 0x4;

    private final Activity activity;
    private final View anchorView;
    private final int flags;
    private final int showFlags;
    private final int hideFlags;
    private boolean visible = true;
    private OnVisibilityChangeListener onVisibilityChangeListener;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    public UiHider(Activity activity, View anchorView, int flags) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.flags = flags;

        // The layout flags stay set while shown, so the content does not jump when bars toggle.
        int show = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int hide = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if ((flags & FLAG_FULLSCREEN) != 0) {
            show |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hide |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
            show |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hide |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        showFlags = show;
        hideFlags = show | hide;
    }

    public void setup() {
        anchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int vis) {
                setVisible((vis & (hideFlags & ~showFlags)) == 0);
            }
        });
    }

    public void hide() {
        anchorView.setSystemUiVisibility(hideFlags);
        if ((flags & FLAG_FULLSCREEN) != 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setVisible(false);
    }

    public void show() {
        anchorView.setSystemUiVisibility(showFlags);
        if ((flags & FLAG_FULLSCREEN) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setVisible(true);
    }

    public void toggle() {
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.onVisibilityChangeListener = listener;
    }

    private void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (onVisibilityChangeListener != null) {
            onVisibilityChangeListener.onVisibilityChange(visible);
        }
    }
}
