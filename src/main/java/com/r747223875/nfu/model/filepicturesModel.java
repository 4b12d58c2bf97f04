/*
 * Extends Result with a public list of filepicturesdataModel entries.
 */
package com.r747223875.nfu.model;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;

public class filepicturesModel extends Result {
    public ArrayList<filepicturesdataModel> data;
}
