/*
 * Composes and publishes a post made of text, a destination, an optional start city, linked lines,
 * labels, and either photos or a list of videos. The publish button in the navigation bar
 * validates the fields, then takes one of three paths. Videos are uploaded one at a time to OSS
 * with a freshly fetched STS token, each is registered with the server, and the post is sent after
 * the last one. Photos are downscaled to cache JPEGs and sent in one multipart request before the
 * post. Otherwise the post is sent with text only. Picked videos come back through
 * onActivityResult, pass length and bitrate checks in screen (clipping or compression), and end in
 * mvideo, which fills Video_Path and the grid adapter.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.pictureModel;
import com.r747223875.nfu.api.model.uploadvideoModel;
import com.r747223875.nfu.cache.GalleryUtils;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.SdkOssTokenModel;
import com.r747223875.nfu.model.Video_PathModel;
import com.r747223875.nfu.model.filepicturesModel;
import com.r747223875.nfu.model.filevideoModel;
import com.r747223875.nfu.model.labelsModel;
import com.r747223875.nfu.model.labelsdata;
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
 * Holds the draft while several result-returning screens fill in its parts; the int fields below
 * are request codes that onActivityResult matches to decide which part a returning screen sets.
 */
public class R0_PublishingDynamicsFragment extends LRFragment implements View.OnClickListener, OnSelectImageModeListener {
    private LinearLayout r0_ll_chart;
    private GridView r0_gv_video;
    private EditText et_r0_content;
    /**
     * Request codes for the result-returning screens, all distinct so onActivityResult can tell
     * the sources apart; they are instance fields, not constants.
     */
    private int VIDEO_CLIPPING = 107;
    private int LABEL = 106;
    private int LINE = 105;
    private int DESTINATION = 104;
    private int LOCAL_VIDEO = 103;
    private int STARTING = 102;
    private int SMALL_VIDEO = 101;
    /**
     * Downscaled copies of the photos in Multiselect, rebuilt in the same order on each photo
     * publish and read only by addpictures, so the first photo becomes the cover.
     */
    private File[] mLocalPhotoFileList;
    /**
     * Launch mode from the arguments: 1 opens the recorder, 2 and 3 open the embedded image
     * picker, 4 opens the system video picker, and 0 opens nothing; video publishing is only taken
     * for modes 1 and 4.
     */
    private int Entrance;
    /**
     * Photo paths given to the image picker through pathList; whether it is empty decides if the
     * picture upload path runs on publish.
     */
    private ArrayList<String> Multiselect = new ArrayList<String>();
    /**
     * Videos to publish, in the order added: mvideo appends, the grid's delete button removes, and
     * the upload chain walks it by index, storing the server url, id and cover on each entry.
     */
    private ArrayList<Video_PathModel> Video_Path = new ArrayList<>();
    /**
     * Comma-joined "categoryId-typeId" pairs built from the label screen's result; an empty value
     * blocks publishing.
     */
    private String label = "";
    /**
     * Passed to the label screen and replaced by its result, so earlier selections show again when
     * the screen reopens.
     */
    private labelsModel labels = new labelsModel();
    /**
     * Line ids from the line screen; cleared whenever the destination or start city changes,
     * because lines are chosen for one destination and start pair.
     */
    private String lineIds;
    /**
     * Empty string means not chosen; publishing requires a destination, while startId may stay
     * empty.
     */
    private String destinationId = "";
    private String startId = "";
    /**
     * Created lazily by getDialog and shared by the compress, upload and error paths.
     */
    private LoadDialog dialog = null;
    private String Title = "";
    /**
     * Grid adapter, created by mvideo when the first video is added and replaced once the grid
     * grows to two rows.
     */
    private GridViewVideo mAdapter = null;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.r0_layout1;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("发布动态");
        getNavigationBarController().setNavigationBarOtherText("发布", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View view) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View view) {
                        // Checks run in order and stop at the first failure: content of at least 6
                        // characters, then destination, then label.
                        if (et_r0_content.getText().toString().length() < 6) {
                            ToastCompat.toast("内容必须介于6和100字符之间");
                        } else if (destinationId.equals("")) {
                            ToastCompat.toast("目的地必填");
                        } else if (label.equals("")) {
                            ToastCompat.toast("标签必填");
                        } else if ((Entrance == 1 || Entrance == 4) && Video_Path.size() > 0) {
                            getDialog().ProgressDialog("正在上传");
                            getSdkOssToken(0);
                        } else if (Multiselect.size() > 0) {
                            // Each photo is downscaled synchronously inside this click handler
                            // before the multipart request is built.
                            mLocalPhotoFileList = new File[Multiselect.size()];
                            for (int i = 0; i < Multiselect.size(); i++) {
                                mLocalPhotoFileList[i] = equalRatioScale(Multiselect.get(i), 720, 1280);
                            }
                            addpictures();
                        } else {
                            // No media: publish the text and fields only; startId is set only when
                            // chosen, while the media paths copy it as is.
                            pictureModel model = new pictureModel();
                            model.content = et_r0_content.getText().toString();
                            model.destinationId = destinationId;
                            model.label = label;
                            model.lineIds = lineIds;
                            if (!startId.equals("")) {
                                model.startId = startId;
                            }
                            postPicture(model);
                        }
                    }
                });
        getParentView().setAnimLoading(false);
        r0_ll_chart = (LinearLayout) findViewById(R.id.r0_ll_chart);
        r0_gv_video = (GridView) findViewById(R.id.r0_gv_video);
        et_r0_content = (EditText) findViewById(R.id.et_r0_content);
        // Title pre-fills the content box with the cursor at its end; Entrance picks which picker
        // add opens below.
        Title = getSupportArguments().getString("Title", "");//获取传递过来的数据
        Entrance = getSupportArguments().getInt("Entrance", 0);//获取传递过来的数据
        if (!Title.equals("")) {
            et_r0_content.setText(Title);
            et_r0_content.setSelection(Title.length());//将光标移至文字末尾
        }
        getLayoutController().with(R.id.r0_fl_line).setOnClickListener(this);
        getLayoutController().with(R.id.r0_fl_search).setOnClickListener(this);
        getLayoutController().with(R.id.r0_fl_release).setOnClickListener(this);
        getLayoutController().with(R.id.r0_fl_Starting).setOnClickListener(this);
        getLayoutController().with(R.id.r0_add).setOnClickListener(this);
        // Called right away so the chosen picker opens as soon as the screen is created.
        add();
    }

    /**
     * Opens the picker for the current Entrance. The recorder returns under SMALL_VIDEO and the
     * system picker under LOCAL_VIDEO. Modes 2 and 3 use the embedded image picker instead and
     * hide the add button.
     */
    private void add() {
        if (Entrance == 1) {
            startAgentActivityForResult(RecordFragment.class, SMALL_VIDEO);
        } else if (Entrance == 2 || Entrance == 3) {
            getLayoutController().with(R.id.r0_add).setVisibility(View.GONE);
            show();
        } else if (Entrance == 4) {
            Intent intent = new Intent();
            intent.setType("video/*"); //选择视频 （mp4 3gp 是android支持的视频格式）
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, LOCAL_VIDEO);
        }
    }

    /**
     * Configures the embedded multi-image picker: at most nine selections, shown inside
     * r0_ll_chart, backed by Multiselect, with a camera entry; Entrance 2 is passed to
     * ImageSelector.open as its boolean flag.
     */
    public void show() {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                    .steepToolBarColor(getResources().getColor(R.color.titleBlue))
                    .titleBgColor(getResources().getColor(R.color.titleBlue))
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    .titleTextColor(getResources().getColor(R.color.white))
                    .mutiSelect().mutiSelectMaxSize(9)
                    .setContainer(r0_ll_chart, 4, true)
                    .pathList(Multiselect)
                    .filePath("/temp")//拍照的照片保存路径
                    .showCamera().build();
        // The container adapter's listsize is set to the same 9 as mutiSelectMaxSize.
        imageConfig.getContainerAdapter().listsize = 9;
        ImageSelector.open(this, imageConfig, Entrance == 2);
    }

    /**
     * Lets the picker load its thumbnails through Glide.
     */
    public class GlideLoader implements ImageLoader {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * 产生随机的数字+字母组合
     *
     * @param length 生产随机数长度
     * @return String
     */
    public static String generateString(int length) {
        //产生随机数
        String ALLCHAR = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Picks length characters uniformly from the 62 digits and ASCII letters in ALLCHAR;
        // length 0 returns an empty string. Used for unique object names in UploadVideo.
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(ALLCHAR.charAt(random.nextInt(ALLCHAR.length())));
        }
        return sb.toString();
    }

    //获取当前日期
    public static String gettime() {
        // Returns the current day as an eight-digit yyyyMMdd string in the default time zone; used
        // as the per-day folder in video object keys.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * Uploads Video_Path[i] to OSS with temporary STS credentials and, on success, hands the
     * public URL to filevideo for the same index. A new client is built per call because each call
     * receives its own token. If the local file is missing it only logs, so nothing further is
     * called for that index.
     */
    private void UploadVideo(String BucketName, String accessKeyId, String secretKeyId, String securityToken, final int i) {
        // The nfu.oss.endpoint system property overrides the endpoint; otherwise the Shenzhen
        // region endpoint is used.
        String endpoint = System.getProperty("nfu.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com");
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        File file = new File(Video_Path.get(i).getPath1());
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", Video_Path.get(i).getPath1());
        } else {
            // Key layout is video/<yyyyMMdd>/<10 random chars>.mp4; the extension is .mp4 whatever
            // the source file was.
            String path = "video/" + gettime() + "/" + generateString(10) + ".mp4"; // 文件名
            PutObjectRequest put = new PutObjectRequest(BucketName, path, Video_Path.get(i).getPath1());
            // The public URL is assembled from the bucket and key as a virtual-host address, and
            // this string, not anything in the result, is what filevideo registers.
            final String mpath = "http://" + BucketName + ".oss-cn-shenzhen.aliyuncs.com/" + path;
            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes
                    // gives 100*512/2048 = 25; the value is only logged.
                    long process = (100 * currentSize / totalSize);
                    Log.d("PutObject", "" + process);
                }
            });
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    filevideo(mpath, i);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Any failure closes the dialog and ends the chain; retries beyond the
                    // client's configured two do not happen.
                    getDialog().dismiss();
                    if (clientExcepion != null) {
                        //本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        //服务异常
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
     * Fetches a fresh STS token before each video upload; if the request fails, nothing here
     * continues the chain.
     */
    private void getSdkOssToken(final int i) {
        apiManager().getSdkOssToken(new DataObserver<SdkOssTokenModel>() {
            @Override
            public void onResult(boolean isSuccess, SdkOssTokenModel result, Throwable error) {
                if (isSuccess) {
                    UploadVideo(result.getBucketName(), result.getAccessKeyId(), result.getAccessKeySecret(), result.getSecurityToken(), i);
                }
            }
        });
    }

    @Override
    public void onApiRequestErrorAccept(Throwable error) {
        super.onApiRequestErrorAccept(error);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Registers an uploaded URL with the server and stores the returned url, id and cover on
     * Video_Path[i]. At the last index it publishes. Otherwise it fetches a token for i + 1, so
     * uploads run strictly one after another.
     */
    private void filevideo(final String file, final int i) {
        // Logs whether this callback runs on the main thread.
        LogCompat.e((Thread.currentThread() == Looper.getMainLooper().getThread()) + " ,<>>> ");
        uploadvideoModel model = new uploadvideoModel();
        model.file = file;
        apiManager().postfilevideo(model, new DataObserver<filevideoModel>() {
            @Override
            public void onResult(boolean isSuccess, filevideoModel result, Throwable error) {
                if (isSuccess) {
                    Video_Path.get(i).setVideOurl(result.getUrl());
                    Video_Path.get(i).setVideID(result.getVideoId());
                    Video_Path.get(i).setCover(result.getCover());
                    // The last-index test assumes Video_Path keeps its length while the chain
                    // runs.
                    if (i == Video_Path.size() - 1) {
                        getDialog().dismiss();
                        final pictureModel model = new pictureModel();
                        model.content = et_r0_content.getText().toString();
                        model.destinationId = destinationId;
                        model.label = label;
                        model.lineIds = lineIds;
                        model.startId = startId;
                        String cover = "";
                        String videOurl = "";
                        String videID = "";
                        // Joins every entry in list order, e.g. ids 7 and 9 give "7,9,", and the
                        // substrings below drop the trailing comma, giving "7,9".
                        for (int index = 0; index < Video_Path.size(); index++) {
                            cover += Video_Path.get(index).getCover() + ",";
                            videOurl += Video_Path.get(index).getVideOurl() + ",";
                            videID += Video_Path.get(index).getVideID() + ",";
                        }
                        model.cover = cover.substring(0, cover.length() - 1);
                        model.videOurl = videOurl.substring(0, videOurl.length() - 1);
                        model.videID = videID.substring(0, videID.length() - 1);
                        postVideo(model);
                    } else {
                        getSdkOssToken(i + 1);
                    }
                } else {
                    getDialog().dismiss();
                }
            }
        });
    }

    /**
     * Sends every downscaled photo in one multipart form under the key files[], then publishes the
     * post with the file addresses the server returns.
     */
    private void addpictures() {
        LogCompat.e("Size " + mLocalPhotoFileList);
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        //遍历mLocalPhotoFileList的值 多文件上传
        for (File mFile : mLocalPhotoFileList) {
            //MediaType.parse() 里面是上传的文件类型。
            RequestBody mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
            String mFileName = mFile.getName();
            //参数分别为， 请求key ，文件名称 ， RequestBody
            mBuilder.addFormDataPart("files[]", mFileName, mRequestBody);
        }
        //可以添加其他信息
        mBuilder.addFormDataPart("dirType", "9");  //9 动态
        mBuilder.addFormDataPart("filedName", "files");  //文件字段名
        // FORM makes the outer request multipart/form-data, matching the per-part type set above.
        mBuilder.setType(MultipartBody.FORM);
        //创建RequestBody
        MultipartBody mMultipartBody = mBuilder.build();
        //调用上传文件的方法
        apiManager().showDialog().filepictures1(mMultipartBody, new DataObserver<filepicturesModel>() {
            @Override
            public void onResult(boolean isSuccess, filepicturesModel result, Throwable error) {
                // The first returned file becomes the cover and all files, comma-joined, become
                // images, e.g. ["a.jpg","b.jpg"] gives cover a.jpg and images "a.jpg,b.jpg"; there
                // is no else branch, so on failure the post is not sent.
                if (isSuccess && result.data != null) {
                    pictureModel model = new pictureModel();
                    model.content = et_r0_content.getText().toString();
                    model.destinationId = destinationId;
                    model.label = label;
                    model.lineIds = lineIds;
                    model.startId = startId;
                    model.cover = result.data.get(0).getFile();
                    String pictures = "";
                    for (int i = 0; i < result.data.size(); i++) {
                        pictures += result.data.get(i).getFile() + ",";
                    }
                    model.images = pictures.substring(0, pictures.length() - 1);
                    postPicture(model);
                }
            }
        });
    }

    //按比例缩放图片
    public File equalRatioScale(String strPath, int width, int height) {
        // Decodes the image at strPath reduced toward width by height and writes it as a JPEG in
        // the cache image folder, returning that file; if the output file cannot be opened it
        // returns a File for the original path.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();

        /**
         * 先设置inJustDecodeBounds=true,解析一次图片，然后将得到的outWidth、outHeight和预期的大小对比，计算出缩放比。
         * 将得到的sampleSize赋给inSampleSize之后，inJustDecodeBounds=false再次解析图片，得到缩略图。
         */
        int w = width;
        int h = height;
        newOpts.inJustDecodeBounds = true;
        // 此时返回bm为null
        BitmapFactory.decodeFile(strPath, newOpts);
        // 获取outWidth和outHeigth 计算缩放比 inSampleSize，取宽高缩放比中较大者
        int inSampleSizeW = newOpts.outWidth / w;
        int inSampleSizeH = newOpts.outHeight / h;
        int inSampleSize;
        // The larger ratio wins so both sides end up within the bounds: a 3000 by 4000 photo
        // against 720 by 1280 gives 3000/720 = 4 and 4000/1280 = 3, so inSampleSize is 4.
        // BitmapFactory rounds the sample down to a power of two and treats values up to 1 as 1,
        // so images below the bounds keep full size.
        if (inSampleSizeW > inSampleSizeH) {
            inSampleSize = inSampleSizeW;
        } else {
            inSampleSize = inSampleSizeH;
        }
        newOpts.inSampleSize = inSampleSize;
        newOpts.inJustDecodeBounds = false;
        Bitmap bitmap1 = BitmapFactory.decodeFile(strPath, newOpts);
        File cacheDir = new File(FileCompat.getCacheImagePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // The cache file is named by the current time in milliseconds.
        File tempFile = new File(cacheDir.getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return new File(strPath);
        }
        // Quality 100 means the size reduction comes only from sampling, not from the JPEG quality
        // setting.
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        return tempFile;
    }

    //发布视频动态
    private void postVideo(pictureModel model) {
        // Publishes the post with the video fields; the screen closes only on success, otherwise
        // the draft stays as it was.
        apiManager().showDialog().postvideo(model, new DataObserver<Result>() {
            @Override
            public void onResult(boolean isSuccess, Result result, Throwable error) {
                if (isSuccess) {
                    finish();
                }
            }
        });
    }

    //发布动态
    private void postPicture(pictureModel model) {
        // Publishes a text or photo post and closes the screen only on success.
        apiManager().showDialog().postpicture(model, new DataObserver<Result>() {
            @Override
            public void onResult(boolean isSuccess, Result result, Throwable error) {
                if (isSuccess) {
                    finish();
                }
            }
        });
    }

    /**
     * 异步加载数据，此页面不需要，返回 false
     */
    @Override
    public boolean onAsyncDataLoading(boolean loadRetry) {
        return false;
    }

    /**
     * 实现点击回调接口，处理视图点击事件。
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.r0_add://打开相册或者拍摄
                add();
                break;
            // The line screen receives destination and start, so it stays blocked until a
            // destination is chosen; startId may still be empty.
            case R.id.r0_fl_line://进入线路
                if (!destinationId.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("destinationId", destinationId);
                    bundle.putString("startId", startId);
                    startAgentActivityForResult(R2_LineFragment.class, bundle, LINE);
                } else {
                    ToastCompat.toast("关联线路前必须先关联目的地");
                }
                break;
            case R.id.r0_fl_search://进入目的地
                startAgentActivityForResult(CityDestinatListFragment.class, DESTINATION);
                break;
            case R.id.r0_fl_release://进入标签 R1_ReleaseFragment
                // The current labels model is passed so the label screen opens with the existing
                // selections.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data1", labels);
                startAgentActivityForResult(R1_ReleaseFragment.class, bundle, LABEL);
                break;
            case R.id.r0_fl_Starting://进入起程
                startAgentActivityForResult(CityStartListFragment.class, STARTING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, leaving the draft unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == LABEL) {//标签界面
                labels = (labelsModel) data.getBundleExtra("bundle").getSerializable("data1");
                String text1 = "";
                String label = "";
                // Collects entries with selected == 1 into display text "Name1/Name2" and label
                // pairs; e.g. category 3 with types 5 and 8 selected gives "3-5,3-8" once the
                // trailing separator is removed below.
                for (int i = 0; i < labels.getVideoCatdata().getData().size(); i++) {
                    if (labels.getVideoCatdata().getData().get(i).getSelected() == 1) {
                        text1 = text1 + labels.getVideoCatdata().getData().get(i).getTypeName() + "/";
                        label += labels.getVideoCatdata().getId() + "-" + labels.getVideoCatdata().getData().get(i).getTypeId() + ",";
                    }
                }
                // The local label shadows the field, hence this.label.
                this.label = label.substring(0, label.length() - 1);
                getLayoutController().with(R.id.r0_text1).setText(text1.substring(0, text1.length() - 1));
            } else if (requestCode == LINE) {//线路列表界面
                lineIds = data.getStringExtra("LineId");
                int num = data.getIntExtra("num", 0);
                getLayoutController().with(R.id.r0_tv_line).setText("共关联" + num + "线路");
            } else if (requestCode == DESTINATION) {//目的地界面
                LocationModel destination = (LocationModel) data.getExtras().getSerializable("LocationModel");
                destinationId = destination.getCityId();
                getLayoutController().with(R.id.r0_LocationModel).setText(destination.getCityName());
                // A new destination clears the chosen lines and their summary, since they belonged
                // to the previous destination.
                lineIds = "";
                getLayoutController().with(R.id.r0_tv_line).setText("");
            } else if (requestCode == STARTING) {//起程界面
                LocationModel start = (LocationModel) data.getExtras().getSerializable("LocationModel");
                startId = start.getCityId();
                getLayoutController().with(R.id.r0_Starting).setText(start.getCityName());
                // A new start city clears the chosen lines too, for the same reason as a new
                // destination.
                lineIds = "";
                getLayoutController().with(R.id.r0_tv_line).setText("");
            } else if (requestCode == SMALL_VIDEO) {
                mvideo(data.getStringExtra("Path"));
            } else if (requestCode == VIDEO_CLIPPING) {
                // The clipping screen's output is checked again by screen, so a clip still over 30
                // seconds reopens clipping.
                screen(data.getStringExtra("Path"));
            } else if (requestCode == LOCAL_VIDEO) {
                // Resolves the returned content Uri to a file path before checking it.
                String thePath = GalleryUtils.getInstance().getPath(getActivity(), data.getData());
                screen(thePath);
            }
        }
    }

    //压缩视频
    public void compress(final String path) {
        // Compresses path into a timestamped .mp4 under the external cache video folder behind a
        // progress dialog; on success the output goes to mvideo, and the dialog closes either way.
        String cacheVideoPath = FileCompat.getCacheVideoPath();
        File f = new File(Environment.getExternalStorageDirectory(), cacheVideoPath);
        f.mkdirs(); //创建输出目录
        // cacheVideoPath is concatenated directly between the storage root and the file name, so
        // it must carry its own leading and trailing separators; Locale.US keeps the timestamp
        // digits ASCII.
        String outPath = Environment.getExternalStorageDirectory() + cacheVideoPath + "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(
                new Date()) + ".mp4";
        getDialog().ProgressDialog("正在压缩");
        VideoCompressor.compressVideo(path, outPath, new VideoCompressor.onCompressCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String outPutPath) {
                if (isSuccess) {
                  mvideo(outPutPath);
                }
                getDialog().dismiss();
            }
        }, new VideoCompressor.OnVideoProgressListener() {
            @Override
            public void progress(final int per) {

            }
        });
    }

    /**
     * Creates one LoadDialog on first use and reuses it for every stage, so the latest
     * ProgressDialog call sets the message.
     */
    private LoadDialog getDialog() {
        if (dialog == null) {
            dialog = new LoadDialog(getActivity());
        }
        return dialog;
    }

    /**
     * Routes a chosen video by whole seconds: above 30 goes to the clipping screen, above 5 is
     * kept, and anything else is rejected. E.g. 5999 ms gives 5 and is rejected, 6000 ms gives 6
     * and is kept, and 30999 ms gives 30 and is not clipped.
     */
    private void screen(String thePath) {
        if (!TextUtils.isEmpty(thePath)) {
            File file = new File(thePath);
            MediaPlayer mediaPlayer = null;
            try {
                mediaPlayer = MediaPlayer.create(getActivity(), Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If MediaPlayer could not open the file, duration is 0 and the five-second check
            // rejects it.
            int duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
            int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
            int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
            Log.e("duration", duration + "    " + height + "   " + width);
            Bundle args = new Bundle();
            if (duration / 1000 > 30) {
                args.putInt("Entrance", 3);
                args.putString("path", thePath);
                startAgentActivityForResult(ShearFragment.class, args, VIDEO_CLIPPING);
            } else {
                if (duration / 1000 > 5) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(thePath);
                    String bitrates = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    // Videos with a bitrate above 1,800,000 bits per second are compressed before
                    // being added; a missing bitrate value adds the video unchanged.
                    if (bitrates != null && Integer.valueOf(bitrates)>1800000){
                        compress(thePath);
                    }else {
                        mvideo(thePath);
                    }
                } else {
                    ToastCompat.toast("请选择大于5秒的视频");
                }
            }
        }
    }

    /**
     * Grid of selected videos that shows a trailing add tile while fewer than five videos are
     * present.
     */
    class GridViewVideo extends BaseAdapter {
        private Context context = null;

        public GridViewVideo(Context context) {
            this.context = context;
        }

        public int getCount() {
            // E.g. 2 videos give 3 tiles with the add tile at position 2; 5 or more videos give
            // exactly 5 tiles and no add tile.
            if (5 > Video_Path.size()) {
                return Video_Path.size() + 1;
            } else {
                return 5;
            }
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View item = convertView;
            // Recycled views keep the previous tile's state, so both branches below set the play
            // and delete icons again.
            if (item == null) {
                item = LayoutInflater.from(context).inflate(R.layout.r0_item1, null);
            }
            ImageView r0_map = (ImageView) item.findViewById(R.id.r0_map);
            ImageView r0_play = (ImageView) item.findViewById(R.id.r0_play);
            ImageView r0_delete = (ImageView) item.findViewById(R.id.r0_delete);
            if (Video_Path.size() < 5 && Video_Path.size() == position) {
                r0_map.setImageResource(R.mipmap.ic_add3);
                r0_play.setVisibility(View.GONE);
                r0_delete.setVisibility(View.GONE);
            } else {
                r0_play.setVisibility(View.VISIBLE);
                r0_map.setImageDrawable(Video_Path.get(position).getLocalCover());
                r0_map.setVisibility(View.VISIBLE);
                r0_delete.setVisibility(View.VISIBLE);
            }
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Tapping the add tile opens the record-or-local choice dialog, whose answer
                    // arrives in onSelectImageMode; tapping a video plays its local file.
                    if (Video_Path.size() == position) {
                        DialogFactory.showVideoDialog(getFragmentManager(), R0_PublishingDynamicsFragment.this);
                    } else {
                        Bundle data = new Bundle();
                        data.putString("VideoUrl", Video_Path.get(position).getPath1());
                        startAgentActivity(Playerfragment.class, data);
                    }
                }
            });
            r0_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Removes by the position captured when this view was bound;
                    // notifyDataSetChanged rebinds, so later tiles pick up their new positions.
                    Video_Path.remove(position);
                    FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) r0_gv_video.getLayoutParams(); //取r0_gv_video当前的布局参数
                    // Uses the same threshold as mvideo: four or more videos get two 81dp rows of
                    // height, fewer get one.
                    if (Video_Path.size() >= 4) {
                        linearParams.height = AppCompat.dip2px(81) * 2;
                    } else {
                        linearParams.height = AppCompat.dip2px(81);
                    }
                    r0_gv_video.setLayoutParams(linearParams); //使设置好的布局参数应用到r0_gv_video
                    notifyDataSetChanged();
                }
            });
            return item;
        }
    }

    @Override
    public void onSelectImageMode(DialogFrame dialog, final View view, int item) {
        Bundle data = new Bundle();
        switch (item) {
            case 2:
                //拍摄
                startAgentActivityForResult(RecordFragment.class, SMALL_VIDEO);
                break;
            case 4:
                //本地上传
                Intent intent = new Intent();
                intent.setType("video/*"); //选择视频 （mp4 3gp 是android支持的视频格式）
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, LOCAL_VIDEO);
                break;
            default:
                break;
        }
    }

    /**
     * Appends a video with a frame from getFrameAtTime as its local cover, then swaps the add
     * button and photo area for the video grid. If reading the file or the frame throws, nothing
     * is added and the method returns.
     */
    private void mvideo(String Path) {
        if (!TextUtils.isEmpty(Path)) {
            try {
                Video_PathModel video = new Video_PathModel();
                video.setPath1(Path);
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(Path);
                video.setLocalCover(new BitmapDrawable(media.getFrameAtTime()));
                Video_Path.add(video);
                getLayoutController().with(R.id.r0_add).setVisibility(View.GONE);
                r0_ll_chart.setVisibility(View.GONE);
                r0_gv_video.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                return;
            }
            // With more than three videos the grid grows to two 81dp rows and gets a new adapter;
            // otherwise the first video creates the adapter and later ones only refresh it.
            if (Video_Path.size() > 3) {
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) r0_gv_video.getLayoutParams(); //取r0_gv_video当前的布局参数
                linearParams.height = AppCompat.dip2px(81) * 2;
                r0_gv_video.setLayoutParams(linearParams); //使设置好的布局参数应用到r0_gv_video
                mAdapter = new GridViewVideo(getActivity());
                r0_gv_video.setAdapter(mAdapter);
            } else if (mAdapter == null) {
                mAdapter = new GridViewVideo(getActivity());
                r0_gv_video.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
