/*
 * Wraps the Hyphenate chat SDK (EMClient) in one process-wide instance that sets up the SDK in the
 * app's main process, logs in and out, and reacts to connection and incoming-message events.
 * Contacts and groups live in lazily loaded in-memory maps backed by UserDB and GroupDB. Lookups
 * try the map, fall back to the database and keep what they find, while saves write to both. Text
 * message bodies are parsed from JSON into IMTxtMessage and cached by message id. Static helpers
 * build chat intents for IMChatFragment that carry an HXUser under the "HXUser" key.
 */
package com.r747223875.nfu.im;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.db.GroupDB;
import com.r747223875.nfu.db.UserDB;
import com.r747223875.nfu.im.model.IMTxtMessage;
import com.r747223875.nfu.im.ui.IMChatFragment;
import com.r747223875.nfu.model.HXUserModel;
import com.r747223875.nfu.model.HXUserParame;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.ui.bar.BaseInterface;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class IMManager implements EMConnectionListener {
    /**
     * Created eagerly when the class loads, so the constructor's AppCompat.targerAppContext() must
     * already return a context the first time IMManager is touched.
     */
    private static IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    private boolean isLogin = false;
    /**
     * Static guard so EMClient.init runs at most once per process; it stays false when init bails
     * out in a non-main process, so a later call tries again.
     */
    private static boolean sdkInited = false;
    /**
     * Filled only by getCacheMessage, and only with messages whose body parsed to a non-null
     * IMTxtMessage; keyed by SDK message id.
     */
    private HashMap<String, IMTxtMessage> mMessageCache = new HashMap<>();
    /**
     * Null until the first getContactList call; after that the same map is reused, so rows added
     * to UserDB by other code are not picked up.
     */
    private Map<String, HXUser> mContactMap;
    private Map<String, HXGroup> mGroupMap;
    private UserDB mUserDB;
    private GroupDB mGroupDB;

    /**
     * A static nested class holds no reference to this object and reaches the manager again
     * through getInstance.
     */
    private OnMessageListener mMessageListener = new OnMessageListener();
    private IMMNotifier mNotifier = new IMMNotifier();


    public static void init(Context context) {
        // Options are built on every call but only used by the first successful init.
        EMOptions mOptions = new EMOptions();
        mOptions.setAcceptInvitationAlways(false);
        mOptions.setRequireAck(true);
        mOptions.setRequireDeliveryAck(false);

        if (!sdkInited) {
            int pid = android.os.Process.myPid();
            String processAppName = getAppName(pid);
            // Each Android process runs its own application start-up; comparing the process name
            // with the package name skips SDK init in secondary processes. getAppName returns ""
            // on failure, which never matches, so init is skipped then too.
            if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
                return;
            }
            EMClient.getInstance().init(context, mOptions);
            EMClient.getInstance().setDebugMode(false);
            sdkInited = true;
        }
    }

    public static Intent createChatIntent(Context context, String username) {

        HXUser mHXUser = getInstance().getContact(username);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("HXUser", mHXUser);

        // getContact may return null, in which case the bundle carries a null HXUser.
        return AppCompat.createAgentIntent(context, IMChatFragment.class, mBundle);
    }

    public static Intent createGroupChatIntent(Context context, String groupId) {

        HXGroup mHXGroup = getInstance().getGroup(groupId);

        HXUserParame mParame = new HXUserParame();
        if (mHXGroup != null) {
            mParame.setRoomIcon(mHXGroup.getAvatar()).setRoomName(mHXGroup.getNickName());
        }
        // A group chat reuses HXUser with the group id as username and chat type 2; room name and
        // icon stay unset when the group is not found locally.
        HXUser mHXUser = new HXUser.Builder(groupId).setChatType(2).setParame(mParame).build();

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("HXUser", mHXUser);

        return AppCompat.createAgentIntent(context, IMChatFragment.class, mBundle);
    }

    public static void toChat(BaseInterface anInterface, HXUser user) {
        if (user == null || TextUtils.isEmpty(user.getUsername())) {
            return;
        }

        // autoLogin only starts an asynchronous login and is not awaited, so the chat screen can
        // open before the login completes.
        IMManager.getInstance().autoLogin();
        // Saved before opening so the chat screen can find the user through getContact.
        IMManager.getInstance().saveContact(user);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("HXUser", user);
        anInterface.startAgentActivity(IMChatFragment.class, mBundle);
    }

    IMManager() {
        mNotifier.init(AppCompat.targerAppContext());
    }


    public void logout() {
        // isLogin and the message listener are only changed on success; a failed logout leaves
        // both as they were.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                isLogin = false;
                EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    public void autoLogin() {
        if (DataACache.getInstance().isLogin()) {
            HXUserModel mhxUserModel = DataACache.getInstance().getHXUserModel();
            // Assumes the cached HXUserModel is non-null whenever the app reports a login; empty
            // credentials are rejected in loginHX.
            loginHX(mhxUserModel.getHxId(), mhxUserModel.getHxPassword());
        }
    }


    /**
     * Only the first callback, if any, is forwarded. isLogin turns true only in onSuccess, so a
     * second call made while a login is still pending is not stopped by the isLoginHX check.
     */
    public void loginHX(String hxUsername, String hxPassword, EMCallBack... call) {
        LogCompat.i(String.format("IMManager Login (%s)", hxUsername));
        if (TextUtils.isEmpty(hxUsername) || TextUtils.isEmpty(hxPassword)) {
            isLogin = false;
            return;
        }
        if (isLoginHX()) {
            return;
        }
        // This object is registered as connection listener on every login attempt that gets past
        // the checks above.
        EMClient.getInstance().addConnectionListener(this);
        EMClient.getInstance().login(hxUsername, hxPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                isLogin = true;
                // Incoming messages reach the notifier only after this registration; groups and
                // conversations are loaded before the caller's onSuccess runs.
                EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                if (call.length > 0) {
                    call[0].onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                isLogin = false;

                if (call.length > 0) {
                    call[0].onError(code, error);
                }

            }

            @Override
            public void onProgress(int progress, String status) {
                LogCompat.e("环信连接ing " + progress + "," + status);
                if (call.length > 0) {
                    call[0].onProgress(progress, status);
                }
            }
        });

    }


    /**
     * 与环信服务器成功连通
     */
    @Override
    public void onConnected() {
        LogCompat.e("环信连接完成 ");
    }

    /**
     * 环信服务器断开
     */
    @Override
    public void onDisconnected(final int errorCode) {
        LogCompat.e("环信连接销毁 " + errorCode);

        // Switches to the UI thread before showing toasts. Only code 206 clears the app login and
        // isLogin; 207 just shows a debug toast and other codes do nothing, so isLogin stays true
        // for them.
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                if (errorCode == 207) {
                    // 显示帐号已经被移除

                    ToastCompat.toastDebug("帐号被删除");


                } else if (errorCode == 206) {
                    // 显示帐号在其他设备登录
                    ToastCompat.toast("帐号在其他设备登录");
                    DataACache.getInstance().logout();
                    isLogin = false;


                } else {
                    if (AppCompat.hasNetwork()) {
                        //连接不到聊天服务器
                    }
                }
            }
        });

    }


    /**
     * In-memory flag for this run, unlike isLoggedIn, which asks the SDK whether a login was kept
     * from before.
     */
    public boolean isLoginHX() {
        return isLogin;
    }

    /**
     * 查询本地是否登录过
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

// 获取联系人列表


    public Map<String, HXUser> getContactList() {
        if (mContactMap == null) {
            mContactMap = getUserDB().getContactList();
        }
        // When the database returns null, a new empty Hashtable is returned each time and not
        // stored, so puts into it are lost and the next call queries the database again.
        return (mContactMap == null) ? new Hashtable<String, HXUser>() : mContactMap;
    }

    public Map<String, HXGroup> getGroupList() {
        if (mGroupMap == null) {
            mGroupMap = getGroupDB().getGroupList();
        }
        return (mGroupMap == null) ? new Hashtable<String, HXGroup>() : mGroupMap;
    }

    public UserDB getUserDB() {
        if (mUserDB == null) {
            mUserDB = new UserDB();
        }

        return mUserDB;
    }

    public GroupDB getGroupDB() {
        if (mGroupDB == null) {
            mGroupDB = new GroupDB();
        }

        return mGroupDB;
    }

    /**
     * Returns null for a null or non-text message, or for a body that is not valid IMTxtMessage
     * JSON; for example a plain body "hello" makes Gson throw, gives null and is not cached, so it
     * is parsed again on every call.
     */
    public IMTxtMessage getCacheMessage(EMMessage message) {

        if (message == null) {
            return null;
        }
        if (EMMessage.Type.TXT != message.getType()) {
            return null;
        }
        IMTxtMessage mMessage = null;
        if (mMessageCache.containsKey(message.getMsgId())) {
            mMessage = mMessageCache.get(message.getMsgId());
        }

        if (mMessage == null) {
            String text = ((EMTextMessageBody) message.getBody()).getMessage();//从body获取文本消息的信息

            try {
                mMessage = new Gson().fromJson(text, IMTxtMessage.class);

                if (mMessage != null) {
                    mMessageCache.put(message.getMsgId(), mMessage);
                }

            } catch (Exception e) {
                mMessage = null;
            }

        }

        return mMessage;
    }


    /**
     * The group must be non-null, since its id is read for the map key.
     */
    public void saveGroup(HXGroup group) {
        getGroupList().put(group.getGroupId(), group);
        getGroupDB().saveGroup(group);
    }


    /**
     * Always returns true; each group goes through saveGroup, so map and database are both
     * updated.
     */
    public boolean saveGroupList(List<HXGroup> groupList) {

        for (HXGroup mHXGroup : groupList) {
            saveGroup(mHXGroup);
        }

        return true;
    }

    /**
     * Map first, then database; a database hit is kept in the map for later calls.
     */
    public HXGroup getGroup(String groupId) {
        HXGroup mHXGroup = getGroupList().get(groupId);
        if (mHXGroup == null) {
            mHXGroup = getGroupDB().getGroup(groupId);
            if (mHXGroup != null) {
                getGroupList().put(groupId, mHXGroup);
            }
        }
        return mHXGroup;
    }

    /**
     * The username is the map key, so a later save with the same username replaces the cached
     * entry.
     */
    public void saveContact(HXUser user) {
        getContactList().put(user.getUsername(), user);
        getUserDB().saveContact(user);
    }

    public boolean saveContactList(List<HXUser> contactList) {


        for (HXUser mHXUser : contactList) {
            saveContact(mHXUser);
        }

        return true;
    }

    public HXUser getContact(String username) {
        HXUser mHxUser = getContactList().get(username);
        if (mHxUser == null) {
            mHxUser = getUserDB().getContact(username);
            if (mHxUser != null) {
                getContactList().put(username, mHxUser);
            }
        }

        return mHxUser;
    }


    /**
     * Only checks the in-memory map, not the per-user database fallback in getContact; true only
     * when an entry exists and its invalid() is false.
     */
    public boolean containsCacheUserInfo(String userName) {

        Map<String, HXUser> mHXUserMap = getContactList();

        if (mHXUserMap.containsKey(userName)) {

            return !mHXUserMap.get(userName).invalid();
        }

        return false;
    }


    /**
     * Never returns null: the current SDK user is built from the cached login profile's nickname
     * and photo, others come from getContact, and an unknown id gets a bare HXUser with just the
     * username.
     */
    public HXUser findHXUserById(String username) {

        LoginModel mLoginModel = DataACache.getInstance().getLoginModel();

        HXUser mHXUser;
        if (EMClient.getInstance().getCurrentUser().equals(username)) {
            mHXUser = new HXUser.Builder(username).setNickname(mLoginModel.getNickname()).setAvatar(mLoginModel.getPhoto()).build();
        } else {
            mHXUser = getContact(username);
        }

        if (mHXUser == null) {
            mHXUser = new HXUser.Builder(username).build();
        }


        return mHXUser;
    }


    public IMMNotifier getMessageNotifier() {
        return mNotifier;
    }


    private static class OnMessageListener implements EMMessageListener {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Each received message is passed to the notifier in list order; the other callbacks
            // below ignore their events.
            for (EMMessage message : messages) {
                IMManager.getInstance().getMessageNotifier().notifyMessage(message);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    }


    /**
     * Returns "" when the ActivityManager is null, when no running process has this pid, or when
     * getApplicationInfo throws for the matching process name.
     */
    private static String getAppName(int pID) {
        String processName = "";
        ActivityManager am = (ActivityManager) AppCompat.targerAppContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        if (am == null) {
            return processName;
        }
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = AppCompat.targerAppContext().getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    // The label is discarded. This call matters only because getApplicationInfo
                    // throws for a process name that is not an installed package name, such as
                    // "pkg:remote"; the catch then skips that process and the method returns "".
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
}
