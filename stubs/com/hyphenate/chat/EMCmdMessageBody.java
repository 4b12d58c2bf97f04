package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMCmdMessageBody (com.hyphenate.chat): a command that is not shown
 * to the user. The app only tells this kind of message apart; it reads nothing from the body.
 */
public class EMCmdMessageBody extends EMMessageBody {
    @Override
    EMMessage.Type type() {
        return EMMessage.Type.CMD;
    }
}
