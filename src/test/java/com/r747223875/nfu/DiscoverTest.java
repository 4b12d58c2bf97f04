/*
 * Robolectric tests that drive the discover feed, the video list, the trips tab, the poster
 * channel and the user's own page end to end, plus small tests of PictureManager, the picture
 * picker and RecyclerAdapter headers and footers. The screen tests log in, build
 * LRMainMenuActivity, switch ViewPager pages, locate fragments with find, and assert on the data
 * lists held by the list controllers, with idle calls between steps. Detail screens are reached by
 * clicking a row, taking the Intent recorded as the next started activity and building
 * LRAgentActivity from it; the expected fragment travels in the "Agent Fragment class key" extra.
 * A default uncaught exception handler, installed before each test and checked after it, records
 * failures from other threads in sCrash.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.r747223875.nfu.api.RequestApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqLoginModel;
import com.r747223875.nfu.api.model.ReqUserAttentModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.fragment.agent.PictureSelectFragment;
import com.r747223875.nfu.api.model.pictureModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.model.DynamicModel;
import com.r747223875.nfu.model.DynamicNewModel;
import com.r747223875.nfu.model.DynamicVideoModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.TripThemeModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.dialog.LineVideoCommentDialog;
import com.r747223875.nfu.ui.dialog.TextDialogFragment;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.fragment.HomeFragment;
import com.r747223875.nfu.ui.fragment.ThingsFragment;
import com.r747223875.nfu.ui.fragment.TripsFragment;
import com.r747223875.nfu.ui.fragment.agent.F1_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.L3_TripshootFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_VideoDynamicsFragment;
import com.r747223875.nfu.ui.fragment.agent.P0_LineVideofragment;
import com.r747223875.nfu.ui.fragment.agent.P2_TripVideoIdfragment;
import com.r747223875.nfu.ui.fragment.agent.PicturePreviewFragment;
import com.r747223875.nfu.ui.fragment.agent.PosterDynamicFragment;
import com.r747223875.nfu.ui.fragment.things.HomeDynamicListFragment;
import com.r747223875.nfu.ui.fragment.things.HomeMultiMediaImageListFragment;
import com.r747223875.nfu.ui.fragment.things.ThingsListDynamicFragment;
import com.r747223875.nfu.ui.fragment.things.ThingsListVideoFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.NineGridView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13, 14, 15 and 19: the 发现 and 旅拍 tabs. */
public class DiscoverTest extends AppTest {

    /**
     * Written by the handler on whatever thread failed and read on the test thread in noCrash;
     * volatile makes that write visible across threads.
     */
    private static volatile Throwable sCrash;

