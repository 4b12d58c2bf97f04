/*
 * Lets a logged-in user write an answer to a topic and attach either pictures or one video, then
 * submit it. Picker, camera and recorder results come back through onActivityResult, which fills
 * Path or videopath and switches the layout between the picture strip and the video frame. On
 * submit, video mode fetches temporary storage credentials, uploads the file with the OSS client,
 * registers the uploaded URL with postfilevideo and then posts the answer through comment().
 * Picture mode downscales each file, uploads them in one multipart request and joins the returned
 * paths into the answer. With no attachment the text is posted directly, and comment() closes the
 * screen on success.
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
import android.os.StrictMode;
import android.provider.MediaStore;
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
import com.r747223875.nfu.api.model.ReqTopicModel;
import com.r747223875.nfu.api.model.uploadvideoModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.cache.GalleryUtils;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.model.CommenttripModel;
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

public class F5_problemFragment extends LRFragment implements View.OnClickListener, OnSelectImageModeListener {

    private LinearLayout f5_ll_chart;
    private FrameLayout f5_fl_video;
    /**
     * Local paths of the chosen pictures, handed to the image selector through pathList and the
     * container adapter; camera and gallery results append to it, and on submit each entry is
     * downscaled into mLocalPhotoFileList in the same order.
     */
    private ArrayList<String> Path = new ArrayList<>();
    private ImageView Choice;
    private String lineId;
    private String topicId;
    /**
     * Filled only on submit, one downscaled file per Path entry, and read by addpictures() to
     * build the multipart body.
     */
    private File[] mLocalPhotoFileList;
    private String videopath = "";//要发布的视频的路径文件路径
    /**
     * Stays 0 until problem() sets it to 3 once a video is ready; 3 sends submit down the video
     * upload chain, any other value to pictures or text only.
     */
    private int Entrance = 0;
    private LoadDialog dialog;//进度条 是因为视频压缩和上传需要时间，所以添加进度条
    /**
     * Set before the upload starts from the bucket name and object key, so the success callback
     * can pass it on to filevideo().
     */
    private String videOurl = "";//视频上传到oss后成功之后的视频路径

    @Override
    protected int onTargetLayoutId() {
        return R.layout.f5_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("我要回答");
        getNavigationBarController().setNavigationBarOtherText("提交", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View v) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View v) {
                        // Only the lower bound is enforced here: text of exactly 6 characters
                        // passes, 5 is rejected and nothing is uploaded.
                        if (getLayoutController().with(R.id.content).getText().toString().length() < 6) {
                            ToastCompat.toast("请输入6~100字回答内容");
                        } else {
                            // Entrance becomes 3 only in problem(), so a ready video takes
                            // precedence over anything still in Path.
                            if (Entrance == 3) {
                                getSdkOssToken();                                 //   上传视频，成功之后，再去提交
                            } else {
                                if (Path.size() > 0) {
                                    // Each picture is re-encoded at a reduced sample size aimed at
                                    // 720x1280 before upload; if the cache copy cannot be written,
                                    // the original file is used instead.
                                    mLocalPhotoFileList = new File[Path.size()];
                                    for (int i = 0; i < Path.size(); i++) {
                                        mLocalPhotoFileList[i] = equalRatioScale(Path.get(i), 720, 1280);
                                    }
                                    addpictures();
                                } else {
                                    ReqTopicModel reqTopicModel = new ReqTopicModel();
                                    reqTopicModel.content = getLayoutController().with(R.id.content).getText().toString();
                                    reqTopicModel.lineId = lineId;
                                    reqTopicModel.topicId = topicId;
                                    comment(reqTopicModel);
                                }
                            }
                        }
                    }
                });
        getParentView().setAnimLoading(false);
        // Missing arguments fall back to "0" and "1"; both values are copied into every
        // ReqTopicModel passed to comment().
        lineId = getSupportArguments().getString("lineId", "0");
        topicId = getSupportArguments().getString("topicId", "1");
        f5_ll_chart = (LinearLayout) getLayoutController().findViewById(R.id.f5_ll_chart);
        f5_fl_video = (FrameLayout) getLayoutController().findViewById(R.id.f5_fl_video);
        Choice = (ImageView) getLayoutController().findViewById(R.id.Choice);
        // One dialog serves both compression and upload; compress() and UploadVideo() each dismiss
        // it in their callbacks.
        dialog = new LoadDialog(getActivity());
        Choice.setOnClickListener(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean fromCache) {
        return false;
    }


    /**
     * Binds a picker config to f5_ll_chart with Path as the shared list, refreshes the thumbnail
     * container from Path and passes the config to open1. The argument is 2 for the gallery choice
     * and 1 after a camera shot; only 2 also calls ImageSelector.open().
     */
    public void show(int i) {
        ImageConfig build = new ImageConfig.Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.titleBlue))
                .titleBgColor(getResources().getColor(R.color.titleBlue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop ()
                .mutiSelectMaxSize(4)
                .setContainer(f5_ll_chart, 4, true)
                .pathList(Path)
                .requestCode(100)
                .build();
        // Matches the container's limit to mutiSelectMaxSize(4) so the strip and the picker agree
        // on four pictures.
        build.getContainerAdapter().listsize = 4;
        build.getContainerAdapter().refreshData(Path, build.getImageLoader());
        // The picker reports back with request code 100, which onActivityResult uses to show the
        // picture strip.
        ImageSelector.open1(getActivity(), build);
        if (i == 2) {
            ImageSelector.open();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Choice:
                // Picking media requires a login; otherwise the login screen opens and no picker
                // is shown.
                if (DataACache.getInstance().isLogin()) {
                    DialogFactory.showSelectImageModeDialog(getFragmentManager(), this);
                }else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
        }
    }

    /**
     * 选择文件像参数
     */
    @Override
    public void onSelectImageMode(DialogFrame dialog, View convertView, int mode) {
        // Maps the dialog choice to a request: 1 camera photo (code 3), 2 in-app recording (1002),
        // 3 picture picker (100), 4 system video chooser (1000); all results return to
        // onActivityResult.
        switch (mode) {
            case 1:  //  1拍照
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes its image to a fixed temp.jpg in the external storage root,
                // and the code 3 handler reads that same path back.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                startActivityForResult(getImageByCamera, 3);
                break;
            case 2:  //  2拍摄
                Bundle bundle = new Bundle();
                bundle.putInt("Entrance", 1002);
                startAgentActivityForResult(RecordFragment.class, bundle, 1002);
                break;
            case 3:  //  3图片
                show(2);
                // Hiding the button once pictures are being picked keeps the user from also adding
                // a video.
                Choice.setVisibility(View.GONE);
                break;
            case 4:  //  4视频
                Intent dialog_intent = new Intent();
                dialog_intent.setType("video/*");
                dialog_intent.setAction(Intent.ACTION_GET_CONTENT);
                dialog_intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(dialog_intent, 1000);
                break;
        }
    }

    //视频状态
    private void problem() {
        // Switches the screen to video mode: hides the picker button and picture strip, shows the
        // video frame and uses a frame read from videopath as the cover.
        Choice.setVisibility(View.GONE);
        f5_ll_chart.setVisibility(View.GONE);
        f5_fl_video.setVisibility(View.VISIBLE);
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videopath);
        Bitmap bitmap = media.getFrameAtTime();//获取一帧作为封面
        ImageView image = (ImageView) findViewById(R.id.f5_map);
        image.setImageBitmap(bitmap);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("VideoUrl", videopath);
                // Tapping the cover plays the local file, not the uploaded copy.
                startAgentActivity(Playerfragment.class, bundle);
            }
        });
        // Set last, after the cover is shown; this is what makes the next submit upload the video.
        Entrance = 3;

    }

    /**
     * 拍照，拍摄，相册，视频执行的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so Path and videopath keep their previous
        // values.
        if (resultCode == Activity.RESULT_OK) {
            // Code 3 is the camera shot; show(1) refreshes the strip with the new path without
            // opening the picker.
            if (requestCode == 3) {
                Path.add(GalleryUtils.getInstance().getPath(getActivity(), Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg"))));
                show(1);
                Choice.setVisibility(View.GONE);
            } else if (requestCode == 0 || requestCode == 1) {
                String path = GalleryUtils.getInstance().getPath(getActivity(), data.getData());
                Path.add(path);
                f5_fl_video.setVisibility(View.GONE);
                f5_ll_chart.setVisibility(View.VISIBLE);
                Choice.setVisibility(View.GONE);
            } else if (requestCode == 100) {
                f5_fl_video.setVisibility(View.GONE);
                f5_ll_chart.setVisibility(View.VISIBLE);
                Choice.setVisibility(View.GONE);
            } else if (requestCode == 1001) {
                videopath = data.getStringExtra("Path");
                problem();
            } else if (requestCode == 1002) {
                videopath = data.getStringExtra("Path");
                problem();
            } else if (requestCode == 1000) {  //相册选择的视频
                // The path is resolved from the returned URI; if no MediaPlayer can be created,
                // duration counts as 0 and the too-short message is shown.
                String path = GalleryUtils.getInstance().getPath(getActivity(), data.getData());
                File theAudio = new File(path);
                MediaPlayer mediaPlayer = getVideoMediaPlayer(theAudio);
                int duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
                int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
                Log.e("duration", duration + "    " + videoHeight + "   " + videoWidth);
                Bundle bundle = new Bundle();
                // Seconds come from integer division: 45000 ms gives 45, above 30, so the clip
                // goes to trimming; 30999 ms gives 30 and falls to the bitrate check; 5999 ms
                // gives 5 and is rejected, so at least 6000 ms is needed.
                if ((duration / 1000) > 30) {
                    bundle.putInt("Entrance", 1001);
                    bundle.putString("path", path);
                    startAgentActivityForResult(ShearFragment.class, bundle, 1001);
                } else if ((duration / 1000) > 5) {
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();//输入路径location，这是一个本地存储卡的路径
                    retr.setDataSource(path);
                    String bitrate = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);//视频的码率
                    // Missing bitrate metadata counts as 0, so such a file is used without
                    // compression.
                    Integer integer = bitrate == null ? 0 : Integer.valueOf(bitrate);
                    // The threshold is in bits per second: 2,000,000 is compressed first, while
                    // 1,200,000 goes straight to problem().
                    if (integer > 1500000) {
                        compress(path);
                    } else {   //不压缩
                        videopath = path;
                        problem();
                    }
                } else {
                    ToastCompat.toast("请选择大于5秒的视频");
                }
            }
        }
    }

    /**
     * 压缩视频
     */
    public void compress(String mCompressFile) {
        // The output name follows VIDEO_yyyyMMdd_HHmmss.mp4 under the external storage root plus
        // the cache video path from FileCompat.
        String path = FileCompat.getCacheVideoPath();
        File destDir = new File(Environment.getExternalStorageDirectory(), path);
        destDir.mkdirs();
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String out_video = Environment.getExternalStorageDirectory() + path + "VIDEO_" + s.format(new Date()) + ".mp4"; //视频压缩后的文件
        dialog.ProgressDialog("正在压缩");
        VideoCompressor.compressVideo(mCompressFile, out_video, new VideoCompressor.onCompressCompleteListener() {
            @Override
            public void onComplete(boolean flag, String outputFile) {
                // The dialog closes either way, but only a successful compression sets videopath
                // and switches to video mode; on failure the screen stays as it was.
                dialog.dismiss();
                if (flag) {  //如果压缩成功才执行的操作
                    videopath = outputFile;
                    problem();
                }
            }
        }, new VideoCompressor.OnVideoProgressListener() {
            @Override
            public void progress(int progress) {
            }
        });
    }

    /**
     * MediaPlayer.create returns null when the source cannot be prepared, and any exception also
     * yields null; the caller treats null as zero duration and size.
     */
    private MediaPlayer getVideoMediaPlayer(File path) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.fromFile(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

    /**
     * Adapter handed to ImageConfig so picker thumbnails are loaded with Glide.
     */
    public class GlideLoader implements ImageLoader {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * 回答内容
     */
    private void comment(ReqTopicModel reqTopicModel) {
        // Posts the answer with a loading dialog; on success it reports a result to the calling
        // screen and closes, while on failure nothing happens here and the screen stays open.
        apiManager().showDialog().reqtopicanswer(reqTopicModel, new DataObserver<CommenttripModel>() {
            @Override
            public void onResult(boolean success, CommenttripModel result, Throwable error) {
                if (success) {
                    setFragmentResult();
                    finish();
                }
            }
        });
    }

    /**
     * 先获取OSS临时凭证，成功后再上传视频
     */
    private void getSdkOssToken() {
        // First step of the video submit; if fetching credentials fails, the chain stops and
        // nothing is uploaded or posted.
        apiManager().getSdkOssToken(new DataObserver<SdkOssTokenModel>() {
            @Override
            public void onResult(boolean success, SdkOssTokenModel result, Throwable error) {
                if (success) {
                    UploadVideo(result.getBucketName(), result.getAccessKeyId(), result.getAccessKeySecret(), result.getSecurityToken());
                }
            }
        });
    }

    /**
     * 随机生成指定长度的字符串
     */
    public static String generateString(int length) {
        // Each position is drawn independently from this 62-character alphabet, so a length of 10
        // gives 62^10 possible names.
        String ALLCHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(ALLCHAR.charAt(random.nextInt(ALLCHAR.length())));
        }
        return sb.toString();
    }

    /**
     * 获取当前日期，格式 yyyyMMdd
     */
    public static String gettime() {
        // Uses the device's default time zone and locale and yields an eight-digit date that
        // becomes a folder in the object key.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 上传视频
     */
    private void UploadVideo(String BucketName, String accessKeyId, String secretKeyId, String securityToken) {

        // The endpoint can be overridden through the nfu.oss.endpoint system property; otherwise
        // the built-in default is used.
        dialog.ProgressDialog("正在上传");
        String endpoint = System.getProperty("nfu.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com");

        // 从STS获取的临时账号信息
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        // A new client is built for every upload, signed with the temporary STS credentials from
        // getSdkOssToken().
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);

        File file = new File(videopath);
        String uploadFilePath = "";
        // A missing file is only logged; no upload starts, so no answer is posted.
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", videopath);
        } else {
            String test = generateString(10);
            String gettime = gettime();
            // The key has the form video/<date>/<10 random chars>.mp4, and videOurl joins it to
            // the bucket's host so the uploaded file can be named to the server.
            String objectKey = "video/" + gettime + "/" + test + ".mp4";
            uploadFilePath = videopath;
            videOurl = "http://" + BucketName + ".oss-cn-shenzhen.aliyuncs.com/" + objectKey;
            PutObjectRequest put = new PutObjectRequest(BucketName, objectKey, uploadFilePath);

            // 异步回调时，可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Integer percentage: 3,000,000 of 12,000,000 bytes gives 25; it is only
                    // logged.
                    long progress = 100 * currentSize / totalSize;
                    Log.d("PutObject", "" + progress);
                }
            });

            // Success hands the stored videOurl to filevideo(); failure logs client or service
            // error details and the answer is not posted.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    dialog.dismiss();
                    filevideo(videOurl);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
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
     * 调用上传视频结果
     */
    private void filevideo(String file) {
        // Logs whether filevideo() runs on the main thread, since it is reached from the upload
        // callback.
        LogCompat.e((Thread.currentThread() == Looper.getMainLooper().getThread())+" ,<>>> ");
        uploadvideoModel uploadvideoModel = new uploadvideoModel();
        uploadvideoModel.file = file;
        // The server answers with a cover, a playable URL and a video id for the uploaded file;
        // these are added to the text to form the answer.
        apiManager().showDialog().postfilevideo(uploadvideoModel, new DataObserver<filevideoModel>() {
            @Override
            public void onResult(boolean success, filevideoModel result, Throwable error) {
                if (success) {
                    ReqTopicModel reqTopicModel = new ReqTopicModel();
                    reqTopicModel.content = getLayoutController().with(R.id.content).getText().toString();
                    reqTopicModel.lineId = lineId;
                    reqTopicModel.topicId = topicId;
                    reqTopicModel.cover = result.getCover();
                    reqTopicModel.video = result.getUrl();
                    reqTopicModel.videoId = result.getVideoId();
                    comment(reqTopicModel);
                }
            }
        });
    }

    /**
     * 添加文件
     */
    private void addpictures() {
        // 创建 RequestBody，上传文件
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        // Every downscaled file becomes one part under the same field name files[], in Path order;
        // dirType and filedName are sent as plain form fields next to them.
        for (File mFile : mLocalPhotoFileList) {
            RequestBody mRequestBody =
                    RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
            mBuilder.addFormDataPart("files[]", mFile.getName(), mRequestBody);
        }
        mBuilder.addFormDataPart("dirType", "12");
        mBuilder.addFormDataPart("filedName", "files");
        // FORM makes the body multipart/form-data, as the upload endpoint expects.
        mBuilder.setType(MultipartBody.FORM);
        MultipartBody mMultipartBody = mBuilder.build();
        apiManager().showDialog().filepictures1(mMultipartBody, new DataObserver<filepicturesModel>() {
            @Override
            public void onResult(boolean success, filepicturesModel result, Throwable error) {
                if (success) {
                    // A success with no data list neither shows the message nor posts the answer.
                    if (result.data != null) {
                        ToastCompat.toast("成功");
                        ReqTopicModel reqTopicModel = new ReqTopicModel();
                        reqTopicModel.content = getLayoutController().with(R.id.content).getText().toString();
                        reqTopicModel.lineId = lineId;
                        reqTopicModel.topicId = topicId;
                        String images = "";
                        // Join example: returned files a.jpg and b.jpg build "a.jpg,b.jpg,", and
                        // the substring drops the trailing comma to give "a.jpg,b.jpg".
                        for (int i = 0; i < result.data.size(); i++) {
                            images += result.data.get(i).getFile() + ",";
                        }
                        reqTopicModel.images = images.substring(0, images.length() - 1);
                        comment(reqTopicModel);
                    }
                }
            }
        });
    }

    /**
     * 压缩图片
     */
    public File equalRatioScale(String filePath, int targetW, int targetH) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the image size, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int width = opts.outWidth;
        int hight = opts.outHeight;
        // Integer ratios, with the larger one taken: a 3000x4000 photo against 720x1280 gives 4
        // and 3, so it is sampled by 4 to about 750x1000. A photo smaller than the target gives 0,
        // which BitmapFactory treats like 1, so it is decoded at full size.
        int scaleW = width / targetW;
        int scaleH = hight / targetH;
        int scale = 1;
        if (scaleW > scaleH) {
            scale = scaleW;
        } else {
            scale = scaleH;
        }
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap1 = BitmapFactory.decodeFile(filePath, opts);

        File cacheDir = new File(FileCompat.getCacheImagePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // The cache copy is named by the current time in milliseconds.
        File tempFile = new File(cacheDir.getAbsolutePath()
                + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the cache file cannot be opened, the original unscaled file is returned so the
            // upload still goes ahead.
            return new File(filePath);
        }
        // Quality 100 keeps JPEG loss minimal; the size reduction comes from the sampling above.
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        return tempFile;
    }
}
