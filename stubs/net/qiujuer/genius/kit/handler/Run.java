package net.qiujuer.genius.kit.handler;

import android.os.Handler;
import android.os.Looper;

import net.qiujuer.genius.kit.handler.runable.Action;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the Genius kit's Run (net.qiujuer.genius.kit.handler): runs an action on the main
 * thread, at once when the caller is already there.
 */
public final class Run {
    private static Handler sHandler;

    private Run() {
    }

    private static synchronized Handler handler() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    private static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the action on the main thread and returns when it has run.
     */
    public static void onUiSync(final Action action) {
        if (onMainThread()) {
            action.call();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        // A waiting caller's action is not dropped by dispose, so the caller is always released.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    action.call();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs the action on the main thread without waiting for it.
     */
    public static void onUiAsync(final Action action) {
        if (onMainThread()) {
            action.call();
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }

    /**
     * Drops the async actions still waiting to run; later calls get a new handler.
     */
    public static synchronized void dispose() {
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
    }
}
