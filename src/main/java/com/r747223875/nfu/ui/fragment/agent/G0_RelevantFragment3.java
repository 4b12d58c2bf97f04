/*
 * Shows the experts tied to one line, chosen by the "LineName" and "ProductId" arguments. A header
 * shows the line name and opens the line detail screen on tap. The loader posts the line id and
 * adds the whole expert list from the response. Each row binds one expert's text, counts and
 * photo. Tapping the row opens the expert detail screen, and its Consultation view starts a chat.
 * A nested horizontal RecyclerView in the row shows the expert's destination labels through an
 * adapter of its own.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.lineDetailModel;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.model.LineDetailModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

public class G0_RelevantFragment3 extends LRListFragment<LineDetailModel.ExpertListBean> implements View.OnClickListener {

    private LinearLayout g0_header;
    private LinearLayout g0_footer;
    private TextView LineName;
    private FrameLayout fl_header;
    private String Name;
    private String ProductId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("管家");
        getParentView().setAnimLoading(false);
        // Load-more is disabled, because the loader ignores the page and always requests the whole
        // expert list.
        getListFragmentController().setLoadMore(false);
        g0_header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.g0_header1, null);
        getListFragmentController().addHeaderView(g0_header);
        Name = getSupportArguments().getString("LineName");
        // "ProductId" must be numeric, because onTargetListDataSourceLoader parses it with
        // Integer.parseInt, which throws on null or non-digit text.
        ProductId = getSupportArguments().getString("ProductId");
        LineName = (TextView) g0_header.findViewById(R.id.LineName);
        fl_header = (FrameLayout) g0_header.findViewById(R.id.fl_header);
        LineName.setText(Name);
        fl_header.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_header:
                Bundle mBundle = new Bundle();
                mBundle.putString("ProductId", ProductId);
                startAgentActivity(LinesDetailFragment.class, mBundle);
                break;
        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        return R.layout.g0_item1;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LineDetailModel.ExpertListBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LineDetailModel.ExpertListBean> holder, int position, LineDetailModel.ExpertListBean data) {
        holder.getLayoutController().with(R.id.tv_nickName).setText(data.getNickName());
        holder.getLayoutController().with(R.id.tv_talk).setText(data.getTalk());
        holder.getLayoutController().with(R.id.tv_peopleCount).setText(data.getPeopleCount());
        holder.getLayoutController().with(R.id.tv_attentionCount).setText(data.getAttentionCount());
        holder.getLayoutController().with(R.id.tv_lineCount).setText(data.getLineCount());
        // The small photo is loaded with rounded corners, using 12 as the corner argument.
        holder.getLayoutController().with(R.id.iv_smallPhoto).setRoundedImageUrl(data.getSmallPhoto(), 12);
        // A new LayoutManager is built on every bind, because a LayoutManager can be attached to
        // only one RecyclerView at a time and each row has its own label list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                // The expert id is passed to the detail screen under the key "ButlerId".
                mBundle.putString("ButlerId", data.getExpertId());
                startAgentActivity(ButlerDetailFragment.class, mBundle);
            }
        });
        holder.getLayoutController().with(R.id.Consultation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat user id is the expert id with an "e" prefix, so expert id "15" chats as
                // "e15"; the avatar and nickname come from the same row.
                startChatActivity(new HXUser.Builder("e" + data.getExpertId())
                        .setAvatar(data.getSmallPhoto())
                        .setNickname(data.getNickName())
                        .build());
            }
        });
        //标签
        RecyclerDelegateAdapter<String> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<String>() {
            @Override
            public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
                // Labels have a single layout, so the view type is a constant 0 that
                // onDelegateCreateView does not read.
                return 0;
            }

            @Override
            public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
                return inflater.inflate(R.layout.g0_item3, parent, false);
            }

            @Override
            public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
                holder.getLayoutController().with(R.id.text1).setText(data);

            }
        });

        // Setting the new manager and adapter on a recycled row's labelView1 replaces the labels
        // of the expert it showed before.
        RecyclerView labelView1 = (RecyclerView) holder.getLayoutController().findViewById(R.id.labelView1);
        labelView1.setLayoutManager(linearLayoutManager);
        labelView1.setAdapter(mAdapter);
        // The label strings come straight from the expert's getExpertDestName list.
        mAdapter.getAdapterController().addDataSourceList(data.getExpertDestName());

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        lineDetailModel model = new lineDetailModel();
        // The line id is parsed here, so a non-numeric ProductId fails before any request is sent.
        model.lineId = Integer.parseInt(ProductId);
        apiManager().postexpertslineDetail(model, new DataObserver<LineDetailModel>() {
            @Override
            public void onResult(boolean success, LineDetailModel results, Throwable error) {
                // A failed or null response adds nothing, so the list keeps whatever it already
                // shows.
                if (results != null && success) {
                    getListFragmentController().addDataSourceList(results.getExpertList());
                }
            }
        });
    }
}
