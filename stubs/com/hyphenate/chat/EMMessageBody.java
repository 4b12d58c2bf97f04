package com.hyphenate.chat;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for Hyphenate IM's EMMessageBody (com.hyphenate.chat): the content of a message; its
 * kind gives the message's type.
 */
public abstract class EMMessageBody {

    abstract EMMessage.Type type();

    /**
     * The address a file kept by the in-memory server has: the file itself.
     */
    static String remoteUrlOf(String localUrl) {
        return TextUtils.isEmpty(localUrl) ? "" : Uri.fromFile(new File(localUrl)).toString();
    }

    /**
     * Called when the server holds the message; bodies with a file then have their remote URL.
     */
    void onServerHeld() {
    }
}
