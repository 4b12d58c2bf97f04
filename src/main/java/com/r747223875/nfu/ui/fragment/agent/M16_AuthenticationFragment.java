/*
 * Builds the photo picker for the certification submit screen and opens it as soon as the view is
 * created. show() configures ImageConfig with the Glide-backed GlideLoader, multi-select up to 8
 * pictures, m16_ll_chart as the container for chosen pictures, a camera entry and request code
 * 123. It then calls ImageSelector.open1. Later taps on m16_add call ImageSelector.open() with no
 * arguments.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.imagespickers.ImageConfig;
import com.r747223875.nfu.ui.imagespickers.ImageLoader;
import com.r747223875.nfu.ui.imagespickers.ImageSelector;

import java.util.ArrayList;

/**
 *   提交认证
 */

public class M16_AuthenticationFragment extends LRFragment implements View.OnClickListener {
    private LinearLayout d2_item1,m16_ll_chart,d1_item2;
    private TextView tv_edit;

    private ImageConfig imageConfig;
    /**
     * Passed to the picker config as the already-selected list; it starts empty.
     */
    private ArrayList<String> path = new ArrayList<>();
    @Override
    protected int onTargetLayoutId() {
        return R.layout.m16_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("提交认证");
        getNavigationBarController().setNavigationBarOtherText("提交", Color.parseColor("#222222"));
        // Turns the loading animation off, since onAsyncDataLoading starts no load.
        getParentView().setAnimLoading(false);
        getLayoutController()
                .with(R.id.m16_add).setOnClickListener(this);
        show();
    }

    @Override
    public boolean onAsyncDataLoading(boolean isOnlyResume) {
        return false;
    }

    public void show() {
        m16_ll_chart = (LinearLayout) findViewById(R.id.m16_ll_chart);
        // The builder takes the loader first. Colours come from resources at each call, so show()
        // must run after the fragment is attached.
        imageConfig = new ImageConfig.Builder(
                new GlideLoader())

                // 修改状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.titleBlue))

                // 设置标题栏颜色
                .titleBgColor(getResources().getColor(R.color.titleBlue))

                // 设置标题栏确定按钮文字颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))

                // 设置标题栏文字颜色
                .titleTextColor(getResources().getColor(R.color.white))

                // 开启多选
                .mutiSelect()

                // 多选时的最大数量
                .mutiSelectMaxSize(8)

                // 设置显示已选图片的容器
                .setContainer(m16_ll_chart, 4, true)

                // 已选择的图片路径
                .pathList(path)

                // 自定义拍照保存路径
                .filePath("/temp")

                // 显示拍照入口
                .showCamera()

                // 设置请求码
                .requestCode(123)

                .build();
        // Opens the picker with the config just built, and only then changes the container
        // adapter's add flag, so open1 sees the flag as the builder left it.
        ImageSelector.open1(getActivity(), imageConfig);   // 开启图片选择器
        imageConfig.getContainerAdapter().add=false;

    }

    @Override
    public void onClick(View v) {
        // Only m16_add is handled; clicks from any other view id do nothing.
        switch (v.getId()){
            case R.id.m16_add:
                ImageSelector.open();
                break;

        }
    }

    /**
     * Inner class that loads the given path into the ImageView with Glide, using the context the
     * picker supplies.
     */
    public class GlideLoader implements ImageLoader {

        private static final long serialVersionUID = 1L;

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }
}
