package com.hyphenate.util;

import java.util.Locale;

/**
 * Stand-in for Hyphenate IM's TextFormater (com.hyphenate.util): a file size for the chat screens.
 */
public final class TextFormater {
    private TextFormater() {
    }

    /**
     * Bytes as "512B", "1.50KB", "2.00MB" or "1.00GB".
     */
    public static String getDataSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
