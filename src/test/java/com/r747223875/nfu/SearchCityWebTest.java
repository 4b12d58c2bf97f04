/*
 * Drives search, city choice, banner web pages and crash capture through the main menu and the
 * agent activities they start, checking what each screen lists and what it stores in DataACache
 * and the backend's rows. Each screen is reached by taking the intent the previous activity
 * started and building a new agent activity from it with open, then idling so requests and list
 * binding finish. Several tests set the system property that supplies the located city and clear
 * it in finally. The crash test swaps in a SecurityManager that refuses System.exit, so the
 * handler can run to its end inside the test process.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.r747223875.nfu.adapter.decorat.StickyItemDecoration;
import com.r747223875.nfu.api.RequestApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqLoginModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.AdvertModel;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.SearchHistoryModel;
import com.r747223875.nfu.service.CrashManager;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRLauncherActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.HomeFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.LocationFragment;
import com.r747223875.nfu.ui.fragment.agent.WebFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28, 29, 30 and 32: search, choosing the city, web pages, crash capture. */
public class SearchCityWebTest extends AppTest {

    /**
     * Search keeps its keyword in the history, lists matches in each result tab, and counts lines
     * in the last page, while the more-destinations screen lists places by group.
     */
    @Test
    public void searchKeepsTheKeywordAndListsMatchesInEachTab() throws Exception {
        grantPermissions();
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(1500);
        main.findViewById(R.id.joinSearchLayout).performClick();
        // The search screen starts from the main menu's search entry; open fails at once if no
        // activity was started.
        LRAgentActivity search = open(shadowOf(main).getNextStartedActivity());
        idle(1000);
        assertEquals(Arrays.asList("丽江", "普吉岛", "雪山"), texts(search.findViewById(R.id.searchHotLabelView)));
        assertEquals(View.GONE, search.findViewById(R.id.searchHistoryRootView).getVisibility());

        ((EditText) search.findViewById(R.id.editText)).setText("丽江");
        search.findViewById(R.id.preSearchSubmitView).performClick();
        LRAgentActivity result = open(shadowOf(search).getNextStartedActivity());
        idle(500);
        // The submit saves the keyword before the results show, both in the cached history model
        // and in the search screen's history labels.
        assertEquals(Arrays.asList("丽江"), DataACache.getInstance().getObjectModel(SearchHistoryModel.class).getSearchKeywordList());
        assertEquals(Arrays.asList("丽江"), texts(search.findViewById(R.id.searchHistoryLabelView)));

        // each tab, once shown, lists the stand-in's matches for the keyword
        ViewPager pager = (ViewPager) result.findViewById(R.id.viewPager);
        // LinkedHashMap keeps the tabs in pager order, so its toString can be compared with one
        // expected string.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i);
            idle(800);
            // instantiateItem is used only to reach the fragment the pager shows at that position
            // after setCurrentItem.
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            counts.put(tab.getClass().getSimpleName(), count(tab));
        }
        assertEquals("{LineListSearchResultFragment=1, SearchResultTripFragment=1, DynamicListSearchResultFragment=1,"
                + " SearchResultQandAFragment=1, SearchResultMasterFragment=0, SearchResultButlerFragment=0}", counts.toString());
        // Position 6 is the page after the six list tabs, which shows the count of lines.
        pager.setCurrentItem(6);
        idle(800);
        assertTrue(texts(result.findViewById(R.id.resultLinesCountTextView)).contains("1条线路"));

        // a word that matches nothing empties the shown tab
        pager.setCurrentItem(0);
        idle(800);
        ((EditText) result.findViewById(R.id.editText)).setText("火星");
        result.findViewById(R.id.preSearchSubmitView).performClick();
        idle(800);
        // The new keyword reloads the tab that is shown, position 0, which must then hold no rows.
        assertEquals(0, count((Fragment) pager.getAdapter().instantiateItem(pager, 0)));

