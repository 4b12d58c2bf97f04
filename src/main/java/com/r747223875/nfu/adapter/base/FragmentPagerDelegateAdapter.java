/*
 * Supplies fragment pages to a ViewPager from Pager descriptors (title, fragment class, argument
 * Bundle). The descriptors are held in a lazily created AdapterView controller bound to this
 * adapter. getItem builds each page's fragment by class name from the descriptor's Bundle plus its
 * position, caches it by position, and rebuilds it when the cached one is detached. Titles come
 * from the descriptors. findFragmentByPosition reads only the cache, so it gives null for pages
 * getItem has not built yet.
 */
package com.r747223875.nfu.adapter.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.base.LRTopFragment;

public class FragmentPagerDelegateAdapter extends FragmentPagerAdapter {

    public final static class Pager {

        public String title;
        public Bundle data;
        public Class<? extends LRTopFragment> fragmentClass;

        Pager(String title, Class<? extends LRTopFragment> fragmentClass, Bundle data) {
            this.title = title;
            this.data = data;
            this.fragmentClass = fragmentClass;
        }

        public static Pager create(Class<? extends LRTopFragment> fragmentClass) {
            // Without an explicit title, the fragment class's fully qualified name becomes the
            // page title, and the arguments start as an empty Bundle.
            return new Pager(fragmentClass.getName(), fragmentClass, new Bundle());
        }

        public static Pager create(String title, Class<? extends LRTopFragment> fragmentClass) {
            return new Pager(title, fragmentClass, new Bundle());
        }

        public static Pager create(String title, Class<? extends LRTopFragment> fragmentClass, Bundle data) {
            return new Pager(title, fragmentClass, data);
        }
    }

    public static FragmentPagerDelegateAdapter create(FragmentManager fragmentManager) {
        return new FragmentPagerDelegateAdapter(fragmentManager);
    }

    private AdapterController<Pager> mAdapterController;
    /**
     * Page position to built fragment; created on the first getItem call.
     */
    private SparseArray<LRTopFragment> mFragmentSparseArray;

    FragmentPagerDelegateAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragmentSparseArray == null) {
            mFragmentSparseArray = new SparseArray<>();
        }
        LRTopFragment mFragment = mFragmentSparseArray.get(position);
        // A detached fragment is dropped and rebuilt rather than returned.
        if (mFragment != null && mFragment.isDetached()) {
            mFragmentSparseArray.remove(position);
            mFragment = null;
        }
        if (mFragment == null) {
            // A position outside the descriptor list gives null here, so reading its data would
            // throw.
            Pager mPager = getAdapterController().getDataSource(position);
            Bundle mBundle = mPager.data;
            // The descriptor's own Bundle is written and passed, so the "Position" key stays in
            // the Pager's data and is reused if the page is rebuilt.
            mBundle.putInt("Position", position);
            mFragment = (LRTopFragment) LRTopFragment.instantiate(AppCompat.targerAppContext(), mPager.fragmentClass.getName(), mBundle);
            mFragmentSparseArray.put(position, mFragment);
        }

        return mFragment;
    }

    @Override
    public int getCount() {
        return getAdapterController().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Like getItem, this needs a position inside the descriptor list.
        return getAdapterController().getDataSource(position).title;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    public <F extends LRTopFragment> F findFragmentByPosition(int position) {
        return mFragmentSparseArray == null ? null : (F) mFragmentSparseArray.get(position);
    }

    public AdapterController<Pager> getAdapterController() {
        if (mAdapterController == null) {
            // Created on first access, so getCount works before any pages are added.
            mAdapterController = new AdapterView<>(this);
        }
        return mAdapterController;
    }

}
