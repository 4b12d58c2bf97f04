/*
 * Shows a list screen with an inflated header and footer above and below its rows, using the base
 * list fragment's controller for both. Every row uses the single s1_item1 layout, and each data
 * load appends a fixed list of six strings.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

public class S1_SearchFragment extends LRListFragment implements View.OnClickListener {
    RecyclerDelegateAdapter<String> mAdapter;
    private LinearLayout s1_header,s1_footer;
    private RecyclerView s1_rv;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        getParentView().setAnimLoading(false);
        // Both views are inflated with a null parent, so layout params set on their XML roots are
        // not applied until the list controller adds them.
        s1_header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.s1_header,null);
        s1_footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.s1_footer,null);
        ViewCompat.onlyStateBarByView(s1_header.findViewById(R.id.contentStateBar));
        // The header and footer are added only after the header's state bar view has been passed
        // to ViewCompat.
        getListFragmentController().addHeaderView(s1_header, true);
        getListFragmentController().addFooterView(s1_footer, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        // The layout id itself serves as the view type, so onDelegateCreateView can inflate it
        // directly without a lookup.
        return R.layout.s1_item1;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // would add it twice.
        return inflater.inflate(viewType,parent,false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter adapter, RecyclerDelegateAdapter.DelegateViewHolder holder, int position, Object data) {

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // pid and limit are not read, so every call appends the same six entries ("1" followed by
        // five "2").
        List<String> data = new ArrayList<>();
        data.add("1");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        data.add("2");
        getListFragmentController().addDataSourceList(data);
    }
}
