package com.lanrerix.common.v1.utils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's one audio player: plays a file or URL from a position, pauses, resumes and seeks.
 * Screens set their completion and error listeners on getMediaPlayer(); release() ends it and the
 * next getInstance() makes a new one.
 */
public class VoicePlayer {
    private static VoicePlayer instance;

    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private String url;
    private boolean prepared;
    /** Kept across release(), so a screen that set it hears the next player too. */
    private static PlayerListener listener;

    /**
     * Told when a clip started by play(url) completes, and when stop() ends one.
     */
    public interface PlayerListener {
        void onComplete();

        void onStop();
    }

    public interface Callback extends PlayerListener {
    }

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    /**
     * Plays url from startMs once it is loaded.
     */
    public void play(String url, int startMs) {
        this.url = url;
        prepared = false;
        try {
            player.reset();
            player.setDataSource(url);
        } catch (Exception e) {
            return;
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.seekTo(startMs);
            mp.start();
        });
        player.prepareAsync();
    }

    /**
     * Plays url from the start; its completion goes to the listener.
     */
    public void play(String url) {
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onComplete();
        });
        play(url, 0);
    }

    /**
     * Ends the clip and tells the listener.
     */
    public void stop() {
        prepared = false;
        player.reset();
        if (listener != null) listener.onStop();
    }

    /**
     * The player keeps one listener: a new one replaces the last.
     */
    public void addListener(PlayerListener listener) {
        VoicePlayer.listener = listener;
    }

    public void setCallback(Callback callback) {
        addListener(callback);
    }

    public void resume() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Plays from ms, opening url first when another clip (or none) is loaded.
     */
    public void seekTo(int ms, String url) {
        if (!prepared || !url.equals(this.url)) {
            play(url, ms);
        } else {
            player.seekTo(ms);
            player.start();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    public IMediaPlayer getController() {
        return player;
    }

    public void release() {
        synchronized (VoicePlayer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        player.release();
    }
}
