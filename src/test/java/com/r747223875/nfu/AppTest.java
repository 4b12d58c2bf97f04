package com.r747223875.nfu;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend stand-in runs on this machine and the app is pointed at it, as
 * the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static String sBackendUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        sBackendUrl = Backend.start();
        System.setProperty("nfu.api.url", sBackendUrl);
        System.setProperty("nfu.oss.endpoint", sBackendUrl);
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** The user accepts every permission the app asks for. */
    protected static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Lets the main looper run for the given time, with the backend's answers arriving meanwhile. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The fragment that LRAgentActivity shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T agentFragment(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
