/*
 * Process-wide stack of support Fragments on ObjectACache, created by the holder class on the
 * first getInstance call.
 */
package com.r747223875.nfu.cache;

import android.support.v4.app.Fragment;

/**
 * 存放Fragment
 */
public class FragmentACache extends ObjectACache<Fragment> {

    public static FragmentACache getInstance(){
        return FragmentACacheHelper.INSTANCE;
    }

    private static class FragmentACacheHelper{
        final static FragmentACache INSTANCE = new FragmentACache();
    }

}
