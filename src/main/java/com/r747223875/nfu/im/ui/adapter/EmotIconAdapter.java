/*
 * Shows emoji icons in a RecyclerView, reading the count and each EmojiconModel from an
 * AdapterController bound to this adapter. Rows reuse the group icon layout and only set the image
 * resource; no click handling is wired here.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.im.model.EmojiconModel;

/**
 * 表情图标适配器
 */

public class EmotIconAdapter extends RecyclerView.Adapter<EmotIconAdapter.EmotIconViewHolder> {

    private final AdapterController<EmojiconModel> mAdapterController = AdapterView.create(this);
    private LayoutInflater mLayoutInflater;

    @Override
    public EmotIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created lazily from the first parent and kept for later rows.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return new EmotIconViewHolder(mLayoutInflater.inflate(R.layout.adapter_chat_emot_group_view, parent, false));
    }

    @Override
    public int getItemCount() {
        return getAdapterController().size();
    }

    @Override
    public void onBindViewHolder(EmotIconViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount(), which reads the same controller, so
        // the lookup stays in range.
        EmojiconModel mEmojiconModel = findModelByPosition(position);
        ImageView mImageView = holder.itemView.findViewById(R.id.emotPicImageView);
        mImageView.setImageResource(mEmojiconModel.getIcon());
    }

    public final EmojiconModel findModelByPosition(int position) {
        return getAdapterController().getDataSource(position);
    }

    public final AdapterController<EmojiconModel> getAdapterController() {
        return mAdapterController;
    }

    class EmotIconViewHolder extends RecyclerView.ViewHolder {

        public EmotIconViewHolder(View itemView) {
            super(itemView);
        }
    }
}
