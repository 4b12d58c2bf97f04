/*
 * Shows one community's detail screen: a header with the community's name, description, video and
 * recommended lines, above a paged list of posts. onAsyncDataSourceLoad drives the loading. On
 * page 1 it also fetches the header detail, which initDetail and initRecommendLines fill in; on
 * every page it fetches posts and appends them. Each bound row sends praise taps to
 * requestThingsPraise, whose PraiseDataObserver updates that row's model in place. mCommunityId is
 * read once from the arguments and used by every request, and mCommunityName stays null until the
 * first detail response arrives. A subclass swaps the endpoints behind attention, praise and post
 * creation by overriding those three methods.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.MultiMediaNineAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.RecommendLinesDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.DynamicCommunityDetailResult;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.RecLinesModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F2_DetailsFragment;
import com.r747223875.nfu.ui.fragment.agent.F6_LaunchFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_VideoDynamicsFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.widget.ExpandableTextView;
import com.simple.lib.ViewController;
import com.simple.lib.compat.SpanCompat;
import com.simple.lib.text.SpannableTextBuilder;
import com.simple.lib.widget.NineGridView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * Each list row is bound from one PostListsModel, and this class overrides the hooks of
 * ThingsDetailBase to load, bind and handle clicks.
 */
public class ThingsDetailMoodFragment extends ThingsDetailBase<DynamicCommunityDetailResult.PostListsModel> {
    /**
     * Filled from the "CommunityId" argument with a default of "0", so a missing argument queries
     * community "0" instead of failing; the subclass also sends it as a story id.
     */
    protected String mCommunityId;
    /**
     * Set only by initDetail, so a post opened before the first detail response is sent with a
     * null Title.
     */
    protected String mCommunityName;

