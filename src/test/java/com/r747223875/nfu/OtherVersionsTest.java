/*
 * Opens every screen class named in a table, by reflection, inside the agent activity, or shows it
 * over a host screen when it is a dialog, and collects each failure instead of stopping at the
 * first. Every screen gets the same argument bundle, which holds the ids of the test backend's
 * butler, master, user and line. Further tests follow the master's forms from their hosts and the
 * product page's content. The last three drive the pull-to-refresh views directly: a refresh that
 * fails, an automatic refresh, and a pull that starts on a sideways scroller.
 */
package com.r747223875.nfu;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.r747223875.nfu.api.model.Listitem;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.UsergoPlacedata;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.TripFragment;
import com.r747223875.nfu.ui.fragment.agent.M11_WindowFragment;
import com.r747223875.nfu.ui.fragment.agent.M12_DetailsFragment;
import com.r747223875.nfu.ui.fragment.agent.M2_MasterFragment;
import com.r747223875.nfu.ui.fragment.agent.M3_ApplyMasterFragment;
import com.r747223875.nfu.ui.fragment.agent.M6_footprintFragment;
import com.r747223875.nfu.ui.fragment.agent.M7_addfootprintFragment;
import com.r747223875.nfu.ui.fragment.home.ProductDetailFragment;
import com.r747223875.nfu.ui.fragment.trip.TestFragment;
import com.simple.lib.RefreshView;
import com.simple.lib.widget.RefreshFrameView;

import org.brinerex.lib.PullToRefreshScrollView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The screens of other versions, which no live screen starts, open and run against the stand-in. */
public class OtherVersionsTest extends AppTest {

    /**
     * Class names relative to the app package; the test prefixes the package before loading each
     * one, so a renamed class fails with ClassNotFoundException outside the per-screen catch and
     * ends the whole test.
     */
    private static final String[] SCREENS = {
            "ui.fragment.home.ButlerDetailDynamicFragment", "ui.fragment.home.ButlerDetailLinesFragment",
            "ui.fragment.home.ButlerDetailTaFragment", "ui.fragment.home.DetailCommentFragment",
            "ui.fragment.home.DetailDynamicFragment", "ui.fragment.home.DetailRecLineFragment",
            "ui.fragment.home.DetailTaFragment", "ui.fragment.DiscoverFragment",
            "ui.fragment.things.DynamicListFragment", "ui.fragment.agent.F0_homepageFragment",
            "ui.fragment.agent.F3_knowFragment", "ui.fragment.agent.G0_RelevantFragment2",
            "ui.fragment.agent.General_electionFragment", "ui.fragment.agent.InterestClassFragment",
            "ui.fragment.discover.KnowDetailFragment", "ui.fragment.home.LinesDetailShowFragment",
            "ui.fragment.agent.M16_AuthenticationFragment", "ui.fragment.agent.M17_SkillFragment",
            "ui.fragment.agent.M2_MasterFragment", "ui.fragment.agent.M4_MasterHomepageFragment",
            "ui.fragment.agent.M5_ThroughFragment", "ui.fragment.agent.M8_Custom_listFragment",
            "ui.fragment.agent.M9_Message_centerFragment", "ui.fragment.home.MasterDetailDynamicFragment",
            "ui.fragment.home.MasterDetailFootprintFragment", "ui.fragment.home.MasterDetailImageFragment",
            "ui.fragment.home.MasterDetailTripFragment", "ui.fragment.home.MasterDetailVideoFragment",
            "ui.fragment.discover.MoodDetailFragment", "ui.fragment.NewTripFragment",
            "ui.fragment.agent.Playerfragment1", "ui.fragment.home.ProductDetailContentFragment",
            "ui.fragment.home.ProductDetailFragment", "ui.fragment.home.ProductDetailMoreGamePlayerFragment",
            "ui.fragment.agent.R0_UploadVideoFragment", "ui.fragment.agent.S0_SearchFragment",
            "ui.fragment.agent.S1_SearchFragment", "ui.fragment.agent.SearchResultDynamicFragment",
            "ui.fragment.agent.SearchResultLinesFragment", "ui.fragment.agent.SettingCommonProblemFragment",
            "ui.fragment.agent.ShareFragment", "ui.fragment.home.StewardDetailFragment",
            "ui.fragment.discover.StoryDetailFragment", "ui.fragment.trip.TestDialog",
            "ui.fragment.trip.TestFragment", "ui.fragment.trip.TestListFragment",
            "ui.fragment.trip.TestSquaredDialog", "ui.fragment.trip.TestStickyListDialog", "ui.fragment.TripFragment",
            "ui.fragment.home.UserDetailDynamicFragment", "ui.fragment.home.UserDetailVideoFragment",
    };

