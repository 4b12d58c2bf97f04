package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate IM's EMChatRoom (com.hyphenate.chat): a chat room. The in-memory server
 * knows a room by its id alone, which is also its name.
 */
public class EMChatRoom {
    private final String mId;

    EMChatRoom(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mId;
    }
}
