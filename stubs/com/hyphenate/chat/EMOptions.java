package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMOptions (com.hyphenate.chat): the settings the client is set up
 * with. Of these, whether read receipts are sent (requireAck) changes what the in-memory client
 * does; delivery receipts and group invitations do not happen here.
 */
public class EMOptions {
    boolean requireAck = true;

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean value) {
    }
}
