/*
 * Installs a process-wide uncaught exception handler that turns a crash into a text report: a
 * timestamp, app and device details, the fragment stack from FragmentACache, and the stack traces
 * of the throwable and its causes. The report is logged, appended to a cache file by a background
 * task, and put on an intent that an AlarmManager alarm uses to start LRLauncherActivity, after
 * which the cached activities are quit. init must run before crashes can be caught, and uninit
 * puts the previous default handler back.
 */
package com.r747223875.nfu.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.r747223875.nfu.cache.ActivityACache;
import com.r747223875.nfu.cache.FragmentACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.DateCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.LRLauncherActivity;
import com.simple.lib.compat.FileCompat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

/**
 * 崩溃管理类
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {
    /**
     * Intent extra keys on the restart intent: CRASH_OK carries true and CRASH_LOG carries the
     * formatted report.
     */
    public static final String CRASH_OK = "hasCrash";
    public static final String CRASH_LOG = "errorLog";
    /**
     * The single instance, created by init and cleared by uninit.
     */
    private static CrashManager mCrashManager;
    /**
     * The default handler found at install time; null means this manager has not been installed
     * yet, and uncaughtException falls back to it.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    private Context mContext;
    /**
     * The last formatted report, set by handleException before uncaughtException puts it on the
     * restart intent.
     */
    private String mErrorLog;

    /**
     * The last save task, kept so that saveCrashLog can cancel one that is still running.
     */
    private AsyncTask<String, String, String> mAsyncTask;

    public static void init(Context context) {
        // Repeated calls reuse the first manager and its context.
        if (mCrashManager == null) {
            mCrashManager = new CrashManager(context);
        }
        // This check keeps a second init from reading this manager back as the default and storing
        // it as its own fallback.
        if (mCrashManager.mUncaughtExceptionHandler == null) {
            mCrashManager.mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(mCrashManager);
        }
        LogCompat.e("CrashManager: " + getCrashFileName().getPath());

    }

    /**
     * 取消崩溃错误采集
     */
    public static void uninit() {
        // Puts back the default handler saved by init; a later init installs a new manager.
        if (mCrashManager != null) {
            if (mCrashManager.mUncaughtExceptionHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(mCrashManager.mUncaughtExceptionHandler);
            }
            mCrashManager = null;
        }
    }

    /**
     * The name is the same every time and saveCrashLog appends, so the reports from several
     * crashes pile up in one file.
     */
    public static File getCrashFileName() {
        return new File(FileCompat.getCacheFilePath(), "LRCrash.txt");
    }

    CrashManager(Context context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // handleException returns false only for a null throwable, so every real crash takes the
        // restart branch; a null throwable with no saved handler also restarts.
        if (!handleException(ex) && mUncaughtExceptionHandler != null) {
            mUncaughtExceptionHandler.uncaughtException(thread, ex);
        } else {
            Intent mIntent = new Intent(mContext, LRLauncherActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra(CRASH_OK, true);
            mIntent.putExtra(CRASH_LOG, mErrorLog);

            // 重新启动App
            AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_ONE_SHOT means the pending intent can be used once.
            PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
            // The launcher is scheduled about 10 ms ahead on wall-clock time, and the cached
            // activities are quit after it, so the app comes back through LRLauncherActivity
            // carrying the report.
            mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 10, mPendingIntent);

            // finish当前Activities
            ActivityACache.getInstance().quit();
        }

    }

    /**
     * 处理异常,同时保存日志至文件
     */
    private boolean handleException(Throwable ex) {
        boolean flag = false;
        if (ex != null) {
            Writer mWriter = new StringWriter();
            PrintWriter mPrintWriter = new PrintWriter(mWriter);
            // The message is written first, then the full trace; the loop below then walks
            // getCause and writes each cause's trace, outermost first, until it reaches null.
            mPrintWriter.append(ex.getMessage());
            ex.printStackTrace(mPrintWriter);
            Log.getStackTraceString(ex);
            Throwable mCause = ex.getCause();
            // 循环着把所有的异常信息写入mPrintWriter中
            while (mCause != null) {
                mCause.printStackTrace(mPrintWriter);
                mCause = mCause.getCause();
            }
            // 记得关闭
            mPrintWriter.flush();
            mPrintWriter.close();
            mErrorLog = mWriter.toString();
            mErrorLog = formatCrashLog(mErrorLog);
            LogCompat.e(mErrorLog);
            // The save runs on a background task and this call returns at once; flag is true for
            // every non-null throwable.
            saveCrashLog(mErrorLog);
            flag = true;
        }
        return flag;
    }

    /**
     * 格式化日志信息
     */
    private String formatCrashLog(String msg) {
        // The report has a timestamp line, then SystemInfo, FragmentStack and AndroidRuntime
        // sections, and ends with "#end" and a blank line. The "\n" before the FragmentStack
        // header is there because formatSystemInfo has no trailing newline, while each fragment
        // line already ends with one.
        String head = "# (" + DateCompat.getYMDHMSDate() + ")";
        head += "\n#-------SystemInfo-------#\n" + formatSystemInfo();
        head += "\n#-------FragmentStack-------#\n" + formatActivityStack();
        head += "#-------AndroidRuntime-------#\n" + msg + "#end\n\n";
        return head;
    }

    /**
     * 格式化系统信息
     */
    private String formatSystemInfo() {
        String VersionName = AppCompat.getVersionName();
        int VersionCode = AppCompat.getVersionCode();
        String DeviceModel = Build.MODEL;
        String DeviceId = AppCompat.getDeviceId();
        String OSModel = "Android " + Build.VERSION.RELEASE;
        return "Version-name:" + VersionName + "\n" +
                "Version-code:" + VersionCode + "\n" +
                "Device-model:" + DeviceModel + "\n" +
                "Device-id:" + DeviceId + "\n" +
                "OS-model:" + OSModel + "\n" +
                "Screen-height:" + AppCompat.getScreenHeight() + "\n" +
                "Screen-width:" + AppCompat.getScreenWidth() + "\n" +
                "Mobile:" + AppCompat.getMobile();
    }

    /**
     * 格式化当前Fragment栈结构
     */
    private String formatActivityStack() {
        StringBuilder mBuilder = new StringBuilder();
        List<Fragment> mFragmentStack = FragmentACache.getInstance().getObserverList();
        // One line per fragment in the form "class name : toString()"; an empty list leaves the
        // section with only its header.
        for (Fragment mFragment : mFragmentStack) {
            mBuilder.append(mFragment.getClass().getName() + " : " + mFragment.toString())
                    .append("\n");
        }
        return mBuilder.toString();
    }

    /**
     * 保存错误日志
     */
    @SuppressLint("StaticFieldLeak")
    private void saveCrashLog(String errorLogStr) {
        // An earlier write that is still running is cancelled with interruption; a finished task
        // is simply replaced.
        if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mAsyncTask.cancel(true);
        }
        mAsyncTask = new AsyncTask<String, String, String>() {
            @Override
            @SuppressWarnings("ResultOfMethodCallIgnored")
            protected String doInBackground(String... params) {
                String msg;
                try {
                    File mFile = getCrashFileName();
                    // Mode "rw" creates the file if it is missing, and seeking to its length makes
                    // the write an append, e.g. a 2000-byte file receives the next report starting
                    // at offset 2000.
                    RandomAccessFile mRandomAccessFile = new RandomAccessFile(mFile, "rw");
                    mRandomAccessFile.seek(mFile.length());
                    // getBytes with no argument encodes with the platform default charset.
                    mRandomAccessFile.write(params[0].getBytes());
                    mRandomAccessFile.close();
                    msg = "Bug 写入完成";
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the exception message is shown in place of the success text.
                    msg = e.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String result) {
                // The result is only shown through toastDebug, which runs on the main thread after
                // the write.
                ToastCompat.toastDebug(result);
            }
        }.execute(errorLogStr);
    }
}
