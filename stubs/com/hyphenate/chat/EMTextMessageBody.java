package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMTextMessageBody (com.hyphenate.chat): a text message's text.
 */
public class EMTextMessageBody extends EMMessageBody {
    private final String mMessage;

    EMTextMessageBody(String message) {
        this.mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.TXT;
    }
}
