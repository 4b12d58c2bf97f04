/*
 * Builds a detail screen whose list header holds two small RecyclerViews and a video player, with
 * a footer layout below the main list. onTargetViewCreate inflates the header, video and footer
 * views and fills one List<String> with three entries. It hands that same list to both header
 * adapters, and the list loader later passes it to the main list, whose rows are bound by the
 * delegate methods in this class. The ManualPlayer created at the end of onTargetViewCreate
 * receives the fragment's resume, pause, destroy, configuration and back events, so those
 * callbacks depend on view creation having run first.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import chuangyuan.ycj.videolibrary.video.ManualPlayer;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

public class F3_knowFragment extends LRListFragment {
    private LinearLayout f3_head, video_head;
    private LinearLayout f3_bottom_layout;
    /**
     * Adapter for the first header RecyclerView: each item inflates f2_item1, and binding only
     * sets its horizontal margins.
     */
    RecyclerDelegateAdapter<String> mAdapter1 = RecyclerDelegateAdapter.create(new RecyclerDelegate<String>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item1, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position,String data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // getRealItemCount() - 1 is the last position, so the middle branch covers items
            // strictly between first and last. With three items, position 0 gets 15dp left and 6dp
            // right, position 1 gets 0 and 6dp, and position 2 gets 0 and 0; a single item takes
            // only the first branch.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15.0F);
                mParams.rightMargin = AppCompat.dip2px(6.0F);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0.0F);
                mParams.rightMargin = AppCompat.dip2px(6.0F);
            } else {
                mParams.leftMargin = AppCompat.dip2px(0.0F);
                mParams.rightMargin = AppCompat.dip2px(0.0F);
            }
        }
    });
    /**
     * Adapter for the second header RecyclerView; binding sets nothing, so only the row count
     * changes what it shows.
     */
    RecyclerDelegateAdapter<String> mAdapter2 = RecyclerDelegateAdapter.create(new RecyclerDelegate<String>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
            return inflater.inflate(R.layout.f3_item1, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position,String data) {
        }
    });

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("详情");
        getParentView().setAnimLoading(false);
        f3_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f3_head, null);
        video_head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.video_layout, null);
        f3_bottom_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f3_bottom_layout, null);
        getListFragmentController().addHeaderView(f3_head);
        getListFragmentController().addHeaderView(video_head);
        getListFragmentController().addFooterView(f3_bottom_layout, true);
        // This one list instance is given to both header adapters here and to the main list in
        // onTargetListDataSourceLoader.
        data = new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("2");

        RecyclerView f3_recyclerview_horizontal1 = f3_head.findViewById(R.id.f3_recyclerview_horizontal1);
        RecyclerView f3_recyclerview_horizontal2 = f3_head.findViewById(R.id.f3_recyclerview_horizontal2);
        // Only the first manager is switched to horizontal; linearLayoutManager1 keeps
        // LinearLayoutManager's default vertical orientation.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        f3_recyclerview_horizontal1.setLayoutManager(linearLayoutManager);
        f3_recyclerview_horizontal2.setLayoutManager(linearLayoutManager1);
        f3_recyclerview_horizontal1.setAdapter(mAdapter1);
        f3_recyclerview_horizontal2.setAdapter(mAdapter2);
        mAdapter1.getAdapterController().addDataSourceList(data);
        mAdapter2.getAdapterController().addDataSourceList(data);

        TextView f3_more = f3_head.findViewById(R.id.f3_more);
        // Toggles the list size: with more than three entries it resets to the three initial ones,
        // otherwise it appends six. Starting from 3, one click gives 9 and the next gives 3. Only
        // mAdapter2 is reloaded and notified.
        f3_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.size()>3){
                    data.clear();
                    data.add("1");
                    data.add("2");
                    data.add("2");
                    mAdapter2.getAdapterController().addDataSourceList(data, true);
                    mAdapter2.notifyDataSetChanged();
                }else {
                    data.add("1");
                    data.add("2");
                    data.add("2");
                    data.add("2");
                    data.add("2");
                    data.add("2");
                    mAdapter2.getAdapterController().addDataSourceList(data, true);
                    mAdapter2.notifyDataSetChanged();

                }
            }
        });

        // The lifecycle overrides below call into this player instance without a null check.
        exo_play_context_id = video_head.findViewById(R.id.exo_play_context_id);
        exoPlayerManager = new ManualPlayer(getActivity(), exo_play_context_id);

    }
    private ManualPlayer exoPlayerManager=null;
    private VideoPlayerView exo_play_context_id;
    private LinearLayout.LayoutParams params;
    private  List<String> data;

    /**
     * The layout id itself serves as the view type, which onDelegateCreateView inflates directly.
     */
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        return R.layout.f3_item2;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter adapter, RecyclerDelegateAdapter.DelegateViewHolder holder, int position, Object data) {

    }



    /**
     * Ignores pid and limit and hands over whatever the data list currently holds.
     */
    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        getListFragmentController().addDataSourceList(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        exoPlayerManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        exoPlayerManager.onPause();
    }

    /**
     * The player is released before the fragment's own teardown, and it is also told about
     * configuration changes before super handles them.
     */
    @Override
    public void onDestroy() {
        exoPlayerManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        exoPlayerManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the negation of the player's onBackPressed result, which is asked on every back
     * press.
     */
    @Override
    public boolean onBackPressed() {
        return !exoPlayerManager.onBackPressed();
    }
}
