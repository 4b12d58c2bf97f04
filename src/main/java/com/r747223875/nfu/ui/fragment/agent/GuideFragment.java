/*
 * Runs a one-time welcome pager of four pages: three images and a transparent last page, shown in
 * a ViewPager through a PagerDelegateAdapter that uses this fragment as its delegate. The hand-off
 * starts when the user swipes onto the last page or taps the next text on the third image. It
 * records the running version in the cached VersionModel, then opens theme selection or the main
 * menu, depending on whether an InterestClassModel is cached. mJoined makes sure the hand-off runs
 * only once.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.PagerDelegate;
import com.r747223875.nfu.adapter.base.PagerDelegateAdapter;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.InterestClassModel;
import com.r747223875.nfu.model.VersionModel;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.Arrays;

public class GuideFragment extends LRFragment implements PagerDelegate<Integer>, ViewPager.OnPageChangeListener {

    /**
     * Array order is page order. The last entry is a transparent drawable, so it acts as a blank
     * page, and arriving on it ends the guide.
     */
    private Integer[] IMAGES = {R.mipmap.icon_app_welcome1, R.mipmap.icon_app_welcome2, R.mipmap.icon_app_welcome3, R.drawable.transparent};

    /**
     * Set on the first joinNextActivity call. onPageScrolled fires many times during a swipe, so
     * without this flag the next screen would be started and the guide finished more than once.
     */
    private boolean mJoined;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.layout_viewpager_view;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setAnimLoading(false);
        getNavigationBarController().cancel();
        PagerDelegateAdapter<Integer> mAdapter = PagerDelegateAdapter.create(this);
        mAdapter.getAdapterController().addDataSourceList(Arrays.asList(IMAGES));
        getLayoutController().with(R.id.viewPager).addOnPageChangeListener(this).setAdapter(mAdapter).overView();
    }

    @Override
    public boolean onAsyncDataLoading(boolean isLoadedMore) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With four entries, this holds once position reaches 3 (the transparent page). It stays
        // true on every later scroll callback, which is why joinNextActivity guards itself.
        if((position+1)>=IMAGES.length){
            joinNextActivity();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //设置新的版本的Code与versionName
    private void joinNextActivity() {
        if(mJoined){
            return;
        }
        mJoined=true;
        // Writes the current version code and name into the cached VersionModel and stores it
        // again, before any navigation happens.
        VersionModel mVersionModel=DataACache.getInstance().getVersionModel();
        mVersionModel.setLocatLastCode(AppCompat.getVersionCode());
        mVersionModel.setLocatLastName(AppCompat.getVersionName());
        DataACache.getInstance().putObjectModel(mVersionModel);

        InterestClassModel mInterestClassModel=DataACache.getInstance().getObjectModel(InterestClassModel.class);
        // InterestClassFragment caches an InterestClassModel only after a successful submit. A
        // null here therefore sends the user to choose themes first.
        if(mInterestClassModel==null){
            startAgentActivity(FirstChoiseThemeFragment.class);
        }else{
            startActivity(new Intent(getSupportActivity(),LRMainMenuActivity.class));
        }
        // Finishing removes the guide, so back navigation from the next screen does not return to
        // it.
        finish();
    }

    @Override
    public View getView(PagerDelegateAdapter<Integer> mAdapter, LayoutInflater mInflater, ViewGroup mContainer, View mConvertView, int position, Integer mSource) {
        if (mConvertView == null) {
            mConvertView = mInflater.inflate(R.layout.adapter_guide_layout, mContainer, false);
        }
        ImageView imageView=(ImageView) mConvertView.findViewById(R.id.imageView);
        imageView.setImageResource(mAdapter.findDataSourceByPosition(position));
        // Only the last image page shows the next text. With four entries that is position 2,
        // because 2+1 equals IMAGES.length-1, which is 3.
        mConvertView.findViewById(R.id.nextTextView).setVisibility((position+1)==(IMAGES.length-1)?View.VISIBLE:View.GONE);
        mConvertView.findViewById(R.id.nextTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached on every page, even where the text is GONE. The isShown
                // check lets only a visible text trigger the hand-off.
                if(view.isShown()){
                    joinNextActivity();
                }
            }
        });
        return mConvertView;
    }

}
