/*
 * Lets a logged-in user compose and publish a community post made of text plus either up to four
 * images or one video. The publish button on the navigation bar branches on state set by the
 * pickers: a ready video (Entrance set to 3) goes through an OSS upload with STS credentials, then
 * a server call that returns cover and video ids, and then the post request. Selected images are
 * downscaled to cache JPEGs and sent as one multipart upload before posting. With no media, the
 * text is posted directly. Every path ends in comment(), which closes the screen with RESULT_OK on
 * success.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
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
import com.r747223875.nfu.Videoedit.compress.VideoCompressor;
import com.r747223875.nfu.Videoedit.shear.ShearFragment;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqCommunityCommentModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.uploadvideoModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.cache.GalleryUtils;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.model.SdkOssTokenModel;
import com.r747223875.nfu.model.filepicturesModel;
import com.r747223875.nfu.model.filevideoModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.dialog.LoadDialog;
import com.r747223875.nfu.ui.imagespickers.ImageConfig;
import com.r747223875.nfu.ui.imagespickers.ImageLoader;
import com.r747223875.nfu.ui.imagespickers.ImageSelector;
import com.simple.lib.compat.FileCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Fragment that runs the whole compose-and-publish flow; it also listens for clicks on its own
 * views and for the mode chosen in the image-mode dialog.
 */
public class F6_LaunchFragment extends LRFragment implements View.OnClickListener, OnSelectImageModeListener {
    private LinearLayout f5_ll_chart;
    /**
     * List handed to the image selector through pathList; on publish, a non-empty list means
     * images are sent.
     */
    private ArrayList<String> Path = new ArrayList<>();
    private FrameLayout f5_fl_video;
    /**
     * Local video file to publish. It is set from the trim, record or compress results, or from a
     * picked file when no processing is needed.
     */
    private String videopath = "";
    private ImageView Choice;
    private LoadDialog dialog;

    private String lineId = "";
    /**
     * 0 until problem() shows a video preview and sets it to 3; publish then takes the video
     * upload path.
     */
    private int Entrance = 0;
    /**
     * Public object URL worked out before the OSS upload starts and read in its success callback.
     */
    private String videOurl = "";
    /**
     * Scaled copies of the images in Path, built on each publish just before addpictures() reads
     * them.
     */
    private File[] mLocalPhotoFileList;

