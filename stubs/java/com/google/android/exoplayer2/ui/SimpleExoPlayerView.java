// Stand-in for ExoPlayer's old SimpleExoPlayerView (gone from the served 2.14.2), written from the app's layouts and bindings.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old name of PlayerView, as activity_player and ActivityPlayerBinding use it.
 */
public class SimpleExoPlayerView extends PlayerView {

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
