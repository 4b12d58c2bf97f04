/*
 * A bottom menu with a save view and a cancel view. Tapping save copies the file at the "PhotoURL"
 * argument into the shared pictures directory and then closes the menu; the copy runs inside the
 * click handler, before cancel(). savePhoto picks a free file name, streams the bytes in 8 KB
 * chunks, asks the media scanner to index the result and reports the outcome by toast.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.base.CZDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Long-press menu of a previewed picture: saves the picture file given as "PhotoURL" into the
 * pictures folder.
 */
public class PhotoMenuFragment extends CZDialogFragment implements View.OnClickListener {

    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.dialog_photo_menu_layout;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationController().setTitleBar(false);
        LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mParams.setGravity(Gravity.BOTTOM);
        setLayoutParames(mParams);
        getLayoutController()
                .find(R.id.savePhotoView).setOnClickListener(this)
                .find(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public boolean onDataSourceLoad() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.savePhotoView:
                // A missing argument becomes an empty path, which fails the exists check and only
                // shows the toast.
                savePhoto(getSupportArguments().getString("PhotoURL", ""));
                cancel();
                break;
            case R.id.cancel:
                cancel();
                break;
        }
    }

    private void savePhoto(String path) {
        File mSource = new File(path);
        if (!mSource.exists()) {
            ToastCompat.toast("图片不存在");
            return;
        }
        File mDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        mDir.mkdirs();
        // A name without a dot gets .jpg, so the renaming loop below always finds a dot to split
        // on.
        String mName = mSource.getName().contains(".") ? mSource.getName() : mSource.getName() + ".jpg";
        File mTarget = new File(mDir, mName);
        // Each try rebuilds from mName, so suffixes replace rather than pile up: with photo.jpg
        // taken it tries photo_1.jpg, then photo_2.jpg, and stops at the first free name.
        for (int i = 1; mTarget.exists(); i++) {
            int mDot = mName.lastIndexOf('.');
            mTarget = new File(mDir, mName.substring(0, mDot) + "_" + i + mName.substring(mDot));
        }
        InputStream mInput = null;
        OutputStream mOutput = null;
        try {
            mInput = new FileInputStream(mSource);
            mOutput = new FileOutputStream(mTarget);
            byte[] mBuffer = new byte[8192];
            int len;
            // read returns -1 only at end of file; len can be below the buffer size, so only len
            // bytes are written each time.
            while ((len = mInput.read(mBuffer)) != -1) {
                mOutput.write(mBuffer, 0, len);
            }
            // Lets the gallery see the new file.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTarget)));
            ToastCompat.toast("已保存到" + mTarget.getAbsolutePath());
        } catch (Exception e) {
            // Any exception from opening, copying or broadcasting ends here with a failure toast,
            // and the success toast is skipped.
            ToastCompat.toast("保存失败");
        } finally {
            try {
                if (mInput != null) mInput.close();
                if (mOutput != null) mOutput.close();
            } catch (Exception ignored) {
            }
        }
    }
}
