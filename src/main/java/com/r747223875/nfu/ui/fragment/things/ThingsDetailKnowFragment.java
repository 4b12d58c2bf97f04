/*
 * Shows a question-topic detail screen: a header with the topic video and counts, a horizontal row
 * of recommended lines, a list of recommended Q&A, and a paged list of questions below. Loading
 * page 1 requests both the topic detail and the first page of questions, while later pages request
 * only questions. The two recommendation sections build their adapters on the first detail result
 * and refill them on each page-1 reload. The topic id read from the arguments feeds every request,
 * and also the share, collect and navigation actions.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.RecommendLinesDelegate;
import com.r747223875.nfu.adapter.delegate.RecommendQAndADelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.DynamicKnowDetailResult;
import com.r747223875.nfu.model.RecLinesModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F4_AnswerFragment;
import com.r747223875.nfu.ui.fragment.agent.R3_problemFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class ThingsDetailKnowFragment extends ThingsDetailBase<DynamicKnowDetailResult.TopicListsModel> {

    /**
     * Topic id taken from the "KnowId" argument, defaulting to "0"; it is set during view
     * creation, before any load or click uses it.
     */
    private String mKnowId;
    /**
     * Both adapters are created lazily in their init methods and then kept, so later page-1
     * results only replace their data.
     */
    private RecyclerDelegateAdapter<RecLinesModel> mRecommendLinesAdapter;
    private RecyclerDelegateAdapter<DynamicKnowDetailResult.TopListsModel> mRecommendQAndAAdapter;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);

        getListObjectController().addRecyclerHeaderView(R.layout.layout_header_things_know_view);
        // navigationMenu2 is the collect toggle; its selected state is set from the detail result
        // and from the server's reply in requestCollection.
        getLayoutController()
                .find(R.id.hintTextView).setText("我也要问")
                .find(R.id.navigationMenu2).setVisibility(View.VISIBLE);

        mKnowId = getSupportArguments().getString("KnowId", "0");
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<DynamicKnowDetailResult.TopicListsModel> adapter, int position) {

        return R.layout.adapter_know_layout;
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicKnowDetailResult.TopicListsModel> holder, ViewController controller, int position, List<Object> payloads) {
        // The base version sets the shared bottom margin before the row fields are filled.
        super.onBindItemViewHolder(holder, controller, position, payloads);

        DynamicKnowDetailResult.TopicListsModel mTopicListsModel = holder.getDataSource();

        controller.
                find(R.id.qandaTitleTextView).setText(mTopicListsModel.getTitle())
                .find(R.id.qandaViewCountTextView).setText(mTopicListsModel.getViews())
                .find(R.id.qandaDateTextView).setText(mTopicListsModel.getAddTime1());

        DynamicKnowDetailResult.TopicListsModel.AnswerModel mAnswerModel = mTopicListsModel.getAnswer();
        // Holders are reused, so both branches set the answer area, content visibility and praise
        // count. Without the else branch, a row with no answer could show the previous row's
        // answer.
        if (mAnswerModel != null) {
            controller.find(R.id.qandaAnswerRootView).setVisibility(View.VISIBLE)
                    .find(R.id.qandaNameTextView).setText(mAnswerModel.getUserName())
                    .find(R.id.qandaContentTextView).setVisibility(View.VISIBLE).setText(mAnswerModel.getContent())
                    .find(R.id.qandaZanCountTextView).setText(mAnswerModel.getPraise())
                    .find(R.id.qandaOfficialView).setVisibility(!mAnswerModel.isOfficial() ? View.GONE : View.VISIBLE)
                    .find(R.id.qandaPicImageView).setImageCircleUrl(mAnswerModel.getUserPhoto());

        } else {
            controller.find(R.id.qandaAnswerRootView).setVisibility(View.GONE)
                    .find(R.id.qandaZanCountTextView).setText("0")
                    .find(R.id.qandaContentTextView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DynamicKnowDetailResult.TopicListsModel> holder, int position) {
        // Tapping a question row opens its answer screen with the question id, using request code
        // 1.
        DynamicKnowDetailResult.TopicListsModel mTopicListsModel = holder.getDataSource();

        Bundle mBundle = new Bundle();
        mBundle.putString("questionId", mTopicListsModel.getQuestionId());

        startAgentActivityForResult(F4_AnswerFragment.class, mBundle, 1);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the join footer; this adds the "more lines" button, whose
        // listener is set in initRecommendLines.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.joinMoreRecLineLayout:
                Bundle mBundle = new Bundle();
                mBundle.putString("ThingsId", mKnowId);
                mBundle.putString("ThingsType", "1");
                startAgentActivity(LineListThingsFragment.class, mBundle);
                break;
        }
    }

    @Override
    protected void requestCollection(View view) {
        // Only logged-in users send the collect request; other users are sent to the login screen
        // instead.
        super.requestCollection(view);
        if (DataACache.getInstance().isLogin()) {

            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setTopicId(mKnowId);

            apiManager()
                    .showDialog()
                    .reqDynamicKnowPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                        @Override
                        protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                            if (loadedOk) {

                                // The server's state after the toggle decides both the menu's
                                // selected state and which toast is shown. A failed request leaves
                                // the current state unchanged.
                                boolean hasAttent = result.getData().statue();

                                getLayoutController()
                                        .find(R.id.navigationMenu2)
                                        .setSelected(hasAttent);

                                if (hasAttent) {
                                    ToastCompat.toast("收藏成功");
                                } else {
                                    ToastCompat.toast("取消收藏");
                                }
                            }
                        }
                    });
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    @Override
    protected void requestShare(View view) {
        super.requestShare(view);

        // The share parameters carry the topic id and share type 6.
        ShareModel.Parame mShareParame = ShareModel.createParame();
        mShareParame.setId(mKnowId);
        mShareParame.setShareType(6);

        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        mShareDialogFragment.setShareParame(mShareParame);
        mShareDialogFragment.show(this);
    }

    @Override
    protected void joinCreateThings(View view) {
        // Opens the question-creation screen for this topic with request code 1.
        Bundle mBundle = new Bundle();
        mBundle.putString("topicId", mKnowId);

        startAgentActivityForResult(R3_problemFragment.class, mBundle, 1);
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        // Only page 1 also fetches the topic detail. That request and the question request below
        // run independently, so either callback may arrive first. The header and recommendations
        // are filled only when the detail has a catDetail.
        if (page == 1) {
            apiManager().getDynamicKnowDetail(mKnowId, page, limit, new DataObserver<DynamicKnowDetailResult>() {
                @Override
                protected void onResult(boolean loadedOk, DynamicKnowDetailResult result, Throwable throwable) {
                    if (loadedOk && result.getCatDetail() != null) {
                        initRecommendLines(result.getLineRec());
                        initRecommendQAndAs(result.getTopLists());
                        initDetail(result);
                    }
                }
            });
        }
        // Every page appends its questions to the list; a failed load passes null instead of a
        // list.
        apiManager().getDynamicKnowQAndAList(mKnowId, page, limit, new DataObserver<TResult<List<DynamicKnowDetailResult.TopicListsModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicKnowDetailResult.TopicListsModel>> result, Throwable throwable) {
                getListObjectController()
                        .addDataSourceList(loadedOk ? result.getData() : null);
            }
        });
        return true;
    }

    private void initDetail(DynamicKnowDetailResult model) {
        // The caller has already checked that catDetail is non-null.
        DynamicKnowDetailResult.CatDetailModel mCatDetailModel = model.getCatDetail();

        // Fills the header from the detail, hiding the player number and cover image and showing
        // the player view before the video is configured with the cover and file URL.
        getLayoutController()
                .find(R.id.navigationMenu2)
                .setSelected(mCatDetailModel.isPraise())
                .find(R.id.titleTextView).setText(mCatDetailModel.getTitle())
                .find(R.id.contentTextView).setText(mCatDetailModel.getContent())
                .find(R.id.viewCountTextView).setText(mCatDetailModel.getViews())
                .find(R.id.praiseCountTextView).setText(mCatDetailModel.getPraise())
                .find(R.id.answerCountTextView).setText(mCatDetailModel.getComments())

                .find(R.id.exo_player_number)
                .setVisibility(View.GONE)
                .find(R.id.headerVideoPicImageView)
                .setVisibility(View.GONE)
                .find(R.id.headerVideoPlayerView)
                .setVisibility(View.VISIBLE);

        initVideoConfig(mCatDetailModel.getVideoPic(), mCatDetailModel.getFileUrl());

    }

    private void initRecommendLines(List<RecLinesModel> recLinesModels) {
        // Built only once. The observer hides the section whenever the adapter is empty;
        // RecyclerView calls onChanged only for whole-data change notifications, not for
        // item-range ones.
        if (mRecommendLinesAdapter == null) {

            mRecommendLinesAdapter = RecyclerDelegateAdapter.create(new RecommendLinesDelegate());
            mRecommendLinesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int visibility = mRecommendLinesAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController()
                            .find(R.id.discoverRecommendLinesRootView)
                            .setVisibility(visibility);
                }
            });

            // Tapping a recommended line opens the line detail screen with its id as "ProductId".
            mRecommendLinesAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View childView, int position) {
                    RecLinesModel mRecLinesModel = mRecommendLinesAdapter.findModelByPosition(position);

                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", mRecLinesModel.getLineId());

                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });

            // The "more lines" button uses this fragment directly as its listener, so taps reach
            // onClick.
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController()
                    .find(R.id.joinMoreRecLineLayout).setOnClickListener(this)
                    .find(R.id.discoverRecommendLinesRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mRecommendLinesAdapter)
                    .view();

            // Nested scrolling is turned off so the inner list does not take scrolls that belong
            // to the outer page.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();

            OverCompat.overView(mRecyclerView);
        }
        // This runs on every page-1 result, whether the adapter was just built or reused.
        mRecommendLinesAdapter.getAdapterController().addDataSourceList(recLinesModels, true);
    }

    private void initRecommendQAndAs(List<DynamicKnowDetailResult.TopListsModel> topListsModels) {
        // Follows the same pattern as initRecommendLines, but with a vertical list, no "more"
        // button and no overscroll setup.
        if (mRecommendQAndAAdapter == null) {

            mRecommendQAndAAdapter = RecyclerDelegateAdapter.create(new RecommendQAndADelegate());
            mRecommendQAndAAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int visibility = mRecommendQAndAAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController()
                            .find(R.id.discoverRecommendQAndARootView)
                            .setVisibility(visibility);
                }
            });

            mRecommendQAndAAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // Recommended questions open the same answer screen as the question rows, also
                    // with request code 1.
                    DynamicKnowDetailResult.TopListsModel mTopListsModel = mRecommendQAndAAdapter.findModelByPosition(position);

                    Bundle mBundle = new Bundle();
                    mBundle.putString("questionId", mTopListsModel.getQuestionId());
                    startAgentActivityForResult(F4_AnswerFragment.class, mBundle, 1);
                }
            });

            RecyclerView mRecyclerView = (RecyclerView) getLayoutController()
                    .find(R.id.discoverRecommendQAndARecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .setAdapter(mRecommendQAndAAdapter)
                    .view();

            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }

        mRecommendQAndAAdapter.getAdapterController().addDataSourceList(topListsModels, true);
    }

}
