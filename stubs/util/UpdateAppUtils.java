package util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for UpdateAppUtils (package util), the app-update prompt. Built with the chain
 * LRMainMenuActivity calls: it compares the server's version with the installed one (checkBy 1001:
 * by version name, the prompt shows when the names differ; 1002: by version code, when the
 * server's is higher) and shows a dialog with the server's version name and update text. "Update"
 * hands the apk to the system DownloadManager (downloadBy 1003, with its notification when
 * showNotification) or to the browser (1004). A forced update has no "later" button and cannot be
 * dismissed.
 */
public class UpdateAppUtils {
    private final Activity mActivity;
    private int mCheckBy = 1001;
    private int mServerVersionCode;
    private String mServerVersionName = "";
    private String mApkPath;
    private boolean mShowNotification;
    private String mUpdateInfo = "";
    private int mDownloadBy = 1003;
    private boolean mForce;

    private UpdateAppUtils(Activity activity) {
        this.mActivity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.mCheckBy = checkBy;
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.mServerVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.mServerVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.mApkPath = apkPath;
        return this;
    }

    public UpdateAppUtils showNotification(boolean showNotification) {
        this.mShowNotification = showNotification;
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.mUpdateInfo = updateInfo;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.mDownloadBy = downloadBy;
        return this;
    }

    public UpdateAppUtils isForce(boolean force) {
        this.mForce = force;
        return this;
    }

    /**
     * Shows the prompt when the server has another version; otherwise does nothing.
     */
    public void update() {
        if (mActivity.isFinishing()) {
            return;
        }
        PackageInfo mInfo;
        try {
            mInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        boolean newer;
        if (mCheckBy == 1002) {
            newer = mServerVersionCode > mInfo.versionCode;
        } else {
            newer = !TextUtils.isEmpty(mServerVersionName) && !mServerVersionName.equals(mInfo.versionName);
        }
        if (newer) {
            showPrompt();
        }
    }

    private void showPrompt() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本：" + mServerVersionName)
                .setMessage(mUpdateInfo)
                .setCancelable(!mForce)
                .setPositiveButton("立即更新", null);
        if (!mForce) {
            mBuilder.setNegativeButton("暂不更新", null);
        }
        final AlertDialog mDialog = mBuilder.create();
        mDialog.setCanceledOnTouchOutside(!mForce);
        mDialog.show();
        // Set after show, so that a forced prompt stays open once the download has started.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
                if (!mForce) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void download() {
        if (TextUtils.isEmpty(mApkPath)) {
            return;
        }
        Uri mUri = Uri.parse(mApkPath);
        if (mDownloadBy == 1004) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, mUri));
            } catch (ActivityNotFoundException e) {
                // No browser on the device; the prompt stays as it is.
            }
            return;
        }
        DownloadManager mManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (mManager == null) {
            return;
        }
        DownloadManager.Request mRequest = new DownloadManager.Request(mUri)
                .setTitle(mServerVersionName)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(mShowNotification
                        ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        : DownloadManager.Request.VISIBILITY_HIDDEN);
        mManager.enqueue(mRequest);
    }
}
