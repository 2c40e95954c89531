// Stand-in for the Agora RTC SDK (io.agora.rtc), which no registry serves and whose media engine can't run
// here: only the members this app calls. The engines of one process share their channels in memory, so a
// second engine (a test's) can play another user of a channel: the others hear of each join and leave.
// Video views are plain views that stay blank. Callbacks come on one SDK thread, off the main thread.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {

    private static final ExecutorService SDK_THREAD = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "agora-rtc");
        thread.setDaemon(true);
        return thread;
    });

    /** The engines in each channel; read and changed on the SDK thread only. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int enableVideo() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        SDK_THREAD.execute(() -> {
            if (channel != null) return;
            channel = channelName;
            uid = optionalUid;
            List<RtcEngine> others = CHANNELS.computeIfAbsent(channelName, name -> new ArrayList<>());
            for (RtcEngine other : others) {
                for (IRtcEngineEventHandler handler : other.handlers) handler.onUserJoined(uid, 0);
                for (IRtcEngineEventHandler handler : handlers) handler.onUserJoined(other.uid, 0);
            }
            others.add(this);
        });
        return 0;
    }

    public int leaveChannel() {
        SDK_THREAD.execute(() -> {
            if (channel == null) return;
            List<RtcEngine> others = CHANNELS.get(channel);
            others.remove(this);
            for (RtcEngine other : others) {
                for (IRtcEngineEventHandler handler : other.handlers) handler.onUserOffline(uid, 0);
            }
            channel = null;
        });
        return 0;
    }
}
