/*
 * Holds the picker's settings as final values built by a Builder. The Builder starts from defaults
 * (multiple select of up to 9, no camera, no crop, a fresh path list, the /temp folder and
 * ImageSelector's request code) and takes the image loader as its one required value. setContainer
 * is the only builder step with a side effect: it replaces the container's views with a grid bound
 * to a SimpleImageAdapter, which the picker refreshes with the chosen paths. The picker screen
 * reads the built config back through ImageSelector. The path list and adapter it holds are the
 * same objects the caller gave, not copies.
 */
package com.r747223875.nfu.ui.imagespickers;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.r747223875.nfu.ui.imagespickers.container.SimpleImageAdapter;
import com.r747223875.nfu.ui.imagespickers.utils.Utils;

import java.util.ArrayList;

/**
 * 图片选择器配置: how the picker looks and picks, where the chosen paths go (the caller's path
 * list, kept up to date) and the container that shows them on the caller's screen.
 */
public class ImageConfig {

    private final ImageLoader imageLoader;
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleTextColor;
    private final int titleSubmitTextColor;
    /**
     * Chooses between returning on the first tap (false) and collecting picks behind a submit
     * button (true).
     */
    private final boolean mutiSelect;
    /**
     * Caps a multiple pick; the picker refuses a new image once this many are chosen, and paths
     * already in the path list count toward the cap.
     */
    private final int maxSize;
    private final boolean showCamera;
    private final boolean crop;
    /**
     * The same list object the Builder held, so a list passed to pathList is the one the picker
     * clears and refills.
     */
    private final ArrayList<String> pathList;
    private final String filePath;
    private final int requestCode;
    /**
     * The adapter that backs the container grid built by setContainer.
     */
    private final SimpleImageAdapter containerAdapter;

    private ImageConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleTextColor = builder.titleTextColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        mutiSelect = builder.mutiSelect;
        maxSize = builder.maxSize;
        showCamera = builder.showCamera;
        crop = builder.crop;
        pathList = builder.pathList;
        filePath = builder.filePath;
        requestCode = builder.requestCode;
        containerAdapter = builder.containerAdapter;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    /**
     * Also shown as the second number of the picker's 完成(n/max) label.
     */
    public int getMaxSize() {
        return maxSize;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Cropping applies to a single pick only.
     */
    public boolean isCrop() {
        return crop;
    }

    /**
     * The caller's list of chosen paths; the picker replaces its content with the new choice.
     */
    public ArrayList<String> getPathList() {
        return pathList;
    }

    /**
     * Folder for photos taken with the camera, relative to the external storage.
     */
    public String getFilePath() {
        return filePath;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Null unless {@link Builder#setContainer} was called.
     */
    public SimpleImageAdapter getContainerAdapter() {
        return containerAdapter;
    }

    public static class Builder {

        /**
         * Required, so it is the only constructor argument; the grid cells call it to show each
         * image.
         */
        private final ImageLoader imageLoader;
        private int steepToolBarColor = Color.rgb(0x3F, 0x51, 0xB5);
        private int titleBgColor = Color.rgb(0x3F, 0x51, 0xB5);
        private int titleTextColor = Color.WHITE;
        private int titleSubmitTextColor = Color.WHITE;
        private boolean mutiSelect = true;
        /**
         * Ignored in single select, where one pick returns at once.
         */
        private int maxSize = 9;
        private boolean showCamera = false;
        private boolean crop = false;
        /**
         * A fresh list per builder, used unless pathList replaces it; the picker still fills it,
         * and the caller can reach it through getPathList.
         */
        private ArrayList<String> pathList = new ArrayList<>();
        /**
         * Resolved against the external storage directory when the picker opens the camera.
         */
        private String filePath = "/temp";
        /**
         * Uses ImageSelector's constant, so callers who keep the default can match results against
         * IMAGE_REQUEST_CODE.
         */
        private int requestCode = ImageSelector.IMAGE_REQUEST_CODE;
        private SimpleImageAdapter containerAdapter;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        /**
         * Sets the same value as the default; it undoes an earlier singleSelect.
         */
        public Builder mutiSelect() {
            mutiSelect = true;
            return this;
        }

        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        /**
         * There is no range check: with 0 or less, every new multiple pick shows the limit toast.
         */
        public Builder mutiSelectMaxSize(int size) {
            maxSize = size;
            return this;
        }

        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        /**
         * Read only in single select, where a picked image is cut square before it is returned.
         */
        public Builder crop() {
            crop = true;
            return this;
        }

        /**
         * The list is kept, not copied, so the caller sees the chosen paths in it.
         */
        public Builder pathList(ArrayList<String> pathList) {
            this.pathList = pathList;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Puts a grid of the chosen images, rowCount a row, into the container (in place of what it
         * held); isDelete adds a delete button to each image.
         */
        public Builder setContainer(LinearLayout container, int rowCount, boolean isDelete) {
            // The adapter is created first so the grid below can bind to it, and it stays in the
            // builder for the config.
            containerAdapter = new SimpleImageAdapter(container, isDelete, rowCount);
            ContainerGridView gridView = new ContainerGridView(container.getContext());
            gridView.setNumColumns(rowCount);
            // The column gap is wider when delete buttons are shown (15dp instead of 10dp) and is
            // converted to pixels for this context's density.
            gridView.setHorizontalSpacing(Utils.dip2px(container.getContext(), isDelete ? 15 : 10));
            gridView.setVerticalSpacing(Utils.dip2px(container.getContext(), 10));
            gridView.setSelector(android.R.color.transparent);
            gridView.setAdapter(containerAdapter);
            // The container is cleared first, so calling setContainer twice on one container
            // leaves a single grid.
            container.removeAllViews();
            container.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public ImageConfig build() {
            // Each build copies the builder's current values, so later builder calls don't change
            // an existing config; the path list and adapter objects are still shared.
            return new ImageConfig(this);
        }
    }

    /**
     * Grid that takes the height of all its rows, as the containers sit in scrolling screens.
     */
    private static class ContainerGridView extends GridView {

        ContainerGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An AT_MOST spec with the largest size that fits the spec's size bits lets the grid
            // measure every row, not only the visible ones, so it grows to show all images; the
            // width spec passes through unchanged.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
