/*
 * Holds the app's custom permission name as a string constant for code.
 */
package com.r747223875.nfu;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.r747223875.nfu.permission.JPUSH_MESSAGE";
    }
}
