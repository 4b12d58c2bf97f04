/*
 * The abstract base for the message-notice lists: it fixes the row layout, binds each
 * UserMessageModel's title, time and content into the row, and styles the list controller.
 * Subclasses call super.onTargetViewCreate first and then set their own title, so the placeholder
 * title set here is replaced. Each subclass supplies onTargetListDataSourceLoader to fetch its own
 * kind of message.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.UserMessageModel;
import com.r747223875.nfu.ui.base.LRListFragment;

/**
 * 消息基类
 */

public abstract class MessageNoticeBase extends LRListFragment<UserMessageModel> {

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<UserMessageModel> adapter, int viewType) {
        // Every row inflates the same layout, whatever viewType is.
        return inflater.inflate(R.layout.adapter_message_notice_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<UserMessageModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<UserMessageModel> holder, int position, UserMessageModel data) {
        // Only the row at position 0 shows the header background, and all other rows set it to
        // GONE so it takes no space. Because rows are recycled, setting visibility in both cases
        // stops a reused row from keeping a header it showed at position 0.
        holder.getLayoutController()
                .with(R.id.headerBackgroupView).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.getLayoutController()
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.dateTextView).setText(data.getTime())
                .with(R.id.contentTextView).setText(data.getContent());
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("Base");
        // Auto load-more is on, and rows are laid out as a vertical linear list. Dividers are
        // inset from the start by dimen15DP, drawn 0.5dp thick in the app background colour, and
        // kept under the last row too. The list background is transparent, while the refresh view
        // uses the app background colour.
        getListFragmentController()
                .setAutoLoadMore(true)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                                .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen15DP))
                                .color(ResCompat.getColor(R.color.appBackgroupColor))
                                .thickness(AppCompat.dip2px(0.5f))
                                .lastLineVisible(true)
                                .create())
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.transparent))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor));
    }
}
