/*
 * Shows a paged list of question topics for one line, chosen by the "LineName" and "ProductId"
 * arguments. onTargetViewCreate adds a header with the line name and a footer with an ask button.
 * Their clicks go through onClick: the header opens the line detail screen, and the ask button
 * opens the question form for a logged-in user or the login screen otherwise. Pages come from
 * getlineabout, which the list base reaches through onTargetListDataSourceLoader and onResume
 * calls directly for page 1. Each row binds one topic and opens its answer screen when tapped.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.model.lineAboutModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

public class G0_RelevantFragment1 extends LRListFragment<lineAboutModel.TopicListsBean> implements View.OnClickListener{

    private LinearLayout g0_header;
    private LinearLayout g0_footer;
    private TextView LineName;
    private FrameLayout fl_header;
    private FrameLayout ask;

    /**
     * Name and ProductId are read from the arguments in onTargetViewCreate, before any load runs,
     * and later clicks and requests reuse them.
     */
    private String Name;
    private String ProductId;
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("问问");
        getParentView().setAnimLoading(false);
        // Load-more is enabled, so the base can ask for further pages through
        // onTargetListDataSourceLoader with a pid above 1.
        getListFragmentController().setLoadMore(true);
        g0_header= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.g0_header, null);
        g0_footer= (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.s1_footer, null);
        getListFragmentController().addHeaderView(g0_header,true);
        getListFragmentController().addFooterView(g0_footer,true);
        LineName= (TextView) g0_header.findViewById(R.id.LineName);
        fl_header=(FrameLayout)g0_header.findViewById(R.id.fl_header);
        ask=(FrameLayout)g0_footer.findViewById(R.id.ask);

        // "ProductId" must be a numeric string, because getlineabout passes it to
        // Integer.parseInt, which throws NumberFormatException on null or non-digit text.
        Name=getSupportArguments().getString("LineName");
        ProductId=getSupportArguments().getString("ProductId");
        LineName.setText(Name);
        fl_header.setOnClickListener(this);
        ask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask:
                // Asking needs a login; without one only the login screen opens, and the line id
                // is not passed on.
                if (DataACache.getInstance().isLogin()) {
                    Bundle bundle=new Bundle();
                    bundle.putString("lineId",ProductId);
                    startAgentActivity(R3_problemFragment.class,bundle);
                }else{
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            case R.id.fl_header:
                Bundle mBundle = new Bundle();
                mBundle.putString("ProductId", ProductId);
                startAgentActivity(LinesDetailFragment.class, mBundle);
                break;
        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        // Every row uses one layout, and its resource id doubles as the view type, so
        // onDelegateCreateView can inflate viewType directly.
        return R.layout.g0_item5;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<lineAboutModel.TopicListsBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<lineAboutModel.TopicListsBean> holder, int position, lineAboutModel.TopicListsBean data) {
        holder.getLayoutController().with(R.id.tv_title).setText(data.getTitle());
        holder.getLayoutController().with(R.id.tv_praise).setText(data.getPraise());
        holder.getLayoutController().with(R.id.tv_views).setText(data.getViews());
        // The answer is optional, and the answer fields are cleared when none is present.
        if(data.getAnswer()!=null){
            holder.getLayoutController().with(R.id.tv_addTime1).setText(data.getAnswer().getAddTime1());
            holder.getLayoutController().with(R.id.tv_content).setText(data.getAnswer().getContent());
        }else{
            holder.getLayoutController().with(R.id.tv_addTime1).setText("");
            holder.getLayoutController().with(R.id.tv_content).setText("");
        }
        // The listener captures this row's data, and each bind replaces the previous listener, so
        // a recycled row opens the question it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("questionId",data.getQuestionId());
                startAgentActivity(F4_AnswerFragment.class,bundle);
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        getlineabout(pid,limit);
    }
    private void getlineabout(final int pid, int limit){
        // In this call limit comes before pid, the reverse of this method's own parameter order.
        apiManager().getlineAbout(Integer.parseInt(ProductId),limit,pid,
                new DataObserver<lineAboutModel>() {
                    @Override
                    public void onResult(boolean success, lineAboutModel results, Throwable error) {
                        // A failed or null response adds nothing, so the list keeps its current
                        // rows.
                        if(results!=null && success){
                            // The flag is true only for the first page: pid 1 passes true, and pid
                            // 2 or above passes false.
                            getListFragmentController().addDataSourceList(results.getTopicLists(),pid==1);
                        }
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is reloaded with a limit of 20 each time the fragment resumes, apart from any
        // load the base starts.
        getlineabout(1,20);
    }

}
