/*
 * Robolectric tests of the app's start, its first theme choice, the main menu shell and the
 * customising of home themes, run against the test backend at sBackendUrl. Each test begins as a
 * fresh install: @Before empties DataACache and sets a new ANDROID_ID, so choices the backend
 * keeps per device never carry into another test, and @After logs out and empties the caches
 * again. Screens are chained by reading the Intent an activity recorded with
 * getNextStartedActivity and building the next activity from it. Agent screens are told apart by
 * the fragment class name in the AGENT_KEY extra, and views are found by their exact shown text.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.model.HomeThemeModel;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.fragment.HomeFragment;
import com.r747223875.nfu.ui.fragment.TripsFragment;
import com.r747223875.nfu.ui.fragment.agent.D0_OrderFragment;
import com.r747223875.nfu.ui.fragment.agent.M14_MySpeopleFragment;
import com.r747223875.nfu.ui.fragment.agent.UserCouponFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.r747223875.nfu.ui.fragment.agent.UserFollowFragment;
import com.r747223875.nfu.ui.fragment.agent.UserMessageFragment;
import com.r747223875.nfu.ui.fragment.agent.UserServiceFragment;
import com.r747223875.nfu.ui.fragment.agent.UserSettingFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.InterestClassModel;
import com.r747223875.nfu.model.VersionModel;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRLauncherActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.FirstChoiseThemeFragment;
import com.r747223875.nfu.ui.fragment.agent.GuideFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4: the start, the theme choice, the main shell, customising the home themes. */
public class StartShellTest extends AppTest {

    /**
     * Extra naming the fragment class an LRAgentActivity Intent carries; it is compared with
     * Class.getName().
     */
    private static final String AGENT_KEY = "Agent Fragment class key";

    @Before
    public void newInstall() throws Exception {
        // the app's caches are process-wide; every test starts as a fresh install
        DataACache.getInstance().recycle();
        // A new id per test from nanoTime, so the backend, which chosenOnBackend queries by this
        // device id, holds no earlier test's choices.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        grantPermissions();
    }

    @After
    public void leaveAFreshInstall() {
        // Logs out first, then lets 100 ms pass before emptying the caches, so the next test does
        // not begin logged in.
        DataACache.getInstance().logout();
        idle(100);
        DataACache.getInstance().recycle();
        // Set by the update test; a value left behind would change the located city in later
        // tests.
        System.clearProperty("nfu.location.city");
    }

    // ---- the start ----

    @Test
    public void guidePagesLeadToTheThemeChoiceAndALaterStartToTheMainMenu() throws Exception {
        // A fresh install goes from the launcher to the guide.
        Intent next = launch(null);
        assertEquals(GuideFragment.class.getName(), next.getStringExtra(AGENT_KEY));
        ActivityController<LRAgentActivity> guide = Robolectric.buildActivity(LRAgentActivity.class, next).setup();
        idle(300);
        // swiping onto the last, transparent page leaves the guide
        ((ViewPager) guide.get().findViewById(R.id.viewPager)).setCurrentItem(3, false);
        idle(300);
        next = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(FirstChoiseThemeFragment.class.getName(), next.getStringExtra(AGENT_KEY));
        // The guide finishes as it starts the theme choice, so back cannot return to it.
        assertTrue(guide.get().isFinishing());

        // without a theme choice the next start asks for it again, but shows no guide
        assertEquals(FirstChoiseThemeFragment.class.getName(), launch(null).getStringExtra(AGENT_KEY));
        // Any stored InterestClassModel, even an empty one, counts as a theme choice, and the next
        // start goes to the main menu.
        DataACache.getInstance().putObjectModel(new InterestClassModel());
        next = launch(null);
        assertEquals(LRMainMenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lineLinkOpensThatLineFromTheMainMenu() throws Exception {
        returningUser();
        // The link's id comes out on the detail screen as the ProductId extra "2".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nfu://open?type=1&id=2"));
        Intent next = launch(link);
        assertEquals(LRMainMenuActivity.class.getName(), next.getComponent().getClassName());
        // The main menu, built from the launcher's Intent, starts the line detail by itself during
        // setup.
        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class, next).setup();
        idle(300);
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LinesDetailFragment.class.getName(), detail.getStringExtra(AGENT_KEY));
        assertEquals("2", detail.getStringExtra("ProductId"));
        ActivityController<LRAgentActivity> line = Robolectric.buildActivity(LRAgentActivity.class, detail).setup();
        // Gives the detail time to load the line from the backend before its name is looked for.
        idle(2000);
        assertNotNull("the line's name", text(line.get().getWindow().getDecorView(), "泰国普吉岛海岛六日游"));
        // the link is used once
        ActivityController<LRMainMenuActivity> again = Robolectric.buildActivity(LRMainMenuActivity.class, next).setup();
        idle(300);
        // started drains every recorded launch, so only a new detail launch fails here.
        assertNull(started(again.get(), LinesDetailFragment.class));
    }

