/*
 * Sets up the app process: onCreate starts the app's helpers and the third-party SDKs one after
 * another, attachBaseContext installs multidex first, and the memory callbacks trim the image
 * cache and release location tracking.
 */
package com.r747223875.nfu;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.service.CrashManager;
import com.r747223875.nfu.service.JPushManager;
import com.r747223875.nfu.service.LocationManager;
import com.simple.lib.compat.FileCompat;
import com.simple.lib.glide.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.commonsdk.UMConfigure;

public class LRApplication extends Application {

    @Override public void onCreate() {
        super.onCreate();

        AppCompat.init(this);
        FileCompat.init(this);
        CrashManager.init(this);
        MobSDK.init(this);
        IMManager.init(this);
        SDKInitializer.initialize(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(BuildConfig.LUCKY_DEBUG);
        // Both flags come from LUCKY_DEBUG: when it is false, as BuildConfig sets it, SDK logging
        // is off and encryption is on, and the reverse when it is true.
        UMConfigure.setEncryptEnabled(!BuildConfig.LUCKY_DEBUG);
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        JPushManager.init(this);
    }

    /**
     * Android calls attachBaseContext before onCreate, so classes in secondary dex files can load
     * by the time the SDKs start.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        // Low memory clears Glide's caches and stops location updates, while trim only passes its
        // level to Glide.
        ImageLoader.glide(this).onLowMemory();
        LocationManager.getInstance().release();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ImageLoader.glide(this).onTrimMemory(level);
    }

    @Override public void onTerminate() {
        super.onTerminate();
        // Tears down crash handling set up by CrashManager.init in onCreate.
        CrashManager.uninit();
    }
}
