/*
 * Support-library pager adapter whose pages come from a data source controller of FragmentPager
 * entries. The count and titles are read from the controller, and getItem builds a fragment by
 * class name with a copy of the page's arguments. The pages belong to the child fragment manager
 * of the given fragment, so they live with that fragment.
 */
package com.simple.lib.widget.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Pager adapter of a fragment's child pages, one {@link FragmentPager} each; the pages are kept
 * in its data source controller, whose changes reach the pager.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final Fragment mFragment;
    private DataSourceController<FragmentPager> mDataSourceController;

    public FragmentPagerAdapter(Fragment fragment) {
        super(fragment.getChildFragmentManager());
        mFragment = fragment;
    }

    public final DataSourceController<FragmentPager> getDataSourceController() {
        // Made on the first call and kept; its notifyDataSetChanged forwards to the pager
        // adapter's, so the pager sees pages being added or removed.
        if (mDataSourceController == null) {
            mDataSourceController = new DataSourceView<FragmentPagerAdapter, FragmentPager>(this) {
                @Override
                public DataSourceController<FragmentPager> notifyDataSetChanged() {
                    getAdapter().notifyDataSetChanged();
                    return this;
                }
            };
        }
        return mDataSourceController;
    }

    /**
     * Each page gets its own copy of the arguments, as several pages may share one Bundle.
     */
    @Override
    public Fragment getItem(int position) {
        FragmentPager mPager = getDataSourceController().findDataSourceByPosition(position);
        Bundle mData = mPager.getData() == null ? null : new Bundle(mPager.getData());
        return Fragment.instantiate(mFragment.getContext(), mPager.getFragmentClass().getName(), mData);
    }

    @Override
    public int getCount() {
        return getDataSourceController().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getDataSourceController().findDataSourceByPosition(position).getTitle();
    }
}
