package com.r747223875.nfu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.r747223875.nfu.adapter.base.ListDelegate;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.model.SearchResultLinesModel;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.HomeFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.D4_HousekeeperFragment1;
import com.r747223875.nfu.ui.fragment.agent.D5_OrderFragment;
import com.r747223875.nfu.ui.fragment.agent.LinesListFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_LineVideofragment;
import com.r747223875.nfu.ui.fragment.agent.PosterDynamicFragment;
import com.r747223875.nfu.ui.fragment.agent.SearchFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailPriceFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailQAndAFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailUserCommentFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailUserShareFragment;
import com.r747223875.nfu.ui.fragment.home.PublicLinesListFragment;
import com.r747223875.nfu.ui.fragment.home.ThemeLinesListFragment;
import com.r747223875.nfu.ui.widget.FullListView;
import com.simple.lib.widget.RefreshObjectView;
import com.simple.lib.widget.RefreshRecyclerView;
import com.simple.lib.widget.impl.RefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-9: home, a theme's lines, line detail, line coupons, choosing a date and package. */
public class HomeLinesTest extends AppTest {

    /** Home shows the stand-in's city, banner, advert menu, theme rows and guess grid; clicks open their screens. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void homeShowsTheStandInsDataAndOpensItsScreens() throws Exception {
        grantPermissions();
        // the first start looks the located city up, and its home may load before that; the next start shows it
        Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(2000);
        ActivityController<LRMainMenuActivity> controller = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(2000);
        LRMainMenuActivity activity = controller.get();
        View home = fragment(activity, HomeFragment.class).getView();

        // the located city (the location stand-in's 北京市), without 市
        assertEquals("北京", ((TextView) home.findViewById(R.id.cityTextView)).getText().toString());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.bannerIndicatorView)).getChildCount());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.advertView)).getChildCount());
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("亲子游", "海岛度假", "户外探险", "丽江大理亲子五日游")));
        RecyclerView guess = (RecyclerView) home.findViewById(R.id.loveRecyclerView);
        assertEquals(4, guess.getAdapter().getItemCount());

        // a guessed line opens its detail
        guess.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinesDetailFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        assertEquals("1", next.getStringExtra("ProductId")); // the most viewed line comes first
        // "more" of the first theme opens its line list, of the public theme the public list
        List<View> more = withId(home, R.id.styleViewMoreLayout);
        more.get(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeLinesListFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        more.get(2).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicLinesListFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        // the advert menu's first advert (link type 5) opens the poster list
        ((ViewGroup) home.findViewById(R.id.advertView)).getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterDynamicFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        home.findViewById(R.id.joinSearchLayout).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
    }

    /** A theme's lines (banner, sort, filter window, row to detail), the public list, and paging of all lines. */
    @Test
    public void themeLinesSortFilterAndPage() throws Exception {
        Bundle args = new Bundle();
        args.putString("SubjectId", "2");
        args.putString("SubjectTitleName", "海岛度假");
        ActivityController<LRAgentActivity> screen = openAgent(ThemeLinesListFragment.class, args);
        LRAgentActivity activity = screen.get();
        ThemeLinesListFragment theme = agentFragment(activity);
        assertEquals(Arrays.asList("泰国普吉岛海岛六日游", "曼谷美食四日游"), names(theme));
        assertEquals(1, ((ViewGroup) theme.getView().findViewById(R.id.bannerIndicatorView)).getChildCount());
        assertEquals(Math.round(180 * activity.getResources().getDisplayMetrics().density), theme.getView().findViewById(R.id.banner).getHeight());

        // price high to low, then the entry turns to low to high
        theme.getView().findViewById(R.id.joinSortLayout).performClick();
        idle(300);
        clickText(latestPopup(), "价格高到低");
        idle(1000);
        assertEquals(Arrays.asList("泰国普吉岛海岛六日游", "曼谷美食四日游"), names(theme));
        theme.getView().findViewById(R.id.joinSortLayout).performClick();
        idle(300);
        clickText(latestPopup(), "价格低到高");
        idle(1000);
        assertEquals(Arrays.asList("曼谷美食四日游", "泰国普吉岛海岛六日游"), names(theme));

        // the filter window offers the theme's destinations; Phuket leaves one line
        theme.getView().findViewById(R.id.joinConditionLayout).performClick();
        idle(1000);
        View filter = latestPopup();
        clickText(filter, "普吉岛");
        assertNotEquals(((TextView) findText(filter, "曼谷")).getCurrentTextColor(), ((TextView) findText(filter, "普吉岛")).getCurrentTextColor());
        filter.findViewById(R.id.ok).performClick();
        idle(1000);
        assertEquals(Arrays.asList("泰国普吉岛海岛六日游"), names(theme));
        theme.getView().findViewById(R.id.joinProductDetailLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinesDetailFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        assertEquals("2", next.getStringExtra("ProductId"));
        screen.pause().stop().destroy(); // back: the screen's filter is dropped

        // the public list of the outdoor theme
        args = new Bundle();
        args.putString("SubjectId", "3");
        args.putString("SubjectTitleName", "户外探险");
        PublicLinesListFragment pub = agentFragment(openAgent(PublicLinesListFragment.class, args).get());
        assertEquals(Arrays.asList("梅里雪山徒步七日"), names(pub));

        // all lines, three a page: scrolling to the end adds page 2
        LinesListFragment lines = agentFragment(openAgent(LinesListFragment.class, new Bundle()).get());
        lines.getListFragmentController().setLimit(3).resetDataSource();
        idle(1000);
        assertEquals(3, textsOf(lines.getView(), R.id.titleTextView).size());
        lines.getListFragmentController().getRecyclerView().scrollBy(0, 5000);
        idle(1000);
        lines.getListFragmentController().getRecyclerView().scrollBy(0, 5000);
        idle(300);
        assertEquals(4, lines.getListFragmentController().getAdapter().getRealItemCount());
    }

    /** A line's detail shows the line; follow, comment praise, and the comments, Q&A and shares screens. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void lineDetailFollowPraiseAndMore() throws Exception {
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putString("ProductId", "1");
        ActivityController<LRAgentActivity> screen = openAgent(LinesDetailFragment.class, args);
        LRAgentActivity activity = screen.get();
        View detail = agentFragment(activity).getView();
        assertEquals("丽江大理亲子五日游", text(detail, R.id.linesDetailNameTextView));
        assertEquals("¥2999", text(detail, R.id.linesDetailPriceTextView));
        assertEquals("0", text(detail, R.id.linesDetailFollowCountTextView));

        // the line's video: its play mark, the player, the comment button; full screen opens the video's page
        assertEquals(View.VISIBLE, detail.findViewById(R.id.playImageView).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.menuLayout1).getVisibility());
        VideoPlayerView player = detail.findViewById(R.id.linesDetailVideoPlayerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        player.getExoFullscreen().performClick();
        openNext(activity, P0_LineVideofragment.class);

        // follow: the stand-in counts it on the next visit; unfollow takes it back
        detail.findViewById(R.id.menuLayout2).performClick();
        idle(800);
        assertTrue(detail.findViewById(R.id.menuLayout2).isSelected());
        ((LinesDetailFragment) agentFragment(activity)).onScrollChange(null, 0, 100000, 0, 0);
        Drawable followedMark = ((ImageView) detail.findViewById(R.id.menuImageView2)).getDrawable().getCurrent();
        assertEquals("1", text(agentFragment(openAgent(LinesDetailFragment.class, args).get()).getView(), R.id.linesDetailFollowCountTextView));
        detail.findViewById(R.id.menuLayout2).performClick();
        idle(800);
        assertTrue(!detail.findViewById(R.id.menuLayout2).isSelected());
        // on the scrolled, opaque bar a line not followed doesn't look followed
        assertTrue(detail.findViewById(R.id.menuLayout2).isActivated());
        assertNotSame(followedMark, ((ImageView) detail.findViewById(R.id.menuImageView2)).getDrawable().getCurrent());
        assertEquals("0", text(agentFragment(openAgent(LinesDetailFragment.class, args).get()).getView(), R.id.linesDetailFollowCountTextView));

        // more comments: the comment's praise toggles
        detail.findViewById(R.id.moreTextView).performClick();
        View comments = agentFragment(openNext(activity, LinesDetailUserCommentFragment.class)).getView();
        assertEquals("管家很贴心，孩子玩得很开心", text(comments, R.id.userCommentContentTextView));
        comments.findViewById(R.id.userCommentPraiseTextView).performClick();
        idle(800);
        assertEquals("1", text(comments, R.id.userCommentPraiseTextView));
        comments.findViewById(R.id.userCommentPraiseTextView).performClick();
        idle(800);
        assertEquals("0", text(comments, R.id.userCommentPraiseTextView));

        // Q&A and players' shares
        detail.findViewById(R.id.joinMoreQAndALayout).performClick();
        View qanda = agentFragment(openNext(activity, LinesDetailQAndAFragment.class)).getView();
        assertEquals("带三岁孩子去丽江会高反吗", text(qanda, R.id.qandaTitleTextView));
        detail.findViewById(R.id.joinMoreShareLayout).performClick();
        View shares = agentFragment(openNext(activity, LinesDetailUserShareFragment.class)).getView();
        assertEquals("丽江古城", text(shares, R.id.titleTextView));
    }

    /** Logged out, the coupon row opens login; logged in, the sheet lists the line's coupons and takes one. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void lineCouponAsksForLoginThenIsTaken() throws Exception {
        DataACache.getInstance().logout();
        Bundle args = new Bundle();
        args.putString("ProductId", "1");
        LRAgentActivity activity = openAgent(LinesDetailFragment.class, args).get();
        Fragment detail = agentFragment(activity);
        assertEquals("满1000减200", text(detail.getView(), R.id.linesDetailCouponTextView));
        detail.getView().findViewById(R.id.joinCouponSelectLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(A0_LoginFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));

        loginAs("13800000001");
        detail.getView().findViewById(R.id.joinCouponSelectLayout).performClick();
        idle(1000);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("丽江线路立减券", "新人礼券"), textsOf(sheet, R.id.titleTextView));
        assertEquals(Arrays.asList("¥200", "¥100"), textsOf(sheet, R.id.priceTextView));
        assertEquals(Arrays.asList("立即领取", "立即领取"), textsOf(sheet, R.id.receiveTextView));
        withId(sheet, R.id.receiveTextView).get(0).performClick();
        idle(1000);
        assertEquals(Arrays.asList("已领取", "立即领取"), textsOf(sheet, R.id.receiveTextView));
    }

    /** The price calendar shows the packages and dated prices; a date leads to ordering or, by isReserve, to a butler. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void priceCalendarLeadsToOrderOrButler() throws Exception {
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putString("ProductId", "1");
        LRAgentActivity activity = openAgent(LinesDetailFragment.class, args).get();
        agentFragment(activity).getView().findViewById(R.id.joinMorePriceLayout).performClick();
        LRAgentActivity prices = openNext(activity, LinesDetailPriceFragment.class);
        View calendar = agentFragment(prices).getView();
        assertEquals(Arrays.asList("标准套餐", "豪华套餐"), textsOf(calendar, R.id.nameTextView));
        List<String> dated = textsOf(calendar, R.id.priceTextView);
        assertTrue(dated.toString(), dated.size() >= 2 && dated.stream().allMatch(t -> t.isEmpty() || "¥2999".equals(t)));

        // the deluxe package's dates, and one of them leads to the order screen (isReserve 1)
        clickText(calendar, "豪华套餐");
        idle(500);
        dated = textsOf(calendar, R.id.priceTextView);
        assertTrue(dated.toString(), dated.size() >= 2 && dated.stream().allMatch(t -> t.isEmpty() || "¥3999".equals(t)));
        ((View) findText(calendar, "¥3999").getParent()).performClick();
        Intent next = shadowOf(prices).getNextStartedActivity();
        assertEquals(D5_OrderFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        assertEquals("1", next.getStringExtra("lineId"));
        assertEquals("12", next.getStringExtra("PackageId"));
        assertEquals("108", next.getStringExtra("dayId")); // the stand-in's first date of that package

        // a line booked through a butler (isReserve 3) leads to the butler choice
        args.putString("ProductId", "4");
        prices = openAgent(LinesDetailPriceFragment.class, args).get();
        calendar = agentFragment(prices).getView();
        assertEquals(Arrays.asList("美食套餐"), textsOf(calendar, R.id.nameTextView));
        ((View) findText(calendar, "¥4200").getParent()).performClick(); // the package price, on each day
        next = shadowOf(prices).getNextStartedActivity();
        assertEquals(D4_HousekeeperFragment1.class.getName(), next.getStringExtra("Agent Fragment class key"));
        assertEquals("4", next.getStringExtra("lineId"));
        assertNull(next.getStringExtra("dayId")); // no departure on that day
        // with the butler chosen, the order screen prices that day at the package price
        LRAgentActivity butlers = Robolectric.buildActivity(LRAgentActivity.class, next).setup().get();
        idle(1500);
        withId(agentFragment(butlers).getView(), R.id.d4_fl_choice).get(0).performClick();
        butlers.findViewById(R.id.navigationBarOtherLayout).performClick();
        assertEquals("成人 ¥4200.00", text(agentFragment(openNext(butlers, D5_OrderFragment.class)).getView(), R.id.d5_adult_price));
    }

    /** Who may book: a butler's account gets no booking bar; a closed line's dates and a logged-out tap book nothing. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void bookingIsRefusedWhereTheRulesSay() throws Exception {
        loginAs("13800000002");
        Bundle args = new Bundle();
        args.putString("ProductId", "1");
        View detail = agentFragment(openAgent(LinesDetailFragment.class, args).get()).getView();
        assertEquals(View.GONE, detail.findViewById(R.id.linesDetailBottomRootView).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.joinCouponSelectLayout).getVisibility());

        // the stand-in's line 2 takes no reservations (isReserve 0)
        loginAs("13800000001");
        args.putString("ProductId", "2");
        LRAgentActivity prices = openAgent(LinesDetailPriceFragment.class, args).get();
        ((View) findText(agentFragment(prices).getView(), "¥4599").getParent()).performClick();
        assertEquals("不可预定", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(prices).getNextStartedActivity());

        DataACache.getInstance().logout();
        ((View) findText(agentFragment(prices).getView(), "¥4599").getParent()).performClick();
        assertEquals(A0_LoginFragment.class.getName(), shadowOf(prices).getNextStartedActivity().getStringExtra("Agent Fragment class key"));
    }

    // ---- helpers ----

    static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    /** Opens the screen that activity started last, after checking it is the expected one. */
    static LRAgentActivity openNext(FragmentActivity activity, Class<? extends Fragment> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getStringExtra("Agent Fragment class key"));
        LRAgentActivity opened = Robolectric.buildActivity(LRAgentActivity.class, next).setup().get();
        idle(1500);
        return opened;
    }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        return ((TextView) v).getText().toString();
    }

    /** The names of the lines a line list holds, in order. */
    static List<String> names(LRListFragment<SearchResultLinesModel> list) {
        RecyclerDelegateAdapter<SearchResultLinesModel> adapter = list.getListFragmentController().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getRealItemCount(); i++) out.add(adapter.findModelByPosition(i).getLinename());
        return out;
    }

    static List<View> withShown(View root, int id) {
        List<View> out = new ArrayList<>();
        for (View v : withId(root, id)) if (v.isShown()) out.add(v);
        return out;
    }

    /** The texts of the shown TextViews with this id, in layout order. */
    static List<String> textsOf(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : withId(root, id)) if (v.isShown()) out.add(((TextView) v).getText().toString());
        return out;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<View> withId(View root, int id) {
        List<View> out = new ArrayList<>();
        withId(root, id, out);
        return out;
    }

    private static void withId(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** A FullListView (the customised scheme's rows) shows changed data in the rows already shown. */
    @Test
    public void fullListRebindsRowsAlreadyShown() {
        FullListView list = new FullListView(RuntimeEnvironment.getApplication());
        ListDelegateAdapter<String> adapter = textRows(false, "a");
        list.setAdapter(adapter);
        adapter.getAdapterController().addDataSource(0, "b");
        assertEquals("[b, a]", texts(list).toString());
    }

    /** A FullListView given another adapter shows that adapter's rows only. */
    @Test
    public void fullListDropsTheOldAdaptersRows() {
        FullListView list = new FullListView(RuntimeEnvironment.getApplication());
        list.setAdapter(textRows(false, "a", "b"));
        list.setAdapter(textRows(true, "c"));
        assertEquals("[c]", texts(list).toString());
        assertTrue(list.getChildAt(0) instanceof CheckBox);
    }

    static ListDelegateAdapter<String> textRows(final boolean checkBoxes, String... texts) {
        ListDelegateAdapter<String> adapter = ListDelegateAdapter.create(new ListDelegate<String>() {
            @Override
            public View onDelegateCreateView(LayoutInflater inflater, ViewGroup parent, ListDelegateAdapter<String> a, int position) {
                return checkBoxes ? new CheckBox(parent.getContext()) : new TextView(parent.getContext());
            }

            @Override
            public void onDelegateViewCreate(ListDelegateAdapter<String> a, ListDelegateAdapter.DelegateViewHolder<String> holder, int position, String text) {
                ((TextView) holder.itemView).setText(text);
            }
        });
        for (String text : texts) adapter.getAdapterController().addDataSource(text);
        return adapter;
    }

    /** A list's fixed headers and footers stack one above another: a new header on top, a new footer at the bottom. */
    @Test
    public void refreshListStacksItsFixedHeadersAndFooters() {
        Context c = RuntimeEnvironment.getApplication();
        View[] rows = {new TextView(c), new TextView(c), new TextView(c), new TextView(c)};
        RefreshRecyclerView list = new RefreshRecyclerView(c);
        list.addHeaderView(rows[0]).addHeaderView(rows[1]).addFooterView(rows[2]).addFooterView(rows[3]);
        laidOut(list);
        assertEquals(rows[0].getTop(), rows[1].getBottom());
        assertEquals(rows[2].getBottom(), rows[3].getTop());
    }

    /** A RefreshObjectView takes a view put into it as the content it pulls. */
    @Test
    public void objectRefreshViewTakesAViewAsItsContent() {
        Context c = RuntimeEnvironment.getApplication();
        RefreshObjectView view = new RefreshObjectView(c);
        TextView content = new TextView(c);
        view.addView(content);
        assertSame(view, content.getParent().getParent());
    }

    /** A pull on content that takes no touch (an empty RefreshObjectView) moves the view. */
    @Test
    public void pullOnContentThatTakesNoTouchMovesTheView() {
        RefreshObjectView view = new RefreshObjectView(RuntimeEnvironment.getApplication());
        view.setMode(RefreshView.Mode.REFRESH_START);
        drag(laidOut(view), 100, 400);
        assertEquals(-66, view.getScrollY()); // 22% of the 300 px pulled
    }

    /** A list whose refresh started and ended before its first layout takes a pull again. */
    @Test
    public void refreshEndedBeforeLayoutLeavesTheListFree() {
        RefreshRecyclerView list = new RefreshRecyclerView(RuntimeEnvironment.getApplication());
        list.setMode(RefreshView.Mode.REFRESH_START);
        list.setRefreshing(true);
        idle(500);
        list.callRefreshComplete();
        drag(laidOut(list), 100, 400, 450); // the list has the press; the view takes the pull from 400 on
        assertEquals(-77, list.getScrollY());
    }

    /** A pull from the top of a list with a scroller fixed at its foot counts from the press. */
    @Test
    public void pullAboveAScrollerInTheFooterCountsFromThePress() {
        Context c = RuntimeEnvironment.getApplication();
        RefreshRecyclerView list = new RefreshRecyclerView(c);
        list.setMode(RefreshView.Mode.REFRESH_START);
        HorizontalScrollView scroller = new HorizontalScrollView(c);
        scroller.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        list.addFooterView(scroller);
        drag(laidOut(list), 50, 350, 400); // the scroller lies at 900 to 1000, away from the press
        assertEquals(-77, list.getScrollY()); // 22% of the 350 px from the press
    }

    /** A tap while a list settles at its load view after a pull still starts the refresh. */
    @Test
    public void tapWhileAPulledListSettlesStillRefreshes() {
        RefreshRecyclerView list = new RefreshRecyclerView(RuntimeEnvironment.getApplication());
        list.setMode(RefreshView.Mode.REFRESH_START);
        final int[] refreshes = {0};
        list.setOnRefreshListener((v, mode) -> refreshes[0]++);
        drag(laidOut(list), 100, 130, 160, 500); // past the load view's size
        lift(list, 500);
        drag(list, 300); // at once, before the list has settled
        lift(list, 300);
        idle(500);
        assertEquals(1, refreshes[0]);
    }

    /** Lets go of the view at y. */
    static void lift(View view, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
    }

    /** Presses the view at the first y and moves the finger to each further y, without letting go. */
    static void drag(View view, int... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
    }

    /** Shows the view at 480 x 1000 in a window and lets it lay out, also as its new size asks. */
    static <V extends View> V laidOut(V view) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view, new ViewGroup.LayoutParams(480, 1000));
        idle(200);
        return view;
    }
}