    // ---- choose interest themes ----

    @Test
    public void choosingTwoThemesPostsTheirIdsAndOpensTheMainMenu() throws Exception {
        ActivityController<LRAgentActivity> themes = openAgent(FirstChoiseThemeFragment.class, null);
        View decor = themes.get().getWindow().getDecorView();
        // a theme's own first cell cannot be marked; its subjects can
        tile(decor, "亲子游").performClick();
        tile(decor, "古城漫步").performClick();
        tile(decor, "潜水").performClick();
        idle(200);
        // The theme's head cell stays unselected after its click, while its subject cells toggle
        // on.
        assertFalse(tile(decor, "亲子游").isSelected());
        assertTrue(tile(decor, "古城漫步").isSelected());
        themes.get().findViewById(R.id.joinHomeOfManySelected).performClick();
        idle(1000);
        // Read back from the backend rather than from the app, so the ids must have been posted.
        assertEquals("[11, 21]", chosenOnBackend().toString());
        assertNotNull(DataACache.getInstance().getObjectModel(InterestClassModel.class));
        Intent next = shadowOf(themes.get()).getNextStartedActivity();
        assertEquals(LRMainMenuActivity.class.getName(), next.getComponent().getClassName());
        // The theme choice finishes once it opens the main menu.
        assertTrue(themes.get().isFinishing());
    }

