package com.hyphenate;

/**
 * Stand-in for Hyphenate IM's EMCallBack (com.hyphenate): the outcome of an action such as a login
 * or the sending of a message.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
