/*
 * Process-wide registry of open AppCompatActivity objects, kept in ObjectACache's stack and
 * created by the holder class on the first getInstance call. quitAllActivity finishes the
 * registered activities and empties the registry; quit does the same and then ends the whole
 * process.
 */
package com.r747223875.nfu.cache;

import android.os.Process;
import android.support.v7.app.AppCompatActivity;

import com.r747223875.nfu.compat.AppCompat;
import com.umeng.analytics.MobclickAgent;

public class ActivityACache extends ObjectACache<AppCompatActivity> {

    public static ActivityACache getInstance(){
        return ActivityACacheHelper.INSTANCE;
    }

    public synchronized void quitAllActivity(){
        // Activities already finishing are skipped, so finish() is not called on them again.
        for (AppCompatActivity mActivity : super.getObserverList()) {
            if(!mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
        super.clear();
    }

    public synchronized void quit() {
        for (AppCompatActivity mActivity : super.getObserverList()) {
            if(!mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
        super.clear();
            // Umeng analytics is notified of the kill before Process.killProcess ends the current
            // process.
            MobclickAgent.onKillProcess(AppCompat.targerAppContext());
            Process.killProcess(Process.myPid());
            System.exit(0);
            System.gc();
    }

    private static class ActivityACacheHelper{
        final static ActivityACache INSTANCE = new ActivityACache();
    }
}
