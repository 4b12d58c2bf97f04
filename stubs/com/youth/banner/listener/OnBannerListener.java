package com.youth.banner.listener;

/**
 * Stand-in for banner 1.x's OnBannerListener (com.youth.banner.listener): a tap on the image at a
 * position of the list given to Banner.setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
