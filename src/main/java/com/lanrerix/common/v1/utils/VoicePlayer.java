package com.lanrerix.common.v1.utils;

import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's one audio player: plays a file or URL from a position, pauses, resumes and seeks.
 * Screens set their completion and error listeners on getMediaPlayer(); release() ends it and the
 * next getInstance() makes a new one. A screen that sets a PlayerListener hears through it as well
 * when a clip ends (or fails) and when playback is paused or stopped.
 */
public class VoicePlayer {
    private static VoicePlayer instance;

    public interface PlayerListener {
        void onComplete();

        void onStop();
    }

    public interface OnPlayListener extends PlayerListener {
    }

    public interface OnPlayStateListener extends PlayerListener {
    }

    public interface Callback extends PlayerListener {
    }

    /** Kept across release(), so a screen that set it hears the next player too. */
    private static PlayerListener listener;

    private final IjkMediaPlayer player = new IjkMediaPlayer();
    /** The completion and error listeners a screen set through getMediaPlayer() or getController(). */
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnErrorListener onError;
    /** The player as screens get it: it keeps their completion and error listeners above, so play() runs them too. */
    private final IMediaPlayer screenPlayer = (IMediaPlayer) Proxy.newProxyInstance(IMediaPlayer.class.getClassLoader(),
            new Class<?>[]{IMediaPlayer.class}, (proxy, method, args) -> {
                if (method.getName().equals("setOnCompletionListener")) {
                    onCompletion = (IMediaPlayer.OnCompletionListener) args[0];
                } else if (method.getName().equals("setOnErrorListener")) {
                    onError = (IMediaPlayer.OnErrorListener) args[0];
                } else try {
                    return method.invoke(player, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return null;
            });
    private String url;
    private boolean prepared;

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void setOnPlayListener(PlayerListener listener) {
        VoicePlayer.listener = listener;
    }

    public void setOnPlayStateListener(PlayerListener listener) {
        setOnPlayListener(listener);
    }

    public void play(String url) {
        play(url, 0);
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
        PlayerListener heard = listener;
        player.setOnCompletionListener(mp -> {
            if (onCompletion != null) onCompletion.onCompletion(mp);
            if (heard != null) heard.onComplete();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            boolean handled = onError != null && onError.onError(mp, what, extra);
            if (heard != null) heard.onStop();
            return handled || heard != null;
        });
        player.prepareAsync();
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
        setOnPlayListener(listener);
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
            if (listener != null) listener.onStop();
        }
    }

    /**
     * Opens url on a player of its own and hands it to the listener once loaded (its length is
     * known then); that player is released afterwards.
     */
    public void loadDuration(String url, IMediaPlayer.OnPreparedListener onLoaded) {
        IjkMediaPlayer probe = new IjkMediaPlayer();
        try {
            probe.setDataSource(url);
        } catch (Exception e) {
            probe.release();
            return;
        }
        probe.setOnPreparedListener(mp -> {
            onLoaded.onPrepared(mp);
            probe.release();
        });
        probe.prepareAsync();
    }

    public void loadDuration(String url, TextView view, IMediaPlayer.OnPreparedListener onLoaded) {
        loadDuration(url, onLoaded);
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
        return screenPlayer;
    }

    public IMediaPlayer getController() {
        return screenPlayer;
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
