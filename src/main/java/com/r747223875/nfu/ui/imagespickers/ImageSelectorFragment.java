/*
 * Shows the device's images in a three-column grid built in code, under a title bar with back,
 * title and a submit button that counts the choice. The config comes from ImageSelector's static
 * field when the view is made, and the selection starts as a copy of its path list, so earlier
 * picks show as checked. Image paths load from MediaStore on an io thread and land in mImages on
 * the main thread, where the grid adapter reads them. Grid taps and camera results both end in
 * submit, which writes the choice into the config's path list and container and finishes the
 * hosting activity with the list as its result. A camera photo's file path is saved in the
 * instance state so the result can still be found after the activity is recreated.
 */
package com.r747223875.nfu.ui.imagespickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.imagespickers.utils.Utils;
import com.simple.lib.compat.FileCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片选择界面 (shown in LRAgentActivity by {@link ImageSelector}): a grid of the device's images,
 * newest first, after a camera cell when the config shows the camera. A single pick returns at
 * once (square-cropped when the config crops); a multiple pick returns with the submit button.
 */
public class ImageSelectorFragment extends Fragment {

    /**
     * Argument key set by ImageSelector; true opens the camera as soon as the screen appears.
     */
    static final String EXTRA_TAKE_PHOTO = "ImageSelector take photo";
    /**
     * Key that keeps the pending camera file's path if the activity is recreated while the camera
     * runs.
     */
    private static final String STATE_CAMERA_FILE = "ImageSelector camera file";
    /**
     * Request code for the camera, checked in onActivityResult so that other results are ignored.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int SPAN_COUNT = 3;
    /**
     * Side length, in px, of cropped images.
     */
    private static final int CROP_SIZE = 500;

    private ImageConfig mConfig;
    /**
     * Paths in MediaStore order, newest first; only loadImages fills this list.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * The chosen paths in the order they were picked; the grid checks against this list to draw
     * the ✓ marks.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * The file the camera was told to write; null until openCamera runs or saved state restores
     * it.
     */
    private File mCameraFile;
    private boolean isTakePhoto;

