// Stand-in for the Agora RTC SDK (io.agora.rtc): the engine's event callbacks.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
}
