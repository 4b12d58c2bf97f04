/*
 * Copies a video file to a destination path on a new background thread and reports to listeners on
 * the main thread. compressVideo starts the thread, and copy streams the bytes while posting each
 * new whole-number percentage through a Handler on the main looper. After the copy ends, one
 * completion callback is posted with the result and the destination path. Because every callback
 * goes through the same Handler, all progress calls run before the completion call.
 */
package com.r747223875.nfu.Videoedit.compress;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video compression for upload. No video codec is held here, so the video is written to the output
 * path as it is; progress (0-100) and completion are reported on the main thread.
 */
public class VideoCompressor {

    public interface onCompressCompleteListener {
        void onComplete(boolean isSuccess, String outPutPath);
    }

    public interface OnVideoProgressListener {
        void progress(int progress);
    }

    /**
     * Returns at once, with the work done on a thread named "VideoCompressor". Either listener may
     * be null. The completion listener is called even when the copy fails, with false and the same
     * destPath.
     */
    public static void compressVideo(final String srcPath, final String destPath,
                                     final onCompressCompleteListener completeListener,
                                     final OnVideoProgressListener progressListener) {
        // Built on the caller's side so that both the progress and the completion posts land on
        // the main thread, whatever thread called this method.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean mSuccess = copy(srcPath, destPath, mHandler, progressListener);
                // The posted Runnable reads this final copy of the result.
                final boolean fSuccess = mSuccess;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null) {
                            completeListener.onComplete(fSuccess, destPath);
                        }
                    }
                });
            }
        }, "VideoCompressor").start();
    }

    /**
     * Returns false without touching the destination when the source is not a regular file. On an
     * IO error it deletes the partial output and returns false.
     */
    private static boolean copy(String srcPath, String destPath, Handler handler, final OnVideoProgressListener listener) {
        File mSrc = new File(srcPath);
        File mDest = new File(destPath);
        if (!mSrc.isFile()) {
            return false;
        }
        // A bare file name has no parent, so nothing is created for it.
        if (mDest.getParentFile() != null) {
            mDest.getParentFile().mkdirs();
        }
        long mTotal = mSrc.length();
        long mDone = 0;
        // Starts at -1 so that the first computed percentage, even 0, is always posted.
        int mLastProgress = -1;
        InputStream mInput = null;
        OutputStream mOutput = null;
        try {
            mInput = new FileInputStream(mSrc);
            mOutput = new FileOutputStream(mDest);
            byte[] mBuffer = new byte[64 * 1024];
            int mRead;
            while ((mRead = mInput.read(mBuffer)) != -1) {
                mOutput.write(mBuffer, 0, mRead);
                mDone += mRead;
                // Integer percentage of bytes copied. For a 1,000,000-byte file, after the first
                // 65,536-byte chunk this gives 6553600 / 1000000 = 6. An empty source never enters
                // the loop, so it posts no progress, only completion.
                final int mProgress = mTotal == 0 ? 100 : (int) (mDone * 100 / mTotal);
                // A progress value is posted only when it changes, so at most 101 posts are made
                // however large the file is.
                if (mProgress != mLastProgress && listener != null) {
                    mLastProgress = mProgress;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.progress(mProgress);
                        }
                    });
                }
            }
            return true;
        } catch (IOException e) {
            mDest.delete();
            return false;
        } finally {
            // Both streams are closed here on every path, including after the early return true,
            // so the output is flushed before the completion callback runs.
            try {
                if (mInput != null) mInput.close();
                if (mOutput != null) mOutput.close();
            } catch (IOException ignored) {
            }
        }
    }
}
