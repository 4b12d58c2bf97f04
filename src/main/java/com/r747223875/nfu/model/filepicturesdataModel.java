/*
 * A reply carrying two strings, file and fileurl, with only getters; either is null if the reply
 * omits it.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

public class filepicturesdataModel extends Result {
    private String file;
    private String fileurl;

    public String getFile() {
        return file;
    }

    public String getFileurl() {
        return fileurl;
    }
}
