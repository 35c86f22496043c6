// Stand-in for ExoPlayer 2, which no registry here serves: only the members the app calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what it is handed; having no decoder, it stays buffering once prepared.
 */
public class SimpleExoPlayer implements Player {

    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private int videoScalingMode;

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            seekTo(0, 0);
        }
        // Listeners are called synchronously inside prepare, while ExoPlayer delivers state
        // changes later on the application looper.
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, STATE_BUFFERING);
        }
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    /**
     * This returns the last seek position and never advances, whereas ExoPlayer's position moves
     * on during playback.
     */
    public long getCurrentPosition() {
        return positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public void release() {
        listeners.clear();
        mediaSource = null;
    }
}
