package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMNormalFileMessageBody (com.hyphenate.chat): a file. The app only
 * tells this kind of message apart; it reads nothing from the body.
 */
public class EMNormalFileMessageBody extends EMMessageBody {
    @Override
    EMMessage.Type type() {
        return EMMessage.Type.FILE;
    }
}
