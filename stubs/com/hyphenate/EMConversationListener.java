package com.hyphenate;

/**
 * Stand-in for Hyphenate IM's EMConversationListener (com.hyphenate): the list of conversations
 * changed (a message arrived, a conversation was deleted). The name's spelling is the SDK's.
 */
public interface EMConversationListener {
    void onCoversationUpdate();
}
