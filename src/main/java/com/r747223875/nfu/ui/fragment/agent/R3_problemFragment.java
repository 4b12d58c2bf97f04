/*
 * Composes and posts a question with an optional set of up to four images. On creation it builds
 * an ImageConfig bound to the r3_ll_chart container and the Path list, and opens the image picker.
 * Publishing checks the title and content lengths. If images were chosen, each one is downscaled
 * into a cache JPEG and the files are uploaded as one multipart form, and the topic is posted only
 * from the upload callback with the returned paths. Without images, the topic is posted at once. A
 * successful post closes the screen with finish(-1).
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.topicModel;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.filepicturesModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.imagespickers.ImageConfig;
import com.r747223875.nfu.ui.imagespickers.ImageLoader;
import com.r747223875.nfu.ui.imagespickers.ImageSelector;
import com.simple.lib.compat.FileCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class R3_problemFragment extends LRFragment {

    /**
     * Scaled copies of the chosen images. The array is rebuilt from Path on each publish tap and
     * read by addpictures().
     */
    private File[] mLocalPhotoFileList;
    /**
     * Paths of the chosen images. The list is passed to the picker config as its pathList and to
     * the container adapter, and it is read when publishing.
     */
    private ArrayList<String> Path = new ArrayList<>();
    private  ImageConfig imageConfig;
    private LinearLayout r3_ll_chart;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.r3_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        getNavigationBarController().setNavigationBarTitle("发起问题");
        getNavigationBarController().setNavigationBarOtherText("发布", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                                        @Override
                                        public void onNavigationBarBackClick(View v) {
                                            finish();
                                        }

                                        @Override
                                        public void onNavigationBarOtherClick(View v) {
                                            // Only a lower bound of 6 characters is checked, first
                                            // for the title and then for the content. The first
                                            // check that fails shows its toast and stops the
                                            // publish.
                                            if (getLayoutController().with(R.id.Title).getText().toString().length() < 6) {
                                                ToastCompat.toast("标题必须介于6和12字符之间");
                                                return;
                                            }
                                            if (getLayoutController().with(R.id.content).getText().toString().length() < 6) {
                                                ToastCompat.toast("内容必须介于6和120字符之间");
                                                return;
                                            }
                                            // Each path is scaled to fit about 720x1280 before the
                                            // upload, and addpictures() then posts the topic from
                                            // its callback. With no images, comment gets an empty
                                            // string.
                                            if (Path.size() > 0) {
                                                mLocalPhotoFileList = new File[Path.size()];
                                                for (int i = 0; i < Path.size(); i++) {
                                                    mLocalPhotoFileList[i] = equalRatioScale(Path.get(i), 720, 1280);
                                                }
                                                addpictures();
                                            } else {
                                                comment("");
                                            }

                                        }
                                    }
                );
        getParentView().setAnimLoading(false);
        r3_ll_chart = (LinearLayout) getLayoutController().findViewById(R.id.r3_ll_chart);
        show();
    }


    @Override
    public boolean onAsyncDataLoading(boolean slient) {
        return false;
    }

    /**
     * Must run after r3_ll_chart has been looked up, because the container is configured from it.
     * The picker allows up to 4 images, offers the camera, saves photos under /temp and uses
     * request code 123.
     */
    public void show() {


        imageConfig
                = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.titleBlue))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.titleBlue))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启多选
                .mutiSelect()
                // 多选图片的最大数量
                .mutiSelectMaxSize(4)
                .setContainer(r3_ll_chart, 4, true)
                // 已经选择过或者拍照的图片路径
                .pathList(Path)
                // 拍照后存放图片的相对路径
                .filePath("/temp")
                // 显示拍照
                .showCamera()
                .requestCode(123)
                .build();

        // Sets the container adapter's listsize to 4 to match the multi-select maximum, and fills
        // the adapter from Path before the picker opens.
        imageConfig.getContainerAdapter().listsize = 4;
        imageConfig.getContainerAdapter().refreshData(Path, imageConfig.getImageLoader());
        ImageSelector.open1(getActivity(), imageConfig);




    }


    /**
     * images is either a comma-separated list of uploaded paths or empty, and mediaType is "0"
     * when it is empty and "1" otherwise. topicId falls back to "1" and lineId to "0" when the
     * arguments lack them. Only an observed result closes the screen.
     */
    private void comment(String images) {
        topicModel topicModel = new topicModel();
        topicModel.content = getLayoutController().with(R.id.content).getText();
        topicModel.title = getLayoutController().with(R.id.Title).getText();
        topicModel.topicId = (getSupportArguments().getString("topicId", "1"));
        topicModel.lineId = (getSupportArguments().getString("lineId", "0"));
        topicModel.images = (images);
        topicModel.mediaType = (TextUtils.isEmpty(images) ? "0" : "1");
        apiManager().showDialog().posttopic(topicModel, new DataObserver<Result>() {
            @Override
            public void onResult(boolean observed, Result result, Throwable throwable) {
                if (observed) {
                    finish(-1);
                }
            }
        });
    }

    /**
     * Loads each thumbnail for the picker and the container by passing its path to Glide and into
     * the ImageView.
     */
    public class GlideLoader implements ImageLoader {

        private static final long serialVersionUID = 1L;

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Builds one multipart form with every scaled file as a files[] part named after the file,
     * plus the fixed fields dirType and filedName, and sends it with a dialog shown.
     */
    private void addpictures() {

        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        for (File mFile : mLocalPhotoFileList) {
            RequestBody mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
            mBuilder.addFormDataPart("files[]", mFile.getName(), mRequestBody);
        }
        mBuilder.addFormDataPart("dirType", "9");
        mBuilder.addFormDataPart("filedName", "files");
        mBuilder.setType(MultipartBody.FORM);


        MultipartBody mRequestBody = mBuilder.build();
        apiManager().showDialog().filepictures1(mRequestBody, new DataObserver<filepicturesModel>() {
            @Override
            public void onResult(boolean observed, filepicturesModel result, Throwable throwable) {
                // On success, shows a toast, joins the returned file paths with commas (a and b
                // become "a,b") and posts the topic with them. If the upload is not observed,
                // nothing is posted and the screen stays open.
                if (observed && result.data != null) {
                    ToastCompat.toast("成功");
                    String paths = "";
                    for (int i = 0; i < result.data.size(); i++) {
                        paths += (result.data.get(i).getFile() + ",");
                    }
                    comment(paths.substring(0, paths.length() - 1));


                }

            }
        });


    }


    /**
     * Decodes the image downsampled by the larger of the two integer ratios and writes it as a new
     * quality-100 JPEG in the cache image directory. Example: 3000x4000 against 720x1280 gives
     * scaleX 4 and scaleY 3, so scale 4 and roughly 750x1000. An image smaller than the target
     * gets ratio 0, which BitmapFactory treats like 1, so it stays at full size.
     */
    public File equalRatioScale(String filePath, int dstWidth, int dstHeight) {
        // 1、获取图片原始宽度和高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode fills only outWidth and outHeight and allocates
        // no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // 2、确定缩放比例
        int scaleX = width / dstWidth;
        int scaleY = height / dstHeight;
        int scale = 1;
        if (scaleX > scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 3 decodes at
        // half size.
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // 3、将缩放后的图片保存在本地
        File cacheDir = new File(FileCompat.getCacheImagePath());
        if (!cacheDir.exists()) {
            // mkdir creates only the last level of the path, so the parent of the cache directory
            // must already exist.
            cacheDir.mkdir();
        }
        // The file is named with the current time in milliseconds plus .jpg.
        File photoFile = new File(cacheDir.getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(photoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the output file cannot be opened, the original unscaled file is returned and
            // uploaded instead.
            return new File(filePath);
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            if (fOut != null) {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return photoFile;
    }


}
