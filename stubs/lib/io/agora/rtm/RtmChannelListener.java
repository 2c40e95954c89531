// Stand-in for the Agora RTM SDK (io.agora.rtm): a channel's event callbacks (on the SDK thread).
package io.agora.rtm;

public interface RtmChannelListener {

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
