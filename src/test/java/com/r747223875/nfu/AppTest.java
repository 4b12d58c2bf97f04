/*
 * Base harness for the Robolectric job tests. Before each test it restarts the local backend from
 * its seed data, points the app at it through system properties and empties the data cache; after
 * each test it logs out and empties the cache again. Helpers open LRAgentActivity screens through
 * the app's own intent, run the main looper in real time so network answers can arrive, log in
 * through the login screen, and search a view tree for shown text or for a view type. Subclasses
 * call grantPermissions and loginAs themselves before opening screens.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the backend stand-in runs on this machine and the app is pointed at it, as
 * the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Base URL of the running backend; startBackend sets it, and ossEndpoint and the tests'
     * request URLs read it, so it must be set before they run.
     */
    protected static String sBackendUrl;

    /** Starts the stand-in afresh from its seed data, as the tests store what they post. */
    protected static void startBackend() throws Exception {
        // Stopping first means each test starts from seed data even when a backend is still
        // running from the test before.
        Backend.stop();
        sBackendUrl = Backend.start();
        // Set before any screen opens; publishingFailsWithoutCrashing changes nfu.api.url for one
        // call and then restores it to this value.
        System.setProperty("nfu.api.url", sBackendUrl);
        System.setProperty("nfu.oss.endpoint", ossEndpoint());
    }

    /** The stand-in by host name: the OSS SDK takes a named host as the bucket's own domain and puts objects at its root. */
    protected static String ossEndpoint() throws Exception {
        // Only the port of sBackendUrl carries over, combined with localhost and a trailing slash;
        // for example, a backend on port 8080 gives the localhost endpoint on port 8080.
        return "http://localhost:" + new java.net.URL(sBackendUrl).getPort() + "/";
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /** The app's caches live as long as the process: each test starts as a fresh install, on a fresh stand-in. */
    @Before
    public void freshInstall() throws Exception {
        startBackend();
        DataACache.getInstance().recycle();
    }

    @After
    public void logOutAndClear() {
        // The looper gets 100 ms after logout, so anything the logout posts to the main thread
        // runs before the cache is emptied.
        DataACache.getInstance().logout();
        idle(100);
        DataACache.getInstance().recycle();
    }

    /** The user accepts every permission the app asks for. */
    protected static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants exactly the permissions that the package info, read with GET_PERMISSIONS, lists
        // as requested.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Lets the main looper run for the given time, with the backend's answers arriving meanwhile. */
    protected static void idle(long millis) {
        // Wall-clock time bounds the loop because backend answers come in on other threads. Each
        // turn advances the looper clock by 50 ms, then sleeps 10 ms so those threads can post.
        // The do-while runs at least once, so idle(0) still gives one 50 ms step.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop still runs until
                // the time is up.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Opens a screen the way startAgentActivity does: LRAgentActivity showing the fragment. */
    protected static ActivityController<LRAgentActivity> openAgent(Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = AppCompat.createAgentIntent(RuntimeEnvironment.getApplication(), fragment, args);
        // setup() takes the activity through create, start and resume; the 1.5 s of idling that
        // follows lets the fragment's first requests answer.
        ActivityController<LRAgentActivity> controller = Robolectric.buildActivity(LRAgentActivity.class, intent).setup();
        idle(1500);
        return controller;
    }

    /** Logs in through the app's own login screen, with the password the stand-in seeds. */
    protected static void loginAs(String mobile) {
        // The fields are found by id in this activity, which shows the login fragment.
        Activity a = openAgent(A0_LoginFragment.class, null).get();
        ((EditText) a.findViewById(R.id.a0_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.a0_password)).setText("123456");
        a.findViewById(R.id.a0_submit).performClick();
        idle(1500);
        // Fails at once if the login did not take, so no later step runs logged out.
        assertTrue(DataACache.getInstance().isLogin());
    }

    /** The fragment that LRAgentActivity shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T agentFragment(FragmentActivity activity) {
        // LRAgentActivity's fragment is looked up in android.R.id.content; the cast is unchecked,
        // so a wrong T fails only where the result is used.
        return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The first shown TextView with this text, or null. */
    protected static View findText(View v, String text) {
        // A hidden view hides its whole subtree, so the search stops there. Children are searched
        // depth first in index order, and the first exact match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The whole text must match; assertShows in the tests is the helper for matching part of a
        // text.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The first view of this type in the tree, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        // Unlike findText, this does not check visibility, so it can return a hidden view.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent. */
    protected static void clickText(View root, String text) {
        View v = findText(root, text);
        // The failure message lists every shown text, which tells which screen was up.
        assertNotNull("no '" + text + "' in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The climb above stops at the root, whose parent isn't a View, so a text with no
        // clickable ancestor gets the click on the root itself.
        v.performClick();
    }

    /** The texts of the shown TextViews, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden subtrees and empty TextViews are left out, so the list holds only what a user
        // could read, in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

}
