/*
 * Lets the user edit their profile: nickname, signature, gender, city and photo. On creation it
 * requests the current profile and fills the rows. Tapping a row opens an editor, a chooser or the
 * image picker, and each result comes back through onActivityResult to update that row's text.
 * Submit reads the row texts back. If a photo was picked, it is scaled down, uploaded as multipart
 * form data, and the returned URL is sent with the other fields. Otherwise the fields are sent
 * directly, unless nothing differs from the loaded profile. A successful update refreshes the
 * cached login model and closes the screen.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqUserinfoModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.userModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.filepicturesModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.ChoiceDialog;
import com.r747223875.nfu.ui.imagespickers.ImageConfig;
import com.r747223875.nfu.ui.imagespickers.ImageLoader;
import com.r747223875.nfu.ui.imagespickers.ImageSelector;
import com.simple.lib.compat.FileCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class M0_User_dataFragment extends LRFragment implements View.OnClickListener {
    private ChoiceDialog mDialog;
    /**
     * Holds the scaled photo file to upload; it is filled only just before addpictures runs.
     */
    private File[] mLocalPhotoFileList;
    /**
     * The profile last loaded from the server. It stays null until the first request succeeds, so
     * submit cannot skip an unchanged form before then.
     */
    private ReqUserinfoModel data;
    /**
     * The current signature, kept so the signature editor can open with it prefilled.
     */
    private String talk = "";
    /**
     * Local path of a newly picked photo. The empty string means no new photo, and submit then
     * skips the upload step.
     */
    private String path = "";
    String whereHave = "";
    private String whereHaveBeen = "";
    /**
     * Sent with the update only when non-empty; otherwise the request carries no city id.
     */
    private String cityId = "";

    /**
     * Adapter that lets the image picker draw its thumbnails and previews through Glide.
     */
    private class GlideLoader implements ImageLoader {


        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }
    @Override
    protected int onTargetLayoutId() {
        return R.layout.m0_user_layout;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {



        getNavigationBarController()
                .setNavigationBarTitle("修改资料")
                .setNavigationBarOtherText("提交", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View v) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View v) {
                        // A picked photo forces the upload path: the upload's callback builds and
                        // sends the update itself, so the else branch must not also send one.
                        if (!path.equals("")){
                            mLocalPhotoFileList = new File[1];
                            // The picked image is shrunk toward 250x250 before upload, so the
                            // full-size camera or gallery file is never sent.
                            mLocalPhotoFileList[0] = equalRatioScale(path,250,250);

                            addpictures();
                        }else{

                                    String name = getLayoutController()
                                            .with(R.id.m0_tv_name).getText().toString();
                                    String tk = getLayoutController()
                                            .with(R.id.m0_tv_talk).getText().toString();
                                    String sex = getLayoutController()
                                            .with(R.id.m0_tv_Gender).getText().toString();

                                    // Closes without a request when nickname, signature, gender
                                    // and city text all match the loaded profile. `data` is set
                                    // only after the profile request succeeds.
                                    if (data != null && name.equals(data.getNickname()) &&
                                            tk.equals(data.getTalk()) &&
                                            sex.equals(genderLabel(data.getGender())) &&
                                            getLayoutController()
                                                    .with(R.id.m0_tv_whereHaveBeen).getText().equals(data.getCityName())){
                                        finish();
                                        return;
                                    }


                                    userModel m = new userModel();


                                    m.nickname = getLayoutController()
                                            .with(R.id.m0_tv_name).getText().toString();
                                    m.talk = getLayoutController()
                                            .with(R.id.m0_tv_talk).getText().toString();
                                    // Maps the shown gender label back to the server code, the
                                    // reverse of genderLabel. A row left empty, because the server
                                    // gender was neither "0" nor "1", is sent as "-1".
                                    if (sex.equals("女")){
                                        m.gender = "0";
                                    }else if (sex.equals("男")){
                                        m.gender = "1";
                                    }else {
                                        m.gender = "-1";
                                    }
                                    if (!TextUtils.isEmpty(cityId)){
                                        m.cityId = cityId;
                                    }
                                    updateuserinfo(m);

                        }
                    }
                });

        // The loading animation is switched on here, while the profile request below is still
        // pending.
        getParentView().setAnimLoading(true);

        getLayoutController().with(R.id.fl_layout5).setOnClickListener(this);
        getLayoutController().with(R.id.fl_layout3).setOnClickListener(this);
        getLayoutController().with(R.id.fl_layout2).setOnClickListener(this);
        getLayoutController().with(R.id.fl_layout1).setOnClickListener(this);
        getLayoutController().with(R.id.fl_layout0).setOnClickListener(this);

        // Fills the rows from the server. Until this succeeds, the rows keep their layout
        // defaults.
        Userinfo1();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // City row: request code 102. On an OK result the whole profile is reloaded rather
            // than reading anything from the returned intent.
            case R.id.fl_layout5:
                Bundle bundlel = new Bundle();
                bundlel.putString("location", "M0");
                startAgentActivityForResult(LocationFragment.class,bundlel,102);
                break;
            case R.id.fl_layout3:
                // The chooser lists 男 before 女, and the tapped position indexes this same list, so
                // position 0 sets 男.
                List<String> data = new ArrayList<>();
                data.add("男");
                data.add("女");
                mDialog = new ChoiceDialog(getActivity(),data);
                mDialog.show();
                // The item listener is attached after show(), through the dialog's adapter, and it
                // dismisses the dialog after writing the label.
                mDialog.mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {

                        getLayoutController().with(R.id.m0_tv_Gender).setText(data.get(position));
                        mDialog.dismiss();
                    }
                });
                break;
            case R.id.fl_layout2:
                Bundle bundle = new Bundle();
                // Passes the stored signature rather than the row text; onActivityResult keeps the
                // two in step.
                bundle.putString("talk",talk);
                startAgentActivityForResult(M0_User_talkFragment.class,bundle,1001);
                break;
            case R.id.fl_layout1:
                show();
                break;
            case R.id.fl_layout0:
                Bundle bundlen = new Bundle();
                // The name editor is seeded from the visible row text, so an unsubmitted edit is
                // shown again.
                bundlen.putString("name",
                        getLayoutController().with(R.id.m0_tv_name).getText().toString());
                startAgentActivityForResult(M0_User_nameFragment.class,bundlen,1000);
                break;
        }
    }


    /**
     * Opens the picker in single-select crop mode with a camera option. The chosen path returns
     * through onActivityResult as the select_result list.
     */
    public void show() {
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop() // 开启裁剪模式
                .singleSelect()  // 单选模式
                .showCamera()
                .build();

        ImageSelector.open(M0_User_dataFragment.this,imageConfig, false);   // 开启图片选择器
    }


    @Override
    public boolean onAsyncDataLoading(boolean isRefresh) {
        return false;
    }

    private void Userinfo1(){
        // The success branch copies each profile field into its row. On failure nothing changes,
        // and `data` stays as it was.
        apiManager().showDialog().reqUserinfo1(
                new DataObserver<ReqUserinfoModel>() {

                    @Override
                    public void onResult(boolean success, ReqUserinfoModel data, Throwable error) {

                        if (success) {
                            // Stored before the rows are filled, so submit can compare the rows
                            // against it.
                            M0_User_dataFragment.this.data = data;
                            M0_User_dataFragment.this.getLayoutController().with(R.id.m0_photo)
                                    .setRoundedImageUrl(data.getPhoto(),12);

                            M0_User_dataFragment.this.getLayoutController().with(R.id.m0_tv_name)
                                    .setText(data.getNickname());
                            M0_User_dataFragment.this.talk = data.getTalk();
                            M0_User_dataFragment.this.getLayoutController().with(R.id.m0_tv_talk).setText(M0_User_dataFragment.this.talk);
                            // Gender is stored as a code and shown as a label, so it goes through
                            // genderLabel to match the comparison done on submit.
                            M0_User_dataFragment.this.getLayoutController().with(R.id.m0_tv_Gender).setText(genderLabel(data.getGender()));
                            M0_User_dataFragment.this.getLayoutController().with(R.id.m0_tv_whereHaveBeen).setText(data.getCityName());
                        }

                    }

                });
    }

    /**
     * The label of the server's gender code, the reverse of the mapping on submit: "0" is 女, "1"
     * is 男, anything else is shown empty.
     */
    private static String genderLabel(String gender) {
        return "0".equals(gender) ? "女" : "1".equals(gender) ? "男" : "";
    }

    /**
     * Scales by the larger whole-number ratio. A 1000x800 image with a 250x250 target gives 4 and
     * 3, so inSampleSize is 4 and the image decodes at about 250x200. Images smaller than the
     * target give 0, which BitmapFactory treats as 1, so no scaling happens. The first decode only
     * reads the bounds.
     */
    public File equalRatioScale(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int distWidth = options.outWidth / width;
        int distHeight = options.outHeight / height;
        int dist = distWidth > distHeight ? distWidth : distHeight;
        options.inSampleSize = dist;//缩放这么多
        options.inJustDecodeBounds = false;//真正解码图片
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        //写文件
        File cacheDir = new File(FileCompat.getCacheImagePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // The file is named after the current time in milliseconds, so repeated picks write
        // separate files in the image cache directory.
        File file = new File(cacheDir.getAbsolutePath() + "/"
                + Calendar.getInstance().getTimeInMillis() + ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the output file cannot be opened, the original unscaled file is returned instead
            // and uploaded as it is.
            return new File(path);
        }
        // Quality 100 keeps JPEG detail; the size is reduced only by the sampling above.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

        return file;
    }

    private void addpictures() {

        LogCompat.e("Size " + mLocalPhotoFileList);

        // Each file goes in as a "files[]" part under its own file name, next to the fixed dirType
        // and filedName fields.
        MultipartBody.Builder mBuilder = new MultipartBody.Builder();

        for (File mFile : mLocalPhotoFileList) {
            RequestBody mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
            mBuilder.addFormDataPart("files[]", mFile.getName(), mRequestBody);
        }
        mBuilder.addFormDataPart("dirType", "1");
        mBuilder.addFormDataPart("filedName", "files");
        mBuilder.setType(MultipartBody.FORM);
        MultipartBody mMultipartBody = mBuilder.build();

        apiManager().showDialog().filepictures1(mMultipartBody,
                new DataObserver<filepicturesModel>() {


                    @Override
                    public void onResult(boolean success, filepicturesModel data, Throwable error) {

                        // Only a successful upload that returned a list continues to the profile
                        // update. The first returned file URL becomes the new photo.
                        if (success == true) {

                            if (data.data != null) {

                                        userModel m = new userModel();

                                        m.nickname = getLayoutController()
                                                .with(R.id.m0_tv_name).getText().toString();
                                        m.talk = getLayoutController()
                                                .with(R.id.m0_tv_talk).getText().toString();
                                        m.photo = data.data.get(0).getFileurl();
                                        // Same gender mapping as the direct submit path: 女 is "0",
                                        // 男 is "1", and anything else is "-1".
                                        String sex = getLayoutController()
                                                .with(R.id.m0_tv_Gender).getText().toString();
                                        if (sex.equals("女")){
                                            m.gender = "0";
                                        }else if (sex.equals("男")){
                                            m.gender = "1";
                                        }else {
                                            m.gender = "-1";
                                        }
                                        updateuserinfo(m);

                            }
                        }
                    }

                });
    }

    /**
     * Sends the update and, on success, mirrors the photo and nickname into the cached login model
     * before closing. Fields that are null in the model, such as the photo when none was uploaded,
     * leave the cached values as they are. Signature and gender are not written to the cache.
     */
    private void updateuserinfo(userModel model) {
        apiManager().showDialog().postupdateuserinfo(model,
                new DataObserver<Result>() {


                    @Override
                    public void onResult(boolean success, Result data, Throwable error) {

                        if (success) {
                            ToastCompat.toast("成功");

                            LoginModel m = DataACache.getInstance().getLoginModel();

                            if (model.photo != null) {
                                m.setPhoto(model.photo);
                            }
                            if (model.nickname != null){
                                m.setNickname(model.nickname);
                            }
                            // Writes the changed cache object back so later reads of the login
                            // model see the new values.
                            DataACache.getInstance().putObjectModel(m);
                            finish();
                        }
                    }

                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled editors leave the rows untouched.
        if (resultCode == -1) {
            if (requestCode == 102) {
                // Reloading resets every row to the server's values, so name, signature or gender
                // edits not yet submitted are replaced.
                Userinfo1();

            }

            if (data != null) {
                if (requestCode == 1001) {

                    String talk = data.getStringExtra("talk");
                    // Only non-empty text is applied, and both the row and the stored signature
                    // are updated so a reopened editor shows the new value.
                    if (talk.length() > 0) {
                        getLayoutController().with(R.id.m0_tv_talk).setText(talk);
                        this.talk = talk;
                    }
                } else if (requestCode == 1000) {
                    String name = data.getStringExtra("name");
                    if (name.length() > 0) {
                        getLayoutController().with(R.id.m0_tv_name).setText(name);
                    }
                }else if (requestCode == 1002) {

                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    // Each returned path overwrites the last, so with single-select the one picked
                    // image becomes the pending photo and its preview.
                    for (String path : pathList) {
                        this.path = path;
                        getLayoutController().with(R.id.m0_photo).setRoundedImageUrl(path,12);
                    }
                }
            }
        }
    }

}
