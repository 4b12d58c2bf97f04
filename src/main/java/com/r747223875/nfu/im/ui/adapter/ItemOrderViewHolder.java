/*
 * Binds order messages: view type 17 gets the right layout and any other type the left.
 * createOther takes the parsed message from IMManager's cache, sets its name, price and picture,
 * and routes taps on the root view to the adapter's order preview with that same message.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.im.model.IMTxtMessage;

/**
 * 订单
 */

public class ItemOrderViewHolder extends ChatViewHolder {

    public static ChatViewHolder create(LayoutInflater inflater, ViewGroup parent, int type) {
        int mLayoutId;
        if (17 == type) {
            mLayoutId = R.layout.adapter_chat_item_order_right_layout;
        } else {
            mLayoutId = R.layout.adapter_chat_item_order_left_layout;
        }
        return new ItemOrderViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    ItemOrderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createOther(final ChatAdapter adapter, int position, EMMessage message) {
        final IMTxtMessage mCustomMessage = IMManager.getInstance().getCacheMessage(message);
        // The price goes through the money_symbol_number string resource, so the currency symbol
        // and format come from resources and are not built here.
        getLayoutController().with(R.id.titleTextView)
                .setText(mCustomMessage.getOrderName())
                .with(R.id.priceTextView)
                .setText(ResCompat.getString(R.string.money_symbol_number, mCustomMessage.getOrderPrice()))
                .with(R.id.picImageView)
                .setImageUrl(mCustomMessage.getOrderPic())
                .with(R.id.chatOrderRootView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.getAction().onIMPreviewOrder(mCustomMessage);
                    }
                });
    }
}
