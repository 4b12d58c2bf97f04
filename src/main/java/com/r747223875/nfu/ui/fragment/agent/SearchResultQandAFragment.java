/*
 * Shows the question-and-answer search tab: an auto-paging list where each row shows a question's
 * title, view count and date, plus its answer block when one exists. Pages are requested through
 * onTargetListDataSourceLoader with the keyword from mSearchBundle, and results go to the list
 * controller. onSearchRefresh lets the search screen swap in a new keyword Bundle and reload.
 * Tapping a row opens F4_AnswerFragment with that row's question id.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.SearchResultQAndAModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

public class SearchResultQandAFragment extends LRListFragment<SearchResultQAndAModel> implements SearchResultFragment.SearchView, View.OnClickListener, RecyclerDelegateAdapter.OnItemClickListener {

    /**
     * Bundle whose "Keyword" drives each page request; set from the arguments at view creation and
     * replaced by accepted onSearchRefresh calls.
     */
    private Bundle mSearchBundle;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // The navigation bar is destroyed, with its shadow line and state bar turned off.
        getNavigationBarController().destroyNavigationBar().setNavigationBarShadowLine(false).setStateBar(false);

        // Refresh is disabled and load-more is automatic; rows are separated by transparent 12dp
        // gaps, with gaps before the first and after the last row too.
        getListFragmentController()
                .overView()
                .setRefresh(false)
                .setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .setRecyclerViewBackgroupColor(Color.TRANSPARENT)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP)).color(0).lastLineVisible(true).firstLineVisible(true).create());

        // The keyword the tab was created with applies until onSearchRefresh supplies another.
        mSearchBundle = getSupportArguments();
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultQAndAModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_qanda_style_2_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultQAndAModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultQAndAModel> holder, int position, SearchResultQAndAModel data) {
        // These three fields are set on every bind; the answer block below is set in both branches
        // so recycled rows carry nothing over.
        holder.getLayoutController()
                .with(R.id.qandaTitleTextView).setText(data.getTitle())
                .with(R.id.qandaViewCountTextView).setText(data.getViews())
                .with(R.id.qandaDateTextView).setText(data.getAddTime1())
        ;

        SearchResultQAndAModel.AnswerModel mAnswerModel = data.getAnswer();
        // When an answer exists its block and content are shown, and the official marker is
        // visible only when isOfficial is true.
        if (mAnswerModel != null) {
            holder.getLayoutController()
                    .with(R.id.qandaAnswerRootView).setVisibility(View.VISIBLE)
                    .with(R.id.qandaZanCountTextView).setText(mAnswerModel.getPraise())
                    .with(R.id.qandaNameTextView).setText(mAnswerModel.getUserName())
                    .with(R.id.qandaPicImageView).setRoundedImageUrl(mAnswerModel.getUserPhoto())
                    .with(R.id.qandaContentTextView).setVisibility(View.VISIBLE).setText(mAnswerModel.getContent())
                    .with(R.id.qandaOfficialView).setVisibility(mAnswerModel.isOfficial() ? View.VISIBLE : View.GONE)
            ;
        } else {
            // With no answer the block and content are hidden and the praise count is reset to
            // "0", replacing anything left from a recycled row.
            holder.getLayoutController()
                    .with(R.id.qandaAnswerRootView).setVisibility(View.GONE)
                    .with(R.id.qandaZanCountTextView).setText("0")
                    .with(R.id.qandaContentTextView).setVisibility(View.GONE)
            ;
        }
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Fetched for each page, so paging after a refresh uses the new keyword.
        String mKeyword = mSearchBundle.getString("Keyword");
        apiManager().reqSearchQAndAByKeywork(mKeyword, pid, limit, new DataObserver<TResult<List<SearchResultQAndAModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<SearchResultQAndAModel>> result, Throwable throwable) {
                // pid == 1 marks the first page; later pages come from load-more. A null result
                // passes null data.
                getListFragmentController().addDataSourceList(result != null ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        // Ignored while detached or hidden; mSearchBundle is then unchanged.
        if (!isAdded() || isHidden()) {
            return;
        }
        mSearchBundle = bundle;
        // Starts the parent view's async load again with the new keyword in place.
        getParentView().onlyAsyncDateLoader();
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The detail screen gets only the question id of the tapped row, under the key
        // "questionId".
        SearchResultQAndAModel mSearchResultQAndAModel = findDataSourceByPosition(position);
        Bundle mBundle = new Bundle();
        mBundle.putString("questionId", mSearchResultQAndAModel.getQuestionId());
        startAgentActivity(F4_AnswerFragment.class, mBundle);
    }
}
