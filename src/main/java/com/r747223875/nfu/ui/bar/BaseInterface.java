/*
 * Shared screen contract: exposes the application Context and the hosting FragmentActivity,
 * launches agent activities for a given Fragment class, with or without a result request, and
 * opens chat for an HXUser.
 */
package com.r747223875.nfu.ui.bar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.r747223875.nfu.im.HXUser;

/**
 * 基本内容接口
 */
public interface BaseInterface {
    /**
     * Application-level Context, distinct from the FragmentActivity returned by
     * getSupportActivity.
     */
    Context getApplicationContext();

    /**
     * 只获取 FragmentActivity 不获取activity
     */
    FragmentActivity getSupportActivity();

    /**
     * These four overloads cover every combination of optional Bundle data and shared-element
     * View.
     */
    void startAgentActivity(Class<? extends Fragment> fragmentClass, View sharedElement);

    void startAgentActivity(Class<? extends Fragment> fragmentClass);

    void startAgentActivity(Class<? extends Fragment> fragmentClass, Bundle data);

    void startAgentActivity(Class<? extends Fragment> fragmentClass, Bundle data, View sharedElement);

    /**
     * 启动Fragment
     *
     * @param fragmentClass fragment 类
     * @param requestCode   请求码
     */
    void startAgentActivityForResult(Class<? extends Fragment> fragmentClass, int requestCode);

    /**
     * Same four combinations as startAgentActivity, each with a trailing int request code.
     */
    void startAgentActivityForResult(Class<? extends Fragment> fragmentClass, View sharedElement, int requestCode);

    void startAgentActivityForResult(Class<? extends Fragment> fragmentClass, Bundle data, int requestCode);

    void startAgentActivityForResult(Class<? extends Fragment> fragmentClass, Bundle data, View sharedElement, int requestCode);

    /**
     * The chat target is passed as an HXUser from the im package.
     */
    void startChatActivity(HXUser user);

}
