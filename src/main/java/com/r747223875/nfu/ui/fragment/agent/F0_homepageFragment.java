/*
 * Builds the home page as a list screen whose content lives entirely in a header. The list has no
 * rows of its own: its view factory returns null and its loader only stops the loading animation.
 * A `ViewStub` for `f0_layout` is added as the header, and its inflate callback wires the header's
 * parts. Those parts are a horizontal strip of eight fixed placeholder items with edge-aware
 * margins, and a `ViewPager` of two `F0_videoFragment` pages linked to a `TabLayout`.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一页
 */
public class F0_homepageFragment extends LRListFragment
        implements View.OnClickListener, ViewStub.OnInflateListener {
    private RecyclerView s1_rv;
    private TabLayout tl;
    private ViewPager vp;
    private FragmentAdapter adapter;
    RecyclerDelegateAdapter<String> mAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // The stub gets its layout and this fragment as inflate listener before it is added, so
        // `onInflate` can bind the header views whenever the stub inflates.
        ViewStub mView = new ViewStub(getContext());
        mView.setLayoutResource(R.layout.f0_layout);
        mView.setOnInflateListener(this);
        // A custom bar layout replaces the standard title bar here.
        getNavigationBarController().setNavigationBar(R.layout.homepagetitle_layout);
        getListFragmentController().addHeaderView(mView);

    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return null;
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter adapter, RecyclerDelegateAdapter.DelegateViewHolder holder, int position, Object data) {

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Nothing is requested, and the call only ends the loading animation.
        getParentView().setAnimLoading(false);
    }
    @Override
    public void onInflate(ViewStub stub, View inflated) {
        s1_rv = (RecyclerView) inflated.findViewById(R.id.f0_recyclerview);
        tl = (TabLayout) inflated.findViewById(R.id.tl);
        vp = (ViewPager) inflated.findViewById(R.id.vp);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The strip scrolls sideways because its layout manager is horizontal.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        s1_rv.setLayoutManager(layoutManager);
        mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<String>() {
            @Override
            public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter,
                                          int position) {
                return 0;
            }

            @Override
            public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
                return inflater.inflate(R.layout.f0_item1, parent, false);
            }

            @Override
            public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder,
                                             int position, String data) {
                // Both margins are set in every branch because holders are reused and would
                // otherwise keep margins from an earlier position. With eight items, position 0
                // gets 15dp left and 6dp right, positions 1 to 6 get 0dp and 6dp, and position 7
                // gets 0dp and 15dp. This leaves 15dp at both ends and 6dp between items.
                RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                if (position == 0) {
                    mParams.leftMargin = AppCompat.dip2px(15);
                    mParams.rightMargin = AppCompat.dip2px(6);
                } else if (position < adapter.getRealItemCount() - 1) {
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(6);
                } else {
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(15);
                }
            }
        });
        s1_rv.setAdapter(mAdapter);
        // Eight placeholder strings only set the item count. Binding never reads their values.
        List<String> data = new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        mAdapter.getAdapterController().addDataSourceList(data);
        ArrayList<Object> fragments = new ArrayList<>();
        fragments.add(new F0_videoFragment());
        fragments.add(new F0_videoFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(adapter);
        tl.setupWithViewPager(vp);
    }
    /**
     * Serves a fixed list of pages. Elements are stored as `Object` and cast to `Fragment` when
     * requested, so each entry has to be a `Fragment`.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        private List<Object> fragments;

        public FragmentAdapter(FragmentManager fm, List<Object> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 is titled "视频". Every other position, here the second page, is
            // titled "动态".
            return position == 0 ? "视频" : "动态";
        }

    }
}
