/*
 * Immutable page description made only through its Builder: the Fragment class to instantiate, the
 * tab title and the argument Bundle. The title and the Bundle stay null when not set.
 */
package com.simple.lib.widget.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a {@link FragmentPagerAdapter}: the fragment class to build, its title and the
 * arguments it gets.
 */
public class FragmentPager {

    private final Class<? extends Fragment> mFragmentClass;
    private final String mTitle;
    private final Bundle mData;

    FragmentPager(Builder builder) {
        mFragmentClass = builder.mFragmentClass;
        mTitle = builder.mTitle;
        mData = builder.mData;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return mFragmentClass;
    }

    public String getTitle() {
        return mTitle;
    }

    public Bundle getData() {
        return mData;
    }

    public static class Builder {

        private final Class<? extends Fragment> mFragmentClass;
        private String mTitle;
        private Bundle mData;

        public Builder(Class<? extends Fragment> fragmentClass) {
            mFragmentClass = fragmentClass;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setData(Bundle data) {
            mData = data;
            return this;
        }

        /**
         * Each call makes a new FragmentPager from the builder's current values; the Bundle
         * reference is shared, not copied.
         */
        public FragmentPager build() {
            return new FragmentPager(this);
        }
    }
}
