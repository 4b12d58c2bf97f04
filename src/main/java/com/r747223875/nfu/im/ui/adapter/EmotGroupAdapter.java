/*
 * Feeds a RecyclerView with emoji group icons held in an AdapterController bound to this adapter,
 * one inflated icon view per group. The row count and each bound model come from that controller,
 * so data changes go through getAdapterController(). Each bound row gets a click listener carrying
 * its position, which forwards the click to the listener set through setOnItemClickListener, if
 * there is one.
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
import com.r747223875.nfu.im.listener.OnItemClickListener;
import com.r747223875.nfu.im.model.EmojiconGroupModel;

/**
 * 分组表情适配器
 */

public class EmotGroupAdapter extends RecyclerView.Adapter<EmotGroupAdapter.EmotGroupViewHolder> {

    /**
     * Bound to this adapter when the field is set; it holds the group models that both
     * getItemCount and findModelByPosition read.
     */
    private final AdapterController<EmojiconGroupModel> mAdapterController = AdapterView.create(this);
    private OnItemClickListener mItemClickListener;
    private LayoutInflater mLayoutInflater;

    @Override
    public EmotGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is made once from the first parent's context and reused for every later
        // row.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return new EmotGroupViewHolder(mLayoutInflater.inflate(R.layout.adapter_chat_emot_group_view, parent, false));
    }

    @Override
    public int getItemCount() {
        return getAdapterController().size();
    }

    @Override
    public void onBindViewHolder(EmotGroupViewHolder holder, final int position) {
        EmojiconGroupModel mEmojiconGroupModel = findModelByPosition(position);
        ImageView mImageView = holder.itemView.findViewById(R.id.emotPicImageView);

        mImageView.setImageResource(mEmojiconGroupModel.getIcon());
        // A new listener is set on each bind, so a recycled view reports the position it was last
        // bound to rather than an earlier one.
        holder.itemView.setOnClickListener(new OnClickListener(position));
    }

    public final EmojiconGroupModel findModelByPosition(int position) {
        return getAdapterController().getDataSource(position);
    }

    public final AdapterController<EmojiconGroupModel> getAdapterController() {
        return mAdapterController;
    }

    public final void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    class OnClickListener implements View.OnClickListener {

        private final int position;

        OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clicks that arrive before any listener is set are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        }
    }

    class EmotGroupViewHolder extends RecyclerView.ViewHolder {

        public EmotGroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
