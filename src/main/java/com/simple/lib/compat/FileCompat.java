/*
 * Keeps three cache folders (image, video and file) under the app's cache area and works out their
 * paths, their total size and their clearing. Every path call goes through getCacheDir, which
 * reads the context stored by init, so init must run once before any other call; init also creates
 * the folders up front. The root is chosen again on each call, so if the sdcard is unmounted
 * later, the same call returns a folder under the internal cache. Size and clearing walk the
 * folders on an RxJava io thread and report back on the main thread.
 */
package com.simple.lib.compat;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 缓存目录工具类: 图片、视频与文件三个缓存目录, 以及它们的大小与清理
 * <p>
 * The folders sit in the app's external cache folder when the sdcard is mounted, else in its
 * internal cache folder.
 */
public class FileCompat {

    private static final String IMAGE_DIR = "image";
    private static final String VIDEO_DIR = "video";
    private static final String FILE_DIR = "file";

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        getCacheDir(IMAGE_DIR);
        getCacheDir(VIDEO_DIR);
        getCacheDir(FILE_DIR);
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getCacheImagePath() {
        return getCacheDir(IMAGE_DIR).getAbsolutePath();
    }

    public static String getCacheFilePath() {
        return getCacheDir(FILE_DIR).getAbsolutePath();
    }

    /**
     * Callers append this path to the external storage folder, so it is given relative to that
     * folder, starting and ending with a separator.
     */
    public static String getCacheVideoPath() {
        String mPath = getCacheDir(VIDEO_DIR).getAbsolutePath();
        String mRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Testing against the root plus a separator keeps a sibling such as "/storage/emulated/01"
        // from matching the root "/storage/emulated/0". Example:
        // ".../0/Android/data/x/cache/video" becomes "/Android/data/x/cache/video/". A folder in
        // the internal cache does not start with the root, so its full absolute path comes back
        // with the separator added.
        if (mPath.startsWith(mRoot + File.separator)) mPath = mPath.substring(mRoot.length());
        return mPath + File.separator;
    }

    /**
     * Adds up the three folders on an io thread and hands the size, formatted like "1.25MB", to the
     * consumer on the main thread.
     */
    public static void getCacheSize(Consumer<String> consumer) {
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                long mSize = 0;
                for (File mDir : getCacheDirs()) {
                    mSize += getFileSize(mDir);
                }
                return formatSize(mSize);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Deletes everything inside the three folders (the folders stay) on an io thread; the consumer
     * gets true on the main thread when nothing was left behind.
     */
    public static void clearCache(Consumer<Boolean> consumer) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean mCleared = true;
                for (File mDir : getCacheDirs()) {
                    File[] mFiles = mDir.listFiles();
                    // listFiles gives null when the folder cannot be listed; the folder is skipped
                    // and does not make the result false.
                    if (mFiles == null) continue;
                    for (File mFile : mFiles) {
                        // The &= keeps going after a failure, so every entry is still tried and
                        // any single failure turns the result false.
                        mCleared &= deleteFile(mFile);
                    }
                }
                return mCleared;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    private static File[] getCacheDirs() {
        return new File[]{getCacheDir(IMAGE_DIR), getCacheDir(VIDEO_DIR), getCacheDir(FILE_DIR)};
    }

    private static File getCacheDir(String name) {
        File mRoot = null;
        // getExternalCacheDir can return null even while mounted, and the next line falls back to
        // the internal cache in that case.
        if (isSdcardExist()) mRoot = mContext.getExternalCacheDir();
        if (mRoot == null) mRoot = mContext.getCacheDir();
        File mDir = new File(mRoot, name);
        if (!mDir.exists()) mDir.mkdirs();
        return mDir;
    }

    private static long getFileSize(File file) {
        if (file.isFile()) return file.length();
        long mSize = 0;
        File[] mFiles = file.listFiles();
        if (mFiles != null) {
            for (File mFile : mFiles) {
                mSize += getFileSize(mFile);
            }
        }
        return mSize;
    }

    private static boolean deleteFile(File file) {
        // Children go first because File.delete fails on a folder that still has entries. Their
        // results are not kept, but a child that remains makes the folder's own delete fail, so
        // the returned value still reports it.
        if (file.isDirectory()) {
            File[] mFiles = file.listFiles();
            if (mFiles != null) {
                for (File mFile : mFiles) {
                    deleteFile(mFile);
                }
            }
        }
        // A file that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    private static String formatSize(long size) {
        // The thresholds are powers of 1024, with two decimals and a US locale so the decimal mark
        // is always a dot. Example: 1310720 bytes is 1310720 / 1048576 = 1.25, giving "1.25MB";
        // 1023 gives "1023B" with no decimals.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024f);
        if (size < 1024 * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }

}
