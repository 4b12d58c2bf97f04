package com.hyphenate;

/**
 * Stand-in for Hyphenate IM's EMValueCallBack (com.hyphenate): the outcome of an action that gives
 * a value, such as joining a chat room.
 */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
