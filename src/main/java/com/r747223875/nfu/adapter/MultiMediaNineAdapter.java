/*
 * Binds media items into a nine-grid. With several items, each cell gets a center-cropped image.
 * With a single item, the cell is sized twice: first from the bitmap size stored in the model,
 * with a placeholder matching its orientation, then again from the loaded bitmap through a
 * NineSimpleTarget. The WeakHashMap ties each view to its latest target, so a late load for a
 * recycled view is dropped.
 */
package com.r747223875.nfu.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.model.DynamicMultiMediaModel;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.widget.NineGridView;
import com.simple.lib.widget.NineImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class MultiMediaNineAdapter extends NineGridView.Adapter<DynamicMultiMediaModel> {

    /**
     * Weak keys let an entry vanish once its view is garbage collected; the value is the only
     * target allowed to resize that view.
     */
    private final Map<View, NineSimpleTarget> mTargets = new WeakHashMap<>();

    @Override public void onBindView(ViewGroup parent, View view, int position) {
        DynamicMultiMediaModel mDynamicMultiMediaModel = findDataSourceByPosition(position);
        NineGridView mGridView = (NineGridView) parent;

        NineImageView mImageView = (NineImageView) view;
        // Drops any target left from a previous binding, so a pending load for an old item fails
        // the identity check in onResourceReady.
        mTargets.remove(mImageView);
        mImageView.setImageResource(R.mipmap.icon_photo_default);
        // Type 0 gets no overlay; any other type gets the video play icon.
        mImageView.setImageOption(mDynamicMultiMediaModel.type == 0 ? 0 : R.mipmap.icon_video_play);
        mImageView.setTextOption(position, getSize());

        String mUrl = mDynamicMultiMediaModel.url;
        int mSpanSize = mGridView.getSpanSize();
        // Only a lone item is sized to its own aspect ratio, clamped between one and two spans;
        // grids of two or more use the grid's own cell size.
        if (getSize() == 1) {
            float density = mImageView.getResources().getDisplayMetrics().density;
            // Stored pixel sizes are divided by density before the calculation, and the same is
            // done with the real bitmap later.
            int bitmapWidth = (int) (mDynamicMultiMediaModel.bitmapWidth / density);
            int bitmapHeight = (int) (mDynamicMultiMediaModel.bitmapHeight / density);
            int[] result = calculate(bitmapWidth, bitmapHeight, mSpanSize, mSpanSize * 2);
            ViewGroup.LayoutParams mParams = mImageView.getLayoutParams();
            mParams.width = result[0];
            mParams.height = result[1];
            int mResId = R.mipmap.icon_photo_default;
            // The placeholder follows the computed shape; a square result keeps the default icon.
            if (mParams.width > mParams.height) {
                mResId = R.mipmap.icon_photo_default_horizontal;
            } else if (mParams.width < mParams.height) {
                mResId = R.mipmap.icon_photo_default_vertical;
            }
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setImageResource(mResId);
            // Registered before the load starts, so this target passes the identity check unless
            // the view is rebound first.
            NineSimpleTarget mTarget = new NineSimpleTarget(mImageView, mSpanSize);
            mTargets.put(mImageView, mTarget);
            ImageLoader.self(parent.getContext()).asBitmap().load(mUrl).options().fitCenter().into(mTarget);
        } else {
            // The target view is passed directly, so Glide replaces any earlier request on it.
            ImageLoader.self(parent.getContext()).load(mUrl).options().centerCrop().into(mImageView);
        }
    }

    /**
     * Scales a size so it fits between minSizeUsed and maxSizeUsed on each side, keeping its
     * aspect ratio. With min 100 and max 200: 400x300 has both scales below 1, so scale is 150/300
     * and the result is 200x150. 50x80 has both above 1, so scale is 100/50 and the result is
     * 100x160. 300x150 has a height scale of exactly 1, so scale is 150/300 and the result is
     * 150x75.
     */
    private int[] calculate(int bitmapWidth, int bitmapHeight, int minSizeUsed, int maxSizeUsed) {
        int[] result = new int[]{bitmapWidth, bitmapHeight};
        // Zero or negative sizes, such as a model without stored dimensions, fall back to
        // WRAP_CONTENT.
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            float widthScale = Math.max(Math.min(bitmapWidth, maxSizeUsed), minSizeUsed) / (float) bitmapWidth;
            float heightScale = Math.max(Math.min(bitmapHeight, maxSizeUsed), minSizeUsed) / (float) bitmapHeight;
            // Starting at 1 and 1 makes scale 1 when no branch applies. So 120x150 (both within
            // range) and 300x50 (one side too big, the other too small) stay unchanged.
            int targetSize = 1;
            int averageSize = 1;

            if (widthScale < 1 && heightScale < 1) {
                targetSize = Math.min(bitmapWidth, bitmapHeight);
                averageSize = (minSizeUsed + maxSizeUsed) / 2;
            } else if (widthScale > 1 && heightScale > 1) {
                targetSize = Math.min(bitmapWidth, bitmapHeight);
                averageSize = minSizeUsed;
            } else {
                if (widthScale > 1) {
                    targetSize = bitmapWidth;
                    averageSize = minSizeUsed;
                } else if (widthScale == 1) {
                    if (heightScale > 1) {
                        targetSize = bitmapHeight;
                        averageSize = minSizeUsed;
                    } else if (heightScale < 1) {
                        targetSize = bitmapWidth;
                        averageSize = minSizeUsed;
                    }
                } else if (heightScale == 1) {
                    targetSize = bitmapWidth;
                    averageSize = (minSizeUsed + maxSizeUsed) / 2;
                }
            }
            float scale = averageSize / (float) targetSize;
            // Compound assignment casts the float product back to int, truncating; for example,
            // 150 × 0.333 becomes 49.
            result[0] *= scale;
            result[1] *= scale;
            LogCompat.e("bitmapWidth: " + bitmapWidth + " bitmapHeight: " + bitmapHeight + " widthScale: " + widthScale + " heightScale: " + heightScale + " averageSize: " + averageSize + " targetSize: " + targetSize + " scale: " + scale + " maxSizeUsed: " + maxSizeUsed + " minSizeUsed: " + minSizeUsed + " result[0]: " + result[0] + " result[1]: " + result[1]);
        } else {
            result[0] = ViewGroup.LayoutParams.WRAP_CONTENT;
            result[1] = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return result;
    }

    private class NineSimpleTarget extends SimpleTarget<Bitmap> {
        final ImageView mImageView;
        final int minSpanSize;
        final int maxSpanSize;

        NineSimpleTarget(ImageView imageView, int spanSize) {
            mImageView = imageView;
            minSpanSize = spanSize;
            maxSpanSize = spanSize * 2;

        }

        @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // Drops the result if the view was rebound or handed a newer target since this load
            // began.
            if (mTargets.get(mImageView) != this) {
                return;
            }
            float density = mImageView.getResources().getDisplayMetrics().density;
            int bitmapWidth = (int) (resource.getWidth() / density);
            int bitmapHeight = (int) (resource.getHeight() / density);
            int[] result = calculate(bitmapWidth, bitmapHeight, minSpanSize, maxSpanSize);
            ViewGroup.LayoutParams mParams = mImageView.getLayoutParams();
            mParams.width = result[0];
            mParams.height = result[1];
            // Loads the decoded bitmap again at the computed size; by now the layout params hold
            // the same size, so the view and the image match.
            ImageLoader.self(mImageView.getContext()).load(resource).options().override(result[0], result[1]).fitCenter().into(mImageView);
        }
    }
}
