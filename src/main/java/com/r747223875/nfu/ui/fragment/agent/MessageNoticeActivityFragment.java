/*
 * An activity-message list built on MessageNoticeBase: it loads user messages in pages from the
 * activity-notice API and routes item taps by the message's type string. The base class supplies
 * the row layout, binding and list styling, and this subclass adds its title, the item-click
 * listener and the loader. Type "18" opens the line list, "19" and "17" open a detail screen with
 * an id taken from the message's param, "0" does nothing, and any other type opens a web page with
 * share settings.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.UserMessageModel;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;

import java.util.List;

/**
 * 活动消息
 */
public class MessageNoticeActivityFragment extends MessageNoticeBase implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("活动消息");
        // Registering this fragment makes onItemClick receive the adapter position of the tapped
        // row.
        getListFragmentController().setOnItemClickListener(this);
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // pid is final so the anonymous observer can read it later. The second argument to
        // addDataSourceList is true only for pid 1, for example true for pid 1 and false for pid
        // 2.
        apiManager().getUserMessageNoticeForActivity(pid, limit, new DataObserver<TResult<List<UserMessageModel>>>() {
            @Override
            protected void onResult(boolean isOk, TResult<List<UserMessageModel>> resultTResult, Throwable throwable) {
                // When resultTResult is null, null is passed as the list, so the result is never
                // dereferenced.
                getListFragmentController().addDataSourceList(resultTResult != null ? resultTResult.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {
        UserMessageModel mUserMessageModel = findDataSourceByPosition(position);
        // The literal comes first in each comparison, so a null type matches no type test and goes
        // on to the param check instead of throwing.
        if ("0".equals(mUserMessageModel.getType())) {

        } else if ("18".equals(mUserMessageModel.getType())) {//线路
            startAgentActivity(LineListFragment.class);
        } else {
            UserMessageModel.ParamModel mParamModel = mUserMessageModel.getParam();
            // Every type other than "0" and "18" needs the param object, and when it is null the
            // tap is ignored.
            if (mParamModel != null) {
                if ("19".equals(mUserMessageModel.getType())) {
                    Bundle mBundle = new Bundle();
                    // The detail screen reads the line id from its arguments under the key
                    // "ProductId".
                    mBundle.putString("ProductId", mParamModel.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                } else if ("17".equals(mUserMessageModel.getType())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ButlerId", mParamModel.getExpertId());
                    startAgentActivity(ButlerDetailFragment.class, mBundle);
                } else {//网页跳转
                    // The web page opens at the param's URL and takes its title from the param,
                    // while the message's isShareShow decides whether sharing is offered. The
                    // share text, title, image and link all come from param fields, and go(this)
                    // launches it from this fragment.
                    WebManager.create().setShareAction(mUserMessageModel.isShareShow()).setWebUrl(mParamModel.getUrl()).setTitle(mParamModel.getShareTitle()).setShareParams(
                            OneShareParams.create().setText(mParamModel.getShareSubhead()).setTitle(mParamModel.getShareTitle()).setImageUrl(mParamModel.getSharePic()).setTitleUrl(mParamModel.getShareAddr()).setUrl(mParamModel.getShareAddr()).setShareType(4)
                    ).go(this);
                }
            }
        }
    }
}
