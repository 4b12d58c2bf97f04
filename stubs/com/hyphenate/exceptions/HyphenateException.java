package com.hyphenate.exceptions;

/**
 * Stand-in for Hyphenate IM's HyphenateException (com.hyphenate.exceptions): an IM call that could
 * not be done, or a message attribute that is not there.
 */
public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
