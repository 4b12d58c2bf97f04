/*
 * Loads the device's images from the media store and groups them into albums for a picker, while
 * also carrying the picker and preview settings that travel between screens. A Picture is built by
 * chaining setters after create() and is handed, serialized in a Bundle, to the select or preview
 * screen. PictureLoaderCallbacks builds a PictureCursorLoader for one page or the whole library,
 * then folds the cursor rows into one PictureModel per bucket plus an all-pictures entry at the
 * front, which it hands to an OnLoaderPicturesListener.
 */
package com.r747223875.nfu.service;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.r747223875.nfu.model.LRModel;
import com.r747223875.nfu.model.PictureModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class Picture implements LRModel {
    private int indicatorType;
    private LRModel data;

    /**
     * This default matches PictureManager.PICTURE_ACTIVITY_RESULT_CODE. The result helpers there
     * accept this or any other value.
     */
    private int mRequestCode = 1024;
    /**
     * Default cap of nine, stored and returned as given; nothing here rejects zero or negative
     * values.
     */
    private int mMaxSelectedCount = 9;

    /**
     * Preview starts on while delete, submit, share and long-chart preview start off, so each
     * extra preview action needs its setter called.
     */
    private boolean hasPreview = true;
    private int mPreviewCurPosition = 0;
    /**
     * Created lazily by getPreviewDataSourceList, which every setter and reader goes through, so
     * this field may stay null until first use.
     */
    private ArrayList<String> mPreviewDataSourceList;
    private boolean hasPreviewDelete = false, hasPreviewSubmit = false, hasPreviewShare = false, isLongChartPreview;

    public static Picture create() {
        return new Picture();
    }

    Picture() {
    }

    public Picture setIndicatorType(int indicatorType) {
        this.indicatorType = indicatorType;
        return this;
    }

    public <T extends LRModel> Picture setModel(T data) {
        this.data = data;
        return this;
    }

    public Picture setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public Picture setMaxSelectedCount(int maxSelectedCount) {
        this.mMaxSelectedCount = maxSelectedCount;
        return this;
    }

    public Picture setHasPreview(boolean hasPreview) {
        this.hasPreview = hasPreview;
        return this;
    }

    public Picture setHasPreviewDelete(boolean hasPreviewDelete) {
        this.hasPreviewDelete = hasPreviewDelete;
        return this;
    }

    public Picture setHasPreviewSubmit(boolean hasPreviewSubmit) {
        this.hasPreviewSubmit = hasPreviewSubmit;
        return this;
    }

    public Picture setHasPreviewShare(boolean hasPreviewShare) {
        this.hasPreviewShare = hasPreviewShare;
        return this;
    }

    public Picture setLongChartPreview(boolean longChartPreview) {
        isLongChartPreview = longChartPreview;
        return this;
    }

    /**
     * Clears the own list and copies the entries in, so later changes to the caller's list do not
     * reach this Picture; an empty list leaves no preview sources, and previewPicture then does
     * nothing.
     */
    public Picture setPreviewDataSourceList(List<String> previewDataSourceList) {
        getPreviewDataSourceList().clear();
        getPreviewDataSourceList().addAll(previewDataSourceList);
        return this;
    }

    public Picture setPreviewDataSource(String previewDataSource) {
        getPreviewDataSourceList().clear();
        getPreviewDataSourceList().add(previewDataSource);
        return this;
    }

    /**
     * Appends without clearing or checking, so adding the same path twice keeps both.
     */
    public Picture addPreviewDataSource(String previewDataSource) {
        getPreviewDataSourceList().add(previewDataSource);
        return this;
    }

    public Picture setPreviewCurPosition(int previewCurPosition) {
        // Negatives are clamped, so -3 becomes 0; there is no upper bound against the size of the
        // preview list.
        this.mPreviewCurPosition = previewCurPosition < 0 ? 0 : previewCurPosition;
        return this;
    }

    public int getIndicatorType() {
        return indicatorType;
    }

    public LRModel getModel() {
        return data;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getMaxSelectedCount() {
        return mMaxSelectedCount;
    }

    public boolean hasPreview() {
        return hasPreview;
    }

    public boolean hasPreviewDelete() {
        return hasPreviewDelete;
    }

    public boolean hasPreviewSubmit() {
        return hasPreviewSubmit;
    }

    public boolean hasPreviewShare() {
        return hasPreviewShare;
    }

    public boolean isLongChartPreview() {
        return isLongChartPreview;
    }

    @NonNull
    public ArrayList<String> getPreviewDataSourceList() {
        // Returns the live list, not a copy, so callers that edit it change this Picture.
        if (null == mPreviewDataSourceList)
            mPreviewDataSourceList = new ArrayList<>();
        return mPreviewDataSourceList;
    }

    public int getPreviewCurPosition() {
        return mPreviewCurPosition;
    }

    public interface OnLoaderPicturesListener {
        void onLoaderPictureResult(List<PictureModel> pictureList);
    }

    /**
     * The context is held weakly so a pending load does not keep it alive; offset and limit are
     * passed unchanged to each loader this creates.
     */
    static final class PictureLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private final WeakReference<Context> mWeakReference;
        private final OnLoaderPicturesListener mPictureCallback;
        private final int mOffset;
        private final int mLimit;

        PictureLoaderCallbacks(Context context, int offset, int limit, OnLoaderPicturesListener callback) {
            mWeakReference = new WeakReference<>(context);
            mPictureCallback = callback;
            mOffset = offset;
            mLimit = limit;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A new loader is built on each call, from whatever context the weak reference still
            // holds at that moment.
            return new PictureCursorLoader(mWeakReference.get(), mOffset, mLimit);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Stays empty when the cursor is null, and the listener still gets called with it.
            List<PictureModel> mPictureModelList = new ArrayList<>();
            if (data != null) {
                PictureModel mAllPictureModel = new PictureModel();
                mAllPictureModel.setName("所有图片");
                mAllPictureModel.setId("ALL");
                while (data.moveToNext()) {
                    int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long dateAdded = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                    PictureModel mPictureModel = new PictureModel();
                    mPictureModel.setName(name);
                    mPictureModel.setId(bucketId);
                    // Matching goes through PictureModel's equality, with name and bucket id set
                    // before the check; the first row of a bucket sets its cover, date and first
                    // photo, and later rows only add photos.
                    if (!mPictureModelList.contains(mPictureModel)) {
                        mPictureModel.setCoverPath(path);
                        mPictureModel.addPhoto(imageId, path);
                        mPictureModel.setDateAdded(dateAdded);
                        mPictureModelList.add(mPictureModel);
                    } else
                        mPictureModelList.get(mPictureModelList.indexOf(mPictureModel)).addPhoto(imageId, path);
                    // Every row also goes into the all-pictures entry, so each image appears in
                    // its own bucket and in that entry.
                    mAllPictureModel.addPhoto(imageId, path);
                }
                // Cover of the all-pictures entry is the first photo read, which depends on the
                // loader's sort order.
                if (mAllPictureModel.getPhotos().size() > 0)
                    mAllPictureModel.setCoverPath(mAllPictureModel.getPhotoPaths().get(0));
                // Inserted at index 0 even when it has no photos, so a non-null cursor always
                // gives a list of at least one entry.
                mPictureModelList.add(0, mAllPictureModel);
            }
            if (null != mPictureCallback)
                mPictureCallback.onLoaderPictureResult(mPictureModelList);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Called when the loader's data is about to go away; the listener is not told.
            loader.reset();
        }
    }

    private static final class PictureCursorLoader extends CursorLoader {

        final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};

        PictureCursorLoader(Context context, int offset, int limit) {
            super(context);
            String sortOrderLimit = "";
            // offset is a page number starting at 1; paging applies only when both offset and limit are set
            limit = limit > 0 ? limit + 1 : limit;
            // Pages are limit+1 rows wide because limit was already raised; offset 2 with limit 20
            // gives limit 21 and newOffset 21, so the query reads rows 21 to 41, and offset 1
            // reads rows 0 to 20.
            int newOffset = ((offset - 1) >= 0 && limit > 0) ? limit * (offset - 1) : offset - 1;
            if (offset >= 0 && limit > 0) {
                sortOrderLimit = " DESC Limit " + limit + " Offset " + newOffset;
            }
            setProjection(IMAGE_PROJECTION);
            setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // With paging the newest images come first; without it the order clause is the bare
            // column, which SQL sorts ascending, so the oldest come first.
            setSortOrder(MediaStore.Images.Media.DATE_ADDED + sortOrderLimit);
            // Four placeholders joined by or, filled in order by the four MIME types in the
            // selection args below.
            setSelection(MediaStore.Images.Media.MIME_TYPE + "=?" + " or " + MediaStore.Images.Media.MIME_TYPE + "=?" +
                    " or " + MediaStore.Images.Media.MIME_TYPE + "=?" + " or " + MediaStore.Images.Media.MIME_TYPE + "=?");
            setSelectionArgs(new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"});
        }

    }
}
