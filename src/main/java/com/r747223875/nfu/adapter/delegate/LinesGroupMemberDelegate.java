/*
 * Binds chat group member avatars for the simple.lib RecyclerAdapter. The total given through
 * setMemberTotal is read at each bind and decides whether the last shown avatar carries the count.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.LinesGroupPartnerModel;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * A member avatar of the line's chat group. The list shows only some members, so the last avatar
 * carries the group's total when there are more. The layout resource id doubles as the view type.
 */
public class LinesGroupMemberDelegate implements RecyclerAdapter.Delegate<LinesGroupPartnerModel> {

    /**
     * Starts at 0, so no count shows until setMemberTotal is called.
     */
    private int mMemberTotal;

    /**
     * Returns this for chaining; rows that are already bound keep their old count until they are
     * rebound.
     */
    public LinesGroupMemberDelegate setMemberTotal(int memberTotal) {
        mMemberTotal = memberTotal;
        return this;
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<LinesGroupPartnerModel> adapter, int position) {
        return R.layout.adapter_lines_group_member_layout;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<LinesGroupPartnerModel> holder, ViewController controller, int position, List<Object> payloads) {
        int mShownCount = holder.getDataSourceController().size();
        // Example: with 8 avatars shown and a total of 20, only position 7 shows the count; with a
        // total of 8 it shows nowhere.
        boolean isTotalShown = position == mShownCount - 1 && mMemberTotal > mShownCount;
        // The count text is filled on every row, but it is made visible only on the last row and
        // only when there are more members.
        controller.find(R.id.picImageView).setImageCircleUrl(holder.getDataSource().getPhoto())
                .find(R.id.countTextView)
                .setText(ResCompat.getString(R.string.group_member_total, mMemberTotal))
                .setVisibility(isTotalShown ? View.VISIBLE : View.GONE);
    }
}