    /**
     * A crash on another thread would end the process through the app's CrashManager; it fails the
     * test instead.
     */
    @Before
    public void catchCrashes() throws Exception {
        // Reset so a failure recorded in one test cannot fail the next.
        sCrash = null;
        // Replaces the JVM-wide default handler. Nothing restores it afterwards, so it stays in
        // place for later tests in the same run.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                // Only the most recent throwable is kept if several threads fail.
                sCrash = e;
            }
        });
    }

    @After
    public void noCrash() {
        // The recorded throwable is attached as the cause, so its stack trace shows in the failure
        // report.
        if (sCrash != null) throw new AssertionError("crashed on another thread", sCrash);
    }

    /** The feed lists, filters, shows followed authors only, opens a post and previews a picture. */
    @Test
    public void feedListsFiltersAndOpensAPost() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        // Follows user 202 before the main screen is built, which is why the followed-only view
        // later expects exactly dynamic 2. The result is ignored through an empty observer.
        RequestApi.create().reqUserAttent(new ReqUserAttentModel("202"), DataObserver.<praiseModel>empty());
        idle(500);
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(500);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(1500);
        ThingsListDynamicFragment feed = find(main.getSupportFragmentManager(), ThingsListDynamicFragment.class);
        // ids turns the list into its toString form, so the expected value must match "[a, b]"
        // formatting and order exactly.
        assertEquals("[4, 3, 2, 1]", ids(feed.getListObjectController().getDataSourceList()));

        // filter: label 古城
        feed.getView().findViewById(R.id.discoverNewDynamicScreenView).performClick();
        idle(800);
        // getLatestPopupWindow returns the most recently shown popup. The filter is therefore
        // fetched again each time it is reopened.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(filter.getContentView(), "古城");
        filter.getContentView().findViewById(R.id.ok).performClick();
        idle(1000);
        // The assertion expects dynamic 1 to be the only one that carries the 古城 label.
        assertEquals("[1]", ids(feed.getListObjectController().getDataSourceList()));
        feed.getView().findViewById(R.id.discoverNewDynamicScreenView).performClick();
        idle(800);
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Reset followed by ok clears the label, so the full list of four returns.
        filter.getContentView().findViewById(R.id.reset).performClick();
        filter.getContentView().findViewById(R.id.ok).performClick();
        idle(1000);
        assertEquals("[4, 3, 2, 1]", ids(feed.getListObjectController().getDataSourceList()));

        // followed only: the user follows 202 alone
        feed.getView().findViewById(R.id.discoverNewDynamicFollowView).performClick();
        idle(1000);
        assertEquals("[2]", ids(feed.getListObjectController().getDataSourceList()));
        // A second click switches the followed-only view off again. The row lookup that follows
        // searches the full list.
        feed.getView().findViewById(R.id.discoverNewDynamicFollowView).performClick();
        idle(1000);

        // a row opens the post's detail
        View row = rowOf(feed.getView(), "云南");
        row.performClick();
        // Robolectric only records started activities. The test builds the detail screen itself
        // from the recorded Intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(F1_videoFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        LRAgentActivity detail = Robolectric.buildActivity(LRAgentActivity.class, next).setup().get();
        idle(1000);
        assertEquals("#2018我最想去的地方# 冬季雪山季", ((TextView) detail.findViewById(R.id.f1_content)).getText().toString());

        // a picture opens the preview; praise is stored
        NineGridView grid = (NineGridView) row.findViewById(R.id.nineGridView);
        grid.getChildAt(0).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PicturePreviewFragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        LRAgentActivity preview = Robolectric.buildActivity(LRAgentActivity.class, next).setup().get();
        idle(800);
        // menuLayout3 is the preview's praise control; its selected state is asserted after the
        // click.
        View praise = preview.findViewById(R.id.menuLayout3);
        praise.performClick();
        idle(1000);
        assertTrue(praise.isSelected());
        // Refreshing reloads the feed, so the praise made in the preview must show up in the
        // reloaded model of dynamic 4, with the count "1".
        feed.getListObjectController().refresh();
        idle(1000);
        DynamicModel first = feed.getListObjectController().getDataSourceList().get(0);
        assertEquals("4", first.getDynamicsId());
        assertTrue(first.isPraiseStatus());
        assertEquals("1", first.getPraise());
    }


    /** The video list filters; each type of row opens its screen; praise, comment and follow are stored. */
    @Test
    public void videosOpenByTypeAndTakePraiseCommentFollow() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(500);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(800);
        ThingsFragment things = find(main.getSupportFragmentManager(), ThingsFragment.class);
        ((ViewPager) things.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(1500);
        ThingsListVideoFragment videos = find(main.getSupportFragmentManager(), ThingsListVideoFragment.class);
        // Seven titles in this exact order are expected before any filter applies.
        assertEquals("[普吉浮潜, 丽江古城的清晨, 普吉岛浮潜, 曼谷夜市小吃, 玉龙雪山日出, 洱海骑行, 曼谷夜市]",
                titles(videos.getListObjectController().getDataSourceList()));

        // filter: label 美食
        videos.getView().findViewById(R.id.filterLayout).performClick();
        idle(800);
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(filter.getContentView(), "美食");
        filter.getContentView().findViewById(R.id.ok).performClick();
        idle(1000);
        assertEquals("[曼谷夜市小吃, 曼谷夜市]", titles(videos.getListObjectController().getDataSourceList()));
        videos.getView().findViewById(R.id.filterLayout).performClick();
        idle(800);
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.reset).performClick();
        // Called only for its scrolling, so that the 视频动态 option is on screen before click looks
        // for it; the returned row is not used.
        rowOf(filter.getContentView(), "视频动态");
        click(filter.getContentView(), "视频动态");
        filter.getContentView().findViewById(R.id.ok).performClick();
        idle(1000);
        assertEquals("[普吉浮潜]", titles(videos.getListObjectController().getDataSourceList()));
        videos.getView().findViewById(R.id.filterLayout).performClick();
        idle(800);
        filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The filter is reset so that every later row lookup sees the full video list.
        filter.getContentView().findViewById(R.id.reset).performClick();
        filter.getContentView().findViewById(R.id.ok).performClick();
        idle(1000);

        // a video dynamic: detail, praise, comments, follow
        LRAgentActivity dynamic = open(main, rowOf(videos.getView(), "普吉浮潜"), L4_VideoDynamicsFragment.class);
        assertEquals("普吉浮潜", text(dynamic, R.id.tv_kindname));
        assertEquals("李管家", text(dynamic, R.id.tv_userName));
        dynamic.findViewById(R.id.praise).performClick();
        idle(800);
        assertEquals("1", text(dynamic, R.id.tv_praiseCount));
        // Each pass opens a fresh comment dialog from the text control and sends one comment.
        for (String comment : new String[]{"水真清", "鱼真多"}) {
            dynamic.findViewById(R.id.text).performClick();
            idle(300);
            // The dialog's et_content and comment fields are read directly from the commentDialog
            // instance.
            commentDialog box = (commentDialog) ShadowDialog.getLatestDialog();
            box.et_content.setText(comment);
            box.comment.performClick();
            idle(1000);
        }
        assertEquals("2", text(dynamic, R.id.tv_commentCount1));
        List<videoCommentModel.DataBean> said = ((L4_VideoDynamicsFragment) agentFragment(dynamic)).getListObjectController().getDataSourceList();
        assertEquals(2, said.size());
        // The later comment, 鱼真多, is expected at index 0, so the list shows the newest comment
        // first.
        assertEquals("鱼真多", said.get(0).getContent());
        dynamic.findViewById(R.id.l4_follow).performClick();
        idle(800);
        assertEquals("已关注", text(dynamic, R.id.l4_follow));

        // a line video: praise and its comment dialog
        LRAgentActivity line = open(main, rowOf(videos.getView(), "丽江古城的清晨"), P0_LineVideofragment.class);
        // The line video already carries one comment before this test adds another.
        assertEquals("评论·1", text(line, R.id.commentCount));
        line.findViewById(R.id.button2).performClick();
        idle(800);
        assertEquals("点赞·1", text(line, R.id.praiseCount));
        line.findViewById(R.id.button1).performClick();
        // The comment dialog is given a longer wait than the other steps before it is looked up as
        // a fragment in the line screen's manager.
        idle(3000);
        LineVideoCommentDialog comments = find(line.getSupportFragmentManager(), LineVideoCommentDialog.class);
        assertEquals(1, comments.getListObjectController().getDataSourceList().size());
        ((EditText) comments.getView().findViewById(R.id.content)).setText("想去");
        comments.getView().findViewById(R.id.Sendout).performClick();
        idle(3000);
        // Sending a comment is expected to grow the dialog list from 1 to 2 and update the 评论(2)
        // heading.
        assertEquals(2, comments.getListObjectController().getDataSourceList().size());
        assertEquals("评论(2)", ((TextView) comments.getView().findViewById(R.id.num)).getText().toString());

        // a trip video
        LRAgentActivity trip = open(main, rowOf(videos.getView(), "玉龙雪山日出"), L3_TripshootFragment.class);
        assertEquals("玉龙雪山日出", text(trip, R.id.tv_kindname));

        // the stand-in kept the praise and the comment
        videos.getListObjectController().refresh();
        idle(1000);
        DynamicVideoModel first = videos.getListObjectController().getDataSourceList().get(0);
        assertEquals("1", first.getPraise());
        assertEquals("2", first.getComments());
        assertEquals("2", videos.getListObjectController().getDataSourceList().get(1).getComments());
    }

    /** The trips tab shows the trips; a trip video opens with its data; praise and comment are stored; full screen opens. */
    @Test
    public void tripsTabOpensATripVideo() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(500);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the main pager is the trips tab.
        idle(1500);
        TripsFragment trips = find(main.getSupportFragmentManager(), TripsFragment.class);
        List<TripThemeModel> themes = trips.getListObjectController().getDataSourceList();
        assertEquals(2, themes.size());
        assertEquals("云南十日旅拍", themes.get(0).getName());
        // The first trip theme holds two videos.
        assertEquals(2, themes.get(0).getVideoData().size());

        LRAgentActivity video = open(main, rowOf(trips.getView(), "洱海骑行"), L3_TripshootFragment.class);
        assertEquals("洱海骑行", text(video, R.id.tv_kindname));
        // each section's title stands over its list: the master, the trip's videos, the line
        List<String> shown = texts(video.getWindow().getDecorView());
        // Each indexOf comparison checks that a section title comes before its content: the
        // master, then the trip's videos, then the related line. The list itself is the failure
        // message.
        assertTrue(shown.toString(), shown.indexOf("推荐达人") < shown.indexOf("旅拍达人阿杰") && shown.indexOf("旅拍达人阿杰") < shown.indexOf("相关视频")
                && shown.indexOf("相关视频") < shown.indexOf("玉龙雪山日出") && shown.indexOf("玉龙雪山日出") < shown.indexOf("相关线路")
                && shown.indexOf("相关线路") < shown.indexOf("丽江大理亲子五日游"));
        assertEquals("121人浏览", text(video, R.id.tv_viewCount));
        // The praise count starts at "0", and one click is expected to make it "1".
        assertEquals("0", text(video, R.id.tv_praiseCount));
        video.findViewById(R.id.praise).performClick();
        idle(800);
        assertEquals("1", text(video, R.id.tv_praiseCount));
        video.findViewById(R.id.text).performClick();
        idle(300);
        commentDialog box = (commentDialog) ShadowDialog.getLatestDialog();
        box.et_content.setText("骑行真惬意");
        box.comment.performClick();
        idle(1000);
        assertEquals("评论(1)", text(video, R.id.tv_commentCount));
        L3_TripshootFragment page = agentFragment(video);
        assertEquals("骑行真惬意", page.getListObjectController().getDataSourceList().get(0).getContent());

        // full screen, with the stored praise and comment
        page.getVideoView().getExoFullscreen().performClick();
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(P2_TripVideoIdfragment.class.getName(), next.getStringExtra("Agent Fragment class key"));
        assertEquals(sBackendUrl + "img/tripv2w.png", next.getStringExtra("cover"));
        LRAgentActivity full = Robolectric.buildActivity(LRAgentActivity.class, next).setup().get();
        idle(1000);
        assertEquals("洱海骑行", text(full, R.id.Title));
        assertEquals("点赞·1", text(full, R.id.praiseCount));
        // The full-screen screen is expected to show the praise and comment just stored, both as
        // ·1.
        assertEquals("评论·1", text(full, R.id.commentCount));
    }

    /** A trip video whose detail is gone stays open under the jump to comments, praise and full screen. */
    @Test
    public void tripVideoWithoutItsDetailTakesTheTaps() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        Bundle args = new Bundle();
        // 999 is a trip video id for which, as the test name says, no detail exists.
        args.putString("tripVideoId", "999");
        LRAgentActivity video = openAgent(L3_TripshootFragment.class, args).get();
        // The taps follow the screen's setup directly, before any idle call.
        video.findViewById(R.id.comment).performClick();
        video.findViewById(R.id.praise).performClick();
        ((L3_TripshootFragment) agentFragment(video)).getVideoView().getExoFullscreen().performClick();
        // None of the taps may start another screen or close this one.
        assertNull(shadowOf(video).getNextStartedActivity());
        assertFalse(video.isFinishing());
    }

    /** The advert of link type 5 opens the poster channel; the user's page lists their dynamics and pictures and deletes one. */
    @Test
    public void posterChannelAndOwnPage() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(1500);
        HomeFragment home = find(main.getSupportFragmentManager(), HomeFragment.class);
        // The first child of advertView is the advert expected to open PosterDynamicFragment.
        LRAgentActivity poster = open(main, ((ViewGroup) home.getView().findViewById(R.id.advertView)).getChildAt(0), PosterDynamicFragment.class);
        List<DynamicNewModel> posts = ((PosterDynamicFragment) agentFragment(poster)).getListObjectController().getDataSourceList();
        assertEquals(3, posts.size());
        assertEquals("4", posts.get(2).getDynamicsId());
        assertEquals("王管家", posts.get(2).getUserName());

        // a text-only dynamic of the user's own is no picture
        pictureModel words = new pictureModel();
        words.content = "今天只想写几句话";
        // A dynamic with text and no pictures. It is expected to appear as 1001 in the user's
        // dynamics but not in the picture list.
        RequestApi.create().postpicture(words, DataObserver.<Result>empty());
        idle(500);

        // the user's own page, from the drawer
        main.findViewById(R.id.joinUserDetailLayout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        LRAgentActivity page = Robolectric.buildActivity(LRAgentActivity.class, next).setup().get();
        idle(1500);
        HomeDynamicListFragment dynamics = find(page.getSupportFragmentManager(), HomeDynamicListFragment.class);
        assertEquals("[1001, 1]", ids(dynamics.getListObjectController().getDataSourceList()));
        HomeMultiMediaImageListFragment pictures = find(page.getSupportFragmentManager(), HomeMultiMediaImageListFragment.class);
        // The one picture entry belongs to dynamic 1, so the text-only 1001 adds no picture.
        assertEquals(1, pictures.getListObjectController().getDataSourceList().size());
        assertEquals("1", text(page, R.id.imageCountTextView));
        assertEquals("1", pictures.getListObjectController().getDataSourceList().get(0).getDynamicsId());

        // The row showing 丽江 belongs to dynamic 1; its delete control asks for confirmation
        // through a TextDialogFragment.
        rowOf(dynamics.getView(), "丽江").findViewById(R.id.dynamicDeleteLayout).performClick();
        idle(300);
        TextDialogFragment confirm = find(page.getSupportFragmentManager(), TextDialogFragment.class);
        confirm.getView().findViewById(R.id.ok).performClick();
        idle(800);
        assertEquals("[1001]", ids(dynamics.getListObjectController().getDataSourceList()));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle(1500);
        ThingsListDynamicFragment feed = find(main.getSupportFragmentManager(), ThingsListDynamicFragment.class);
        feed.getListObjectController().refresh();
        idle(1000);
        // The reloaded feed is expected to lack dynamic 1 and to start with the new 1001.
        assertEquals("[1001, 4, 3, 2]", ids(feed.getListObjectController().getDataSourceList()));
    }

    // ---- helpers ----

    /** Clicks the row and starts the screen it opens, which must be the given agent fragment. */
    static LRAgentActivity open(Activity from, View row, Class<?> screen) {
        // performClick runs synchronously, so the started Intent is already recorded when it is
        // read on the next line.
        row.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        // Fails when the row opened a different agent fragment than the one the caller named.
        assertEquals(screen.getName(), next.getStringExtra("Agent Fragment class key"));
        LRAgentActivity activity = Robolectric.buildActivity(LRAgentActivity.class, next).setup().get();
        idle(1000);
        return activity;
    }

    static String text(Activity activity, int id) {
        // Casts to TextView, so the id must belong to a TextView or one of its subclasses.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String titles(List<DynamicVideoModel> rows) {
        List<String> out = new ArrayList<>();
        for (DynamicVideoModel d : rows) out.add(d.getTitle());
        // ArrayList.toString gives the "[a, b]" form that the title assertions compare against.
        return out.toString();
    }




    static String ids(List<DynamicModel> rows) {
        List<String> out = new ArrayList<>();
        // Same "[a, b]" form as titles, built from dynamic ids.
        for (DynamicModel d : rows) out.add(d.getDynamicsId());
        return out.toString();
    }

    @Test
    public void aPictureResultIsReadWithTheRequestCodeThePictureCarried() throws Exception {
        // Request code 100 with RESULT_OK: the list stored under PICTURE_SELECTED_RESULT is
        // expected back as the same paths.
        Intent data = new Intent().putStringArrayListExtra(PictureManager.PICTURE_SELECTED_RESULT, new ArrayList<>(Arrays.asList("/sdcard/a.jpg")));
        assertEquals(Arrays.asList("/sdcard/a.jpg"), PictureManager.getPictureSelectedResult(100, Activity.RESULT_OK, data));
    }

    @Test
    public void tappingAPictureThatIsNotSelectedPreviewsThatPicture() throws Exception {
        LRAgentActivity select = openPicker("a", "b", "c");
        RecyclerView grid = find(agentFragment(select).getView(), RecyclerView.class);
        // Child 1 is selected through its select-state control, and then the body of child 2 is
        // tapped.
        grid.getChildAt(1).findViewById(R.id.pictureSelectState).performClick();
        grid.getChildAt(2).performClick();
        Picture preview = (Picture) shadowOf(select).getNextStartedActivity().getSerializableExtra("Picture");
        PictureSelectFragment picker = agentFragment(select);
        // The preview list must hold only data item 2, the tapped picture, and not the picture
        // selected before it.
        assertEquals(Arrays.asList(picker.getListFragmentController().getAdapterController().getDataSourceList().get(2)), preview.getPreviewDataSourceList());
    }

    @Test
    public void thePickerShowsTheNewestPictureBesideTheCameraCell() throws Exception {
        RecyclerView grid = find(agentFragment(openPicker("a")).getView(), RecyclerView.class);
        // One inserted photo is expected to give two grid children, matching the camera cell the
        // test name refers to.
        assertEquals(2, grid.getChildCount());
    }

    /** Opens the picture picker over the named photos, put in the media store first. */
    private LRAgentActivity openPicker(String... names) throws Exception {
        // Called inside the helper, so the permissions are granted before the picker first queries
        // the media store.
        grantPermissions();
        for (String name : names) {
            ContentValues photo = new ContentValues();
            // Only a display name and a MIME type are set on each inserted row.
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
        Bundle args = new Bundle();
        // A new Picture object travels under the "Picture" key, the same key the preview Intent is
        // read with.
        args.putSerializable("Picture", Picture.create());
        return openAgent(PictureSelectFragment.class, args).get();
    }

    /** The list row (a RecyclerView's child) holding a text view with the text, scrolled to. */
    static View rowOf(View root, String text) {
        // The first lookup tries the screen as it is. Scrolling happens only when the text is not
        // yet shown.
        View v = findText(root, text);
        // The RecyclerViews are collected once, before scrolling. The v == null condition stops
        // scrolling in every list as soon as the text appears.
        for (RecyclerView list : lists(root, new ArrayList<RecyclerView>())) {
            for (int i = 0; v == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                idle(100);
                v = findText(root, text);
            }
        }
        // Fails with the text named if no list shows it after every position has been scrolled to.
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        // A depth-first pre-order walk, so an outer list comes before any list nested in it. Every
        // list found is added to the same out list, which is returned.
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Clicks the view showing the text, or the nearest clickable parent. */
    static void click(View root, String text) {
        // clickText does the lookup and click; the idle after it lets the change from the click
        // settle before the caller continues.
        clickText(root, text);
        idle(200);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first over each fragment and then its child fragments, returning the first
        // instance of the type, or null when none is found.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T in = find(f.getChildFragmentManager(), type);
            if (in != null) return in;
        }
        return null;
    }

    /** Removing a dynamic the list no longer holds leaves the list as it is. */
    @Test
    public void removingAnUnlistedDynamicKeepsTheList() {
        // A null delegate is enough here, because the adapter is never laid out.
        RecyclerAdapter<String> dynamics = RecyclerAdapter.create(null);
        dynamics.getDataSourceController().addDataSource("1");
        // "2" was never added, so removing it must leave the one row "1".
        dynamics.getDataSourceController().removeDataSource("2");
        assertEquals(1, dynamics.getRealItemCount());
    }

    /** A header row spans both columns of a staggered media list. */
    @Test
    public void headerSpansAStaggeredList() {
        RecyclerView list = textList("a");
        // The linear layout manager set by textList is replaced before the header is added and
        // laid out again.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((RecyclerAdapter<?>) list.getAdapter()).addHeaderView(text("top"));
        layOut(list);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 is the header row. A full span means it covers both columns.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) header.getLayoutParams()).isFullSpan());
    }

    /** A header added to a list that shows rows comes in above them. */
    @Test
    public void aHeaderAddedToAShownListComesAboveTheRows() {
        RecyclerView list = textList("a", "b");
        ((RecyclerAdapter<?>) list.getAdapter()).addHeaderView(text("top"));
        layOut(list);
        // texts(list) is expected to list the header first, then the rows in data order.
        assertEquals(Arrays.asList("top", "a", "b"), texts(list));
    }

    /** A footer added to a list that shows rows is told to the list as an inserted row. */
    @Test
    public void aFooterAddedToAShownListIsToldAsAnInsertedRow() {
        RecyclerView list = textList("a", "b");
        final List<Integer> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        ((RecyclerAdapter<?>) list.getAdapter()).addFooterView(text("end"));
        // With two rows and no header, the footer is expected to be announced at position 2, right
        // after the rows.
        assertEquals(Arrays.asList(2), inserted);
    }

    /** A second header added to a shown header row joins the first. */
    @Test
    public void aSecondHeaderJoinsTheShownHeaderRow() {
        RecyclerView list = textList("a");
        ((RecyclerAdapter<?>) list.getAdapter()).addHeaderView(text("one"));
        layOut(list);
        ((RecyclerAdapter<?>) list.getAdapter()).addHeaderView(text("two"));
        layOut(list);
        // The expected order puts the later header, two, before the earlier one.
        assertEquals(Arrays.asList("two", "one", "a"), texts(list));
    }

    /** Removing a shown header and footer leaves the rows between them. */
    @Test
    public void removingAShownHeaderAndFooterLeavesTheRows() {
        RecyclerView list = textList("a", "b");
        // Attached to an activity, so adapter changes lead to real layout passes during idle
        // instead of the manual layOut calls.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        adapter.addHeaderView(text("top"));
        adapter.addFooterView(text("end"));
        idle(500);
        adapter.removeHeaderView();
        adapter.removeFooterView();
        idle(500);
        assertEquals(Arrays.asList("a", "b"), texts(list));
    }

    /** A header added again after its removal shows, and is found in, its new view. */
    @Test
    public void aHeaderAddedAgainAfterItsRemovalShowsTheNewView() {
        RecyclerView list = textList("a", "b");
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        RecyclerAdapter<?> adapter = (RecyclerAdapter<?>) list.getAdapter();
        adapter.addHeaderView(text("top"));
        // The controller is obtained once while the first header is shown; the result is not used
        // here.
        adapter.getHeaderViewController();
        idle(500);
        adapter.removeHeaderView();
        idle(500);
        adapter.addHeaderView(text("new"));
        idle(500);
        assertEquals(Arrays.asList("new", "a", "b"), texts(list));
        // After the header is added again, the header controller's root view must hold only the
        // new header, not the removed one.
        assertEquals(Arrays.asList("new"), texts(adapter.getHeaderViewController().getRootView()));
    }

    /** A list of text rows, laid out. */
    private static RecyclerView textList(String... rows) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        RecyclerAdapter<String> adapter = RecyclerAdapter.create(new RecyclerAdapter.Delegate<String>() {
            @Override
            public View onBindItemView(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
                // Every row is a plain TextView, and every row has view type 1, so all rows share
                // one view pool.
                return new TextView(viewGroup.getContext());
            }

            @Override
            public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
                return 1;
            }

            @Override
            public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<String> holder, ViewController controller, int position, List<Object> payloads) {
                ((TextView) holder.itemView).setText(holder.getDataSource());
            }
        });
        list.setAdapter(adapter);
        // The rows are added after setAdapter, so the adapter already belongs to the list when its
        // data first changes.
        adapter.getDataSourceController().addDataSourceList(Arrays.asList(rows));
        layOut(list);
        return list;
    }

    /** A text view showing the text. */
    private static TextView text(String text) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        return view;
    }

    /** Measures and lays out the list as a 480 by 800 screen would. */
    private static void layOut(RecyclerView list) {
        // EXACTLY specs give the list a fixed 480 by 800 size, whatever its layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
