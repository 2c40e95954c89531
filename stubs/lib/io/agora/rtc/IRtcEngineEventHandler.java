// Stand-in for the Agora RTC SDK (io.agora.rtc): the engine's event callbacks (on the SDK thread).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason 0: the user left, 1: dropped */
    public void onUserOffline(int uid, int reason) {
    }
}
