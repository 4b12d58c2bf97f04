package com.r747223875.nfu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.im.service.VoiceRecorderServer;
import com.r747223875.nfu.im.ui.IMChatFragment;
import com.r747223875.nfu.service.JPushMessageServer;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.bar.ApiInterface;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.LinesGroupMemberFragment;
import com.r747223875.nfu.ui.fragment.agent.MessageNoticeActivityFragment;
import com.r747223875.nfu.ui.fragment.agent.MessageNoticeSystemFragment;
import com.r747223875.nfu.ui.fragment.agent.UserMessageFragment;
import com.r747223875.nfu.ui.fragment.agent.UserServiceFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;
import com.simple.lib.compat.FileCompat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 and 31: messages, IM chat, customer service, a line's group chat; push notifications. */
public class MessagesPushTest extends AppTest {

    private static final String KEY = "Agent Fragment class key";

    @Before
    public void loggedOut() throws Exception {
        // The caches and the IM client are singletons that outlive one test's application.
        DataACache.getInstance().recycle();
        IMManager.getInstance().logout();
        idle(100);
        grantPermissions();
    }

    /**
     * The messages screen lists a conversation with its last message and unread count; the
     * notices open their screens; in the chat, text, a voice clip and a picture go through the IM
     * stand-in and are saved with the backend; a delivered message shows in the open chat (without a
     * notification) while another peer's counts unread; deleting a conversation drops it; customer
     * service opens its chat; a line's group chat lists its members by day and leaves.
     */
    @Test
    public void chatMessagesNoticesServiceAndGroup() throws Exception {
        loginAs("13800000001");
        receive("e1", "您好，有什么需要吗");

        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(500);
        main.get().findViewById(R.id.joinUserMessageLayout).performClick();
        Activity messages = next(main.get(), UserMessageFragment.class);
        View row = row(messages.getWindow().getDecorView(), "您好，有什么需要吗");
        assertNotNull(row);
        assertEquals("1", ((TextView) row.findViewById(R.id.unreadMessageTextView)).getText().toString());

        // notices: the activity one opens the line its type names, the system one lists
        messages.findViewById(R.id.joinActivityNoticeLayout).performClick();
        Activity activityNotices = next(messages, MessageNoticeActivityFragment.class);
        row(activityNotices.getWindow().getDecorView(), "梅里雪山线路限时优惠").performClick();
        Intent line = shadowOf(activityNotices).getNextStartedActivity();
        assertEquals(LinesDetailFragment.class.getName(), line.getStringExtra(KEY));
        assertEquals("3", line.getStringExtra("ProductId"));
        messages.findViewById(R.id.joinSystemNoticeLayout).performClick();
        assertNotNull(row(next(messages, MessageNoticeSystemFragment.class).getWindow().getDecorView(), "欢迎使用帮游"));

        // the chat: text, voice and picture
        row(messages.getWindow().getDecorView(), "您好，有什么需要吗").performClick();
        Activity chat = next(messages, IMChatFragment.class);
        ((EditText) chat.findViewById(R.id.chatMessageEditText)).setText("我想问问丽江的线路");
        chat.findViewById(R.id.chatSend).performClick();
        chat.findViewById(R.id.chatMenuRecordVoiceView).performClick();
        recordVoice(chat, false);
        assertEquals("无录音权限", ShadowToast.getTextOfLatestToast());
        recordVoice(chat, true);
        chat.findViewById(R.id.chatMenuAlbumView).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File picture = new File(FileCompat.getCacheImagePath(), "chat.png");
        write(picture);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(1500);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("e1", EMConversation.EMConversationType.Chat, false);
        List<EMMessage.Type> sent = new ArrayList<>();
        for (EMMessage m : conversation.getAllMessages()) {
            if (m.direct() == EMMessage.Direct.SEND) {
                assertEquals(EMMessage.Status.SUCCESS, m.status());
                sent.add(m.getType());
            }
        }
        assertEquals(3, sent.size());
        assertTrue(sent.contains(EMMessage.Type.TXT) && sent.contains(EMMessage.Type.VOICE) && sent.contains(EMMessage.Type.IMAGE));
        assertNotNull(text(chat.getWindow().getDecorView(), "我想问问丽江的线路"));
        List<String> saved = new ArrayList<>();
        for (JsonObject m : Backend.rows("messages")) {
            if ("e1".equals(m.get("recipient").getAsString())) saved.add(m.get("type").getAsString());
        }
        assertEquals(3, saved.size());
        assertTrue(saved.contains("text") && saved.contains("voice") && saved.contains("image"));

        // delivered while the chat is open: shown and read there, not notified; another peer's
        // message counts unread
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        receive("e1", "丽江线路下周有团");
        idle(300);
        assertNotNull(text(chat.getWindow().getDecorView(), "丽江线路下周有团"));
        assertEquals(0, conversation.getUnreadMsgCount());
        assertEquals(0, shadowOf(notifications).size());
        receive("e2", "普吉岛线路了解一下");
        idle(300);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, EMClient.getInstance().chatManager().getUnreadMessageCount());
        assertTrue(main.get().findViewById(R.id.joinUserMessageLayout).isSelected());

