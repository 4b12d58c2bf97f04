/*
 * Reuses the Mood community detail screen, loading and row binding, and only points three actions
 * at story endpoints. Attention goes to the story endpoint with mCommunityId as the story id.
 * Praise goes to the story comment praise endpoint and is handled by the inherited
 * PraiseDataObserver. Post creation sends category "2".
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.DynamicCommunityDetailResult;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.F6_LaunchFragment;
import com.simple.lib.widget.adapter.RecyclerAdapter;

public class ThingsDetailStoryFragment extends ThingsDetailMoodFragment {

    @Override
    protected void requestCollection(View view) {
        // super is not called, so the parent's theme attention request is never sent as well. The
        // login check, the menu's selected state and the toasts are the same as in the parent.
        if (DataACache.getInstance().isLogin()) {
            ReqProductModel mReqProductModel = new ReqProductModel();
            // The inherited community id from the arguments is sent as the story id.
            mReqProductModel.setStoryId(mCommunityId);
            apiManager().showDialog().reqDynamicStoryAttent(mReqProductModel, new DataObserver<TResult<StateModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                    if (loadedOk) {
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
    protected void requestThingsPraise(final RecyclerAdapter.ViewHolder<DynamicCommunityDetailResult.PostListsModel> holder) {
        DynamicCommunityDetailResult.PostListsModel mPostListsModel = holder.getDataSource();
        // As in the parent, a post that is already praised only shows a toast, and no request is
        // sent.
        if (mPostListsModel.isPraiseStatus()) {
            ToastCompat.toast("已点赞");
        } else {
            ReqProductModel mReqProductModel = new ReqProductModel();
            mReqProductModel.setPostId(mPostListsModel.getDynamicsId());
            // The shared observer keeps the count arithmetic and the row refresh the same as in
            // the parent.
            apiManager().showDialog().reqDynamicStoryCommunityCommentPraise(mReqProductModel, new PraiseDataObserver(holder));
        }
    }

    @Override
    protected void joinCreateThings(View view) {
        Bundle bundle = new Bundle();
        // Category "2" marks the new post as belonging to a story, where the parent sends "1".
        bundle.putString("CategoryId", "2");
        bundle.putString("communityId", mCommunityId);
        startAgentActivityForResult(F6_LaunchFragment.class, bundle, 1);
    }
}