        // 全部 counts the lines as the lines tab lists them, those going to the place named too
        ((EditText) result.findViewById(R.id.editText)).setText("曼谷");
        result.findViewById(R.id.preSearchSubmitView).performClick();
        idle(800);
        // This place name matches two lines, counting those that go to it, and the count page at
        // position 6 must agree with the lines tab.
        assertEquals(2, count((Fragment) pager.getAdapter().instantiateItem(pager, 0)));
        pager.setCurrentItem(6);
        idle(800);
        assertTrue(texts(result.findViewById(R.id.resultLinesCountTextView)).contains("2条线路"));

        // more destinations: the second level, and the third level of the chosen one
        search.findViewById(R.id.preSearchMoreDistinatView).performClick();
        LRAgentActivity more = open(shadowOf(search).getNextStartedActivity());
        idle(1000);
        RecyclerView groups = (RecyclerView) more.findViewById(R.id.distinatGroupRecyclerView);
        RecyclerView places = (RecyclerView) more.findViewById(R.id.distinatListRecyclerView);
        assertEquals(Arrays.asList("云南", "泰国"), texts(groups));
        assertEquals(Arrays.asList("丽江", "大理"), names(places));
        // Clicking the second group swaps the places list to that group's places.
        groups.getChildAt(1).performClick();
        idle(800);
        assertEquals(Arrays.asList("曼谷", "普吉岛"), names(places));
    }

    @Test
    public void cityScreenListsPlacesAndTheLocatedCityAndStoresTheChoice() throws Exception {
        grantPermissions();
        // The property supplies the city the located entry shows; the finally block clears it so
        // other tests don't see it.
        System.setProperty("nfu.location.city", "成都市");
        try {
            loginAs("13800000001");
            ActivityController<LRMainMenuActivity> controller = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
            LRMainMenuActivity main = controller.get();
            idle(1500);
            main.findViewById(R.id.joinLocationLayout).performClick();
            Intent toCity = shadowOf(main).getNextStartedActivity();
            LRAgentActivity city = open(toCity);
            // The long idle lets the location lookup report before the list is read.
            idle(4000);
            RecyclerView list = (RecyclerView) city.findViewById(R.id.recyclerView);
            // the located city heads the list, then the start places by letter
            assertEquals("成都市", ((TextView) list.getChildAt(0).findViewById(R.id.locationTextView)).getText().toString());
            List<String> places = new ArrayList<>();
            for (LocationModel m : ((LocationFragment) agentFragment(city)).getAdapter().getAdapterController().getDataSourceList()) {
                // Only item type 0 rows are start places; letter and name are joined so order and
                // grouping are checked together, e.g. the B row comes before the C row.
                if (m.getItemType() == 0) places.add(m.getLetter() + m.getCityName());
            }
            assertEquals(Arrays.asList("B北京", "C成都", "G广州", "S深圳", "S上海"), places);

            // Choosing the located entry finishes the screen and stores the name as "成都", both in
            // the cached location note and in the user's row on the backend.
            list.getChildAt(0).findViewById(R.id.locationTextView).performClick();
            idle(1000);
            assertTrue(city.isFinishing());
            assertEquals("成都", DataACache.getInstance().getLocationNoteModel().getCurLocationModel().getCityName());
            assertEquals("成都", Backend.rows("users").get(0).get("cityName").getAsString());

            // home shows the chosen city once the screen returns
            shadowOf(main).receiveResult(toCity, Activity.RESULT_OK, new Intent());
            idle(1500);
            assertEquals("成都", ((TextView) main.findViewById(R.id.cityTextView)).getText().toString());

            // the choice is in the history the next time
            main.findViewById(R.id.joinLocationLayout).performClick();
            // A second visit lists the earlier choice in the history grid.
            LRAgentActivity again = open(shadowOf(main).getNextStartedActivity());
            idle(1500);
            assertEquals(Arrays.asList("成都"), texts(again.findViewById(R.id.gridView)));
        } finally {
            System.clearProperty("nfu.location.city");
        }
    }

    @Test
    public void theCityIsLocatedAgainAfterLowMemoryStoppedTheLocating() throws Exception {
        grantPermissions();
        System.setProperty("nfu.location.city", "成都市");
        try {
            Robolectric.buildActivity(LRMainMenuActivity.class).setup();
            idle(1500);
            // Low memory stops the locating that the main menu started; the city screen opened
            // after it must start locating again, or the first row would lack the city.
            RuntimeEnvironment.getApplication().onLowMemory();
            LRAgentActivity city = openAgent(LocationFragment.class, null).get();
            idle(3000);
            RecyclerView list = (RecyclerView) city.findViewById(R.id.recyclerView);
            assertEquals("成都市", ((TextView) list.getChildAt(0).findViewById(R.id.locationTextView)).getText().toString());
        } finally {
            System.clearProperty("nfu.location.city");
        }
    }

    @Test
    public void aBannerOpensItsWebPageWhoseJsActionOpensTheScreenItNames() throws Exception {
        grantPermissions();
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(1500);
        // the second banner of the stand-in links a topic page
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        banner.setCurrentItem(1);
        idle(300);
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        LRAgentActivity page = open(shadowOf(main).getNextStartedActivity());
        idle(500);
        WebFragment webFragment = agentFragment(page);
        assertEquals("暑期特惠", ((TextView) page.findViewById(R.id.navigationBarTitleText)).getText().toString());
        WebView web = webFragment.findViewById(R.id.webView);
        // The title and URL come from the second banner's data; the WebView shadow records the
        // last URL loaded.
        assertEquals(sBackendUrl + "page/summer", shadowOf(web).getLastLoadedUrl());
        // the page loads (the renderer's progress), and the screen shows it
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle(800);
        assertTrue(web.isShown());

        // the page asks for a line through the bridge it is given
        Object bridge = shadowOf(web).getJavascriptInterface("BangU");
        Method action = bridge.getClass().getMethod("handlerJSAction", String.class);
        // The bridge's class need not be public, so the method is made accessible before it is
        // invoked.
        action.setAccessible(true);
        // An action of type 1 with id 2 opens the line detail for product 2, whose title must
        // appear on the opened page.
        action.invoke(bridge, "{\"type\":1,\"id\":2,\"title\":\"泰国普吉岛海岛六日游\"}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LinesDetailFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        LRAgentActivity line = open(next);
        idle(1000);
        assertEquals("2", agentFragment(line).getArguments().getString("ProductId"));
        assertTrue(texts(line.getWindow().getDecorView()).contains("泰国普吉岛海岛六日游"));
    }

    @Test
    @SuppressWarnings("removal")
    public void aCrashIsWrittenToTheCrashLogAndTheLauncherStartsAgain() throws Exception {
        grantPermissions();
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(1000);
        // The main menu's setup leaves a CrashManager as the default handler for uncaught
        // exceptions.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashManager);
        // the handler ends the process after scheduling the restart; here the exit is refused
        SecurityManager before = System.getSecurityManager();
        // Permitting every other check keeps the test running normally; only exit is refused, so
        // System.exit in the handler throws instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The handler writes the log, schedules the restart and ends the main menu before
            // exiting; reaching the next line would mean it never exited.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom at the third tab"));
            fail("the process was not ended");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // The previous manager is put back in finally, whatever the handler did.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        idle(1000);

        // The crash file holds the message and a fragment-stack section that names the
        // HomeFragment the main menu was showing.
        String log = new String(Files.readAllBytes(CrashManager.getCrashFileName().toPath()), "UTF-8");
        assertTrue(log.contains("boom at the third tab"));
        assertTrue(log.contains("#-------FragmentStack-------#\n"));
        assertTrue(log.contains(HomeFragment.class.getName() + " : HomeFragment{"));

        Application app = RuntimeEnvironment.getApplication();
        // The restart is an alarm whose PendingIntent targets the launcher with the crash flag and
        // the log text.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LRLauncherActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra(CrashManager.CRASH_OK, false));
        assertTrue(restart.getStringExtra(CrashManager.CRASH_LOG).contains("boom at the third tab"));
        // Started from that intent, the launcher must go on to start a next screen rather than
        // stop.
        LRLauncherActivity launcher = Robolectric.buildActivity(LRLauncherActivity.class, restart).setup().get();
        idle(1000);
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aLetterHeaderKeepsItsLetterWhenAnEarlierLettersHeaderIsBoundAgain() throws Exception {
        grantPermissions();
        LRAgentActivity city = openAgent(LocationFragment.class, null).get();
        idle(3000);
        RecyclerView list = (RecyclerView) city.findViewById(R.id.recyclerView);
        // The list's first decoration is the sticky header that draws the letter rows.
        StickyItemDecoration headers = (StickyItemDecoration) list.getItemDecorationAt(0);
        List<String> letters = new ArrayList<>();
        for (LocationModel m : ((LocationFragment) agentFragment(city)).getAdapter().getAdapterController().getDataSourceList()) {
            letters.add(m.getLetter());
        }
        // Binding B, then S, then B again: S's view must still show S, so a header view can't be
        // shared and rebound by a later bind.
        headers.getHeaderView(list, letters.indexOf("B"));
        View s = headers.getHeaderView(list, letters.indexOf("S"));
        headers.getHeaderView(list, letters.indexOf("B"));
        assertEquals("S", ((TextView) s.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void anAdvertThatAsksForLoginOpensTheLoginPageOnce() throws Exception {
        grantPermissions();
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(1500);
        // A click on an advert marked to check the login state, while logged out, must open the
        // login page.
        ListenerProxy.registAdvertClickProxy(new AdvertModel()).markCheckLoginState(true).onClick(null);
        assertEquals(A0_LoginFragment.class.getName(), shadowOf(main).getNextStartedActivity().getStringExtra("Agent Fragment class key"));
        // A second started activity here would mean the click opened the login page twice.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Fails at once on a null intent, so a screen that never started something reports here
     * instead of in Robolectric.
     */
    static LRAgentActivity open(Intent intent) {
        assertNotNull(intent);
        return Robolectric.buildActivity(LRAgentActivity.class, intent).setup().get();
    }

    /**
     * The two list fragment bases keep their rows in different controllers; the count is the size
     * of each one's data list.
     */
    static int count(Fragment f) {
        if (f instanceof LRListFragment) return ((LRListFragment<?>) f).getListFragmentController().getAdapterController().size();
        return ((CZListFragment<?>) f).getListObjectController().getDataSourceList().size();
    }

    /**
     * Reads only children the RecyclerView has laid out, so a list longer than the screen returns
     * just the visible names.
     */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.nameTextView)).getText().toString());
        return out;
    }

    /** Web params whose share params hold a bitmap open their page after the parcel a device puts the intent through. */
    @Test
    public void aWebPageWhoseShareParamsHoldABitmapOpens() {
        // The Bitmap in the share params must survive parceling, as it does when the intent goes
        // through the system on a device.
        Application app = RuntimeEnvironment.getApplication();
        WebManager.create().setTitle("暑期特惠").setShareAction(true)
                .setShareParams(OneShareParams.create().setImageData(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))).go(app);
        Parcel parcel = Parcel.obtain();
        shadowOf(app).getNextStartedActivity().writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end; it is reset to 0 so createFromParcel
        // reads from the start.
        parcel.setDataPosition(0);
        LRAgentActivity page = open(Intent.CREATOR.createFromParcel(parcel));
        idle(500);
        assertEquals("暑期特惠", ((TextView) page.findViewById(R.id.navigationBarTitleText)).getText().toString());
    }
}
