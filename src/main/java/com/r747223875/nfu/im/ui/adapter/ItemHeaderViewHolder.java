/*
 * Holds a header row in the chat list; createOther does nothing, so the view stays as inflated
 * with no per-message binding.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;

/**
 * 头部
 */

public class ItemHeaderViewHolder extends ChatViewHolder {

    public static ChatViewHolder create(View view) {
        return new ItemHeaderViewHolder(view);
    }

    ItemHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createOther(ChatAdapter adapter, int position, EMMessage message) {

    }
}
