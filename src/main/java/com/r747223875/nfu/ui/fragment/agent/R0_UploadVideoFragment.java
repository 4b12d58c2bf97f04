/*
 * Lets the user compose a post with text, a destination, an optional start city, linked routes and
 * tags, attached to picked photos, to a local video, or to nothing, and publishes it through the
 * app's API. The launch arguments choose the mode: Entrance 1 brings one image path, 2 a list of
 * paths and 3 a local video. Picker screens return the destination, start city, routes and tags
 * through onActivityResult into fields that the publish button reads later. Publishing photos
 * scales each file, uploads them all in one multipart request and then posts the returned URLs.
 * Publishing video fetches temporary OSS credentials, uploads the file, registers its URL with the
 * server and then posts the video entry; each successful chain closes the page.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.pictureModel;
import com.r747223875.nfu.api.model.uploadvideoModel;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.SdkOssTokenModel;
import com.r747223875.nfu.model.filepicturesModel;
import com.r747223875.nfu.model.filevideoModel;
import com.r747223875.nfu.model.labelsModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.LoadDialog;
import com.r747223875.nfu.ui.imagespickers.ImageConfig;
import com.r747223875.nfu.ui.imagespickers.ImageLoader;
import com.r747223875.nfu.ui.imagespickers.ImageSelector;
import com.simple.lib.compat.FileCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class R0_UploadVideoFragment extends LRFragment implements View.OnClickListener {
    /**
     * Local paths of the images to post, filled from the Route or Multiselect arguments and shared
     * with the image container; whether it is empty decides between the photo path and the
     * text-only path.
     */
    private ArrayList<String> Multiselect = new ArrayList<>();
    private ImageConfig imageConfig;
    /**
     * Scaled JPEG copies of Multiselect, rebuilt by the publish handler just before addpictures
     * reads them.
     */
    private File[] mLocalPhotoFileList;

    private File bitmapFile;
    private EditText et_r0_content;
    private LinearLayout r0_ll_chart;
    private FrameLayout r0_fl_video;

    /**
     * Local video file used in Entrance 3 for the preview frame, the player and the OSS upload.
     */
    private String Path;
    private String Route;
    /**
     * Tag selection encoded as comma-separated category-type pairs; an empty string means no tag
     * was chosen, which blocks publishing.
     */
    private String label = "";
    /**
     * Tag model sent to the tag picker and replaced by the one it returns, so reopening the picker
     * starts from the last selection.
     */
    private labelsModel labels = new labelsModel();

    /**
     * An empty string marks an unset destination or start city; the publish check, the route
     * picker guard and the post builders test for it.
     */
    private String destinationId = "";
    private String startId = "";
    private String lineIds;
    /**
     * Public URL of the uploaded video, set in UploadVideo before the upload starts and read in
     * its success callback.
     */
    private String videOurl  = "";

    private OSSClient oss;
    private LoadDialog dialog;
    /**
     * Mode from the launch arguments: 1 is a single image, 2 an image list, 3 a video; any other
     * value with no images gives a text-only post.
     */
    private int Entrance;
    private String Title = "";

    @Override
    protected int onTargetLayoutId() {
        return R.layout.r0_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("发布动态");
        getNavigationBarController().setNavigationBarOtherText("发布", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
            @Override
            public void onNavigationBarBackClick(View v) {
                finish();
            }

            @Override
            public void onNavigationBarOtherClick(View v) {
                // The checks run in this order, and the first one that fails shows its toast and
                // stops publishing: content shorter than 6 characters, no destination, no tag.
                if(et_r0_content.getText().toString().length()<6){
                    ToastCompat.toast("内容必须介于6和100字符之间");
                }else if(destinationId.equals("")){
                    ToastCompat.toast("目的地必填");
                }else if(label.equals("")){
                    ToastCompat.toast("标签必填");
                }else{
                    // Video mode ignores Multiselect and starts the credential fetch, which chains
                    // into the upload and then both video calls.
                    if(Entrance ==3){
                        getSdkOssToken();
                    }else if(Multiselect.size()>0){
                        // Each image is downscaled toward 720x1280 into a cache file; the array is
                        // rebuilt on every tap, so it always matches the current Multiselect.
                        mLocalPhotoFileList=new File[Multiselect.size()];
                        for(int i=0;i<Multiselect.size();i++){
                            mLocalPhotoFileList[i] =equalRatioScale(Multiselect.get(i),720,1280);
                        }
                        addpictures();
                    } else{
                        // Text-only post with no images and no video; startId is set only when a
                        // start city was picked, otherwise the model keeps its own default.
                        pictureModel model =new pictureModel();
                        model.content = et_r0_content.getText().toString();
                        model.destinationId = destinationId ;
                        model.label=label;
                        model.lineIds = lineIds;
                        if(!startId.equals("")){
                            model.startId = startId;
                        }
                        postPicture(model);
                    }
                }

            }
        });
        getParentView().setAnimLoading(false);
        r0_ll_chart = findViewById(R.id.r0_ll_chart);
        r0_fl_video = findViewById(R.id.r0_fl_video);
        et_r0_content= getLayoutController().findViewById(R.id.et_r0_content);
        // A Title argument prefills the content and places the cursor after it.
        Title = getSupportArguments().getString("Title","");
        Entrance = getSupportArguments().getInt("Entrance",0);
        if(!Title.equals("")){
            et_r0_content.setText(Title);
            et_r0_content.setSelection(Title.length());
        }
        if(Entrance==1){
            Route = getSupportArguments().getString("Route");
            // The single image path is wrapped in the list so that show() handles both image modes
            // the same way; the video block is hidden.
            Multiselect.add(Route);
            r0_fl_video.setVisibility(View.GONE);
            show(); //显示图片
        }else if(Entrance==2){
            r0_fl_video.setVisibility(View.GONE);
            // Replaces the list object rather than adding to it, so the container and the publish
            // handler both work on the passed list.
            Multiselect= getSupportArguments().getStringArrayList("Multiselect");
            show();  //显示图片
        }else if(Entrance==3){
            r0_ll_chart.setVisibility(View.GONE);
            Path= getSupportArguments().getString("Path");
            // The retriever reads the local video, and getFrameAtTime with no arguments returns a
            // representative frame, shown as a preview; tapping it plays the local file in
            // Playerfragment.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(Path);
            Bitmap bitmap =  media.getFrameAtTime();
            ImageView image = findViewById(R.id.r0_map);
            image.setImageBitmap(bitmap);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putString("VideoUrl",Path);
                    startAgentActivity(Playerfragment.class,data);
                }
            });
        }
        // All four pickers report back through onActivityResult, keyed by the request codes chosen
        // in onClick.
        getLayoutController().with(R.id.r0_fl_line).setOnClickListener(this);
        getLayoutController().with(R.id.r0_fl_search).setOnClickListener(this);
        getLayoutController().with(R.id.r0_fl_release).setOnClickListener(this);
        getLayoutController().with(R.id.r0_fl_Starting).setOnClickListener(this);
        dialog = new LoadDialog(getActivity());
    }

    public  void show(){
        // Builds the picker config with multi-select up to 9 images, shows the current paths in
        // r0_ll_chart and passes the same Multiselect list as the path list.
        imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.titleBlue))
                .titleBgColor(getResources().getColor(R.color.titleBlue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .mutiSelectMaxSize(9)
                .setContainer(r0_ll_chart,4,true)
                .pathList(Multiselect)
                .filePath("/temp")
                .showCamera()
                .requestCode(123)
                .build();
        // The adapter limit matches mutiSelectMaxSize, and refreshData fills the container with
        // the images already chosen before the selector opens.
        imageConfig.getContainerAdapter().listsize =9;
        imageConfig.getContainerAdapter().refreshData(Multiselect,imageConfig.getImageLoader());
        ImageSelector.open1(getActivity(), imageConfig);   // 开启图片选择器

    }

    //生成随机字符串
    public static String generateString(int length)
    {
        // Each character is drawn uniformly from 62 digits and letters, so the 10-character names
        // used by UploadVideo have 62^10 possible values.
        String ALLCHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++)
        {
            sb.append(ALLCHAR.charAt(random.nextInt(ALLCHAR.length())));
        }
        return sb.toString();

    }

    //获取系统时间yyyyMMdd
    public static String gettime() {
        // Current local date as eight digits, used as the day folder in the video object key.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //设置时间格式
        Date curDate = new Date(System.currentTimeMillis());//当前时间
        return formatter.format(curDate);
    }

    /**
     * Builds an OSS client from the temporary credentials returned by getSdkOssToken and uploads
     * Path asynchronously. The progress dialog is shown first, and both upload callbacks dismiss
     * it; a missing file only logs warnings and starts no upload.
     */
    private void UploadVideo(String BucketName, String accessKeyId, String secretKeyId, String securityToken){
        dialog.ProgressDialog("正在上传");
        // The endpoint comes from a system property with a built-in default, while videOurl below
        // writes the default region's host directly, so setting only the property does not change
        // videOurl.
        String endpoint = System.getProperty("nfu.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com");
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId,securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        File file = new File(Path);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", Path);
        }else{
            // The object key is video/<yyyyMMdd>/<10 random chars>.mp4; videOurl is the bucket URL
            // for that key and is what filevideo sends to the server.
            String path = "video/"+gettime()+"/"+generateString(10)+".mp4";
            videOurl = "http://"+BucketName+".oss-cn-shenzhen.aliyuncs.com/"+path;
            PutObjectRequest put = new PutObjectRequest(BucketName, path, Path);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Whole-number percent, multiplied before dividing so that integer division
                    // keeps precision: 2,500,000 of 10,000,000 bytes gives 25. The value is only
                    // logged.
                    long process = 100L *currentSize / totalSize;
                    //这里就是要显示的进度
                    Log.d("PutObject", ""+process);
                }
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Success continues the chain: the server gets the new URL and replies with
                    // the cover, URL and id used for the post.
                    dialog.dismiss();
                    filevideo(videOurl);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Failures are only logged; the dialog closes and the user stays on the page
                    // with the form intact.
                    dialog.dismiss();
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });
        }

    }

    /**
     * Requests temporary OSS credentials from the API; if the call fails, nothing further happens.
     */
    private void getSdkOssToken() {
        apiManager().getSdkOssToken(new DataObserver<SdkOssTokenModel>() {
            @Override
            public void onResult(boolean ok, SdkOssTokenModel result, Throwable throwable) {
                if(ok){
                    UploadVideo( result.getBucketName(),
                            result.getAccessKeyId(),
                            result.getAccessKeySecret(),
                            result.getSecurityToken());
                }
            }
        });
    }

    private void filevideo(String file) {
        // Logs true when running on the main thread; this method is called from the OSS success
        // callback.
        LogCompat.e((Thread.currentThread()== Looper.getMainLooper().getThread())+" ,<>>> ");
        uploadvideoModel model = new uploadvideoModel();
        model.file = file;
        // On success the entry is built with the same form fields as a photo post plus the cover,
        // URL and id from this reply, then sent by postVideo; on failure the server message is
        // shown.
        apiManager().showDialog().postfilevideo(model,new DataObserver<filevideoModel>() {
            @Override
            public void onResult(boolean ok, filevideoModel result, Throwable throwable) {
                if(ok){
                    pictureModel model = new pictureModel();
                    model.content= et_r0_content.getText().toString();
                    model.destinationId = destinationId;
                    model.label = label;
                    model.lineIds = lineIds;
                    if(!startId.equals("")){
                        model.startId = startId;
                    }
                    model.cover = result.getCover();
                    model.videOurl = result.getUrl();
                    model.videID = result.getVideoId();
                    postVideo(model);
                }else{
                    ToastCompat.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Sends every scaled file as a files[] part in one multipart form, together with the dirType
     * and filedName fields, then posts the returned file URLs as the images of a photo post.
     */
    private void addpictures() {
        LogCompat.e("Size "+mLocalPhotoFileList);
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        for (File mFile : mLocalPhotoFileList) {
            RequestBody mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
            mBuilder.addFormDataPart("files[]", mFile.getName(), mRequestBody);
        }
        mBuilder.addFormDataPart("dirType","9");
        mBuilder.addFormDataPart("filedName","files");
        mBuilder.setType(MultipartBody.FORM);
        //创建MultiBody
        MultipartBody mMultipartBody = mBuilder.build();
        apiManager().showDialog().filepictures1(mMultipartBody, new DataObserver<filepicturesModel>() {
            @Override
            public void onResult(boolean ok, filepicturesModel result, Throwable throwable) {
                if(ok){
                    // A successful reply without data ends the chain with no message and no post.
                    if(result.data!=null) {
                        ToastCompat.toast("成功");
                        pictureModel model = new pictureModel();
                        model.content = et_r0_content.getText().toString();
                        model.destinationId = destinationId;
                        model.label = label;
                        model.lineIds = lineIds;
                        if(!startId.equals("")){
                            model.startId = startId;
                        }
                        // The first returned file is the cover; all files are joined with trailing
                        // commas, so "u1,u2," is trimmed to "u1,u2".
                        model.cover = result.data.get(0).getFile();
                        String pictures = "";
                        for (int i = 0; i < result.data.size(); i++) {
                            pictures += result.data.get(i).getFile() + ",";
                        }
                        model.images = pictures.substring(0, pictures.length() - 1);
                        postPicture(model);
                    }
                }
            }
        });
    }

    //图片尺寸压缩
    public File equalRatioScale(String path, int destWidth,int destHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // 获取到图片的高宽信息但是不把图片加载到内存中
        BitmapFactory.decodeFile(path, options);
        // Each ratio uses integer division, so an image smaller than the target gives 0, which
        // BitmapFactory treats as 1 and decodes at full size. The larger ratio wins: a 3000x4000
        // photo gives 4 and 3, uses 4 and decodes at 750x1000.
        int inSampleSizeW =  options.outWidth / destWidth;
        int inSampleSizeH =  options.outHeight / destHeight;
        int inSampleSize = inSampleSizeW>inSampleSizeH?inSampleSizeW:inSampleSizeH;
        options.inSampleSize =inSampleSize;

        options.inJustDecodeBounds = false;
        Bitmap bitmap1 = BitmapFactory.decodeFile(path, options);

        //将图片保存指定路径
        File cacheDir = new File(FileCompat. getCacheImagePath());
        if(!cacheDir.exists()){
            cacheDir.mkdir();
        }
        // The output goes into the app image cache, which is created if missing, as <current
        // millis>.jpg.
        File tempFile = new File(cacheDir.getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the temp file can't be opened, the original unscaled file is returned so that the
            // upload still has a file to send.
            return new File(path);
        }

        // Quality 100 keeps JPEG loss to a minimum, so the size reduction comes from the sampled
        // decode.
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        if (fOut != null) {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return tempFile;
    }

    /**
     * Last step of the video chain: success shows a toast and closes the page, and failure shows
     * the server message.
     */
    private void postVideo(pictureModel model){
        apiManager().showDialog().postvideo(model,new DataObserver<Result>() {
            @Override
            public void onResult(boolean ok, Result result, Throwable throwable) {
                if(ok){
                    ToastCompat.toast("成功");
                    finish();
                }else{
                    ToastCompat.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Photo and text posts finish the page on success, and video posts go through postVideo
     * instead.
     */
    private void postPicture(pictureModel model) {
        apiManager().showDialog().postpicture(model, new DataObserver<Result>() {
            @Override
            public void onResult(boolean ok, Result result, Throwable throwable) {
                if (ok) {
                    finish();
                } else {
                    ToastCompat.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Adapter that lets the image selector and its container load image paths with Glide.
     */
    public class GlideLoader implements ImageLoader {
        private static final long serialVersionUID = 1L;

        /**
         * 显示图片
         */
        @Override
        public void displayImage(Context mContext, String path, ImageView imageView) {
            Glide.with(mContext).load(path).into(imageView);
        }
    }

    @Override
    public boolean onAsyncDataLoading(boolean isReLoad) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each picker is launched for a result with its own request code, matched in
        // onActivityResult: 12345 for routes, 123 for destination, 1234 for tags, 1001 for start
        // city.
        switch (v.getId()){
            case R.id.r0_fl_line:  //关联线路
                // The route picker receives both the destination and start ids, and it opens only
                // after a destination is set.
                if(!destinationId.equals("")){
                    Bundle bundle = new Bundle();
                    bundle. putString("destinationId",destinationId);
                    bundle. putString("startId",startId);
                    startAgentActivityForResult(R2_LineFragment.class,bundle,12345);
                }else{
                    ToastCompat.toast("关联线路前必须先关联目的地");
                }

                break;
            case R.id.r0_fl_search:   //选择目的地
                startAgentActivityForResult(CityDestinatListFragment.class,123);
                break;
            case R.id.r0_fl_release: //标签
                Bundle bundle = new Bundle();
                // The current tag model goes out under data1 and comes back with selection flags
                // under the same key.
                bundle. putSerializable("data1",labels);
                startAgentActivityForResult(R1_ReleaseFragment.class,bundle,1234);
                break;
            case R.id.r0_fl_Starting: //出发地
                startAgentActivityForResult(CityStartListFragment.class,1001);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds both the shown text and the encoded label from the selected entries; the local
        // label shadows the field until the trimmed result is assigned. With category 2 and types
        // 5 and 8 selected, label becomes 2-5,2-8 and the text becomes the two type names joined
        // by a slash.
        if (requestCode == 1234&& resultCode ==Activity.RESULT_OK) {
            Bundle bundle=data.getBundleExtra("bundle");
            labels = (labelsModel) bundle.getSerializable("data1");
            String text1="";
            String label = "";
            for (int i = 0; i < labels.getVideoCatdata().getData().size(); i++) {
                if(labels.getVideoCatdata().getData().get(i).getSelected() == 1){
                    text1 += labels.getVideoCatdata().getData().get(i).getTypeName()+"/";
                    label += labels.getVideoCatdata().getId()+"-"+labels.getVideoCatdata().getData().get(i).getTypeId()+",";
                }
            }
            this.label = label.substring(0, label.length()-1);
            getLayoutController().with(R.id.r0_text1).setText(text1.substring(0, text1.length()-1));
        }else if(requestCode == 12345 && resultCode == Activity.RESULT_OK){
            // The route picker returns the chosen ids as one string, along with a count for the
            // summary text.
            lineIds= data.getStringExtra("LineId");
            int num = data.getIntExtra("num",0);
            getLayoutController().with(R.id.r0_tv_line).setText("共关联"+num+"线路");
        }else if(requestCode == 123&& resultCode == Activity.RESULT_OK){
            LocationModel destination= (LocationModel) data.getExtras().getSerializable("LocationModel");
            destinationId = destination.getCityId();
            getLayoutController().with(R.id.r0_LocationModel).setText(destination.getCityName());
            // A new destination clears the linked routes and their summary, because those routes
            // were picked for the previous destination.
            lineIds = "";
            getLayoutController().with(R.id.r0_tv_line).setText("");

        }else if(requestCode == 1001&& resultCode == Activity.RESULT_OK){
            LocationModel start= (LocationModel) data.getExtras().getSerializable("LocationModel");
            startId = start.getCityId();
            getLayoutController().with(R.id.r0_Starting).setText(start.getCityName());
            // The same reset applies to a new start city, which the route picker also receives.
            lineIds = "";
            getLayoutController().with(R.id.r0_tv_line).setText("");

        }

    }

}
