package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (com.mob), the set-up of the ShareSDK share service. Nothing is set up; the
 * share stand-in in cn.sharesdk needs no set-up.
 */
public final class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