    private String communityId;
    private String CategoryId;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.f6_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // Title and right-hand text button; the button is the publish action handled in
        // onNavigationBarOtherClick.
        getNavigationBarController().setNavigationBarTitle("发说说");
        getNavigationBarController().setNavigationBarOtherText("发布", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View view) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View view) {
                        // Content under 6 characters stops publishing with a toast, before any
                        // upload starts.
                        if (getLayoutController().with(R.id.content).getText().toString().length()<6){
                            ToastCompat.toast("请输入说说内容6~100字");
                            return;
                        }
                        // Video takes priority: once a preview exists, any image paths are
                        // ignored.
                        if (Entrance==3){
                            getSdkOssToken();

                        }else if (Path.size()>0){
                            // Each selected image is re-encoded at reduced size, so the upload
                            // sends the cache copies and not the originals.
                            mLocalPhotoFileList = new File[Path.size()];
                            for (int i=0;i<Path.size();i++){
                                mLocalPhotoFileList[i]= equalRatioScale(Path.get(i),720,1280);
                            }
                            addpictures();
                        }else {

                            ReqCommunityCommentModel mReqCommunityCommentModel = new ReqCommunityCommentModel()
                                    .setCommunityId(communityId)
                                    .setCategoryId(CategoryId)
                                    .setContent(getLayoutController().with(R.id.content).getText().toString())
                                    .setLineId(lineId)
                                    .buildType();
                            comment(mReqCommunityCommentModel);
                        }
                    }
                });
        getParentView().setAnimLoading(false);

        // Both ids come from the launch arguments and are copied into every post request this
        // screen builds.
        communityId=getSupportArguments().getString("communityId");
        CategoryId=getSupportArguments().getString("CategoryId");

        f5_ll_chart = (LinearLayout) getLayoutController().findViewById(R.id.f5_ll_chart);
        f5_fl_video = (FrameLayout) getLayoutController().findViewById(R.id.f5_fl_video);
        Choice = (ImageView) getLayoutController().findViewById(R.id.Choice);
        dialog = new LoadDialog(getActivity());
        Choice.setOnClickListener(this);
        getLayoutController().with(R.id.f6_fl_line).setOnClickListener(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean isFirst) {
        return false;
    }

    /**
     * Opens the multi-select image picker with at most 4 images, previews placed in f5_ll_chart, a
     * camera entry, and request code 100. The final open flag is true only when Skin is 3.
     */
    public void show(int Skin) {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.titleBlue))
                .titleBgColor(getResources().getColor(R.color.titleBlue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .mutiSelectMaxSize(4)
                .setContainer(f5_ll_chart, 4, true)
                .pathList(Path)
                .filePath("/temp")
                .showCamera()
                .requestCode(100)
                .build();
        // Sets the container adapter's listsize to 4 to match the selection limit above.
        imageConfig.getContainerAdapter().listsize=4;
        ImageSelector.open(this, imageConfig, Skin == 3 ? true : false);
    }

    /**
     * Adapter that lets the image selector load thumbnails with Glide.
     */
    public class GlideLoader implements ImageLoader {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Choice:
                // Picking media needs a login; otherwise the login screen opens instead of the
                // mode dialog.
                boolean lodin = DataACache.getInstance().isLogin();
                if (lodin) {
                    DialogFactory.showSelectImageModeDialog(getFragmentManager(), this);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            case R.id.f6_fl_line:
                // Line picker; its result (code 12345) sets lineId and the linked-line count
                // label.
                startAgentActivityForResult(R2_LineFragment.class,12345);
                break;
        }
    }

    @Override
    public void onSelectImageMode(DialogFrame dialog, View itemView, int mode) {
        switch (mode) {
            case 1:
                show(3);
                // Hidden so the chooser cannot be reopened after media has been picked.
                Choice.setVisibility(View.GONE);
                break;
            case 2:
                Bundle mBundle = new Bundle();
                mBundle.putInt("Entrance",1002);
                startAgentActivityForResult(RecordFragment.class, mBundle,1002);
                break;
            case 3:
                show(2);
                Choice.setVisibility(View.GONE);
                break;
            case 4:
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * Switches the layout from image grid to video preview, shows a frame taken from videopath,
     * and opens the player on tap. Setting Entrance to 3 is what makes publish upload the video.
     */
    private void problem(){
        Choice.setVisibility(View.GONE);
        f5_ll_chart.setVisibility(View.GONE);
        f5_fl_video.setVisibility(View.VISIBLE);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videopath);
        // getFrameAtTime with no argument lets the retriever pick a representative frame, used
        // here as a thumbnail.
        Bitmap bitmap = media.getFrameAtTime();
        ImageView image = (ImageView)findViewById(R.id.f5_map);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data=new Bundle();
                data.putString("VideoUrl",videopath);
                startAgentActivity(Playerfragment.class,data);
            }
        });
        Entrance = 3;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode==12345&&resultCode==Activity.RESULT_OK){
                // LineId is stored as returned and sent with the post; num only feeds the label
                // text.
                lineId=data.getStringExtra("LineId");
                int num=data.getIntExtra("num",0);
                getLayoutController().with(R.id.r0_tv_line).setText("共关联"+num+"线路");
            }else if (requestCode == 3) {
                f5_fl_video.setVisibility(View.GONE);
                f5_ll_chart.setVisibility(View.VISIBLE);
                Choice.setVisibility(View.GONE);
            } else if (requestCode == 100) {
                f5_fl_video.setVisibility(View.GONE);
                f5_ll_chart.setVisibility(View.VISIBLE);
                Choice.setVisibility(View.GONE);
            }else if (requestCode == 1001) {
                videopath =data.getStringExtra("Path");
                problem();
            }else if (requestCode==1002){
                videopath =data.getStringExtra("Path");
                problem();
            }else if (requestCode == 1000) {
                // Resolves the content Uri from the system picker to a file path so MediaPlayer
                // and the retriever can open it.
                String thePath = GalleryUtils.getInstance().getPath(getActivity(), data.getData());
                File file = new File(thePath);
                MediaPlayer mp = getVideoMediaPlayer(file);
                // A null player gives a duration of 0, which falls into the too-short branch
                // below.
                int duration = mp == null ? 0 : mp.getDuration();
                int videoHeight =  mp == null ? 0 : mp.getVideoHeight();
                int videoWidth =  mp == null ? 0 : mp.getVideoWidth();
                Log.e("duration",duration+"    "+videoHeight+"   "+videoWidth);
                Bundle mBundle = new Bundle();
                // Durations are in milliseconds and truncated to whole seconds. For example, 45000
                // gives 45, so the clip goes to trimming; 20000 gives 20, so the bitrate is
                // checked; 5999 gives 5 and is rejected.
                if (duration / 1000 > 30) {
                    mBundle.putInt("Entrance",1001);
                    mBundle.putString("path",thePath);
                    startAgentActivityForResult(ShearFragment.class, mBundle,1001);
                }else if(duration/1000>5){
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(thePath);
                    // key 20 is the bitrate; videos above 1.5 Mbps get compressed first
                    String bitrates = retriever.extractMetadata(20);
                    // Over 1,500,000 bits per second means compressing first. A missing bitrate
                    // value skips compression and uses the file as-is.
                    if (bitrates != null && Integer.valueOf(bitrates).intValue() > 1500000) {
                        compress(thePath);

                    }else{
                        videopath=thePath;
                        problem();
                    }



                }else {
                    ToastCompat.toast("请选择大于5秒的视频");
                }



            }
        }
    }

    /**
     * Compresses the video to a timestamped MP4 in the cache video folder on external storage,
     * with a progress dialog shown during the work. Only a successful result replaces videopath
     * and shows the preview; on failure the dialog just closes.
     */
    public void compress(String path){

        String pathSrc= FileCompat.getCacheVideoPath();
        File destDir = new File(Environment.getExternalStorageDirectory(),pathSrc);
        // The target folder must exist before the compressor writes into it.
        destDir.mkdirs();

        // The name has second precision, for example VIDEO_20240131_142501.mp4 for that moment.
        // Locale.US keeps the digits ASCII whatever the device locale.
        String utPath=Environment.getExternalStorageDirectory()+pathSrc+"VIDEO_"+new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())+".mp4";
        dialog.ProgressDialog("正在压缩");
        VideoCompressor.compressVideo(path, utPath,new VideoCompressor.onCompressCompleteListener(){


            @Override
            public void onComplete(boolean success, String path) {
                dialog.dismiss();
                if (success){
                    videopath=path;
                    problem();

                }
            }
        },new VideoCompressor.OnVideoProgressListener(){

            // Progress updates are received but not shown.
            @Override
            public void progress(int progress) {

            }
        });
    }
    /**
     * Returns null when the file cannot be opened as media, either through an exception or a null
     * result from MediaPlayer.create; callers must check for null.
     */
    private MediaPlayer getVideoMediaPlayer(File file) {
                                        MediaPlayer mp = null;
                                        try {
                                                    mp = MediaPlayer.create(getActivity(), Uri.fromFile(file));
                                        } catch (Exception e) {
                                                    e.printStackTrace();
                                        }
                                        return mp;
                            }
    /**
     * Sends the final post with the loading dialog shown. Success closes this screen with
     * RESULT_OK; failure leaves it open so the user can retry.
     */
    private void comment(ReqCommunityCommentModel mReqCommunityCommentModel) {
        apiManager().showDialog()
                .reqDynamicCommunityCommentCreate(mReqCommunityCommentModel, new DataObserver<Result>() {
                    @Override
                    protected void onResult(boolean success, Result data, Throwable e) {
                        if (success){
                            finish(Activity.RESULT_OK);
                        }
                    }
                });
    }

    /**
     * Fetches temporary OSS credentials and the bucket name from the app server; the upload starts
     * only when this call succeeds.
     */
    private void getSdkOssToken() {
        apiManager().getSdkOssToken(new DataObserver<SdkOssTokenModel>() {
            @Override
            public void onResult(boolean success, SdkOssTokenModel data, Throwable e) {
                if (success) {
                    UploadVideo(data.getBucketName(), data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken());
                }
            }
        });
    }

    /**
     * Random string drawn from 62 letters and digits, used to make the uploaded object key unique
     * within a day's folder.
     */
    public static String generateString(int length) {
        String ALLCHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(ALLCHAR.charAt(random.nextInt(ALLCHAR.length())));
        }
        return sb.toString();

    }

    /**
     * Current date as yyyyMMdd in the default time zone, used as the folder level of the object
     * key.
     */
    public static String gettime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Uploads videopath to the bucket with the STS credentials, then hands the public URL to
     * filevideo(). The endpoint can be overridden with the nfu.oss.endpoint system property.
     * Requests allow 15 s to connect and read, 5 at once, and 2 retries.
     */
    private void UploadVideo(String BucketName, String accessKeyId, String secretKeyId, String securityToken) {
        dialog.ProgressDialog("正在上传");
        String endpoint = System.getProperty("nfu.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com");
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        final File file = new File(videopath);
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", videopath);
        } else {
            // The key has the form video/<yyyyMMdd>/<10 random chars>.mp4, for example
            // video/20240131/a8Kz03QpLm.mp4.
            String path = "video/" + gettime() + "/" + generateString(10) + ".mp4";
            videOurl = "http://" + BucketName + ".oss-cn-shenzhen.aliyuncs.com/" + path;
            PutObjectRequest put = new PutObjectRequest(BucketName, path, videopath);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                    // Whole-percent progress, for example 512 of 2048 bytes gives 25; it is only
                    // logged.
                    long process = (currentSize * 100) / totalSize;

                    Log.d("PutObject", "" + process);
                }
            });

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The dialog is closed in both callbacks before the next step opens its own
                    // loading dialog.
                    dialog.dismiss();
                    filevideo(videOurl);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    dialog.dismiss();
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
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
     * Registers the uploaded video URL with the app server, which returns cover, play URL and
     * video id; these go into the video post. On failure the server message is shown as a toast.
     */
    private void filevideo(String file) {
        // Logs whether this runs on the main thread, since it is called from the OSS callback.
        LogCompat.e((Thread.currentThread() == Looper.getMainLooper().getThread())+ " ,<>>> ");
        uploadvideoModel model = new uploadvideoModel();
        model.file=file;
        apiManager().showDialog()
                .postfilevideo(model, new DataObserver<filevideoModel>() {
                    @Override
                    public void onResult(boolean success, filevideoModel data, Throwable e) {
                        if (success){
                            ReqCommunityCommentModel mReqCommunityCommentModel = new ReqCommunityCommentModel()
                                    .setCommunityId(communityId)
                                    .setCategoryId(CategoryId)
                                    .setContent(getLayoutController().with(R.id.content).getText().toString())
                                    .setCover(data.getCover())
                                    .setLineId(lineId)
                                    .setVideo(data.getUrl())
                                    .setVideoId(data.getVideoId())
                                    .buildType();
                            comment(mReqCommunityCommentModel);
                        }else {
                            ToastCompat.toast(data.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends every scaled image in one multipart form as repeated "files[]" parts, with the dirType
     * and filedName fields. It then posts the comment with the returned file paths joined by
     * commas.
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
        MultipartBody mMultipartBody = mBuilder.build();
        apiManager().showDialog()
                .filepictures1(mMultipartBody, new DataObserver<filepicturesModel>() {
                    @Override
                    public void onResult(boolean success, filepicturesModel data, Throwable e) {
                        if (success){
                            if (data.data!=null){
                                ToastCompat.toast("成功");
                                String pictures="";
                                for (int i=0;i<data.data.size();i++){
                                    // Each path gets a trailing comma, which is removed below. For
                                    // example, "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
                                    pictures+=data.data.get(i).getFile()+",";
                                }

                                ReqCommunityCommentModel mReqCommunityCommentModel = new ReqCommunityCommentModel()
                                        .setCommunityId(communityId)
                                        .setCategoryId(CategoryId)
                                        .setContent(getLayoutController().with(R.id.content).getText().toString())
                                        .setImages(pictures.substring(0,pictures.length()-1))
                                        .setLineId(lineId)
                                        .buildType();
                                comment(mReqCommunityCommentModel);
                            }
                        }
                    }
                });
    }

    /**
     * Decodes the image subsampled so it roughly fits within w by h, then writes it as a JPEG at
     * quality 100 into the cache image folder, named by the current time in milliseconds. If the
     * output file cannot be opened, the original file is returned instead.
     */
    public File equalRatioScale(String file, int w, int h) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode reads only the image bounds, to pick a sample size without loading the
        // pixels.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, newOpts);
        newOpts.inJustDecodeBounds = false;

        // Integer ratios per side, with the larger one used. For example, a 3000x4000 photo
        // against 720x1280 gives 4 and 3, so it decodes at 1/4 size, about 750x1000.
        int inSampleSizeW = newOpts.outWidth / w;
        int inSampleSizeH = newOpts.outHeight / h;
        // A fresh Options object clears the bounds-only state before the real decode.
        newOpts = new BitmapFactory.Options();
        if (inSampleSizeW > inSampleSizeH)
            newOpts.inSampleSize=inSampleSizeW;
        else
            newOpts.inSampleSize=inSampleSizeH;

        newOpts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, newOpts);
        File cacheDir=new File(FileCompat.getCacheImagePath());
        if (!cacheDir.exists()){
            cacheDir.mkdir();
        }
        File tempFile=new File(cacheDir.getAbsolutePath()+"/"+Calendar.getInstance().getTimeInMillis()+".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return new File(file);
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        return tempFile;
    }
}
