/*
 * Opens a profile detail screen after the login check, choosing the screen by a user type string,
 * and then calls any wrapped click listener.
 */
package com.r747223875.nfu.listener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.StewardMasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;

public class OnUserClickListener extends OnProxyListener {
    private String mUserType;
    private String mAnchorId;
    private  String Mid;

    /**
     * The second argument is stored as the anchor id and the third as Mid, which becomes the
     * MasterId, ButlerId or UserId extra.
     */
    public OnUserClickListener(String mUserType, String mMasterId, String mMid) {
        this.mUserType = mUserType;
        this.mAnchorId = mMasterId;
        this.Mid = mMid;
    }
    @Override
    public void onClick(View mView) {
        if(checkLoginState()) {
            Bundle mBundle = new Bundle();
            // An empty or null type skips both the navigation and the wrapped listener. Types 1, 2
            // and 3 pick the master, butler and steward-master screens, and any other non-empty
            // value opens the user detail screen.
            if(!TextUtils.isEmpty(mUserType)){
                if(mUserType.equals("1")){
                    mBundle.putString("MasterId", Mid);
                    mBundle.putString("AnchorId", mAnchorId);
                    startAgentActivity(MasterDetailFragment.class,mBundle);
                }else if (mUserType.equals("2")){
                    mBundle.putString("ButlerId", Mid);
                    mBundle.putString("AnchorId", mAnchorId);
                    startAgentActivity(ButlerDetailFragment.class,mBundle);
                }else if (mUserType.equals("3")){
                    mBundle.putString("ButlerId", Mid);
                    mBundle.putString("AnchorId", mAnchorId);
                    startAgentActivity(StewardMasterDetailFragment.class,mBundle);
                }else {
                    mBundle.putString("UserId", Mid);
                    mBundle.putString("AnchorId", mAnchorId);
                    startAgentActivity(UserDetailFragment.class,mBundle);
                }
                // Runs after startAgentActivity, so it fires even when no fragment took the
                // navigation request.
                if(mClickListener != null) mClickListener.onClick(mView);
            }
        }
    }
}
