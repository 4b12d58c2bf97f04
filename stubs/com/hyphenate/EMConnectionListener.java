package com.hyphenate;

/**
 * Stand-in for Hyphenate IM's EMConnectionListener (com.hyphenate): the connection of the logged-in
 * user coming up or going down (with the reason's code).
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
