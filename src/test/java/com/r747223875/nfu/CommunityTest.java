/*
 * Drives the community features end to end in Robolectric. Each test logs in, opens agent screens,
 * fills them in and taps through pickers, then checks both what screens show and what the backend
 * stored, read back with plain GET requests. Screen ties a started activity to the request code
 * its parent used: next() follows the latest intent a screen started, and returnTo() hands a
 * finished screen's result back under that code. takePhoto writes a real JPEG where the camera
 * intent asked, and pickVideo writes a short MP4 and registers its duration and bitrate with the
 * media shadows.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.r747223875.nfu.api.RequestApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqLoginModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.fragment.agent.MessageNoticeDynamicFragment;
import com.r747223875.nfu.ui.fragment.agent.R0_PublishingDynamicsFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverKnowFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverMoodFragment;
import com.r747223875.nfu.ui.fragment.discover.DiscoverStoryFragment;
import com.r747223875.nfu.ui.fragment.things.ThingsListDynamicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-18: topics and questions, the mood and story communities, publishing a dynamic. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest extends AppTest {

    /** A short text is refused; with destination, start, labels, a line and a picture the dynamic is posted and shows in the feed. */
    @Test
    public void publishingADynamicWithAPicture() throws Exception {
        grantPermissions();
        // installCamera makes ACTION_IMAGE_CAPTURE resolve to an app before the picker starts the
        // camera.
        installCamera();
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putInt("Entrance", 2);
        Screen publish = open(R0_PublishingDynamicsFragment.class, args);
        // Entrance 2 opens the picker on the camera; the photo taken comes back into the picture row
        Screen picker = publish.next();
        takePhoto(picker);
        picker.returnTo(publish);

        EditText content = publish.activity.findViewById(R.id.et_r0_content);
        content.setText("洱海边");
        // The text is only 3 characters, below the 6 to 100 range the toast names, so publishing
        // is refused and the screen stays open.
        click(publish.activity, "发布");
        assertEquals("内容必须介于6和100字符之间", ShadowToast.getTextOfLatestToast());

        // This line has 13 characters, inside the 6 to 100 range, so it passes the length check
        // this time.
        content.setText("洱海边的日落真美，下次还来");
        chooseDestinationAndLabel(publish, "丽江", "风光");
        // The start city, like the destination and labels, is picked on a screen started for a
        // result; next() picks that screen up and returnTo() delivers its choice back.
        publish.activity.findViewById(R.id.r0_fl_Starting).performClick();
        Screen start = publish.next();
        click(start.activity, "广州");
        start.returnTo(publish);
        publish.activity.findViewById(R.id.r0_fl_line).performClick();
        Screen line = publish.next();
        click(find(line.activity.getWindow().getDecorView(), "丽江大理亲子五日游").getRootView().findViewById(R.id.r2_choice));
        // Tapping the view with id search has to finish the line screen, because returnTo asserts
        // that the screen is finishing.
        line.activity.findViewById(R.id.search).performClick();
        line.returnTo(publish);

        click(publish.activity, "发布");
        // 3 s covers the photo upload and the post; the screen finishing shows the publish
        // succeeded.
        idle(3000);
        assertTrue(publish.activity.isFinishing());

        // Uri.encode percent-encodes the Chinese search text in UTF-8 so that it can travel in the
        // query.
        String feed = get("dynamic?keyworld=" + Uri.encode("洱海边的日落"));
        // The stored dynamic must carry the chosen start and destination ids and a picture path
        // under files/; the whole feed is the failure message.
        assertTrue(feed, feed.contains("\"startId\":\"1\"") && feed.contains("\"destinationId\":\"110\"") && feed.contains("files/"));
        Screen news = open(ThingsListDynamicFragment.class, null);
        assertShows(news.activity, "洱海边的日落真美");
    }

    /** A failing call: the text-only publish fails at the server; the screen stays open and nothing is posted. */
    @Test
    public void publishingFailsWithoutCrashing() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        Screen publish = open(R0_PublishingDynamicsFragment.class, null);
        ((EditText) publish.activity.findViewById(R.id.et_r0_content)).setText("这条动态发不出去的");
        chooseDestinationAndLabel(publish, "大理", "美食");
        // the server answers the publish call with an error (no such path)
        System.setProperty("nfu.api.url", sBackendUrl + "gone/");
        try {
            click(publish.activity, "发布");
            idle(1500);
        } finally {
            System.setProperty("nfu.api.url", sBackendUrl);
        }
        // The screen still being open means the failed call was handled on the screen instead of
        // closing it.
        assertTrue(!publish.activity.isFinishing());
        // The backend's keyword search for the text finds nothing, so the failed publish stored no
        // dynamic.
        assertTrue(!get("dynamic?keyworld=" + Uri.encode("发不出去")).contains("发不出去"));
    }

    /** With a video: a local clip of high bitrate is compressed, put to OSS with a token, registered and posted. */
    @Test
    public void publishingADynamicWithAVideo() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putInt("Entrance", 4);
        Screen publish = open(R0_PublishingDynamicsFragment.class, args);
        // Entrance 4 asks the system for a local video; above 1.8 Mbps it is compressed first
        File clip = pickVideo(publish, "4000000");
        idle(1500);

        ((EditText) publish.activity.findViewById(R.id.et_r0_content)).setText("洱海边骑行的一段视频");
        chooseDestinationAndLabel(publish, "大理", "美食");

        click(publish.activity, "发布");
        // 5 s covers compression, the token, the OSS put, registration and the post, all of which
        // happen before the screen finishes.
        idle(5000);
        assertTrue(publish.activity.isFinishing());

        String feed = get("dynamic?keyworld=" + Uri.encode("洱海边骑行"));
        // the compressed copy was put to OSS under video/ and registered; the dynamic carries its URL
        String video = feed.replaceAll("(?s).*\"videoUrl\":\"([^\"]+)\".*", "$1");
        assertTrue(feed, video.startsWith(sBackendUrl + "video/"));
        // The object served at that URL must hold exactly as many bytes as the clip pickVideo
        // wrote.
        assertEquals(clip.length(), new URL(video).openConnection().getContentLength());
        Screen news = open(ThingsListDynamicFragment.class, null);
        assertShows(news.activity, "洱海边骑行的一段视频");
        // the feed's 美食 filter finds it, and its detail shows the label
        clickId(news.activity, R.id.discoverNewDynamicScreenView);
        // The filter opens as a PopupWindow, which the application shadow records as its latest
        // one.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(filter.getContentView(), "美食");
        click(filter.getContentView().findViewById(R.id.ok));
        // After filtering by the label, the feed's controller holds exactly one dynamic.
        assertEquals(1, news.<ThingsListDynamicFragment>fragment().getListObjectController().getDataSourceList().size());
        // The first cell of the row's nine-grid view opens the dynamic's detail screen.
        click(((ViewGroup) row(waitFor(news.activity, "洱海边骑行的一段视频")).findViewById(R.id.nineGridView)).getChildAt(0));
        assertShows(news.next().activity, "#美食 / 12");
    }

    /** A mood community's posts, collecting and praising, a post with a picture, a post's answers. */
    @Test
    public void moodCommunityPostsAndAnswers() throws Exception {
        grantPermissions();
        installCamera();
        loginAs("13800000001");
        Screen moods = open(DiscoverMoodFragment.class, null);
        // Opens a seeded mood community by its title.
        click(moods.activity, "晒晒旅途的风景");
        Screen community = moods.next();
        assertShows(community.activity, "傍晚的洱海像一幅画");
        // navigationMenu2 collects the community and praiseCountRootView praises it; each toast
        // can be checked at once because click idles for 800 ms.
        clickId(community.activity, R.id.navigationMenu2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        clickId(community.activity, R.id.praiseCountRootView);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        clickId(community.activity, R.id.joinCreateLayout);
        Screen launch = community.next();
        ((EditText) launch.activity.findViewById(R.id.content)).setText("今天的洱海很安静，风也很温柔");
        // Choice opens a dialog fragment whose shot-photo entry starts the picker screen.
        clickId(launch.activity, R.id.Choice);
        clickInDialog(launch.activity, R.id.selectShotPhotoView);
        Screen picker = launch.next();
        takePhoto(picker);
        picker.returnTo(launch);
        click(launch.activity, "发布");
        idle(2000);
        // returnTo hands the finished launch screen's result to the community screen, and the new
        // post should then appear in its list.
        launch.returnTo(community);
        assertShows(community.activity, "今天的洱海很安静");

        click(community.activity, "今天的洱海很安静，风也很温柔");
        Screen post = community.next();
        assertShows(post.activity, "今天的洱海很安静");
        clickId(post.activity, R.id.Praise);
        idle(1000);
        // A single praise must make the post's count read 1.
        assertEquals("1", ((TextView) post.activity.findViewById(R.id.praise)).getText().toString());
        clickId(post.activity, R.id.text);
        // Tapping the text view opens a dialog for answering, which is read back as ShadowDialog's
        // latest.
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.et_content)).setText("风确实很温柔");
        click(answer.findViewById(R.id.comment));
        idle(1000);
        // The new answer may sit below the first screen, so every list is scrolled down before the
        // check.
        scrollDown(post.activity.getWindow().getDecorView());
        assertShows(post.activity, "风确实很温柔");
    }

    /** A story community's posts, collecting and praising, a post with a video through OSS and its detail. */
    @Test
    public void storyCommunityVideoPost() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        Screen stories = open(DiscoverStoryFragment.class, null);
        click(stories.activity, "我的旅行故事");
        Screen community = stories.next();
        assertShows(community.activity, "他开了三十年船");
        clickId(community.activity, R.id.navigationMenu2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The backend's community 2 must now report one attention, showing that the collect
        // reached the server.
        assertTrue(get("community/desc?id=2").contains("\"attentions\":\"1\""));
        clickId(community.activity, R.id.praiseCountRootView);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The window is measured and laid out again before the count is read from its TextView.
        layout(community.activity.getWindow().getDecorView());
        assertEquals("1", ((TextView) community.activity.findViewById(R.id.praiseCountTextView)).getText().toString());
        // The backend's post list for community 2 must record the praise as well.
        assertTrue(get("community/postList?id=2").contains("\"praise\":\"1\""));

        clickId(community.activity, R.id.joinCreateLayout);
        Screen launch = community.next();
        ((EditText) launch.activity.findViewById(R.id.content)).setText("老船长讲的故事我录下来了");
        clickId(launch.activity, R.id.Choice);
        clickInDialog(launch.activity, R.id.selectVideoAlbumView);
        // 800000 bps is 0.8 Mbps, under the 1.8 Mbps noted for the dynamic's video.
        pickVideo(launch, "800000");
        click(launch.activity, "发布");
        idle(3000);
        launch.returnTo(community);
        assertShows(community.activity, "老船长讲的故事我录下来了");
        String posts = get("community/postList?id=2");
        // The stored post must have type 2 and a videoUrl under the backend's video/ path; the
        // post list is the failure message.
        assertTrue(posts, posts.contains("\"type\":2") && posts.contains("\"videoUrl\":\"" + sBackendUrl + "video/"));

        click(community.activity, "老船长讲的故事我录下来了");
        Screen post = community.next();
        assertShows(post.activity, "老船长讲的故事");
        // isShown needs the view and all its ancestors to be visible, so this checks the video
        // frame is really on screen.
        assertTrue(post.activity.findViewById(R.id.ff_video).isShown());
    }

    /** A topic's questions and its praise, asking one, its detail and answers, praising an answer, following and answering. */
    @Test
    public void topicQuestionsAndAnswers() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        Screen topics = open(DiscoverKnowFragment.class, null);
        click(topics.activity, "去云南要注意什么");
        Screen topic = topics.next();
        assertShows(topic.activity, "带三岁孩子去丽江会高反吗");
        // Collecting the topic answers with the same toast as collecting a community does.
        clickId(topic.activity, R.id.navigationMenu2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        clickId(topic.activity, R.id.joinCreateLayout);
        Screen ask = topic.next();
        ((EditText) ask.activity.findViewById(R.id.Title)).setText("雨季去云南好吗");
        ((EditText) ask.activity.findViewById(R.id.content)).setText("七月去大理会不会一直下雨");
        click(ask.activity, "发布");
        idle(1500);
        ask.returnTo(topic);
        // The new question must show in the topic's list after the ask screen returns.
        assertShows(topic.activity, "雨季去云南好吗");

        click(topic.activity, "带三岁孩子去丽江会高反吗");
        Screen question = topic.next();
        assertShows(question.activity, "丽江海拔两千四，一般不会，注意休息多喝水");
        // row() climbs to the RecyclerView item, so praise1 and tv_praiseCount are taken from this
        // answer's row and not from another one.
        View answered = row(waitFor(question.activity, "丽江海拔两千四，一般不会，注意休息多喝水"));
        click(answered.findViewById(R.id.praise1));
        assertEquals("1", ((TextView) answered.findViewById(R.id.tv_praiseCount)).getText().toString());
        // stored() reads the backend's answer list and picks the answer whose id is 1; its praise
        // must be 1 too.
        assertEquals("1", stored("topic/answerList?id=1", "answer", "id", "1").get("praise").getAsString());
        click(answered.findViewById(R.id.praise1));
        // A second praise on the same answer is refused with this toast.
        assertEquals("您已点过赞了", ShadowToast.getTextOfLatestToast());
        clickId(question.activity, R.id.attentionStatus);
        // The topic detail on the backend must show attention 1 once the question is followed; the
        // detail itself is the failure message.
        assertTrue(get("topic/detail?id=1"), get("topic/detail?id=1").contains("\"attention\":\"1\""));
        Screen answer = answerScreen(question);
        ((EditText) answer.activity.findViewById(R.id.content)).setText("我家孩子去过，没有高反");
        click(answer.activity, "提交");
        idle(1500);
        answer.returnTo(question);
        scrollDown(question.activity.getWindow().getDecorView());
        assertShows(question.activity, "我家孩子去过，没有高反");
    }

    /** A question asked with a photo shows in its topic with the picture; inviting two experts to it reaches both. */
    @Test
    public void askingWithAPictureAndInvitingExperts() throws Exception {
        grantPermissions();
        installCamera();
        loginAs("13800000001");
        Screen topics = open(DiscoverKnowFragment.class, null);
        click(topics.activity, "去云南要注意什么");
        Screen topic = topics.next();
        clickId(topic.activity, R.id.joinCreateLayout);
        Screen ask = topic.next();
        ((EditText) ask.activity.findViewById(R.id.Title)).setText("玉龙雪山要带氧气吗");
        ((EditText) ask.activity.findViewById(R.id.content)).setText("十二月去，怕冷也怕高反");
        // the "+" cell opens the picker, whose first cell is the camera
        clickId(ask.activity, R.id.activity_item_ivImage);
        Screen picker = ask.next();
        GridView cells = find(picker.activity.getWindow().getDecorView(), GridView.class);
        // Taps the first grid cell, position 0 with id 0, which is the camera.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        takePhoto(picker);
        picker.returnTo(ask);
        click(ask.activity, "发布");
        idle(2000);
        assertTrue(ask.activity.isFinishing());
        ask.returnTo(topic);
        assertShows(topic.activity, "玉龙雪山要带氧气吗");
        JsonObject asked = stored("topic/questionList?topicId=1", "data", "title", "玉龙雪山要带氧气吗");
        // The stored question's images must include a path under /files/, showing that the photo
        // was uploaded first.
        assertTrue(asked.toString(), asked.get("images").getAsString().contains("/files/"));

        click(topic.activity, "玉龙雪山要带氧气吗");
        Screen question = topic.next();
        assertShows(question.activity, "十二月去，怕冷也怕高反");
        assertShows(question.activity, "小游");
        // Exactly one picture shows in the question's nine-grid view.
        assertEquals(1, ((ViewGroup) question.activity.findViewById(R.id.nineGridView)).getChildCount());

        clickId(question.activity, R.id.Invitation);
        Screen invite = question.next();
        // Each expert is chosen by the d4_choice control in their row; search then confirms, and
        // the screen must finish.
        click(row(waitFor(invite.activity, "王管家")).findViewById(R.id.d4_choice));
        click(row(waitFor(invite.activity, "李管家")).findViewById(R.id.d4_choice));
        clickId(invite.activity, R.id.search);
        assertTrue(invite.activity.isFinishing());

        // each invited expert finds it among the notices
        for (String expert : new String[]{"13800000002", "13800000003"}) {
            // Without this logout, loginAs's isLogin check would pass on the previous session
            // without proving the new login.
            DataACache.getInstance().logout();
            loginAs(expert);
            assertShows(open(MessageNoticeDynamicFragment.class, null).activity, "邀请你回答: 玉龙雪山要带氧气吗");
        }
    }

    /** Answering with a photo from the camera: the picture goes up with file/pictures, then topic/answer; the answer shows it. */
    @Test
    public void answeringWithAPhoto() throws Exception {
        grantPermissions();
        installCamera();
        loginAs("13800000001");
        // question() reaches the seeded question through the topics list and the topic screen.
        Screen question = question("第一次潜水", "不会游泳可以浮潜吗");
        Screen answer = answerScreen(question);
        ((EditText) answer.activity.findViewById(R.id.content)).setText("浮潜时拍的小丑鱼");
        clickId(answer.activity, R.id.Choice);
        clickInDialog(answer.activity, R.id.selectShotPhotoView);
        // The camera is started from the answer screen itself here, so takePhoto reads that
        // screen's started intent.
        takePhoto(answer);
        click(answer.activity, "提交");
        idle(2000);
        answer.returnTo(question);

        JsonObject answered = stored("topic/answerList?id=2", "answer", "content", "浮潜时拍的小丑鱼");
        // The stored answer's pic must include a path under /files/, showing that the upload came
        // before topic/answer.
        assertTrue(answered.toString(), answered.get("pic").getAsString().contains("/files/"));
        scrollDown(question.activity.getWindow().getDecorView());
        assertTrue(row(waitFor(question.activity, "浮潜时拍的小丑鱼")).findViewById(R.id.nineGridView).isShown());
        // the seeded question is the platform's own; the user's answer, latest in the topic's list, is no official one
        assertShows(question.activity, "官方提问");
        Screen topics = open(DiscoverKnowFragment.class, null);
        click(topics.activity, "第一次潜水");
        // On the user's answer, as listed from the topic, the official badge must be hidden.
        assertTrue(!row(waitFor(topics.next().activity, "浮潜时拍的小丑鱼")).findViewById(R.id.qandaOfficialView).isShown());
    }

    /** Answering with a video from the phone: OSS upload with a token, file/video, topic/answer; the answer shows with its video. */
    @Test
    public void answeringWithAVideo() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        Screen question = question("第一次潜水", "不会游泳可以浮潜吗");
        Screen answer = answerScreen(question);
        ((EditText) answer.activity.findViewById(R.id.content)).setText("我也不会游泳，浮潜很安全");
        clickId(answer.activity, R.id.Choice);
        clickInDialog(answer.activity, R.id.selectVideoAlbumView);
        // 1000000 bps is 1 Mbps.
        pickVideo(answer, "1000000");
        click(answer.activity, "提交");
        idle(4000);
        answer.returnTo(question);

        JsonObject answered = stored("topic/answerList?id=2", "answer", "content", "我也不会游泳，浮潜很安全");
        // The stored answer needs a videoUrl ending in .mp4 and a non-empty videoPic; the answer
        // itself is the failure message.
        assertTrue(answered.toString(), answered.get("videoUrl").getAsString().endsWith(".mp4") && !answered.get("videoPic").getAsString().isEmpty());
        scrollDown(question.activity.getWindow().getDecorView());
        assertTrue(row(waitFor(question.activity, "我也不会游泳，浮潜很安全")).findViewById(R.id.f4_fl_video).isShown());
        // a text answer shows no video
        assertTrue(!row(waitFor(question.activity, "可以的，穿救生衣有教练带")).findViewById(R.id.f4_fl_video).isShown());
    }

    /** A video from the phone whose bitrate can't be read is taken as it is. */
    @Test
    public void answeringWithAVideoOfUnknownBitrate() throws Exception {
        grantPermissions();
        loginAs("13800000001");
        Screen answer = answerScreen(question("第一次潜水", "不会游泳可以浮潜吗"));
        clickId(answer.activity, R.id.Choice);
        clickInDialog(answer.activity, R.id.selectVideoAlbumView);
        // With bitrate null, the retriever has no value for the bitrate key, and the clip must
        // still be shown in f5_fl_video.
        pickVideo(answer, null);
        assertTrue(answer.activity.findViewById(R.id.f5_fl_video).isShown());
    }

    // ---- helpers ----

    /** An agent screen, the Intent it was opened with and the request code its parent gave it. */
    static class Screen {
        final Intent intent;
        final LRAgentActivity activity;
        /**
         * Stays -1 when the screen was not started for a result, which returnTo refuses.
         */
        int requestCode = -1;

        Screen(Intent intent) {
            this.intent = intent;
            // setup() runs create, start and resume; 1.5 s of idling lets the screen's first data
            // load.
            this.activity = Robolectric.buildActivity(LRAgentActivity.class, intent).setup().get();
            idle(1500);
        }

        /** The screen this one started last. */
        Screen next() {
            // The for-result record is only peeked, since it may belong to another start; it is
            // matched against the plain started intent below.
            ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("nothing started", started);
            Screen next = new Screen(started);
            // Started intents and for-result records sit in separate queues; when their heads
            // match by toUri(0), the for-result record is taken too, so both queues stay aligned
            // for the next call.
            if (forResult != null && forResult.intent.toUri(0).equals(started.toUri(0))) {
                shadowOf(activity).getNextStartedActivityForResult();
                next.requestCode = forResult.requestCode;
            }
            return next;
        }

        /**
         * Hands this (finished) screen's result to the screen that started it, under the code it was started with
         * (every agent screen is an LRAgentActivity, so the Intent alone can't tell which request it answers).
         */
        void returnTo(Screen parent) {
            ShadowActivity s = shadowOf(activity);
            assertTrue("not finished", activity.isFinishing());
            assertTrue("not started for a result", requestCode != -1);
            // Calls the parent's onActivityResult directly with the saved code and this screen's
            // result code and data.
            shadowOf(parent.activity).callOnActivityResult(requestCode, s.getResultCode(), s.getResultIntent());
            idle(500);
        }

        <T extends Fragment> T fragment() {
            return agentFragment(activity);
        }
    }

    static Screen open(Class<? extends Fragment> fragment, Bundle args) {
        return new Screen(AppCompat.createAgentIntent(RuntimeEnvironment.getApplication(), fragment, args));
    }

    static void clickId(Activity activity, int id) {
        // Measures and lays out at 1080×1920 first, so that list rows exist before the id lookup.
        layout(activity.getWindow().getDecorView());
        View v = activity.findViewById(id);
        // getResourceEntryName turns the id into its name for the failure message.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        click(v);
    }

    /** Taps a view of the dialog fragment the screen shows. */
    static void clickInDialog(LRAgentActivity activity, int id) {
        // 300 ms lets a dialog fragment committed by the previous tap come up.
        idle(300);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments with a live dialog are searched, and the first dialog holding
            // the id gets the tap.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().findViewById(id);
                if (v != null) {
                    click(v);
                    return;
                }
            }
        }
        throw new AssertionError("no dialog shows " + activity.getResources().getResourceEntryName(id));
    }


    /** In the publish screen, picks the destination city and one label. */
    static void chooseDestinationAndLabel(Screen publish, String city, String label) {
        // r0_fl_search opens the destination picker and r0_fl_release the label picker; each one
        // must finish on its choice so returnTo can deliver it.
        publish.activity.findViewById(R.id.r0_fl_search).performClick();
        Screen dest = publish.next();
        click(dest.activity, city);
        dest.returnTo(publish);
        publish.activity.findViewById(R.id.r0_fl_release).performClick();
        Screen labels = publish.next();
        click(labels.activity, label);
        // The labels screen needs 确认 to confirm the chosen label and finish.
        click(labels.activity, "确认");
        labels.returnTo(publish);
    }

    /** A question's screen, reached from the topics list. */
    static Screen question(String topicName, String title) {
        Screen topics = open(DiscoverKnowFragment.class, null);
        click(topics.activity, topicName);
        Screen topic = topics.next();
        click(topic.activity, title);
        return topic.next();
    }

    /** The answer screen of a question: a tap on 我要回答 opens it. */
    static Screen answerScreen(Screen question) {
        // waitFor is used because the 我要回答 button may appear only after the question's data
        // arrives.
        click(waitFor(question.activity, "我要回答"));
        return question.next();
    }

    /** The picker's camera: a camera app is there, the photo is written where the picker asked, and it comes back. */
    static void takePhoto(Screen picker) throws Exception {
        // The camera intent the picker started supplies the output Uri; without that intent there
        // is nowhere to write the photo.
        Intent camera = shadowOf(picker.activity).getNextStartedActivity();
        assertNotNull("camera not asked", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 800×600 JPEG filled with one colour, so the app decodes and uploads real image bytes.
        BufferedImage photo = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new java.awt.Color(0x3366aa));
        g.fillRect(0, 0, 800, 600);
        g.dispose();
        // The photo is written to the path of the Uri that EXTRA_OUTPUT holds.
        ImageIO.write(photo, "jpg", new File(out.getPath()));
        // RESULT_OK comes back with no data Intent, because the photo is already at EXTRA_OUTPUT.
        shadowOf(picker.activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle(500);
    }

    /** The video album: a 12 s video at the given bitrate comes back as a file Uri. */
    static File pickVideo(Screen screen, String bitrate) throws Exception {
        Intent pick = shadowOf(screen.activity).getNextStartedActivity();
        assertNotNull("no video asked", pick);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Always clip.mp4 in the cache directory, so each call overwrites the clip from the last
        // one.
        File video = new File(screen.activity.getCacheDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(video);
        // a 12 s clip's MP4 header: ftyp, then moov/mvhd with timescale 1000 and duration 12000
        out.write(ByteBuffer.allocate(64 * 1024).putInt(16).put("ftypisom".getBytes()).putInt(0).putInt(116).put("moov".getBytes())
                .putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(12000).array());
        out.close();
        Uri uri = Uri.fromFile(video);
        // The MediaPlayer shadow learns that the clip lasts 12000 ms with no preparation delay; it
        // is keyed by the Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen.activity, uri), new ShadowMediaPlayer.MediaInfo(12000, 0));
        // The retriever shadow is keyed by the file path instead, so the same clip is registered
        // in both forms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_BITRATE, bitrate);
        // The album's answer carries the file Uri as its data.
        shadowOf(screen.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle(500);
        // Returned so callers can compare the uploaded size with this file's length.
        return video;
    }

    /** Lets an app answer the camera intent. */
    static void installCamera() {
        // A ResolveInfo with only an activity is enough for the package manager shadow to resolve
        // the camera intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "camera.stand.in";
        info.activityInfo.name = "camera.stand.in.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    /** The view showing exactly this text (laid out first), or null. */
    static View find(View root, String text) {
        // Laid out first, so list rows are created before the search.
        layout(root);
        return findText(root, text);
    }

    /** The view showing this text once the screen's data has come (up to 8 s), or null. */
    static View waitFor(Activity activity, String text) {
        // Polls every 200 ms for up to 8 s, laying out each time; after that it returns null and
        // leaves the failure to the caller.
        long end = System.currentTimeMillis() + 8000;
        View v = find(activity.getWindow().getDecorView(), text);
        while (v == null && System.currentTimeMillis() < end) {
            idle(200);
            v = find(activity.getWindow().getDecorView(), text);
        }
        return v;
    }

    /** Waits (up to 8 s) until some shown text contains the part. */
    static void assertShows(Activity activity, String part) {
        long end = System.currentTimeMillis() + 8000;
        // The shown texts are joined by List.toString and matched as one string, re-read every 200
        // ms for up to 8 s; on failure the message lists what was shown.
        String shown = texts(activity.getWindow().getDecorView()).toString();
        while (!shown.contains(part) && System.currentTimeMillis() < end) {
            idle(200);
            layout(activity.getWindow().getDecorView());
            shown = texts(activity.getWindow().getDecorView()).toString();
        }
        assertTrue(part + " not in " + shown, shown.contains(part));
    }

    /** The stand-in's item of the list under this path whose field has this value. */
    static JsonObject stored(String path, String list, String field, String value) throws Exception {
        // Values are compared as strings, so a numeric field matches its text; for example, id 1
        // matches "1".
        for (JsonElement e : new JsonParser().parse(get(path)).getAsJsonObject().getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no " + value + " in " + path);
    }

    /** The list row holding this view. */
    static View row(View v) {
        // Climbs up to the view whose parent is a RecyclerView, that is, the item view; v must sit
        // inside a list.
        assertNotNull(v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Scrolls the lists down a screen, as a finger would. */
    static void scrollDown(View v) {
        scroll(v);
        idle(300);
    }

    private static void scroll(View v) {
        // 1920 is the screen height that layout() uses, and every RecyclerView in the tree
        // scrolls, not only the first one.
        if (v instanceof RecyclerView) ((RecyclerView) v).scrollBy(0, 1920);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Taps the view showing this text: the nearest view that reacts to a tap. */
    static void click(Activity activity, String text) {
        // Waits up to 8 s for the text before tapping it.
        View v = waitFor(activity, text);
        assertNotNull("no view shows " + text + " in " + texts(activity.getWindow().getDecorView()).toString(), v);
        click(v);
    }

    static void click(View v) {
        View target = v;
        // Climbs to the nearest ancestor with an OnClickListener, because the listener may be set
        // on a parent of the text.
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        // An item view directly under a RecyclerView still gets the tap when nothing above it has
        // a listener.
        if (target == null && v.getParent() instanceof RecyclerView) target = v;
        assertNotNull("nothing reacts to a tap on " + v, target);
        target.performClick();
        // 800 ms after every tap lets the requests it starts answer.
        idle(800);
    }

    static void layout(View root) {
        // Fixed EXACTLY specs of 1080×1920, the screen size used throughout these tests.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** A GET on the backend stand-in, as the logged-out app would send it. */
    static String get(String path) throws Exception {
        // No session is sent with this request, since it is made outside the app.
        InputStream in = new URL(sBackendUrl + path).openStream();
        try {
            // The \A delimiter makes next() return the whole stream as one token; an empty
            // response would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }
}
