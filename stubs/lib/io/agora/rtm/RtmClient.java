// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves and whose service can't be had
// here: only the members this app calls. The clients of one process share their channels in memory, so a
// second client (a test's) can play the other side of a channel; callbacks come on one SDK thread, off the
// main thread, as the real ones do.
package io.agora.rtm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtmClient {

    static final ExecutorService SDK_THREAD = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "agora-rtm");
        thread.setDaemon(true);
        return thread;
    });

    /** The joined channels by channel id; read and changed on the SDK thread only. */
    static final Map<String, List<RtmChannel>> CHANNELS = new HashMap<>();

    String userId;

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient();
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        SDK_THREAD.execute(() -> {
            this.userId = userId;
            if (callback != null) callback.onSuccess(null);
        });
    }

    public void logout(ResultCallback<Void> callback) {
        SDK_THREAD.execute(() -> {
            userId = null;
            if (callback != null) callback.onSuccess(null);
        });
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    static List<RtmChannel> members(String channelId) {
        return CHANNELS.computeIfAbsent(channelId, id -> new ArrayList<>());
    }
}