    private ImageGridAdapter mAdapter;
    private TextView mSubmitView;
    private Disposable mLoadDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read from ImageSelector rather than from the arguments; ImageSelector.start only opens
        // this screen when a config is set.
        mConfig = ImageSelector.getImageConfig();
        isTakePhoto = getArguments() != null && getArguments().getBoolean(EXTRA_TAKE_PHOTO);
        if (mConfig.getPathList() != null) {
            // For example, a path list holding two paths starts the label at 完成(2/9), with those
            // two images checked.
            mSelected.addAll(mConfig.getPathList());
        }
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            mCameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }

        Context mContext = inflater.getContext();
        LinearLayout mRootView = new LinearLayout(mContext);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(Color.BLACK);
        // The title bar is a fixed 48dp tall; the grid below takes the rest of the height through
        // weight 1 and height 0.
        mRootView.addView(createTitleBar(mContext), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 48)));

        GridView mGridView = new GridView(mContext);
        mGridView.setNumColumns(SPAN_COUNT);
        mGridView.setHorizontalSpacing(Utils.dip2px(mContext, 2));
        mGridView.setVerticalSpacing(Utils.dip2px(mContext, 2));
        mAdapter = new ImageGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mPath = mAdapter.getItem(position);
                // A null item is the camera cell, as ImageGridAdapter.getItem returns it.
                if (mPath == null) {
                    openCamera();
                } else {
                    onImagePicked(mPath);
                }
            }
        });
        mRootView.addView(mGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour can only be set from API 21 on; older versions keep their own.
            getActivity().getWindow().setStatusBarColor(mConfig.getSteepToolBarColor());
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mSubmitView, which createTitleBar sets during onCreateView, so this runs here and
        // not earlier.
        updateSubmitView();
        loadImages();
        // Only on a fresh start: after recreation the camera was already opened, and its result
        // will arrive in onActivityResult.
        if (isTakePhoto && savedInstanceState == null) {
            openCamera();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            // Kept so that onActivityResult can find the photo after the activity is destroyed and
            // recreated while the camera runs.
            outState.putString(STATE_CAMERA_FILE, mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoadDisposable != null) {
            // Drops a pending load so its result doesn't touch a grid whose view is gone.
            mLoadDisposable.dispose();
        }
    }

    private View createTitleBar(Context context) {
        LinearLayout mTitleBar = new LinearLayout(context);
        mTitleBar.setOrientation(LinearLayout.HORIZONTAL);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitleBar.setBackgroundColor(mConfig.getTitleBgColor());
        int mPadding = Utils.dip2px(context, 16);

        TextView mBackView = createTitleText(context, "返回", mConfig.getTitleTextColor(), mPadding);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the opener and leaves the
                // path list as it was.
                getActivity().finish();
            }
        });
        mTitleBar.addView(mBackView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView mTitleView = createTitleText(context, "选择图片", mConfig.getTitleTextColor(), 0);
        mTitleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mSubmitView = createTitleText(context, "", mConfig.getTitleSubmitTextColor(), mPadding);
        // INVISIBLE rather than GONE keeps the button's width in the bar, so the title sits in the
        // same place in both modes.
        mSubmitView.setVisibility(mConfig.isMutiSelect() ? View.VISIBLE : View.INVISIBLE);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits even when nothing is chosen, which empties the path list.
                submit(mSelected);
            }
        });
        mTitleBar.addView(mSubmitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mTitleBar;
    }

    private TextView createTitleText(Context context, String text, int color, int padding) {
        TextView mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(padding, 0, padding, 0);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setTextColor(color);
        mTextView.setText(text);
        return mTextView;
    }

    private void updateSubmitView() {
        // For example, 3 chosen with a maximum of 9 reads 完成(3/9).
        mSubmitView.setText(String.format("完成(%d/%d)", mSelected.size(), mConfig.getMaxSize()));
    }

    /**
     * Reads the paths of the device's jpeg and png images, newest first, on an io thread.
     */
    private void loadImages() {
        final Context mContext = getActivity().getApplicationContext();
        mLoadDisposable = Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> mPaths = new ArrayList<>();
                Cursor mCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media.SIZE + ">0 AND (" + MediaStore.Images.Media.MIME_TYPE + "=? OR " + MediaStore.Images.Media.MIME_TYPE + "=?)",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (mCursor != null) {
                    try {
                        while (mCursor.moveToNext()) {
                            String mPath = mCursor.getString(0);
                            // Rows without a data path are left out, so mImages holds no null and
                            // only the camera cell yields a null item.
                            if (mPath != null) mPaths.add(mPath);
                        }
                    } finally {
                        // The cursor is closed even if reading a row throws.
                        mCursor.close();
                    }
                }
                return mPaths;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> paths) throws Exception {
                        // The list is replaced as a whole, so a reload doesn't duplicate entries.
                        mImages.clear();
                        mImages.addAll(paths);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void onImagePicked(String path) {
        // Single select returns at once with one path, cropped first when the config asks for it.
        if (!mConfig.isMutiSelect()) {
            ArrayList<String> mResult = new ArrayList<>();
            mResult.add(mConfig.isCrop() ? cropImage(path) : path);
            submit(mResult);
        } else if (mSelected.contains(path)) {
            mSelected.remove(path);
            updateSubmitView();
            mAdapter.notifyDataSetChanged();
        } else if (mSelected.size() >= mConfig.getMaxSize()) {
            ToastCompat.toast("最多选择" + mConfig.getMaxSize() + "张图片");
        } else {
            mSelected.add(path);
            updateSubmitView();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The photo is written to the config's folder under the external storage (the app's image
     * cache without an sdcard), handed to the camera as a file Uri as the app's other camera calls do.
     */
    private void openCamera() {
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            ToastCompat.toast("没有可用的相机");
            // When the screen was opened only for the camera, there is nothing else to show, so it
            // closes.
            if (isTakePhoto) getActivity().finish();
            return;
        }
        File mDir = FileCompat.isSdcardExist()
                ? new File(Environment.getExternalStorageDirectory(), mConfig.getFilePath())
                : new File(FileCompat.getCacheImagePath());
        mDir.mkdirs();
        // The time in ms in the name keeps each photo's file distinct.
        mCameraFile = new File(mDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Replaces the process's VM policy with an empty one, so StrictMode does not reject the
        // file Uri handed to the camera on Android 7 and later.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(mIntent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera's own result is handled here.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The file must also exist, because a cancelled camera may have written nothing.
        if (resultCode == Activity.RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
            String mPath = mCameraFile.getAbsolutePath();
            if (!mConfig.isMutiSelect()) {
                // Single select goes through onImagePicked, so a camera photo is cropped just like
                // a grid pick.
                onImagePicked(mPath);
            } else if (mSelected.size() >= mConfig.getMaxSize()) {
                ToastCompat.toast("最多选择" + mConfig.getMaxSize() + "张图片");
            } else {
                // In multiple select the new photo joins the choice and everything returns at
                // once, without going back to the grid.
                mSelected.add(mPath);
                submit(mSelected);
            }
        } else if (isTakePhoto) {
            // When the screen was opened straight to the camera, a cancelled shot closes the
            // picker too.
            getActivity().finish();
        }
    }

    /**
     * The choice replaces the config's path list, fills the container and goes back to the opener.
     */
    private void submit(ArrayList<String> result) {
        // A separate list for the result extra, so later changes to the list passed in or to the
        // path list don't reach it.
        ArrayList<String> mResult = new ArrayList<>(result);
        ArrayList<String> mPathList = mConfig.getPathList();
        if (mPathList != null) {
            // Clearing and refilling keeps the caller's list object the same, now holding only the
            // new choice.
            mPathList.clear();
            mPathList.addAll(mResult);
            if (mConfig.getContainerAdapter() != null) {
                // The container is refreshed only when the config has a path list.
                mConfig.getContainerAdapter().refreshData(mPathList, mConfig.getImageLoader());
            }
        }
        Intent mData = new Intent();
        mData.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, mResult);
        getActivity().setResult(Activity.RESULT_OK, mData);
        // Ends the hosting activity; its result goes to whichever fragment or activity
        // ImageSelector started it from.
        getActivity().finish();
    }

    /**
     * Cuts the middle square of the image, at most CROP_SIZE px a side, into the image cache; an
     * image that can't be read is returned as it is.
     */
    private String cropImage(String path) {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, mOptions);
        // For example, a 4000x3000 photo gives 3000/500 = 6; the decoder may round that down to a
        // power of two, so the decoded image can still exceed CROP_SIZE, which the scaling step
        // below handles.
        mOptions.inSampleSize = Math.max(1, Math.min(mOptions.outWidth, mOptions.outHeight) / CROP_SIZE);
        mOptions.inJustDecodeBounds = false;
        Bitmap mBitmap = BitmapFactory.decodeFile(path, mOptions);
        if (mBitmap == null) {
            return path;
        }
        int mSide = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        // The offsets centre the square: a 1000x750 bitmap gives a side of 750 starting at x 125,
        // y 0.
        Bitmap mSquare = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - mSide) / 2, (mBitmap.getHeight() - mSide) / 2, mSide, mSide);
        if (mSide > CROP_SIZE) {
            // Squares of 500 px a side or less keep their size and are not enlarged.
            mSquare = Bitmap.createScaledBitmap(mSquare, CROP_SIZE, CROP_SIZE, true);
        }
        File mFile = new File(FileCompat.getCacheImagePath(), "CROP_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream mOutputStream = null;
        try {
            mOutputStream = new FileOutputStream(mFile);
            // Always saved as JPEG at quality 90, even when the source is png.
            mSquare.compress(Bitmap.CompressFormat.JPEG, 90, mOutputStream);
        } catch (Exception e) {
            // Also reached when the cache folder can't be written, in which case the uncropped
            // path is returned.
            return path;
        } finally {
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return mFile.getAbsolutePath();
    }

    /**
     * The camera cell (item null) comes first when shown, then the images.
     */
    private class ImageGridAdapter extends BaseAdapter {

        /**
         * The camera cell takes position 0, and only when the config shows the camera.
         */
        private int getCameraCount() {
            return mConfig.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getCount() {
            return mImages.size() + getCameraCount();
        }

        @Override
        public String getItem(int position) {
            // For example, with the camera shown, position 0 is null and position 1 is
            // mImages.get(0).
            return position < getCameraCount() ? null : mImages.get(position - getCameraCount());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep camera cells and image cells from being recycled into each
            // other; an image position handed a camera cell would fail when its children are cast.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < getCameraCount() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context mContext = parent.getContext();
            String mPath = getItem(position);
            if (mPath == null) {
                if (convertView == null) {
                    SquareFrameLayout mCell = new SquareFrameLayout(mContext);
                    mCell.setBackgroundColor(Color.DKGRAY);
                    TextView mTextView = new TextView(mContext);
                    mTextView.setGravity(Gravity.CENTER);
                    mTextView.setTextColor(Color.WHITE);
                    mTextView.setText("拍照");
                    mCell.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    convertView = mCell;
                }
                // Nothing in the camera cell changes, so a recycled one is returned as it is.
                return convertView;
            }
            if (convertView == null) {
                SquareFrameLayout mCell = new SquareFrameLayout(mContext);
                ImageView mImageView = new ImageView(mContext);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mCell.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mCheckView = new TextView(mContext);
                mCheckView.setGravity(Gravity.CENTER);
                mCheckView.setTextColor(Color.WHITE);
                int mSize = Utils.dip2px(mContext, 24);
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(mSize, mSize, Gravity.TOP | Gravity.END);
                mParams.setMargins(0, Utils.dip2px(mContext, 4), Utils.dip2px(mContext, 4), 0);
                // The check mark is added second, so getChildAt(1) below finds it and
                // getChildAt(0) finds the image.
                mCell.addView(mCheckView, mParams);
                convertView = mCell;
            }
            SquareFrameLayout mCell = (SquareFrameLayout) convertView;
            ImageView mImageView = (ImageView) mCell.getChildAt(0);
            TextView mCheckView = (TextView) mCell.getChildAt(1);
            mConfig.getImageLoader().displayImage(mContext, mPath, mImageView);
            boolean isSelected = mSelected.contains(mPath);
            // Hidden in single select, where a pick returns at once and nothing stays chosen.
            mCheckView.setVisibility(mConfig.isMutiSelect() ? View.VISIBLE : View.GONE);
            // Unchosen cells show a translucent dark square as the tap target.
            mCheckView.setBackgroundColor(isSelected ? mConfig.getTitleBgColor() : 0x66000000);
            mCheckView.setText(isSelected ? "✓" : "");
            return convertView;
        }
    }

    private static class SquareFrameLayout extends FrameLayout {

        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is also given for the height, so each cell is as tall as its column
            // is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
