/*
 * Shows a paged list of experts, filtered by a keyword, that the user can tick and then invite to
 * a topic. onTargetViewCreate sets up the search bar, the list margins and blank header and footer
 * views. onTargetListDataSourceLoader fetches each page for the current Keyword and copies the
 * results into listdata. Row binding reads and toggles each bean's selected flag in listdata while
 * num counts the ticks. The search button joins the ticked expert ids and posts the invite for
 * topicId, and a keyword returned from R4_SearchFragment triggers a reload.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.expertsinviteModel;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.ExpertsinviteModel;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;

public class F5_Experts_inviteFragment extends LRListFragment<ExpertsinviteModel.ExperListBean> implements View.OnClickListener {
    /**
     * Starts empty, so the first load sends an empty nickname filter; only the search screen's
     * result replaces it.
     */
    private String Keyword = "";
    private LinearLayout f5_view_layout;
    private LinearLayout f5_view_layout1;
    private String topicId;
    /**
     * Mirrors the adapter's rows so selection flags can be read by position, both when binding a
     * row and when sending the invite.
     */
    private ArrayList<ExpertsinviteModel.ExperListBean> listdata = new ArrayList<>();

    /**
     * Count of ticked rows, raised or lowered by the row tick handler and checked before inviting.
     */
    private int num = 0;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBar(R.layout.search_box_layout);
        getListFragmentController().setLoadMore(true);
        getLayoutController().with(R.id.ll_search).setText("请输入关键字").setOnClickListener(this);
        getLayoutController().with(R.id.iv_title_back).setOnClickListener(this);
        getLayoutController().with(R.id.search).setOnClickListener(this);

        getListFragmentController().getRecyclerView()
                .setBackgroundResource(R.drawable.background_with_shadow);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getListFragmentController().getRecyclerView().getLayoutParams();
        int padding = ResCompat.getDimensionPixelOffset(R.dimen.dimen15DP);
        params.setMargins(padding, 0, padding, 0);
        // Falls back to an empty string when the caller passes no topicId; the value is sent
        // unchanged with the invite.
        topicId = getSupportArguments().getString("topicId", "");
        // Header and footer are two separate inflations of the same layout, because a single View
        // can have only one parent.
        f5_view_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f5_view_layout, null, false);
        f5_view_layout1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f5_view_layout, null, false);
        getListFragmentController().addHeaderView(f5_view_layout, true);
        getListFragmentController().addFooterView(f5_view_layout1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                bundle.putString("Keyword", Keyword);

                // Request code 1000 is the one onActivityResult matches to accept the returned
                // keyword.
                startAgentActivityForResult(R4_SearchFragment.class, bundle, 1000);
                break;
            case R.id.search:
                // Each ticked id is appended with a trailing comma, so ids 12 and 40 give
                // "12,40,". The last character is cut before sending, which gives "12,40".
                String ExpertId = "";
                // When no rows are loaded, the button just closes the screen instead of inviting.
                if (listdata.size() > 0) {
                    for (int x=0;x<listdata.size();x++){
                        if(listdata.get(x).getSelected()==1){
                            ExpertId+=listdata.get(x).getExpertId()+",";
                        }
                    }
                    // The decision uses the num counter, not the built id string, to tell whether
                    // anything is ticked.
                    if(num==0){
                        ToastCompat.toast("还没选择被邀请的管家");
                    }else{
                        getinvite(ExpertId.substring(0,ExpertId.length()-1),topicId);
                    }
                }else{
                    finish();
                }
                break;
        }
    }

    private void getinvite(String ExpertId,String topicId){
        // A progress dialog is requested before the call. The screen closes only on success; a
        // failed call leaves it open with the ticks unchanged.
        apiManager().showDialog().getinvite(ExpertId, topicId, new DataObserver<Result>() {
            @Override
            public void onResult(boolean success, Result obj, Throwable error) {
                if(success){
                    finish();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from request 1000 is used; a cancelled search keeps the old
        // keyword and list.
        if (requestCode == 1000 && Activity.RESULT_OK == resultCode) {
            Keyword = data.getStringExtra("Keyword");
            getLayoutController().with(R.id.r2_text).setText(Keyword);
            // The reload asks for page 1, which makes the loader below clear listdata and num
            // before adding the new rows.
            getParentView().onlyAsyncDateLoader();
        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ExpertsinviteModel.ExperListBean> adapter, int position) {
        return R.layout.f5_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        expertsinviteModel expertsinviteModel = new expertsinviteModel();
        expertsinviteModel.page = pid;
        expertsinviteModel.pageSize = limit;
        expertsinviteModel.nickname = Keyword;
        apiManager().postexpertsinvite(expertsinviteModel, new DataObserver<ExpertsinviteModel>() {
            @Override
            public void onResult(boolean success, ExpertsinviteModel obj, Throwable error) {
                if (success) {
                    if (pid == 1) {
                        listdata.clear();
                        // selections only reset together with the list itself
                        num = 0;
                    }
                    // A null page list is skipped for the mirror but still handed to the
                    // controller, with the replace flag set only for page 1.
                    if (obj.getExperList() != null){
                        listdata.addAll(obj.getExperList());
                    }

                    getListFragmentController().addDataSourceList(obj.getExperList(), pid == 1);
                }
            }
        });
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ExpertsinviteModel.ExperListBean> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<ExpertsinviteModel.ExperListBean> holder, final int position, ExpertsinviteModel.ExperListBean data) {
        holder.getLayoutController().with(R.id.d4_expertpic).setRoundedImageUrl(data.getSmallPhoto(), 12);
        holder.getLayoutController().with(R.id.d4_expertname).setText(data.getNickName());
        holder.getLayoutController().with(R.id.d4_expertdestname).setText(data.getRecommendation());
        holder.getLayoutController().with(R.id.d4_peoplecount).setText(data.getPeopleCount() + "");
        holder.getLayoutController().with(R.id.d4_attentioncount).setText(data.getAttentionCount() + "");
        holder.getLayoutController().with(R.id.d4_linecount).setText(data.getLineCount() + "");

        // Hides the divider on the first row only.
        if(position==0){
            holder.getLayoutController().with(R.id.line).setVisibility(View.GONE);
        }

        // The icon comes from listdata's flag at this position rather than from data. This only
        // matches the row while listdata keeps the same order as the adapter's list.
        if(listdata.get(position).getSelected()==1){
            holder.getLayoutController().with(R.id.d4_choice).setImageRes(R.mipmap.ic_choice);
        }else{
            holder.getLayoutController().with(R.id.d4_choice).setImageRes(R.mipmap.ic_on_choice);
        }

        // The listener captures position and holder. Each tap flips the flag, adjusts num and
        // swaps the icon at once, without rebinding the row.
        holder.getLayoutController().with(R.id.d4_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listdata.get(position).getSelected()==1){
                    num--;
                    listdata.get(position).setSelected(0);
                    holder.getLayoutController().with(R.id.d4_choice).setImageRes(R.mipmap.ic_on_choice);
                }else{
                    num++;
                    listdata.get(position).setSelected(1);
                    holder.getLayoutController().with(R.id.d4_choice).setImageRes(R.mipmap.ic_choice);
                }
            }
        });

    }


}
