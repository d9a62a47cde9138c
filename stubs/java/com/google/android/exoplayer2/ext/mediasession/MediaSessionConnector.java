// Stand-in for MediaSessionConnector of ExoPlayer's mediasession extension (not served for 2.14.2), written from the app's calls.
package com.google.android.exoplayer2.ext.mediasession;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

/**
 * Connects a player to a media session: the session's playback state and queue follow the player,
 * and the session's transport controls drive the player.
 */
public final class MediaSessionConnector {

    /** Prepares playback when a controller asks for it, and answers the session's custom commands. */
    public interface PlaybackPreparer {
        /** PlaybackStateCompat.ACTION_PREPARE* flags this preparer supports. */
        long getSupportedPrepareActions();

        void onPrepare(boolean playWhenReady);

        void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle extras);

        void onPrepareFromSearch(String query, boolean playWhenReady, Bundle extras);

        void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle extras);

        /** Returns whether the command was handled. */
        boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command, Bundle extras, ResultReceiver cb);
    }

    /**
     * Holds fewer actions than the library's connector offers as its base, which also takes in
     * repeat and shuffle mode; this stub has no handler for either.
     */
    private static final long PLAYER_ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;

    private final MediaSessionCompat mediaSession;
    private final ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onEvents(Player player, Player.Events events) {
            if (events.contains(Player.EVENT_TIMELINE_CHANGED) && queueNavigator != null) {
                queueNavigator.publishQueue(player);
            }
            publishPlaybackState();
        }
    };
    @Nullable private Player player;
    @Nullable private TimelineQueueNavigator queueNavigator;
    @Nullable private PlaybackPreparer playbackPreparer;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        mediaSession.setCallback(new SessionCallback());
    }

    /** Connects this player (null disconnects), then publishes its queue and state. */
    public void setPlayer(@Nullable Player player) {
        if (this.player != null) {
            this.player.removeListener(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(playerListener);
        }
        publishAll();
    }

    public void setQueueNavigator(@Nullable TimelineQueueNavigator queueNavigator) {
        this.queueNavigator = queueNavigator;
        publishAll();
    }

    public void setPlaybackPreparer(@Nullable PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
        publishPlaybackState();
    }

    private void publishAll() {
        if (player != null && queueNavigator != null) {
            queueNavigator.publishQueue(player);
        }
        publishPlaybackState();
    }

    private void publishPlaybackState() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        if (player == null) {
            builder.setState(PlaybackStateCompat.STATE_NONE, 0, 0, SystemClock.elapsedRealtime());
        } else {
            int state = sessionState(player);
            builder.setActions(PLAYER_ACTIONS
                            | (queueNavigator != null ? PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM : 0)
                            | (playbackPreparer != null ? playbackPreparer.getSupportedPrepareActions() : 0))
                    .setActiveQueueItemId(queueNavigator != null ? player.getCurrentWindowIndex() : MediaSessionCompat.QueueItem.UNKNOWN_ID)
                    .setBufferedPosition(player.getBufferedPosition())
                    .setState(state, player.getCurrentPosition(), player.getPlaybackParameters().speed, SystemClock.elapsedRealtime());
            if (state == PlaybackStateCompat.STATE_ERROR) {
                builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, player.getPlayerError().getMessage());
            }
        }
        mediaSession.setPlaybackState(builder.build());
    }

    private static int sessionState(Player player) {
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                return player.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_READY:
                return player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return player.getPlayerError() != null ? PlaybackStateCompat.STATE_ERROR : PlaybackStateCompat.STATE_NONE;
        }
    }

    /** True when a player is connected and the preparer supports this prepare action. */
    private boolean canPrepare(long action) {
        return player != null && playbackPreparer != null && (playbackPreparer.getSupportedPrepareActions() & action) != 0;
    }

    /**
     * The play-from callbacks (media id, search, URI) aren't overridden here, so they do nothing,
     * whereas the library's connector hands them to the preparer with playWhenReady true.
     */
    private final class SessionCallback extends MediaSessionCompat.Callback {
        /**
         * Only sets play-when-ready, unlike the library's connector, which first prepares an idle
         * player (through the preparer when one is set) and seeks an ended one back to its default
         * position.
         */
        @Override
        public void onPlay() {
            if (player != null) {
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
            }
        }

        @Override
        public void onPause() {
            if (player != null) {
                controlDispatcher.dispatchSetPlayWhenReady(player, false);
            }
        }

        @Override
        public void onStop() {
            if (player != null) {
                controlDispatcher.dispatchStop(player, false);
            }
        }

        @Override
        public void onSeekTo(long positionMs) {
            if (player != null) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), positionMs);
            }
        }

        @Override
        public void onSkipToQueueItem(long id) {
            if (player != null && queueNavigator != null) {
                queueNavigator.skipToQueueItem(player, controlDispatcher, id);
            }
        }

        @Override
        public void onPrepare() {
            if (canPrepare(PlaybackStateCompat.ACTION_PREPARE)) {
                playbackPreparer.onPrepare(false);
            }
        }

        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            if (canPrepare(PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID)) {
                playbackPreparer.onPrepareFromMediaId(mediaId, false, extras);
            }
        }

        @Override
        public void onPrepareFromSearch(String query, Bundle extras) {
            if (canPrepare(PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH)) {
                playbackPreparer.onPrepareFromSearch(query, false, extras);
            }
        }

        @Override
        public void onPrepareFromUri(Uri uri, Bundle extras) {
            if (canPrepare(PlaybackStateCompat.ACTION_PREPARE_FROM_URI)) {
                playbackPreparer.onPrepareFromUri(uri, false, extras);
            }
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            if (player != null && playbackPreparer != null) {
                playbackPreparer.onCommand(player, controlDispatcher, command, extras, cb);
            }
        }
    }
}
