// Stand-in for the Agora RTM SDK (io.agora.rtm): a channel; see RtmClient.
package io.agora.rtm;

import java.util.ArrayList;

public class RtmChannel {

    private final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;
    private RtmChannelMember self;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    /** Joins as the logged-in user; the members already in the channel hear of it. */
    public void join(ResultCallback<Void> callback) {
        RtmClient.SDK_THREAD.execute(() -> {
            if (client.userId == null) {
                if (callback != null) callback.onFailure(new ErrorInfo(102, "not logged in"));
                return;
            }
            if (self == null) {
                self = new RtmChannelMember(client.userId, id);
                for (RtmChannel other : new ArrayList<>(RtmClient.members(id))) other.listener.onMemberJoined(self);
                RtmClient.members(id).add(this);
            }
            if (callback != null) callback.onSuccess(null);
        });
    }

    public void leave(ResultCallback<Void> callback) {
        RtmClient.SDK_THREAD.execute(() -> {
            if (self != null && RtmClient.members(id).remove(this)) {
                for (RtmChannel other : new ArrayList<>(RtmClient.members(id))) other.listener.onMemberLeft(self);
            }
            self = null;
            if (callback != null) callback.onSuccess(null);
        });
    }

    /** Delivers the message to every other member of the channel. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmClient.SDK_THREAD.execute(() -> {
            if (self == null) {
                if (callback != null) callback.onFailure(new ErrorInfo(5, "not in the channel"));
                return;
            }
            for (RtmChannel other : new ArrayList<>(RtmClient.members(id))) {
                if (other != this) other.listener.onMessageReceived(message, self);
            }
            if (callback != null) callback.onSuccess(null);
        });
    }

    /**
     * release does nothing in this stub; in the Agora RTM SDK it frees the channel instance, which
     * is not to be used afterwards, while here the channel can still join, leave and send.
     */
    public void release() {
    }
}
