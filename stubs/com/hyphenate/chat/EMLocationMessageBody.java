package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMLocationMessageBody (com.hyphenate.chat): a place. The app only
 * tells this kind of message apart; it reads nothing from the body.
 */
public class EMLocationMessageBody extends EMMessageBody {
    @Override
    EMMessage.Type type() {
        return EMMessage.Type.LOCATION;
    }
}
