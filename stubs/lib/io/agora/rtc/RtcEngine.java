// Stand-in for the Agora RTC SDK (io.agora.rtc), which no registry serves and whose media engine can't
// run here: only the members this app calls.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {

    private final String appId;
    private final IRtcEngineEventHandler handler;

    private RtcEngine(String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(appId, handler);
    }
}
