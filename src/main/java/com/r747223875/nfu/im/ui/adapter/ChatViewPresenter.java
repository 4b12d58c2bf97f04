/*
 * Declares the single binding call that ChatViewHolder implements.
 */
package com.r747223875.nfu.im.ui.adapter;

import com.hyphenate.chat.EMMessage;

/**
 * 构造
 */
public interface ChatViewPresenter {

    void create(final ChatAdapter adapter, int position, final EMMessage eMMessage);
}
