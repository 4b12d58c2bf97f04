/*
 * Reuses the video dynamics list but requests and shows type 1, images.
 */
package com.r747223875.nfu.ui.fragment.home;

/**
 * @description 图片动态
 */
public class MasterDetailImageFragment extends MasterDetailVideoFragment {


    @Override
    protected int getDynamicType() {
        return 1;
    }


}
