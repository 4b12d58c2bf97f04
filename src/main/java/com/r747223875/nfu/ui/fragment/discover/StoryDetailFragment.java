/*
 * Story-post detail screen that reuses MoodDetailFragment's page and swaps in story-specific
 * requests. Collect, like and share each go through apiManager().showDialog() with a
 * ReqProductModel or share parameters built from the story or post id. Each anonymous observer
 * updates the UI only when loadedOk is true. Collect and like first check DataACache's login flag
 * and open A0_LoginFragment instead when the user is not logged in.
 */
package com.r747223875.nfu.ui.fragment.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.ThirdPartyApi;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.DynamicCommunityDetailResult;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F6_LaunchFragment;

/**
 * 游记动态详情页
 */
public class StoryDetailFragment extends MoodDetailFragment {
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
    }

    @Override
    protected void joinQandACreate() {
        // The question-and-answer launch is given CategoryId "2" and the current mCommunityId;
        // request code 1 lets the result come back through this fragment's activity-result
        // handling.
        Bundle bundle = new Bundle();
        bundle.putString("CategoryId", "2");
        bundle.putString("communityId", mCommunityId);
        startAgentActivityForResult(F6_LaunchFragment.class, bundle, 1);
    }

    @Override
    protected void requestDynamicAttent(String id) {
        // Without login no request is sent at all; the user is routed to the login screen and
        // nothing on this page changes.
        if (DataACache.getInstance().isLogin()) {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setStoryId(id);
            // The request is a toggle: the server's StateModel reports whether the story is
            // collected after the call, rather than the client choosing add or remove.
            apiManager().showDialog().reqDynamicStoryAttent(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
                        // statue() drives both the selected state of menuLayout2 and the toast, so
                        // the menu icon always matches what the server returned; on failure the
                        // icon keeps its old state.
                        boolean hasAttent = result.getData().statue();
                        getLayoutController().with(R.id.menuLayout2).setSelected(hasAttent);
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
    protected void requestDynamicPraise(final RecyclerDelegateAdapter<DynamicCommunityDetailResult.PostListsModel> adapter,
                                        final DynamicCommunityDetailResult.PostListsModel data, int position) {
        if (DataACache.getInstance().isLogin()) {
            // An already-liked post is rejected locally with an "already liked" toast, so no
            // second like request reaches the server.
            if (data.isPraiseStatus()) {
                ToastCompat.toast("已点赞");
            } else {
                ReqProductModel mReqProductModel = new ReqProductModel();
                mReqProductModel.setPostId(data.getDynamicsId());
                // The post is identified by its dynamics id sent as postId; the row position is
                // handed to PraiseDataObserver so the reply can be applied to that row.
                apiManager().showDialog().reqDynamicStoryCommunityCommentPraise(mReqProductModel, new PraiseDataObserver(position));
            }
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    @Override
    public void onShareAction(DialogFrame dialog, final String platform) {
        ShareModel.Parame mParame = ShareModel.createParame();
        mParame.setPlatform(platform);
        mParame.setId(mCommunityId);
        // The share-info request uses type 5 with the community id, while the actual share below
        // is built with type 4; the two numbers belong to different APIs and are not
        // interchangeable.
        mParame.setShareType(5);
        apiManager().showDialog().reqShareInfo(mParame.map(), new DataObserver<TResult<ShareModel>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<ShareModel> result, Throwable throwable) {
                if (loadedOk) {
                    ShareModel mShareModel = result.getData();
                    // The server-provided link is used both as the title URL and as the page URL,
                    // so tapping either the title or the card opens the same address.
                    ThirdPartyApi.share(OneShareParams.create(platform)
                            .setText(mShareModel.getDesc())
                            .setShareType(4)
                            .setTitle(mShareModel.getTitle())
                            .setTitleUrl(mShareModel.getLink())
                            .setImageUrl(mShareModel.getImg())
                            .setUrl(mShareModel.getLink()));
                }
            }
        });
    }
}
