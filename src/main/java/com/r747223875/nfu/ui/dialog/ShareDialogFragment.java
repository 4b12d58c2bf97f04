/*
 * Bottom share sheet whose four platform views all lead to share with that platform's ShareSDK
 * name; cancel just closes. share picks the content by the parame's share type: custom params are
 * sent with the platform set, an image type sends only the picture URL, and any other type first
 * requests share info from the server and sends a web page built from it. The outcome goes to the
 * parent fragment when it implements OnThirdPartyShareListener. setShareParame must be called
 * before a platform is tapped.
 */
package com.r747223875.nfu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.ThirdPartyApi;
import com.r747223875.nfu.listener.OnThirdPartyShareListener;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.base.CZDialogFragment;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share sheet. A chosen platform shares the caller's own params (TYPE_CUSTOM), the picture
 * (TYPE_IMAGE), or else the title, text, picture and link that Share/appShare gives for the
 * parame's type and id.
 */
public class ShareDialogFragment extends CZDialogFragment implements View.OnClickListener {
    /**
     * ShareSDK's share types: a picture alone, or a web page with title, text and picture.
     */
    private static final int SHARE_IMAGE = 2;
    private static final int SHARE_WEBPAGE = 4;

    /**
     * Set by the caller before the sheet is used; while null, every platform tap just closes the
     * sheet.
     */
    private ShareModel.Parame mShareParame;

    public void setShareParame(ShareModel.Parame parame) {
        mShareParame = parame;
    }

    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.dialog_share_layout;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationController().setTitleBar(false);
        // Full width and content height at the bottom edge, matching the other bottom sheets.
        LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mParams.setGravity(Gravity.BOTTOM);
        setLayoutParames(mParams);
        getLayoutController()
                .find(R.id.shareWechatView).setOnClickListener(this)
                .find(R.id.shareWechatMomentsView).setOnClickListener(this)
                .find(R.id.shareQQView).setOnClickListener(this)
                .find(R.id.shareQZoneView).setOnClickListener(this)
                .find(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public boolean onDataSourceLoad() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareWechatView:
                share(Wechat.NAME);
                break;
            case R.id.shareWechatMomentsView:
                share(WechatMoments.NAME);
                break;
            case R.id.shareQQView:
                share(QQ.NAME);
                break;
            case R.id.shareQZoneView:
                share(QZone.NAME);
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    private void share(final String platform) {
        if (mShareParame == null) {
            cancel();
            return;
        }
        // The screen that showed the sheet hears the outcome when it listens for it.
        final OnThirdPartyShareListener mListener = getParentFragment() instanceof OnThirdPartyShareListener
                ? (OnThirdPartyShareListener) getParentFragment() : null;
        // When the parent does not listen, the null listener still lets every branch share.
        int mShareType = mShareParame.getShareType();
        if (ShareModel.TYPE_CUSTOM == mShareType) {
            // A custom type with no params sends nothing but still closes the sheet.
            OneShareParams mOneShareParams = mShareParame.getOneShareParams();
            if (mOneShareParams != null) {
                ThirdPartyApi.share(mOneShareParams.setPlatform(platform).setOnThirdPartyShareListener(mListener));
            }
            cancel();
        } else if (ShareModel.TYPE_IMAGE == mShareType) {
            // Only the picture URL is sent; no title, text or link is set for this type.
            ThirdPartyApi.share(OneShareParams.create(platform)
                    .setOnThirdPartyShareListener(mListener)
                    .setShareType(SHARE_IMAGE)
                    .setImageUrl(mShareParame.getShareImageUrl()));
            cancel();
        } else {
            // The platform is put on the parame before map() so the request carries it.
            mShareParame.setPlatform(platform);
            apiManager().showDialog().reqShareInfo(mShareParame.map(), new DataObserver<TResult<ShareModel>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<ShareModel> result, Throwable throwable) {
                    // On failure nothing is shared and the sheet stays open, so the user can tap a
                    // platform again.
                    if (loadedOk) {
                        ShareModel mShareModel = result.getData();
                        // The link serves both as the title's link and as the page URL.
                        ThirdPartyApi.share(OneShareParams.create(platform)
                                .setOnThirdPartyShareListener(mListener)
                                .setText(mShareModel.getDesc())
                                .setShareType(SHARE_WEBPAGE)
                                .setTitle(mShareModel.getTitle())
                                .setTitleUrl(mShareModel.getLink())
                                .setImageUrl(mShareModel.getImg())
                                .setUrl(mShareModel.getLink()));
                        // Closing only after the reply keeps the sheet on screen while the request
                        // runs.
                        cancel();
                    }
                }
            });
        }
    }
}
