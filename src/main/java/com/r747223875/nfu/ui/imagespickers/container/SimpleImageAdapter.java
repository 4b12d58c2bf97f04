/*
 * Grid adapter for a list of image paths that draws each path as a square tile, sized once in
 * initImgSize, and can add a trailing plus tile. refreshData stores the ImageLoader and passes the
 * list to CommonAdapter, whose rows are then filled by convert. Tapping a photo opens
 * MultiImgShowActivity with the whole list and the tapped index. Tapping the plus tile opens
 * ImageSelector, and the delete icon removes that path and redraws.
 */
package com.r747223875.nfu.ui.imagespickers.container;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.imagespickers.ImageLoader;
import com.r747223875.nfu.ui.imagespickers.ImageSelector;
import com.r747223875.nfu.ui.imagespickers.preview.MultiImgShowActivity;
import com.r747223875.nfu.ui.imagespickers.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class SimpleImageAdapter extends CommonAdapter<String> {

    public int listsize; //展示的条数
    public boolean add = true;//是否需要添加按钮
    private FrameLayout.LayoutParams fl = null;
    private boolean isDelete; // 是否添加删除按钮
    private ImageView ivImage1;
    private ImageLoader imageLoader;

    /**
     * Used as the row width only when isDelete is false; the delete layout replaces it with the
     * screen width.
     */
    public int containerWidth = 1080; // 单行宽度 默认1080
    private int rowCount = 4; // 单行图标数量


    public SimpleImageAdapter(ViewGroup container, boolean isDelete, int rowCount) {
        super(container.getContext(), null, R.layout.activity_gradview_item);
        this.isDelete = isDelete;
        this.rowCount = rowCount;
        initImgSize();
    }

    public void initImgSize() {
        if (isDelete) {     //上传图组
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            containerWidth = dm.widthPixels;
            // Reserves 15dp between each pair of tiles plus 8dp per tile for the margins below,
            // then splits the rest evenly. With rowCount 4 that is 3*15 + 4*8 = 77dp; if that
            // converts to 231px on a 1080px screen, each tile is round(849/4) = 212px.
            int size = containerWidth - Utils.dip2px(mContext, (rowCount - 1) * 15 + rowCount * 8);
            size = Math.round((float) size / rowCount);
            fl = new FrameLayout.LayoutParams(size, size);
            // The top and right 8dp margins are the 8dp per tile already reserved in the width
            // above.
            fl.setMargins(0, Utils.dip2px(mContext, 8.0F), Utils.dip2px(mContext, 8.0F), 0);
        } else {
            // Without delete icons only 10dp gaps between tiles are reserved, and the width comes
            // from containerWidth, which stays 1080 unless a caller changes it before this runs.
            int size = containerWidth - Utils.dip2px(mContext, (rowCount - 1) * 10);
            size = Math.round((float) size / rowCount); //算出单个格子的大小
            fl = new FrameLayout.LayoutParams(size, size);
        }
    }


    //做主要的刷新数据操作
    public void refreshData(List<String> photoLists, ImageLoader imageLoader) {
        // The loader must be set before rows bind, because convert uses it for every photo after
        // the first and as the fallback for the first.
        this.imageLoader = imageLoader;
        onDataChange(photoLists, listsize, add);
    }


    @Override
    public void convert(final ViewHolder holder, final String data, int position) {
        ImageView ivImage = holder.getView(R.id.activity_item_ivImage);//图标
        ImageView ivDelete = holder.getView(R.id.activity_item_ivDelete);//删除按钮


        // Every tile shares the single LayoutParams instance computed in initImgSize.
        ivImage.setLayoutParams(fl);

        //最后加号的设置
        if (add && (data == null || mDatas.size() == position)) {
            ivImage.setImageResource(R.mipmap.ic_add3);
            ivDelete.setVisibility(View.GONE);
        } else {
            // Position 0 is decoded straight from the file path and falls back to the ImageLoader
            // if that throws; later positions always go through the loader.
            if (position != 0) {
                imageLoader.displayImage(mContext, mDatas.get(position), ivImage);
            } else {
                try {
                    ivImage.setImageURI(Uri.fromFile(new File(data)));
                } catch (Exception e) {
                    e.printStackTrace();
                    imageLoader.displayImage(mContext, mDatas.get(position), ivImage);
                }
            }
            ivDelete.setVisibility(View.VISIBLE);
        }

        //图标点击：加号打开选择器，其他预览；删除按钮移除图片
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null list, or a holder position equal to the list size, means the plus tile
                // was tapped.
                if (mDatas == null || mDatas.size() == holder.getPostion()) {
                    ImageSelector.open(ImageSelector.getFragment(), ImageSelector.getImageConfig(), false);
                } else {
                    Intent intent = new Intent(mContext, MultiImgShowActivity.class);
                    // The cast needs mDatas to be an ArrayList, and mContext must be an Activity
                    // for the start call and the zoom transition.
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) mDatas);
                    intent.putExtra("position", holder.getPostion());
                    Activity ac = (Activity) mContext;
                    ac.startActivity(intent);
                    ac.overridePendingTransition(R.anim.zoom_in, 0);
                }
            }
        });
        // Without isDelete no delete listener is attached and the icon is hidden, overriding the
        // VISIBLE set above.
        if (isDelete)
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by value, so with duplicate paths the first equal entry goes, not
                    // necessarily this tile's.
                    mDatas.remove(data);
                    notifyDataSetChanged();
                }
            });
        else
            holder.setVisible(R.id.activity_item_ivDelete, View.GONE);
    }
}