    @Test
    public void eachScreenOfAnotherVersionOpensAndLoads() throws Exception {
        // Permissions and a logged-in user come first, so screens that need either get past their
        // checks instead of bailing out.
        grantPermissions();
        loginAs("13800000001");
        List<String> failed = new ArrayList<>();
        for (String name : SCREENS) {
            Class<?> type = Class.forName("com.r747223875.nfu." + name);
            try {
                // Dialog classes can't be an agent activity's fragment, so each one is shown over
                // a TestFragment screen through its own show(host).
                if (CZDialogFragment.class.isAssignableFrom(type)) {
                    // a dialog opens over a screen, through its own show
                    LRAgentActivity host = Robolectric.buildActivity(LRAgentActivity.class,
                            AppCompat.createAgentIntent(RuntimeEnvironment.getApplication(), TestFragment.class, null)).setup().get();
                    CZDialogFragment dialog = (CZDialogFragment) type.newInstance();
                    dialog.show(host);
                    idle(600);
                    // Counts as shown only when the fragment is added and its Dialog exists and is
                    // showing; a null dialog is caught here before isShowing is called.
                    if (!dialog.isAdded() || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                        failed.add(type.getSimpleName() + ": not shown");
                    }
                    // Skips the screen path below, which would start the dialog class as a full
                    // screen.
                    continue;
                }
                // Builds the same intent a caller would, with the class and the shared argument
                // bundle, and runs the activity through setup so the fragment's create, start and
                // resume all run.
                LRAgentActivity screen = Robolectric.buildActivity(LRAgentActivity.class,
                        AppCompat.createAgentIntent(RuntimeEnvironment.getApplication(), type, args(type.getSimpleName()))).setup().get();
                idle(600);
                Fragment shown = agentFragment(screen);
                // The class must match exactly: a subclass, or a fallback fragment the activity
                // put in its place, counts as a failure, as does an activity that finished itself
                // during setup.
                if (shown == null || shown.getClass() != type || !shown.isAdded() || screen.isFinishing()) {
                    failed.add(type.getSimpleName() + ": not shown");
                }
            } catch (Throwable e) {
                // Keeps only stack frames from the app's and the lib's packages, and stops
                // appending once the text passes 200 characters so one failure line stays
                // readable.
                StringBuilder where = new StringBuilder();
                for (StackTraceElement at : e.getStackTrace()) {
                    if (at.getClassName().startsWith("com.r747223875") || at.getClassName().startsWith("com.simple")) {
                        where.append(" @").append(at.getClassName().replaceAll(".*\\\\.", "")).append(':').append(at.getLineNumber());
                        if (where.length() > 200) break;
                    }
                }
                // Walks to the deepest cause, which names the real fault when setup wraps it, e.g.
                // a RuntimeException around a NullPointerException reports both.
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failed.add(type.getSimpleName() + ": " + e + (root != e ? " / " + root : "") + where);
            }
        }
        // With no failures the joined text is empty and the assertion passes; otherwise its
        // message lists every failing screen, one per line.
        assertEquals("", String.join("\n", failed));
    }

    /** The master's forms open from their hosts' rows and show their own rows: M2 to M3, M6 to M7, M11's task to M12. */
    @Test
    public void masterFormsOpenFromTheirHosts() {
        // Each host is a fresh agent activity; the click on a row's text or on the task view
        // starts the form, which openNext then opens.
        LRAgentActivity host = openAgent(M2_MasterFragment.class, null).get();
        clickText(host.getWindow().getDecorView(), "申请达人认证");
        assertEquals(Arrays.asList("达人认证", "达人技能"), rows(HomeLinesTest.openNext(host, M3_ApplyMasterFragment.class)));
        host = openAgent(M6_footprintFragment.class, null).get();
        clickText(host.getWindow().getDecorView(), "新增足迹");
        assertEquals(Arrays.asList("足迹"), rows(HomeLinesTest.openNext(host, M7_addfootprintFragment.class)));
        host = openAgent(M11_WindowFragment.class, null).get();
        host.findViewById(R.id.m12_details).performClick();
        assertEquals(Arrays.asList("任务信息", "任务单详情"), rows(HomeLinesTest.openNext(host, M12_DetailsFragment.class)));
    }

    /**
     * The forms list their rows as header views of the list fragment's adapter, so the texts under
     * the header parent give the row titles in order.
     */
    private static List<String> rows(LRAgentActivity screen) {
        return texts(((LRListFragment<?>) agentFragment(screen)).getListFragmentController().getAdapter().getHeaderParentView());
    }