    /**
     * Built lazily on the first successful detail load and kept, so later page-1 loads only hand
     * it new data.
     */
    private RecyclerDelegateAdapter<RecLinesModel> mRecommendLinesAdapter;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getListObjectController().addRecyclerHeaderView(R.layout.layout_header_things_mood_view);
        // The default keeps every later request from receiving a null id when the argument is
        // absent.
        mCommunityId = getSupportArguments().getString("CommunityId", "0");
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicCommunityDetailResult.PostListsModel> holder, ViewController controller, int position, List<Object> payloads) {
        // The base binding runs first, and the fields of this row's model are then written over
        // it.
        super.onBindItemViewHolder(holder, controller, position, payloads);
        DynamicCommunityDetailResult.PostListsModel mPostListsModel = holder.getDataSource();
        // The praise count text and the praise icon share isPraiseStatus as their selected state,
        // and the praise click is wrapped with markCheckLoginState(true) so it checks login before
        // acting.
        controller.find(R.id.nameTextView).setText(mPostListsModel.getUserName())
                .find(R.id.cityTextView).setText(mPostListsModel.getPositionName())
                .find(R.id.timeTextView).setText(mPostListsModel.getAddTime1())
                .find(R.id.previewCountTextView).setText(mPostListsModel.getViews())
                .find(R.id.commentCountTextView).setText(mPostListsModel.getComments())
                .find(R.id.praiseCountTextView).setText(mPostListsModel.getPraise()).setSelected(mPostListsModel.isPraiseStatus())
                .find(R.id.praiseCountImageView).setSelected(mPostListsModel.isPraiseStatus())
                .find(R.id.praiseCountRootView).setOnClickListener(ListenerProxy.registClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call is virtual, so a subclass override decides which praise endpoint a tap
                // reaches.
                requestThingsPraise(holder);
            }
        }).markCheckLoginState(true))
                .find(R.id.picImageView).setImageCircleUrl(mPostListsModel.getUserPhoto()).setOnClickListener(ListenerProxy.registClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar tap hands the poster's user type, user id and mid to the user click
                // proxy, which picks the target.
                ListenerProxy.registUserClickProxy(mPostListsModel.getUserType(), mPostListsModel.getUserId(), mPostListsModel.getMid()).onClick(view);
            }
        }));
        ExpandableTextView mTextView = controller.findViewById(R.id.contentTextView);
        // Tapping to expand the content opens the full post with request code 1, the same route as
        // a row tap, and does not expand the text in place.
        mTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public boolean onExpandableClick(ExpandableTextView view, boolean expand) {
                Bundle mBundle = new Bundle();
                mBundle.putString("id", mPostListsModel.getDynamicsId());
                mBundle.putString("Title", mCommunityName);
                startAgentActivityForResult(F2_DetailsFragment.class, mBundle, 1);
                return true;
            }
        });
        SpannableTextBuilder mBuilder = SpanCompat.newSpannableTextBuilder()
                .appendStart(mPostListsModel.getContent());
        // The topic carries the line id as click data, so the handler below turns it into
        // ProductId; a null id becomes the string "null" through String.valueOf.
        mBuilder.appendTopic(mPostListsModel.getLineName(), mPostListsModel.getLineId());
        mBuilder.setTextColor(ResCompat.getColor(R.color.appMainColor)).setOnTextClickListener(new SpannableTextBuilder.OnTextClickListener() {
            @Override
            public void onTextClick(View view, String text, @Nullable Object data) {
                Bundle mBundle = new Bundle();
                mBundle.putString("ProductId", String.valueOf(data));
                startAgentActivity(LinesDetailFragment.class, mBundle);
            }
        }).into(mTextView);

        // A new nine-grid adapter is made on each bind and filled with this post's media, so a
        // recycled row never shows another post's pictures.
        MultiMediaNineAdapter mAdapter = new MultiMediaNineAdapter();
        mAdapter.getDataSourceController().addDataSourceList(mPostListsModel.getMultiMediaModels());
        NineGridView mNineGridView = controller.findViewById(R.id.nineGridView);
        mNineGridView.setOnItemClickListener(new NineGridView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                onMultiMediaClick(view, mPostListsModel, position);
            }
        });
        mNineGridView.setAdapter(mAdapter);
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        // Page 1 also reloads the header. The two requests are independent, so either response may
        // arrive first.
        if (1 == page) {
            apiManager().getDynamicCommunityDetail(mCommunityId, page, limit, new DataObserver<DynamicCommunityDetailResult>() {
                @Override
                protected void onResult(boolean loadedOk, DynamicCommunityDetailResult result, Throwable throwable) {
                    // The header and recommendations are left untouched when the call fails or the
                    // detail is null.
                    if (loadedOk && null != result.getDetail()) {
                        initDetail(result);
                        initRecommendLines(result.getLineRec());
                    }
                }
            });
        }
        apiManager().getDynamicCommunityCommentList(mCommunityId, page, limit, new DataObserver<TResult<List<DynamicCommunityDetailResult.PostListsModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicCommunityDetailResult.PostListsModel>> result, Throwable throwable) {
                // Every response, failed ones included, goes to the list controller; a failed one
                // gives it null.
                getListObjectController().addDataSourceList(loadedOk ? result.getData() : null);
                if (loadedOk) {
                    // The server's total is shown in brackets; for example, a total of 57 gives
                    // "(57)".
                    getLayoutController().find(R.id.numberCountTextView).setText(String.format("(%s)", result.getTotal()));
                }
            }
        });
        // Returns at once: the rows and the header are filled later, by the observers above.
        return true;
    }

    /**
     * Fills the header from the detail, hides the count label and the cover image, shows the
     * player view, and hands the cover and video URL to initVideoConfig.
     */
    private void initDetail(DynamicCommunityDetailResult model) {
        DynamicCommunityDetailResult.DetailModel mDetailModel = model.getDetail();
        getLayoutController().find(R.id.navigationMenu2).setSelected(mDetailModel.hasAttention())
                .find(R.id.titleTextView).setText(mDetailModel.getName())
                .find(R.id.contentTextView).setText(mDetailModel.getDescription())
                .find(R.id.exo_player_number).setVisibility(View.GONE)
                .find(R.id.headerVideoPicImageView).setVisibility(View.GONE)
                .find(R.id.headerVideoPlayerView).setVisibility(View.VISIBLE);
        // Kept so that later post openings can pass the community name as their title.
        this.mCommunityName = mDetailModel.getName();
        initVideoConfig(mDetailModel.getVideoPic(), mDetailModel.getVideoUrl1());
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DynamicCommunityDetailResult.PostListsModel> holder, int position) {
        // A row tap opens the post details screen with the post id, the community name and request
        // code 1, the same as the expand action.
        DynamicCommunityDetailResult.PostListsModel mPostListsModel = holder.getDataSource();
        Bundle mBundle = new Bundle();
        mBundle.putString("id", mPostListsModel.getDynamicsId());
        mBundle.putString("Title", mCommunityName);
        startAgentActivityForResult(F2_DetailsFragment.class, mBundle, 1);
    }

    @Override
    public void onClick(View view) {
        // The base handles its own ids first. The only one handled here is joinMoreRecLineLayout,
        // whose listener is set in initRecommendLines.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.joinMoreRecLineLayout: {
                Bundle mBundle = new Bundle();
                mBundle.putString("ThingsId", mCommunityId);
                // The type is fixed to "2" here, and the subclass does not change it.
                mBundle.putString("ThingsType", "2");
                startAgentActivity(LineListThingsFragment.class, mBundle);
            }
            break;
        }
    }

    @Override
    protected void requestCollection(View view) {
        // The base step runs first. The attention request is sent only when logged in; otherwise
        // the login screen opens.
        super.requestCollection(view);
        if (DataACache.getInstance().isLogin()) {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setThemeId(mCommunityId);
            apiManager().showDialog().reqDynamicMoodAttent(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        // The returned state is the new attention state, so the menu's selected
                        // state and the toast follow the server and not the old UI state.
                        boolean hasAttent = result.getData().statue();
                        getLayoutController().find(R.id.navigationMenu2).setSelected(hasAttent);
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
        // The share dialog receives the community id and share type 4.
        ShareModel.Parame mShareParame = ShareModel.createParame();
        mShareParame.setId(mCommunityId);
        mShareParame.setShareType(4);
        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        mShareDialogFragment.setShareParame(mShareParame);
        mShareDialogFragment.show(this);
    }

    @Override
    protected void joinCreateThings(View view) {
        // Opens the create-post screen with category "1" for this community and request code 1;
        // the story subclass sends "2".
        Bundle bundle = new Bundle();
        bundle.putString("CategoryId", "1");
        bundle.putString("communityId", mCommunityId);
        startAgentActivityForResult(F6_LaunchFragment.class, bundle, 1);
    }

    protected void requestThingsPraise(final RecyclerAdapter.ViewHolder<DynamicCommunityDetailResult.PostListsModel> holder) {
        DynamicCommunityDetailResult.PostListsModel mPostListsModel = holder.getDataSource();
        // An already praised post only shows a toast. No request is sent, so a praise cannot be
        // withdrawn from here.
        if (mPostListsModel.isPraiseStatus()) {
            ToastCompat.toast("已点赞");
        } else {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setPostId(mPostListsModel.getDynamicsId());
            apiManager().showDialog().reqDynamicMoodCommunityCommentPraise(mReqProductModel, new PraiseDataObserver(holder));
        }
    }

    /**
     * Reused by the subclass, so both variants update the row the same way. It keeps the tapped
     * holder and changes that holder's model in place.
     */
    protected class PraiseDataObserver extends DataObserver<TResult<StateModel>> {
        private final RecyclerAdapter.ViewHolder<DynamicCommunityDetailResult.PostListsModel> mHolder;

        PraiseDataObserver(RecyclerAdapter.ViewHolder<DynamicCommunityDetailResult.PostListsModel> holder) {
            this.mHolder = holder;
        }

        @Override
        protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
            if (loadedOk) {
                DynamicCommunityDetailResult.PostListsModel mPostListsModel = mHolder.getDataSource();
                boolean isPraise = result.getData().statue();
                // The stored count is parsed and moved by one in the direction the server reports,
                // and it never goes below 0. For example, "12" with praise gives 13; an unparsable
                // count with a withdrawal gives -1, which is clamped to 0.
                int mPraiseNum = 0;
                try {
                    mPraiseNum = Integer.parseInt(mPostListsModel.getPraise());
                } catch (Exception e) {
                }
                if (isPraise) {
                    mPraiseNum++;
                } else {
                    mPraiseNum--;
                }
                if (mPraiseNum < 0) {
                    mPraiseNum = 0;
                }
                // The model is written before the refresh, so the rebind and later taps on
                // requestThingsPraise both see the new status.
                mPostListsModel.setPraiseStatus(isPraise);
                mPostListsModel.setPraise(String.valueOf(mPraiseNum));
                mHolder.notifyDataSetChanged();
                if (isPraise) {
                    ToastCompat.toast("点赞成功");
                } else {
                    ToastCompat.toast("取消点赞");
                }
            }
        }
    }


    private void onMultiMediaClick(View view, DynamicCommunityDetailResult.PostListsModel model, int position) {
        // Type 2 posts open the video screen by post id. Any other type opens a picture preview at
        // the tapped index over the post's images, with request code 100 and a model holding line,
        // praise and title data.
        if (2 == model.getType()) {
            Bundle bundle = new Bundle();
            bundle.putString("id", model.getDynamicsId());
            startAgentActivity(L4_VideoDynamicsFragment.class, bundle);
        } else {
            LinesDetailShowModel mLinesDetailShowModel = new LinesDetailShowModel();
            mLinesDetailShowModel.setLineId(model.getLineId());
            mLinesDetailShowModel.setDynamicsId(model.getDynamicsId());
            mLinesDetailShowModel.setPraise(model.isPraiseStatus());
            mLinesDetailShowModel.setPraiseNum(model.getPraise());
            mLinesDetailShowModel.setLineName(model.getLineName());
            mLinesDetailShowModel.setTitle(model.getTitle());
            PictureManager.previewPicture(this, Picture.create()
                            .setIndicatorType(1).setRequestCode(100)
                            .setModel(mLinesDetailShowModel)
                            .setPreviewCurPosition(position)
                            .setPreviewDataSourceList(model.getImages()),
                    view);
        }
    }


    /**
     * 推荐的行程
     */
    private void initRecommendLines(List<RecLinesModel> recLinesModels) {
        // The adapter and the horizontal list are set up only once; every later call just passes
        // data.
        if (null == mRecommendLinesAdapter) {
            mRecommendLinesAdapter = RecyclerDelegateAdapter.create(new RecommendLinesDelegate());
            // Hides the whole recommendation block while the adapter is empty and shows it once it
            // has items, each time onChanged fires.
            mRecommendLinesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int visibility = mRecommendLinesAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().find(R.id.discoverRecommendLinesRootView).setVisibility(visibility);
                }
            });
            mRecommendLinesAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    RecLinesModel mRecLinesModel = mRecommendLinesAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", mRecLinesModel.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });
            // The "more" entry is wired here, so its click only works once recommendations have
            // loaded once.
            RecyclerView mRecyclerView = getLayoutController().find(R.id.joinMoreRecLineLayout).setOnClickListener(this)
                    .find(R.id.discoverRecommendLinesRecyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mRecommendLinesAdapter).view();
            // With nested scrolling off the horizontal list does not scroll the page, and with
            // touch focus off it cannot take focus from a touch.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
            OverCompat.overView(mRecyclerView);
        }
        // Runs on every successful page-1 load, so a refresh gives the adapter the latest
        // recommendations.
        mRecommendLinesAdapter.getAdapterController().addDataSourceList(recLinesModels, true);
    }
}
