/*
 * Posts one system notification for incoming chat messages. init keeps the application context
 * and, on Android 8 and later, registers the channel. It must run before notifyMessage or reset,
 * which both read that context. Every message reuses NOTIFY_ID, so each new one replaces the
 * notification on screen, while mNotifyCount keeps growing until reset sets it back to 0.
 */
package com.r747223875.nfu.im;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.R;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.IMCompat;

/**
 * 新消息通知：每条收到的消息更新一条系统通知（发送人与摘要，共几条），点击进入该聊天；正在打开的聊天的消息不通知
 */
public class IMMNotifier {

    private static final int NOTIFY_ID = 0x0555;
    private static final String CHANNEL_ID = "im_message";

    private Context mContext;
    /**
     * Counts the messages notified since the last reset; it is shown as the notification's number.
     */
    private int mNotifyCount = 0;

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
        NotificationManager mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public synchronized void notifyMessage(EMMessage message) {
        NotificationManager mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mManager == null) {
            return;
        }
        // A message of the chat that is open (IMChatFragment keeps its id under
        // "CurrentChatFromId") shows there and is not notified.
        String mChatId = EMMessage.ChatType.Chat == message.getChatType() ? message.getFrom() : message.getTo();
        if (mChatId.equals(DataACache.getInstance().getString("CurrentChatFromId"))) {
            return;
        }
        // Counted only after the open-chat check, so skipped messages do not raise the number.
        mNotifyCount++;
        Intent mIntent;
        String mTitle;
        if (EMMessage.ChatType.Chat == message.getChatType()) {
            mIntent = IMManager.createChatIntent(mContext, message.getFrom());
            mTitle = IMManager.getInstance().findHXUserById(message.getFrom()).getNickname();
        } else {
            mIntent = IMManager.createGroupChatIntent(mContext, message.getTo());
            mTitle = IMManager.getInstance().getGroup(message.getTo()).getNickName();
        }
        // Needed because the activity is started from the application context, not from an
        // activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed request code with FLAG_UPDATE_CURRENT makes the single pending intent take the
        // latest chat's extras, so a tap opens the chat of the newest message.
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, NOTIFY_ID, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_app_logo)
                .setContentTitle(mTitle)
                .setContentText(IMCompat.getMessageDigest(message, mContext))
                .setNumber(mNotifyCount)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(mPendingIntent);
        mManager.notify(NOTIFY_ID, mBuilder.build());
    }

    /**
     * Clears the count and the notification, as when the chat is opened.
     */
    public synchronized void reset() {
        mNotifyCount = 0;
        NotificationManager mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mManager != null) {
            mManager.cancel(NOTIFY_ID);
        }
    }
}
