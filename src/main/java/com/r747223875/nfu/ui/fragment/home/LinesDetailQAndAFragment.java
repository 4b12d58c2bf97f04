/*
 * Lists the questions and answers for one product, paged through the list-fragment base class, and
 * lets the user open a question, open a butler's detail page or ask a new question. On page 1 it
 * first fetches the product's butlers; if any come back, a placeholder item with line id "-1" is
 * inserted at index 0 and drawn as a horizontal butler strip. After that the questions are
 * requested. The butler list field is shared by that header row and by the rule deciding whether
 * page-1 questions replace or extend the data set.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.LinesDetailQAndAButlerDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqButlerModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ButlerDetailResultModel;
import com.r747223875.nfu.model.LinesDetailQAndAModel;
import com.r747223875.nfu.model.ProductButlerModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F4_AnswerFragment;
import com.r747223875.nfu.ui.fragment.agent.R3_problemFragment;

import java.util.ArrayList;
import java.util.List;

public class LinesDetailQAndAFragment extends LRListFragment<LinesDetailQAndAModel> implements RecyclerDelegateAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Filled only by the page-1 butler request and cleared at the start of its result handling;
     * read when the header binds and when page-1 questions arrive.
     */
    private List<ProductButlerModel> mLinesDetailButlerList = new ArrayList<>();
    private String mProductId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("大家都在问");
        // Auto load-more requests later pages through onTargetListDataSourceLoader, and the footer
        // stub is added below the list.
        getListFragmentController().setAutoLoadMore(true)
                .setOnItemClickListener(this)
                .addFooterView(new ViewStub(getContext(), R.layout.layout_footer_qanda_view), true)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor));
        // Taps on the create-question layout go to onClick below.
        getLayoutController().with(R.id.joinQandACreateLayout)
                .setOnClickListener(this);
        mProductId = getSupportArguments().getString("ProductId");
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesDetailQAndAModel> mAdapter, int position) {
        LinesDetailQAndAModel mLinesDetailQAndAModel = mAdapter.findModelByPosition(position);
        // Only an item at index 0 with line id "-1" is the butler header; a real question at index
        // 0 uses the normal row layout.
        return position == 0 && "-1".equals(mLinesDetailQAndAModel.getLineId()) ? R.layout.layout_header_qanda_view : R.layout.adapter_qanda_style_1_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parentView, RecyclerDelegateAdapter<LinesDetailQAndAModel> mAdapter, int position) {
        // The view type is a layout id, so it is inflated directly.
        return inflater.inflate(position, parentView, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesDetailQAndAModel> mAdapter, RecyclerDelegateAdapter.DelegateViewHolder<LinesDetailQAndAModel> holder, int position, LinesDetailQAndAModel mLinesDetailQAndAModel) {
        if (position == 0 && "-1".equals(mLinesDetailQAndAModel.getLineId())) {
            // A nested adapter is built from the current butler list on every bind of the header
            // row.
            final RecyclerDelegateAdapter<ProductButlerModel> mAdapter1 = RecyclerDelegateAdapter.create(new LinesDetailQAndAButlerDelegate());
            mAdapter1.getAdapterController().addDataSourceList(mLinesDetailButlerList, true);
            mAdapter1.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int row) {
                    ProductButlerModel mProductButlerModel = mAdapter1.findModelByPosition(row);
                    // Copies the fragment's arguments, so the detail page gets the ProductId along
                    // with the butler's id.
                    Bundle mBundle = new Bundle(getSupportArguments());
                    mBundle.putString("ButlerId", mProductButlerModel.getExpertId());
                    startAgentActivity(ButlerDetailFragment.class, mBundle);
                }
            });
            RecyclerView mRecyclerView = (RecyclerView) holder.getLayoutController().with(R.id.recyclerView)
                    .setBackgroundResource(R.mipmap.icon_gallery_backgroup)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mAdapter1)
                    .overView()
                    .view();
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        } else {
            // Every question row shows its bottom divider.
            holder.getLayoutController().with(R.id.qandaTitleTextView).setText(mLinesDetailQAndAModel.getTitle())
                    .with(R.id.qandaViewCountTextView).setText(mLinesDetailQAndAModel.getViews())
                    .with(R.id.qandaDateTextView).setText(mLinesDetailQAndAModel.getAddTime1())
                    .with(R.id.qandaBottomLineView).setVisibility(View.VISIBLE);

            LinesDetailQAndAModel.AnswerModel mAnswerModel = mLinesDetailQAndAModel.getAnswer();

            // Row views are reused by RecyclerView, so a row without an answer must hide the
            // answer block and content and reset the praise count to "0", or values from an
            // earlier answered row would stay visible.
            if (mAnswerModel != null) {
                holder.getLayoutController()
                        .with(R.id.qandaAnswerRootView).setVisibility(View.VISIBLE)
                        .with(R.id.qandaPicImageView).setRoundedImageUrl(mAnswerModel.getUserPhoto())
                        .with(R.id.qandaNameTextView).setText(mAnswerModel.getUserName())
                        .with(R.id.qandaContentTextView).setVisibility(View.VISIBLE).setText(mAnswerModel.getContent())
                        .with(R.id.qandaZanCountTextView).setText(mAnswerModel.getPraise())
                        .with(R.id.qandaOfficialView).setVisibility(mAnswerModel.isOfficial() ? View.VISIBLE : View.GONE);
            } else {
                holder.getLayoutController()
                        .with(R.id.qandaAnswerRootView).setVisibility(View.GONE)
                        .with(R.id.qandaZanCountTextView).setText("0")
                        .with(R.id.qandaContentTextView).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onTargetListDataSourceLoader(final int pid, int pageCount) {
        // On the first page, butlers are loaded first so the header is inserted at index 0 before
        // questions are appended. If that request fails, the first page of questions is still
        // requested without a header.
        if (pid == 1) {
            apiManager().getButlerListByLinesId(new ReqButlerModel(mProductId), new DataObserver<ButlerDetailResultModel>() {
                        @Override
                        protected void onResult(boolean success, ButlerDetailResultModel model, Throwable throwable) {
                            // Cleared before checking success, so a failed request leaves no
                            // butlers and page-1 questions then replace the data set.
                            mLinesDetailButlerList.clear();
                            if (success) {
                                mLinesDetailButlerList.addAll(model.getExpertList());
                                // The header placeholder is inserted only when at least one butler
                                // was returned.
                                if (!mLinesDetailButlerList.isEmpty())
                                    getListFragmentController().addDataSource(0, new LinesDetailQAndAModel("-1"), true);
                            }
                            requestLinesQAndAList(pid, pageCount);
                        }
                    }
            );
        } else requestLinesQAndAList(pid, pageCount);
    }

    /**
     * Page 1 with no butlers replaces the data source; with butlers the questions are appended
     * after the header, and later pages always append. Example: pid 1 with two butlers passes
     * false, so the header at index 0 is kept.
     */
    private void requestLinesQAndAList(final int pid, final int pageCount) {
        apiManager().getLinesDetailQAndA(mProductId, pid, pageCount, new DataObserver<TResult<List<LinesDetailQAndAModel>>>() {
                    @Override
                    protected void onResult(boolean success, TResult<List<LinesDetailQAndAModel>> formatModel, Throwable throwable) {
                        // A failed request adds nothing to the list.
                        if (success)
                            getListFragmentController().addDataSourceList(formatModel.getData(), pid == 1 && mLinesDetailButlerList.isEmpty());
                    }
                }
        );
    }

    @Override
    public void onItemClick(View itemView, int row) {
        // Only the tapped row's question id is passed to the answer page.
        LinesDetailQAndAModel mLinesDetailQAndAModel = findDataSourceByPosition(row);
        Bundle mBundle = new Bundle();
        mBundle.putString("questionId", mLinesDetailQAndAModel.getQuestionId());
        startAgentActivity(F4_AnswerFragment.class, mBundle);
    }

    @Override
    public void onClick(View v) {
        // Asking a question needs a login; otherwise the login page opens instead.
        if (DataACache.getInstance().isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("lineId", mProductId);
            startAgentActivity(R3_problemFragment.class, bundle);
        } else startAgentActivity(A0_LoginFragment.class);
    }

}
