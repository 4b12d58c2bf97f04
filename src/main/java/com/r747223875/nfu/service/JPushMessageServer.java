/*
 * Receives push-service broadcasts and acts on them by intent action. Registration,
 * notification-received, rich-push and connection events are only logged. Custom messages are sent
 * on as an in-app local broadcast, and opened notifications are parsed with Gson into
 * JPushMessageModel to pick a screen to open. Every screen is started through startAgentActivity,
 * which wraps the fragment class in an AppCompat agent intent and launches it from the application
 * context as a new task. printBundle only builds a log string of the extras, and any exception
 * raised while handling an intent is caught and logged in onReceive.
 */
package com.r747223875.nfu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.model.JPushMessageModel;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.fragment.agent.MessageNoticeActivityFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMessageServer extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();

            // The extras are logged before the null check below, which is fine because printBundle
            // returns an empty string for a null bundle.
            LogCompat.d("[JPushMessageServer] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // An empty bundle lets every branch read extras without null checks; a missing key
            // then yields null, or the default passed to getString.
            if (bundle == null)
                bundle = new Bundle();

            // Each branch calls equals on the constant rather than on the action, so a null action
            // falls through to the unhandled-intent log instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogCompat.d("[JPushMessageServer] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogCompat.d("[JPushMessageServer] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogCompat.d("[JPushMessageServer] 接收到推送下来的通知");
                LogCompat.d("[JPushMessageServer] 接收到推送下来的通知 " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogCompat.d("[JPushMessageServer] 用户点击打开了通知");
                // The empty-string default makes a missing extra skip all of processClickMessage.
                processClickMessage(context, bundle.getString("cn.jpush.android.EXTRA", ""));
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogCompat.d("[JPushMessageServer] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The flag is read from the intent itself and is false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogCompat.d("[JPushMessageServer]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogCompat.d("[JPushMessageServer] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Catching here keeps a failed parse or a failed activity launch from escaping the
            // receiver; only the exception message is logged.
            LogCompat.d("[JPushMessageServer] Error >>> " + e.getMessage());

        }
    }

    /**
     * 处理消息点击跳转
     *
     * @param context
     * @param message
     */
    private void processClickMessage(Context context, String message) {
        // Only a non-empty extra is handled; it must be JSON matching JPushMessageModel, and its
        // type string selects the screen to open.
        if (!TextUtils.isEmpty(message)) {
            JPushMessageModel mJPushMessageModel = null;
            try {
                // A parse failure is swallowed and leaves the model null, which the next check
                // treats like type "0": nothing is opened.
                mJPushMessageModel = new Gson().fromJson(message, JPushMessageModel.class);
            } catch (Exception ignore) {

            }
            if (mJPushMessageModel == null || "0".equals(mJPushMessageModel.getType())) {
                return;
            }

            // Type "18" needs no parameters, so it is tested before the param object; every other
            // type opens nothing unless param is non-null. For example, type "19" with a line id
            // of "42" opens LinesDetailFragment with ProductId "42" in its bundle.
            if ("18".equals(mJPushMessageModel.getType())) {//跳转至 路线列表
                startAgentActivity(context, LineListFragment.class);
            } else {
                JPushMessageModel.ParamModel mParamModel = mJPushMessageModel.getParam();
                if (mParamModel != null) {
                    if ("19".equals(mJPushMessageModel.getType())) {//跳转至 路线详情
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ProductId", mParamModel.getLineId());
                        startAgentActivity(context, LinesDetailFragment.class, mBundle);
                    } else if ("17".equals(mJPushMessageModel.getType())) {//跳转至 管家详情
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ButlerId", mParamModel.getExpertId());
                        // Both ids are put even when one is null, because Bundle accepts null
                        // strings.
                        mBundle.putString("AnchorId", mParamModel.getAnchorId());
                        startAgentActivity(context, ButlerDetailFragment.class, mBundle);
                    } else if ("21".equals(mJPushMessageModel.getType())) {//消息通知
                        startAgentActivity(context, MessageNoticeActivityFragment.class);
                    } else if ("20".equals(mJPushMessageModel.getType())) {//跳转url地址
                        // Type "20" opens a web page through WebManager. The share title is also
                        // used as the page title, and the share address serves as both the title
                        // link and the share link. A type not matched by any branch opens nothing.
                        WebManager.create().setShareAction(mJPushMessageModel.isShareShow())
                                .setWebUrl(mParamModel.getUrl())
                                .setTitle(mParamModel.getShareTitle())
                                        //<editor-fold desc="分享信息">
                                .setShareParams(OneShareParams.create()
                                        .setText(mParamModel.getShareSubhead())
                                        .setTitle(mParamModel.getShareTitle())
                                        .setImageUrl(mParamModel.getSharePic())
                                        .setTitleUrl(mParamModel.getShareAddr())
                                        .setUrl(mParamModel.getShareAddr())
                                        .setShareType(4))
                                        //</editor-fold>
                                .go(context);
                    }
                }
            }

        }
    }

    /**
     * 启动 Agent
     *
     * @param _Class
     */
    private void startAgentActivity(Context context, Class<?> _Class) {
        // The two-argument form passes an empty bundle, so the agent intent always carries a data
        // bundle.
        startAgentActivity(context, _Class, new Bundle());
    }

    private void startAgentActivity(Context context, Class<?> _Class, Bundle data) {
        Intent mIntent = AppCompat.createAgentIntent(context, _Class, data);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, which has no task for it to join.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(mIntent);
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one log line per extra. The notification id is read as an int and the connection
        // flag as a boolean, because getString returns null for values of other types.
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is skipped, so it adds no line to the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogCompat.i("This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level key of the extra JSON gets its own line, with the value
                    // flattened by optString; a JSON error drops only this extra from the output.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogCompat.e("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg via local broadcast
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // The message is broadcast again under the app's own action through LocalBroadcastManager,
        // so only receivers registered in this process see it.
        Intent msgIntent = new Intent("com.r747223875.nfu.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message", message);
        // The extras string is attached only when it parses as a non-empty JSON object; for "{}"
        // or invalid JSON, the intent carries the message alone.
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            } catch (JSONException e) {

            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }
}
