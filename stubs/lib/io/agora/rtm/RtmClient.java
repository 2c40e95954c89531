// Stand-in for the Agora RTM SDK (io.agora.rtm), which no registry serves and whose service can't be had
// here: only the members this app calls.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {

    private final String appId;
    private final RtmClientListener listener;

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(appId, listener);
    }
}
