/*
 * Binds text messages: view type 1 picks the right layout, and all others the left. The shown text
 * becomes a Spannable with emoji images, taken from IMManager's cached message when one exists and
 * from the raw body otherwise. Received one-to-one messages that are not yet acked get a read
 * receipt sent during binding.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.IMCompat;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.im.model.IMTxtMessage;

/**
 * 文本
 */

public class ItemTxtViewHolder extends ChatViewHolder {

    public static ChatViewHolder create(LayoutInflater inflater, ViewGroup parent, int type) {
        int mLayoutId;
        if (1 == type) {
            mLayoutId = R.layout.adapter_chat_item_txt_right_layout;
        } else {
            mLayoutId = R.layout.adapter_chat_item_txt_left_layout;
        }
        return new ItemTxtViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    ItemTxtViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createOther(ChatAdapter adapter, int position, EMMessage message) {
        TextView mChatTxtTextView = findViewById(R.id.chatTxtTextView);

        EMTextMessageBody mMessageBody = (EMTextMessageBody) message.getBody();
        IMTxtMessage mCustomMessage = IMManager.getInstance().getCacheMessage(message);
        Spannable mSpannable = null;
        // A cached message whose type is not "text" leaves mSpannable null.
        if (mCustomMessage != null) {
            if ("text".equals(mCustomMessage.getType())) {
                mSpannable = IMCompat.getSmiledText(getLayoutController().getContext(), mCustomMessage.getText());
            }
        } else {
            mSpannable = IMCompat.getSmiledText(getLayoutController().getContext(), mMessageBody.getMessage());
        }
        // The text is set as SPANNABLE, so it keeps its emoji image spans.
        mChatTxtTextView.setText(mSpannable, TextView.BufferType.SPANNABLE);
        if (message.direct() == EMMessage.Direct.SEND) {
            message.status();
        } else {
            // Only unacked single chats are acked, so rebinding an acked message sends nothing
            // again, and group chats never send a read ack here.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
