/*
 * Binds chat messages carrying lines details: create chooses the right layout for view type 15 and
 * the left one otherwise. createOther reads the parsed message from IMManager's cache, fills the
 * image, title and content text, and sends taps on the root view to the adapter's lines preview.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.R;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.im.model.IMTxtMessage;

/**
 * 线路
 */

public class ItemLinesViewHolder extends ChatViewHolder {

    public static ChatViewHolder create(LayoutInflater inflater, ViewGroup parent, int type) {
        int mLayoutId;
        if (15 == type) {
            mLayoutId = R.layout.adapter_chat_item_lines_right_layout;
        } else {
            mLayoutId = R.layout.adapter_chat_item_lines_left_layout;
        }
        return new ItemLinesViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    ItemLinesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createOther(final ChatAdapter adapter, int position, EMMessage message) {
        // The click handler captures this same cached object, so the preview receives exactly the
        // message that was bound.
        final IMTxtMessage mCustomMessage = IMManager.getInstance().getCacheMessage(message);
        getLayoutController()
                .with(R.id.picImageView)
                .setImageUrl(mCustomMessage.getLineImg())
                .with(R.id.titleTextView)
                .setText(mCustomMessage.getLineTitle())
                .with(R.id.nameTextView)
                .setText(mCustomMessage.getLineCon())
                .with(R.id.chatLinesRootView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.getAction().onIMPreviewLines(mCustomMessage);
                    }
                });
    }
}