    @Test
    public void choosingNoThemeIsTakenAsAllOfThem() throws Exception {
        ActivityController<LRAgentActivity> themes = openAgent(FirstChoiseThemeFragment.class, null);
        themes.get().findViewById(R.id.joinHomeOfManySelected).performClick();
        idle(1000);
        // With nothing marked, every subject id the backend lists is stored as chosen.
        assertEquals("[11, 12, 21, 22, 31, 32]", chosenOnBackend().toString());
        assertEquals(LRMainMenuActivity.class.getName(), shadowOf(themes.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the main shell ----

    @Test
    public void mainMenuTabsDrawerCouponPopUpAndBackTwice() throws Exception {
        returningUser();
        // Built without an Intent, so there is no link to handle.
        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(2000);
        LRMainMenuActivity a = main.get();
        ViewPager pager = a.getViewPager();
        Indicator tabs = (Indicator) a.findViewById(R.id.scrollIndicatorView);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(HomeFragment.class, ((FragmentPagerDelegateAdapter) pager.getAdapter()).getItem(0).getClass());
        // a tap on 发现, then a swipe to 旅拍
        tab(a, "发现").performClick();
        idle(500);
        assertEquals(1, pager.getCurrentItem());
        // beginFakeDrag returns false if a drag is already under way, so the assertion also checks
        // that this drag began.
        assertTrue(pager.beginFakeDrag());
        for (int i = 0; i < 10; i++) {
            // Ten moves of a fifteenth of the width each move two-thirds of a page leftwards (480
            // px on a 720 px pager), enough for endFakeDrag to settle on the next item.
            pager.fakeDragBy(-pager.getWidth() / 15f);
            idle(20);
        }
        pager.endFakeDrag();
        idle(800);
        assertEquals(2, pager.getCurrentItem());
        // The indicator follows the pager, not only taps on its tabs.
        assertEquals(2, tabs.getCurrentItem());
        assertEquals(TripsFragment.class, ((FragmentPagerDelegateAdapter) pager.getAdapter()).getItem(2).getClass());

        // the stand-in has a pop-up coupon for a guest; taking it asks for a login first
        DialogFrame popUp = dialogFrame(a);
        assertNotNull("coupon pop-up", popUp);
        // For a guest, the take button opens the login fragment instead of claiming the coupon.
        popUp.getLayoutController().findViewById(R.id.isShow).performClick();
        assertEquals(A0_LoginFragment.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra(AGENT_KEY));
        popUp.getLayoutController().findViewById(R.id.close).performClick();
        idle(300);

        // the drawer: rows behind the login ask for it, the service row does not
        a.findViewById(R.id.joinUserSettingImageView).performClick();
        // 1000 ms of frames, 50 draws 20 ms apart, long enough for the slide to finish.
        frames(a, 1000);
        assertTrue(a.getDrawerLayout().isDrawerVisible(GravityCompat.START));
        // The order row needs a login, so a guest gets A0_LoginFragment.
        a.findViewById(R.id.joinUserOrderLayout).performClick();
        assertEquals(A0_LoginFragment.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra(AGENT_KEY));
        a.findViewById(R.id.joinUserServiceLayout).performClick();
        assertEquals(UserServiceFragment.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra(AGENT_KEY));

        // back closes the drawer, then warns, then quits
        back(a);
        frames(a, 1000);
        assertFalse(a.getDrawerLayout().isDrawerVisible(GravityCompat.START));
        // With the drawer closed, the first back only warns by toast and keeps the activity.
        back(a);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // quits presses back once more; the app finishes the activity and then ends the process,
        // which is turned into an exception.
        assertTrue("the second back ends the process", quits(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedInDrawerRowsUnreadMessagesAndTheTakenCoupon() throws Exception {
        returningUser();
        loginAs("13800000001");
        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(2000);
        LRMainMenuActivity a = main.get();
        assertEquals("小游", ((TextView) a.findViewById(R.id.userNameTextView)).getText().toString());

        // the pop-up coupon goes to the account and the coupons open
        DialogFrame popUp = dialogFrame(a);
        assertNotNull("coupon pop-up", popUp);
        popUp.getLayoutController().findViewById(R.id.isShow).performClick();
        idle(1000);
        // The take opens the coupons; started skips any other launch recorded on the way.
        assertNotNull(started(a, UserCouponFragment.class));
        assertFalse(popUp.isAdded());
        ActivityController<LRMainMenuActivity> again = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(1500);
        // Built in the same test after the take, a second main menu finds no pop-up coupon left
        // for this account.
        assertNull("a taken coupon pops up no more", dialogFrame(again.get()));
        again.pause().stop().destroy();

        // rows[i] must open screens[i], so both arrays keep the same order and length.
        int[] rows = {R.id.joinUserOrderLayout, R.id.joinUserCouponLayout, R.id.joinUserFollowLayout,
                R.id.joinUserMessageLayout, R.id.joinUserInfoLayout, R.id.joinUserSettingLayout, R.id.joinUserDetailLayout};
        Class<?>[] screens = {D0_OrderFragment.class, UserCouponFragment.class, UserFollowFragment.class,
                UserMessageFragment.class, M14_MySpeopleFragment.class, UserSettingFragment.class, UserDetailFragment.class};
        // Drops launches recorded earlier, so each click's Intent is the next one read.
        shadowOf(a).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getStringExtra(AGENT_KEY));
        }

        // a message from the butler marks the messages row
        assertFalse(a.findViewById(R.id.joinUserMessageLayout).isSelected());
        // A text message addressed to the logged-in EMClient user and set as coming from hx201 is
        // handed to chatManager().receiveMessage as if it had come in.
        EMMessage message = EMMessage.createTxtSendMessage("您好，线路有问题可以问我", EMClient.getInstance().getCurrentUser());
        message.setFrom("hx201");
        EMClient.getInstance().chatManager().receiveMessage(message);
        idle(500);
        assertTrue(a.findViewById(R.id.joinUserMessageLayout).isSelected());
        // The drawer's opening button is marked too, so the unread state shows while the drawer is
        // closed.
        assertTrue(a.findViewById(R.id.joinUserSettingImageView).isSelected());
    }

    @Test
    public void olderInstallIsOfferedTheUpdateAndTheLocatedCityIsStored() throws Exception {
        returningUser();
        // Set before setup so the main menu's location step sees it; @After clears it.
        System.setProperty("nfu.location.city", "北京市");
        Application app = RuntimeEnvironment.getApplication();
        // Lowers this install's versionName to 2.0.0, below the backend's 2.1.0, so the update
        // prompt shows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(2000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("update prompt", prompt);
        assertTrue(prompt.isShowing());
        assertNotNull(text(prompt.getWindow().getDecorView(), "发现新版本：帮游2.1.0"));
        // the stand-in's location is looked up and kept as the current city
        LocationModel city = DataACache.getInstance().getLocationNoteModel().getCurLocationModel();
        // The backend's id for this city; the stored name drops the 市 suffix of the located name.
        assertEquals("3", city.getCityId());
        assertEquals("北京", city.getCityName());
    }

    // ---- customise the home themes ----

    @Test
    public void homeTabTappedAgainCustomisesTheThemesAndReloadsHome() throws Exception {
        returningUser();
        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(2500);
        LRMainMenuActivity a = main.get();
        HomeFragment home = (HomeFragment) ((FragmentPagerDelegateAdapter) a.getViewPager().getAdapter()).getItem(0);
        // Before customising, the home list shows three theme rows from the backend.
        assertEquals("[亲子游, 海岛度假, 户外探险]", homeThemes(home).toString());
        // A tap on the already current home tab opens the theme window.
        tab(a, "首页").performClick();
        // the theme groups' initials are worked out before the window shows, slowly here
        for (int i = 0; i < 40 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null; i++) {
            idle(500);
        }
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("theme window", window);
        assertTrue(window.isShowing());
        View content = window.getContentView();
        tile(content, "潜水").performClick();
        idle(100);
        // a chosen theme looks unlike the others
        assertNotEquals(text(content, "徒步").getCurrentTextColor(), text(content, "潜水").getCurrentTextColor());
        tile(content, "徒步").performClick();
        idle(100);
        // ok posts the marked subjects and closes the window; 1500 ms lets the post and the home
        // reload finish.
        content.findViewById(R.id.ok).performClick();
        idle(1500);
        assertFalse(window.isShowing());
        // Ids 21 and 31 stay chosen, and the home list narrows to the two themes that hold them.
        assertEquals("[21, 31]", chosenOnBackend().toString());
        assertEquals("[海岛度假, 户外探险]", homeThemes(home).toString());

        // the chosen themes come back as the customised group; removing one lowers its count
        tab(a, "首页").performClick();
        // This time it waits for a PopupWindow other than the first one.
        for (int i = 0; i < 40 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == window; i++) {
            idle(500);
        }
        content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(text(content, "共定制2项"));
        // Another click on a customised subject unmarks it, so the count drops from 2 to 1.
        tile(content, "潜水").performClick();
        idle(100);
        assertNotNull(text(content, "共定制1项"));
    }

    // ---- helpers ----

    /** Starts the launcher (with the given link intent, or none), lets its delay pass; returns what it started. */
    private static Intent launch(Intent link) {
        // Built with the link if one is given; otherwise Robolectric's default Intent is used.
        ActivityController<LRLauncherActivity> launcher = link == null
                ? Robolectric.buildActivity(LRLauncherActivity.class)
                : Robolectric.buildActivity(LRLauncherActivity.class, link);
        launcher.setup();
        // 1000 ms covers the launcher's delay; by then it has started the next screen and is
        // finishing.
        idle(1000);
        assertTrue(launcher.get().isFinishing());
        // Pops the oldest recorded launch, or null if the launcher started nothing.
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    /** The caches of an install that has seen the guide and chosen its themes. */
    private static void returningUser() {
        VersionModel version = DataACache.getInstance().getVersionModel();
        // Records the current version as the last run, so the start sees neither a first run nor
        // an upgrade and shows no guide.
        version.setLocatLastCode(AppCompat.getVersionCode());
        version.setLocatLastName(AppCompat.getVersionName());
        DataACache.getInstance().putObjectModel(version);
        DataACache.getInstance().putObjectModel(new InterestClassModel());
    }


    /** The first activity started for the fragment, or null. */
    private static Intent started(Activity activity, Class<?> fragment) {
        Intent intent;
        // Consumes recorded launches in order, the ones that do not match too; after a null return
        // the queue is empty.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (fragment.getName().equals(intent.getStringExtra(AGENT_KEY))) return intent;
        }
        return null;
    }

    /** The grid cell whose name is the text. */
    private static View tile(View root, String name) {
        TextView text = text(root, name);
        assertNotNull(name, text);
        // The cell is the TextView's parent, and clicks go there.
        return (View) text.getParent();
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView text(View v, String value) {
        // Package-private, unlike the other helpers; it matches exact characters among shown
        // views, depth first.
        if (v instanceof TextView && v.isShown() && value.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), value);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the time pass with the window drawn every frame, as the display does (it drives the drawer's slide). */
    private static void frames(Activity a, long millis) {
        View decor = a.getWindow().getDecorView();
        // One bitmap reused for every draw; the decor must already have a size, since createBitmap
        // rejects 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Steps of 20 ms, so 1000 ms gives 50 idles, each followed by a draw.
        for (long t = 0; t < millis; t += 20) {
            idle(20);
            decor.draw(new Canvas(bitmap));
        }
    }

    /** The tab of the main menu's indicator with this title. */
    private static View tab(Activity a, String title) {
        TextView text = text(a.findViewById(R.id.scrollIndicatorView), title);
        assertNotNull(title, text);
        // The clickable tab is two levels above its title's TextView.
        return (View) text.getParent().getParent();
    }

    private static DialogFrame dialogFrame(FragmentActivity a) {
        // Returns the first DialogFrame still added to the support fragment manager; a dismissed
        // one no longer counts.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFrame && f.isAdded()) return (DialogFrame) f;
        }
        return null;
    }

    private static void back(Activity a) {
        // A full press, down then up, so a handler on either event runs.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Presses back and tells whether the app then ended the process (System.exit is caught here). */
    @SuppressWarnings("removal")
    private static boolean quits(Activity a) {
        // Kept so the finally block can put it back, whatever the press does.
        SecurityManager before = System.getSecurityManager();
        try {
            // checkExit turns System.exit into a SecurityException that escapes back; the empty
            // checkPermission lets every other check pass.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }

                @Override
                public void checkPermission(java.security.Permission perm) {
                }
            });
        } catch (UnsupportedOperationException e) {
            // Newer JVMs refuse setSecurityManager; the test is then skipped rather than failed.
            Assume.assumeNoException("this JVM cannot catch System.exit", e);
        }
        try {
            back(a);
            // back returned normally, so no exit was tried.
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The theme rows the home list holds. */
    private static List<String> homeThemes(HomeFragment home) {
        List<String> names = new ArrayList<>();
        // Names of the rows in the home list's data, in list order.
        for (HomeThemeModel.SubjectLineModel row : home.getListObjectController().getDataSourceList()) {
            names.add(row.getName());
        }
        return names;
    }

    /** The subject ids the backend stand-in holds as this device's choice. */
    private static List<String> chosenOnBackend() throws Exception {
        // Asks the backend for this device's subjects, with the device id URL-encoded.
        URL url = new URL(sBackendUrl + "subjects/?deviceId=" + URLEncoder.encode(AppCompat.getDeviceId(), "UTF-8"));
        InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8");
        List<String> ids = new ArrayList<>();
        try {
            // The response's data array holds themes, each with secondSubjects; a subject whose
            // choose is 1 is chosen, and ids are kept in backend order, e.g. [11, 21].
            for (JsonElement theme : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                for (JsonElement s : theme.getAsJsonObject().getAsJsonArray("secondSubjects")) {
                    JsonObject subject = s.getAsJsonObject();
                    if (subject.get("choose").getAsInt() == 1) ids.add(subject.get("id").getAsString());
                }
            }
        } finally {
            in.close();
        }
        return ids;
    }
}
