/*
 * Shows the launch screen with the app version and, on Android 6.0 and later, asks for the
 * manifest permissions. After a short delay it starts the next screen and finishes itself. On
 * older versions that step is scheduled at once; on newer ones it is scheduled from
 * onRequestPermissionsResult. Before choosing, any deep link query values are saved to shared
 * preferences. The cached version model and interest model then decide between the guide, the
 * theme picker and the main menu.
 */
package com.r747223875.nfu.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.r747223875.nfu.R;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.model.InterestClassModel;
import com.r747223875.nfu.model.VersionModel;
import com.r747223875.nfu.service.PermissionsManager;
import com.r747223875.nfu.service.PermissionsResultAction;
import com.r747223875.nfu.ui.base.LRActivity;
import com.r747223875.nfu.ui.fragment.agent.FirstChoiseThemeFragment;
import com.r747223875.nfu.ui.fragment.agent.GuideFragment;

public class LRLauncherActivity extends LRActivity {

    @NonNull
    @Override
    protected int onTargetLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On this path navigation is not scheduled here; it waits for
            // onRequestPermissionsResult.
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(
                    this, new LRPermissionsResultAction());
        } else {
            onlyStartNextActivity();
        }

        getLayoutController().with(R.id.versionName).setText(
               AppCompat.getVersionName() + "全新上线");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Lets PermissionsManager record the results and invoke the pending action before
        // navigating. Navigation goes ahead whether permissions were granted or denied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions,
                grantResults);
        onlyStartNextActivity();
    }

    private void onlyStartNextActivity() {
        long currentTime = System.currentTimeMillis();
        // Posting on the decor view delays the work by 800 ms so the launch layout stays visible,
        // and the Runnable runs on the main thread.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseH5JumpApplication();
                /**
                 * 升级新版本
                 */
                VersionModel mVersionModel = DataACache.getInstance().getVersionModel();
                // When isLocatNewestVersion is true the guide fragment is shown, and the interest
                // check is skipped entirely.
                if (mVersionModel.isLocatNewestVersion()) {
                    startAgentActivity(GuideFragment.class);
                } else {
                    /***********************************
                     * 喜欢课程
                     ************************/
                    InterestClassModel mInterestClassModel = DataACache.getInstance()
                            .getObjectModel(InterestClassModel.class);
                    // A missing cached InterestClassModel leads to the theme-choice fragment; any
                    // cached instance goes straight to the main menu.
                    if (mInterestClassModel == null) {
                        startAgentActivity(FirstChoiseThemeFragment.class);
                    } else {
                        Intent intent = new Intent(getSupportActivity(),
                                LRMainMenuActivity.class);
                        startActivity(intent);
                    }
                }
                // Every branch ends here, so the launcher always closes and pressing back on the
                // next screen does not return to it.
                finish();
            }
        }, 800L);
    }

    /**
     * Callback passed to PermissionsManager. It takes no navigation action, because moving on
     * happens in onRequestPermissionsResult; a denial is only logged.
     */
    private class LRPermissionsResultAction extends PermissionsResultAction {
        @Override
        public void onGranted() {

        }

        @Override
        public void onDenied(String permission) {
            LogCompat.e("Permission " + permission + " has been denied");
        }
    }

    private void parseH5JumpApplication(){
        Intent mIntent = getIntent();
        if(mIntent!=null){
            Uri mUri = mIntent.getData();
            if(mUri!=null){
                String type = mUri.getQueryParameter("type");
                // Only type "1" is handled. A missing type comes back as null and simply fails the
                // equals check instead of throwing.
                if("1".equals(type)){
                    String Id = mUri.getQueryParameter("id");
                    SharedPreferences SPF = getSharedPreferences("bangu", MODE_PRIVATE);
                    // Written with commit, which is synchronous, before the Runnable starts the
                    // next screen, so that screen can read both values. A null id passed to
                    // putString acts as removing the key.
                    SPF.edit().putString("type", type).commit();
                    SPF.edit().putString("id", Id).commit();
                }
            }
        }
    }
}