    /** The product page of another version shows the line's name, its price calendar and its butler. */
    @Test
    public void productDetailShowsTheLineItsDatesAndButlers() {
        Bundle args = new Bundle();
        args.putString("ProductId", "1");
        List<String> shown = texts(openAgent(ProductDetailFragment.class, args).get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("丽江大理亲子五日游") && shown.contains("价格日历") && shown.contains("王管家"));
    }

    /** What the screen's callers would put in its bundle. */
    private static Bundle args(String screen) {
        // One bundle serves every screen: each reads the keys it needs, so ids for the butler,
        // master, user, line and media are all put in.
        Bundle b = new Bundle();
        // the stand-in's butler 王管家 (expert 1, user 201), master 阿杰 (301), user 小游 (101), line 1
        b.putString("ButlerId", "1");
        // UserDetail screens take the user's id as their anchor; every other screen gets the
        // butler's user id.
        b.putString("AnchorId", screen.startsWith("UserDetail") ? "101" : "201");
        b.putString("UserId", "101");
        b.putString("MasterId", "301");
        b.putString("ProductId", "1");
        b.putString("LineName", "丽江大理亲子五日游");
        b.putString("KnowId", "1");
        b.putString("CommunityId", "1");
        b.putString("Title", "标题");
        b.putString("VideoUrl", sBackendUrl + "media/video1.mp4");
        b.putString("cover", sBackendUrl + "img/video1.png");
        b.putString("videoShow", "1");
        if ("General_electionFragment".equals(screen)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Listitem objects rather than maps; the two items give the election screen a
            // non-empty list.
            b.putSerializable("data", new Gson().<ArrayList<Listitem>>fromJson("[{\"id\":\"100\",\"name\":\"云南\"},{\"id\":\"101\",\"name\":\"泰国\"}]",
                    new TypeToken<ArrayList<Listitem>>() { }.getType()));
        }
        if ("S0_SearchFragment".equals(screen)) {
            // The search screen's data is an empty list of places, which lets it open without any
            // recorded places.
            b.putSerializable("data", new ArrayList<UsergoPlacedata>());
        }
        return b;
    }

    /** A pull on the trip page while the server can't be reached ends the spinner. */
    @Test
    public void tripPageEndsAFailedRefresh() {
        // The trip page is opened while the backend still answers, so its first load succeeds
        // before the server is stopped.
        LRAgentActivity trip = openAgent(TripFragment.class, null).get();
        PullToRefreshScrollView pull = (PullToRefreshScrollView) trip.findViewById(R.id.pullToRefreshScrollView);
        // Stopping the backend makes the refresh that the pull starts fail, which is the path
        // under test.
        Backend.stop();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // From the press at 100, the moves of 50 and 60 px begin a vertical drag and the jump to
        // 1000 pulls far past the header, so the release starts a refresh.
        for (int y : new int[]{150, 160, 1000}) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(pull.isRefreshing());
        // Gives the failed request time to come back; the refresh must end on that failure, or the
        // spinner would stay on.
        idle(1500);
        assertFalse(pull.isRefreshing());
    }

    /** An automatic refresh runs the refresh once and stays refreshing until completed. */
    @Test
    public void autoRefreshingRefreshesOnceUntilComplete() {
        RefreshFrameView view = new RefreshFrameView(RuntimeEnvironment.getApplication());
        final int[] refreshes = {0};
        view.setOnRefreshListener((v, mode) -> refreshes[0]++);
        // Asking twice while already refreshing must not run the listener a second time, so the
        // counter stays at 1.
        view.setAutoRefreshing(false);
        view.setAutoRefreshing(false);
        assertEquals(1, refreshes[0]);
        assertTrue(view.isRefreshing());
        view.callRefreshComplete();
        assertFalse(view.isRefreshing());
    }

    /** A pull down that starts on an added sideways scroller pulls the refresh view. */
    @Test
    public void aPullStartingOnAnAddedSidewaysScrollerPulls() {
        RefreshFrameView view = new RefreshFrameView(RuntimeEnvironment.getApplication());
        HorizontalScrollView scroller = new HorizontalScrollView(view.getContext());
        View wide = new View(view.getContext());
        wide.setMinimumWidth(2000);
        scroller.addView(wide, 2000, 100);
        // The scroller holds a 2000 px wide child in a 100 px tall box, so it scrolls sideways and
        // could take the touch for itself.
        view.addHeaderView(scroller);
        view.setMode(RefreshView.Mode.ONLY_REFRESH_START);
        HomeLinesTest.drag(HomeLinesTest.laidOut(view), 10, 15, 50, 90); // within the scroller's 100 px
        // A negative scrollY means the view moved its content down, i.e. the pull reached the
        // refresh view rather than the scroller.
        assertTrue(view.getScrollY() < 0);
    }
}
