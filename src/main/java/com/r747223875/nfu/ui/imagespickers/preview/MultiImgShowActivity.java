/*
 * Shows images full screen in a view built in code. onCreate reads the photo paths and start page
 * from the intent, stacks a ViewPager under a page counter in a black FrameLayout, and jumps to
 * the start page. PhotoPagerAdapter makes one ImageView per page and loads its path with Glide,
 * while onPageSelected keeps the counter text in step with the shown page; both read the same
 * mPhotos list.
 */
package com.r747223875.nfu.ui.imagespickers.preview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.r747223875.nfu.ui.imagespickers.utils.Utils;

import java.util.ArrayList;

/**
 * 多图预览: pages through the paths of the string list extra "photos", starting at the int extra
 * "position"; a tap on the picture closes it.
 */
public class MultiImgShowActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ArrayList<String> mPhotos;
    private TextView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotos = getIntent().getStringArrayListExtra("photos");
        // A missing extra gives an empty list, so the pager shows no pages and the counter stays
        // empty instead of failing on null.
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        int mPosition = getIntent().getIntExtra("position", 0);

        FrameLayout mRootView = new FrameLayout(this);
        mRootView.setBackgroundColor(Color.BLACK);

        ViewPager mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new PhotoPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
        mRootView.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndexView = new TextView(this);
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mParams.topMargin = Utils.dip2px(this, 24);
        mRootView.addView(mIndexView, mParams);

        setContentView(mRootView);
        mViewPager.setCurrentItem(mPosition, false);
        // The listener is not told when the page does not change (start position 0), so the
        // counter is set by hand; getCurrentItem gives the page the pager really chose. Example: 5
        // photos and position 2 show 3/5.
        onPageSelected(mViewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages are counted from 1: page index 0 of 4 photos shows 1/4.
        mIndexView.setText(mPhotos.isEmpty() ? "" : (position + 1) + "/" + mPhotos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView mImageView = new ImageView(container.getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(mImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide.with on the activity ties the load to the activity's lifecycle.
            Glide.with(MultiImgShowActivity.this).load(mPhotos.get(position)).into(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are never reused: each one is removed here, and a new ImageView is made when
            // it comes back.
            container.removeView((View) object);
        }
    }
}
