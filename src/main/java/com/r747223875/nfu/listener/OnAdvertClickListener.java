/*
 * Turns a tap on an advert into navigation: after the inherited login check, the advert's link
 * type and then its type pick a target screen, and the wrapped click listener runs afterwards.
 * Navigation goes through the fragment that FragmentACache reports as last observer, so nothing
 * opens if that fragment lacks the needed interface.
 */
package com.r747223875.nfu.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.r747223875.nfu.cache.FragmentACache;
import com.r747223875.nfu.model.AdvertModel;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.bar.BaseInterface;
import com.r747223875.nfu.ui.fragment.agent.PosterDynamicFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.StewardMasterDetailFragment;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;

public class OnAdvertClickListener extends OnProxyListener {
	/**
	 * Fixed at construction; a null model would throw in join when onClick runs.
	 */
	final AdvertModel mAdvertModel;
	OnAdvertClickListener(AdvertModel advertModel) {
		mAdvertModel = advertModel;
	}
	@Override
	public void onClick(View v) {
		// super.onClick runs only after the login check has passed, so its own check passes
		// silently before it calls any registered click listener.
		if(checkLoginState()) {
			join(mAdvertModel);
			super.onClick(v);
		}
	}

	private void join(AdvertModel advertModel) {
		// Link type 0 does nothing and 5 opens the poster list with an empty bundle. Any other
		// value falls through to joinPrivate, which switches on getType instead.
		switch (advertModel.getLinkType()) {
			case 0: {
				//如果不需要关联，默认啥都没有。
				break;
			}
			case 5: {
				//5：海报列表
				startAgentActivity(PosterDynamicFragment.class, new Bundle());
				break;
			}
			default: {
				joinPrivate(advertModel);
				break;
			}
		}
	}
	private void joinPrivate(AdvertModel advertModel){
		AdvertModel.ParamModel mParamModel = advertModel.getParam();
		// Without a param model no target can be built, so the click only reaches the wrapped
		// listener.
		if (mParamModel != null) {
			Bundle mBundle = new Bundle();
			switch (advertModel.getType()) {
				case 17:{
					//17：个人详情页面
					if(mParamModel.isExpertDaren()){
						mBundle.putString("AnchorId",mParamModel.getAnchorId());
						mBundle.putString("ButlerId", mParamModel.getExpertId());
						startAgentActivity(StewardMasterDetailFragment.class,mBundle);
					}
					else{
						mBundle.putString("AnchorId", mParamModel.getAnchorId());
						mBundle.putString("ButlerId", mParamModel.getExpertId());
						startAgentActivity(ButlerDetailFragment.class, mBundle);
					}
					break;
				}
				case 18:
					//18：产品列表
					startAgentActivity(LineListFragment.class, mBundle);
					break;
				case 19:
					//跳转到指定产品详情
					mBundle.putString("ProductId", mParamModel.getLineId());
					startAgentActivity(LinesDetailFragment.class, mBundle);
					break;
				case 20:
					//跳转到专题
					FragmentACache mFragmentACache = FragmentACache.getInstance();
					Class<?> mBaseInterace = BaseInterface.class;
					Fragment mFragment = mFragmentACache.getLastObserver();
					// The web page opens only when the last observer fragment implements
					// BaseInterface; otherwise type 20 does nothing, and share type 4 is passed
					// through as is.
					if(mBaseInterace.isInstance(mFragment))
						WebManager.create().setShareAction(advertModel.isShareShow())
								.setWebUrl(mParamModel.getUrl())
								.setTitle(mParamModel.getShareTitle())
								.setShareParams(
										OneShareParams.create()
												.setText(mParamModel.getShareSubhead())
												.setTitle(mParamModel.getShareTitle())
												.setImageUrl(mParamModel.getSharePic())
												.setTitleUrl(mParamModel.getShareAddr())
												.setUrl(mParamModel.getShareAddr())
												.setShareType(4))
								.go((BaseInterface) mFragment);
					break;
				default:{
					break;
				}
			}
		}
	}
}
