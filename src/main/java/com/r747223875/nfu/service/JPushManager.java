/*
 * Wraps the JPush SDK. Static helpers start, stop and resume push, read the manifest app key and
 * device identifiers, and turn tag and alias requests into TagAliasBean objects that they hand to
 * the JPushTagAliasManager singleton. The singleton instance registers a local broadcast receiver
 * and passes each intent it receives to the registered listeners. The expected order is
 * registerMessageReceiver to start, onResume to restart push if it was stopped, and
 * unregisterMessageReceiver to stop push and drop the listeners.
 */
package com.r747223875.nfu.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 推送管理类
 */

public class JPushManager {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Manifest meta-data name that getAppKey reads.
     */
    public static final String KEY_APP_KEY = "JPUSH_APPKEY";
    /**
     * The only action MessageReceiver is registered for.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.r747223875.nfu.MESSAGE_RECEIVED_ACTION";

    /**
     * Created lazily by getInstance; it holds the receiver and the listener list.
     */
    private static JPushManager INSTANCE;

    private MessageReceiver mMessageReceiver;
    /**
     * Listeners are kept in registration order; a listener added twice is called twice per
     * broadcast, and remove drops only one occurrence.
     */
    private List<OnJPushMessageListener> mPushMessageListenerList = new ArrayList<>();

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // SDK debug mode is turned off right after init.
        JPushInterface.init(context);
        JPushInterface.setDebugMode(false);
    }


    /**
     * 停止推送
     */
    public static void stopPush() {
        // Stop and resume both use the application context from AppCompat, not one passed in by
        // the caller.
        JPushInterface.stopPush(AppCompat.targerAppContext());
    }

    /**
     * 恢复推送
     */
    public static void resumePush() {
        JPushInterface.resumePush(AppCompat.targerAppContext());
    }

    /**
     * 判断tag/alias是否合法
     *
     * @param tag Alias / Tag
     * @return boolean 是否合法
     */
    public static boolean isValidTagAndAlias(String tag) {
        // The whole string must be one or more CJK characters from U+4E00 to U+9FA5, digits, ASCII
        // letters or _!@#$&*+=.| characters, so "测试_1" passes while "" and "a b" fail.
        Pattern pattern = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");
        Matcher m = pattern.matcher(tag);
        return m.matches();
    }

    /**
     * 获取AppKey
     *
     * @param context 上下文
     * @return AppKey
     */
    public static String getAppKey(Context context) {
        Bundle metaData = null;
        String appKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                appKey = metaData.getString(KEY_APP_KEY);
                // A key that is absent or not exactly 24 characters long gives null, and so does a
                // missing package or meta-data bundle.
                if ((null == appKey) || appKey.length() != 24) {
                    appKey = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appKey;
    }

    /**
     * 获取设备的imei号码，获取失败或不可读时返回传入的默认值。
     *
     * @param context 上下文
     * @param imei    获取失败时的默认值
     * @return imei
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context, String imei) {
        String ret = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            // Any exception here, such as a SecurityException when phone-state permission is
            // missing, leaves ret null.
            ret = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        // A null, empty or unreadable id falls back to the caller's default, e.g. getImei(ctx,
        // "unknown") returns "unknown" when no id can be read.
        if (!isReadableASCII(ret)) {
            ret = imei;
        }
        return ret;
    }

    private static boolean isReadableASCII(CharSequence string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        try {
            // Every character must be printable ASCII, from space to tilde, so an id that contains
            // a tab or a non-ASCII character fails.
            Pattern p = Pattern.compile("[\\x20-\\x7E]+");
            Matcher m = p.matcher(string);
            return m.matches();
        } catch (Throwable e) {
        }
        // Reached only if the regex code throws.
        return true;
    }

    /**
     * 获取当前设备的 UDID
     *
     * @param context 应用的上下文
     * @return UDID
     */
    public static String getDeviceId(Context context) {
        return JPushInterface.getUdid(context);
    }

    /**
     * 设置通知栏样式（空实现）
     */
    public static void setStyleCustom() {
    }

    /**
     * 为用户添加一个或多个标签
     *
     * @param tags 标签
     */
    public static void addTag(String... tags) {
        // Every request builds a new bean. Tag and alias requests share action codes (setTag and
        // setAlias send 2, removeTag and removeAlias send 3, getAllTag and getAlias send 5), and
        // isAliasAction tells them apart.
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        tagAliasBean.action = 1;
        // LinkedHashSet keeps the given order and drops duplicates, so addTag("a", "b", "a") sends
        // [a, b].
        tagAliasBean.tags = new LinkedHashSet<>(Arrays.asList(tags));
        tagAliasBean.isAliasAction = false;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    /**
     * 覆盖用户标签操作。
     *
     * @param tags 标签
     */
    public static void setTag(String... tags) {
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        tagAliasBean.action = 2;
        tagAliasBean.tags = new LinkedHashSet<>(Arrays.asList(tags));
        tagAliasBean.isAliasAction = false;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    /**
     * 删除指定标签操作。
     *
     * @param tags 标签
     */
    public static void removeTag(String... tags) {
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        tagAliasBean.action = 3;
        tagAliasBean.tags = new LinkedHashSet<>(Arrays.asList(tags));
        tagAliasBean.isAliasAction = false;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    /**
     * 清空所有标签
     */
    public static void cleanAllTag() {
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        // No tags are set, so the bean's tags field keeps its default.
        tagAliasBean.action = 4;
        tagAliasBean.isAliasAction = false;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    /**
     * 获取当前应用用户的标签列表。
     */
    public static void getAllTag() {
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        tagAliasBean.action = 5;
        tagAliasBean.isAliasAction = false;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    /**
     * 检查指定tag是否绑定成功。
     *
     * @param tags 标签
     */
    public static void checkAllTag(String... tags) {
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        tagAliasBean.action = 6;
        tagAliasBean.tags = new LinkedHashSet<>(Arrays.asList(tags));
        tagAliasBean.isAliasAction = false;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    /**
     * 为用户设置一个别名
     *
     * @param alias 别名
     * @return 别名是否合法
     */
    public static boolean setAlias(String alias) {
        // An invalid alias is never sent; the return value reports only this local check, not the
        // outcome of the SDK request.
        if (isValidTagAndAlias(alias)) {
            JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
            tagAliasBean.action = 2;
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前应用用户的别名。
     */
    public static void getAlias() {
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        tagAliasBean.action = 5;
        tagAliasBean.isAliasAction = true;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    /**
     * 清空别名（delete）
     */
    public static void removeAlias() {
        JPushTagAliasManager.TagAliasBean tagAliasBean = new JPushTagAliasManager.TagAliasBean();
        // The alias field is left unset for removal.
        tagAliasBean.action = 3;
        tagAliasBean.isAliasAction = true;
        JPushTagAliasManager.getInstance().handleAction(AppCompat.targerAppContext(), tagAliasBean);
    }

    public static JPushManager getInstance() {
        // Lazy creation with a double check; the lock is taken only while INSTANCE is still null.
        if (INSTANCE == null) {
            synchronized (JPushManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JPushManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 注册广播接收推送消息
     */
    public void registerMessageReceiver() {
        // 请求推送所需权限
        JPushInterface.requestPermission(AppCompat.targerAppContext());

        // 注册广播
        mMessageReceiver = new MessageReceiver();
        // Each call creates a new receiver and overwrites mMessageReceiver, and
        // unregisterMessageReceiver removes only the one stored last.
        IntentFilter filter = new IntentFilter();
        // 设置广播接收者接收消息的优先级
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Because the registration is local, only broadcasts sent through LocalBroadcastManager in
        // this process reach the receiver.
        LocalBroadcastManager.getInstance(AppCompat.targerAppContext())
                .registerReceiver(mMessageReceiver, filter);

        // 启动推送服务
        resumePush();
        // Logs the registration ID once push has been resumed.
        LogCompat.e("JPush ID " + JPushInterface.getRegistrationID(AppCompat.targerAppContext()));
    }

    /**
     * 取消注册广播接收推送消息
     */
    public void unregisterMessageReceiver() {
        // Push is stopped even when no receiver was registered; the listeners are cleared only
        // when one was.
        stopPush();
        if (mMessageReceiver != null) {
            mPushMessageListenerList.clear();
            LocalBroadcastManager.getInstance(AppCompat.targerAppContext())
                    .unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * 监听收到推送消息
     */
    public void registerJPushMessageListener(OnJPushMessageListener jPushMessageListener) {
        mPushMessageListenerList.add(jPushMessageListener);
    }

    /**
     * 取消监听收到推送消息
     */
    public void unregisterJPushMessageListener(OnJPushMessageListener jPushMessageListener) {
        mPushMessageListenerList.remove(jPushMessageListener);
    }

    public void onResume() {
        // Resumes only when the SDK reports push as stopped, so calling this on every resume does
        // nothing while push is running.
        if (JPushInterface.isPushStopped(AppCompat.targerAppContext())) {
            resumePush();
        }
    }

    /**
     * APP自定义消息接收
     */
    private class MessageReceiver extends BroadcastReceiver {
        public MessageReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // 调用所有注册的方法
                for (OnJPushMessageListener jPushMessageListener : mPushMessageListenerList) {
                    // Every intent that reaches the receiver goes to all listeners in order; an
                    // exception from one is caught below, which also skips the remaining listeners
                    // for that intent.
                    jPushMessageListener.onJPushMessageResult(context, intent);
                }
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    intent.getStringExtra(KEY_MESSAGE);
                    intent.getStringExtra(KEY_EXTRAS);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Listeners get the raw context and intent, with no filtering by action.
     */
    public interface OnJPushMessageListener {
        /**
         * JPush消息监听
         */
        void onJPushMessageResult(Context context, Intent intent);
    }

}
