/*
 * Parses a picture size out of its address with one precompiled regex; each call returns a new
 * array with the width at 0 and the height at 1.
 */
package com.r747223875.nfu.compat;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringCompat {

    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+)[xX*](\\d+)");

    /**
     * Reads the picture's width and height from its address, written as WIDTHxHEIGHT in the file
     * name (e.g. ".../a_640x480.jpg"); the defaults are returned when the address has none.
     */
    public static int[] calculateParams(String url, int defaultWidth, int defaultHeight) {
        int[] mParams = new int[]{defaultWidth, defaultHeight};
        if (!TextUtils.isEmpty(url)) {
            // Only the file name is searched; with no slash, lastIndexOf gives -1 and the whole
            // string is used.
            String mName = url.substring(url.lastIndexOf('/') + 1);
            Matcher mMatcher = SIZE_PATTERN.matcher(mName);
            // Each match overwrites the one before, so the last wins: "a_10x20_640x480.jpg" gives
            // 640 and 480.
            while (mMatcher.find()) {
                try {
                    mParams[0] = Integer.parseInt(mMatcher.group(1));
                    mParams[1] = Integer.parseInt(mMatcher.group(2));
                } catch (NumberFormatException e) {
                    mParams[0] = defaultWidth;
                    mParams[1] = defaultHeight;
                }
            }
        }
        return mParams;
    }
}
