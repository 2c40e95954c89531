// Stand-in for the Agora RTM SDK (io.agora.rtm): the client's event callbacks.
package io.agora.rtm;

public interface RtmClientListener {
}
