/*
 * Binds video messages: view type 7 picks the right layout, others the left. createOther shows a
 * rounded thumbnail, the duration and the file size. A tap on the root sends a read ack for
 * unacked one-to-one received messages, then asks the adapter to preview the remote video with the
 * chosen thumbnail. Size comes from the body for received messages and from the local file for
 * others.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TextFormater;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;

import java.io.File;

/**
 * 视频
 */

public class ItemVideoViewHolder extends ChatViewHolder {

    public static ChatViewHolder create(LayoutInflater inflater, ViewGroup parent, int type) {
        int mLayoutId;
        if (7 == type) {
            mLayoutId = R.layout.adapter_chat_item_video_right_layout;
        } else {
            mLayoutId = R.layout.adapter_chat_item_video_left_layout;
        }
        return new ItemVideoViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    ItemVideoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createOther(final ChatAdapter adapter, int position, final EMMessage message) {
        final EMVideoMessageBody mMessageBody = (EMVideoMessageBody) message.getBody();
        String mThumbnailUrl = mMessageBody.getThumbnailUrl();
        String mLocalThumb = mMessageBody.getLocalThumb();
        final String mThumbUrl;
        // The local thumbnail wins whenever it is non-empty; an empty or null local path falls
        // back to the thumbnail URL.
        if (TextUtils.isEmpty(mLocalThumb)) {
            mThumbUrl = mThumbnailUrl;
        } else {
            mThumbUrl = mLocalThumb;
        }
        getLayoutController()
                .with(R.id.chatVideoThumbImageView)
                .setRoundedImageUrl(mThumbUrl,
                        ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.chatVideoLengthTextView)
                .setText(mMessageBody.getDuration() > 0 ?
                        DateUtils.toTime(mMessageBody.getDuration()) : "")
                .with(R.id.chatVideoRootView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The read ack is sent on tap rather than on bind, so only opened videos
                        // are marked read.
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                                try {
                                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        adapter.getAction().onIMPreviewVideo(mMessageBody.getRemoteUrl(), mThumbUrl, view);
                    }
                });
        // For received messages the size comes from the body's reported length; zero or less shows
        // nothing.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            getLayoutController()
                    .with(R.id.chatVideoSizeTextView)
                    .setText(mMessageBody.getVideoFileLength() > 0 ?
                            TextFormater.getDataSize(mMessageBody.getVideoFileLength()) : "");
        } else {
            getLayoutController()
                    .with(R.id.chatVideoSizeTextView)
                    .setText(mMessageBody.getLocalUrl() != null && new File(mMessageBody.getLocalUrl()).exists() ?
                            TextFormater.getDataSize(new File(mMessageBody.getLocalUrl()).length()) : "");
        }
    }
}