        // back on the list: delete the other peer's conversation
        chat.finish();
        idle(300);
        View other = row(messages.getWindow().getDecorView(), "普吉岛线路了解一下");
        assertEquals("1", ((TextView) other.findViewById(R.id.unreadMessageTextView)).getText().toString());
        other.performLongClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle(300);
        assertNull(EMClient.getInstance().chatManager().getConversation("e2", EMConversation.EMConversationType.Chat, false));
        assertNull(row(messages.getWindow().getDecorView(), "普吉岛线路了解一下"));

        // customer service
        main.get().findViewById(R.id.joinUserServiceLayout).performClick();
        Activity service = next(main.get(), UserServiceFragment.class);
        service.findViewById(R.id.Customerservice1).performClick();
        idle(1500);
        Intent serviceChat = shadowOf(service).getNextStartedActivity();
        assertEquals(IMChatFragment.class.getName(), serviceChat.getStringExtra(KEY));
        assertEquals("e1", ((com.r747223875.nfu.im.HXUser) serviceChat.getSerializableExtra("HXUser")).getUsername());

        // a line's group chat: join, the members by day, leave
        Bundle lineArgs = new Bundle();
        lineArgs.putString("ProductId", "1");
        ActivityController<LRAgentActivity> detail = openAgent(LinesDetailFragment.class, lineArgs);
        shadowOf(detail.get()).clearNextStartedActivities();
        detail.get().findViewById(R.id.joinChatRoomLayout).performClick();
        Activity group = next(detail.get(), IMChatFragment.class);
        assertNotNull(EMClient.getInstance().groupManager().getGroup("room1"));
        group.findViewById(R.id.chatJoinGroupMemberView).performClick();
        Activity members = next(group, LinesGroupMemberFragment.class);
        assertNotNull(text(members.getWindow().getDecorView(), "小游"));
        group.findViewById(R.id.navigationBarOtherLayout).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle(1500);
        assertNull(EMClient.getInstance().groupManager().getGroup("room1"));
        assertTrue(group.isFinishing());
    }

    /** After the voice panel is opened and closed again, typed text is sent. */
    @Test
    public void closingTheVoicePanelLetsTheUserTypeAndSendAgain() throws Exception {
        loginAs("13800000001");
        Activity chat = Robolectric.buildActivity(LRAgentActivity.class,
                IMManager.createChatIntent(RuntimeEnvironment.getApplication(), "e1")).setup().get();
        idle(1500);
        chat.findViewById(R.id.chatMenuRecordVoiceView).performClick();
        chat.findViewById(R.id.chatMenuRecordVoiceView).performClick();
        ((EditText) chat.findViewById(R.id.chatMessageEditText)).setText("还有空位吗");
        chat.findViewById(R.id.chatSend).performClick();
        idle(1000);
        EMMessage last = EMClient.getInstance().chatManager().getConversation("e1", EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals("还有空位吗", ((EMTextMessageBody) last.getBody()).getMessage());
    }

    /** The service line's call asks for the phone permission, and with it granted places the call. */
    @Test
    public void serviceCallAsksForThePhonePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Activity service = openAgent(UserServiceFragment.class, null).get();
        service.findViewById(R.id.Customerservice2).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(service).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(service).getNextStartedActivity().getAction());
    }

    /**
     * An opened notification of each type the receiver handles opens that screen; a custom
     * message is handed on inside the app.
     */
    @Test
    public void pushNotificationsOpenTheirScreens() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(LineListFragment.class.getName(), opened("{\"type\":\"18\"}").getStringExtra(KEY));
        Intent line = opened("{\"type\":\"19\",\"param\":{\"lineId\":\"2\"}}");
        assertEquals(LinesDetailFragment.class.getName(), line.getStringExtra(KEY));
        assertEquals("2", line.getStringExtra("ProductId"));
        Intent butler = opened("{\"type\":\"17\",\"param\":{\"expertId\":\"1\",\"anchorId\":\"201\"}}");
        assertEquals(ButlerDetailFragment.class.getName(), butler.getStringExtra(KEY));
        assertEquals("1", butler.getStringExtra("ButlerId"));
        assertEquals(MessageNoticeActivityFragment.class.getName(), opened("{\"type\":\"21\",\"param\":{}}").getStringExtra(KEY));
        Intent web = opened("{\"type\":\"20\",\"param\":{\"url\":\"" + sBackendUrl + "page/winter\",\"shareTitle\":\"冬季雪山季\"}}");
        assertNotNull(web);
        assertNull(opened("{\"type\":\"0\"}"));

        final List<Intent> handed = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handed.add(intent);
            }
        }, new IntentFilter("com.r747223875.nfu.MESSAGE_RECEIVED_ACTION"));
        Intent custom = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "新线路上线").putExtra("cn.jpush.android.EXTRA", "{\"lineId\":\"4\"}");
        app.sendBroadcast(custom);
        idle(200);
        assertEquals(1, handed.size());
        assertEquals("新线路上线", handed.get(0).getStringExtra("message"));
        assertEquals("{\"lineId\":\"4\"}", handed.get(0).getStringExtra("extras"));
    }

    /** The push SDK's broadcast of an opened notification with the extra; the screen it started. */
    private static Intent opened(String extra) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        idle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A message from the peer delivered by the IM stand-in to the logged-in user. */
    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        EMClient.getInstance().chatManager().receiveMessage(message);
    }

    /** Holds the record button for over a second while the microphone fills the clip's file, or records nothing. */
    private static void recordVoice(Activity chat, boolean sound) throws Exception {
        // the device has its storage mounted, where the clip is written
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        View button = chat.findViewById(R.id.chatRecordVoiceImageView);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone fills the file the recorder was given (the shadow recorder writes none)
        if (sound) {
            write(new File(ReflectionHelpers.<VoiceRecorderServer>getField(chat.findViewById(R.id.chatRecordVoiceMicView), "mVoiceRecorderServer").getVoiceFilePath()));
        }
        idle(1200);
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
    }

    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        out.close();
    }

    /** The agent screen that the activity started for the fragment, opened. */
    private static Activity next(Activity from, Class<?> fragment) {
        idle(1000);
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (fragment.getName().equals(intent.getStringExtra(KEY))) {
                Activity a = Robolectric.buildActivity(LRAgentActivity.class, intent).setup().get();
                idle(1500);
                return a;
            }
        }
        throw new AssertionError("not started: " + fragment.getSimpleName());
    }


    private static TextView text(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows the text: the child of the RecyclerView holding it. */
    private static View row(View root, String text) {
        View v = text(root, text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** Removing a conversation the list no longer holds leaves the list as it is. */
    @Test
    public void removingAnUnlistedConversationKeepsTheList() {
        AdapterController<String> conversations = AdapterView.create(null);
        conversations.addDataSource("e1");
        conversations.removeDataSource("e2");
        assertEquals(1, conversations.size());
    }

    /** The progress dialog a screen shows as not cancelable, as the group chat's leave does, stays up on back. */
    @Test
    public void backLeavesANonCancelableProgressDialogUp() {
        Activity service = openAgent(UserServiceFragment.class, null).get();
        ((ApiInterface) agentFragment((FragmentActivity) service)).onlyProgressDialog(false);
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(progress.isShowing());
    }
}
