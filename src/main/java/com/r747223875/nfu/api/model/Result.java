/*
 * The common reply envelope, read-only, serializable, and parsed by Gson from each backend reply.
 */
package com.r747223875.nfu.api.model;

import java.io.Serializable;

/**
 * The reply every call of the backend carries: code 200 on success, otherwise the server's
 * message or error.
 */
public class Result implements Serializable {
    /**
     * An int, so a reply without "code" reads as 0, which never equals 200.
     */
    private int code;
    private String message;
    private String error;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
