/*
 * Base fragment that publishes each lifecycle callback as a FragmentEvent on a lazily created
 * BehaviorSubject, so bindUntilEvent can end an RxJava stream when a chosen event arrives. It
 * wraps the host activity: it sets results, finishes with slide animations and launches agent
 * activities built by AppCompat.createAgentIntent. Chat entry points check login, then route by
 * chat type, filling in one-to-one contacts from IMManager or the server first. Camera and gallery
 * picks come back through onActivityResult by request code and hand a file path to
 * onActivitySelectPictureResult. One lazily built RequestApi and one progress dialog are reused
 * across calls.
 */
package com.r747223875.nfu.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.RequestApi;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqHXMasterModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.cache.FragmentACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.model.HXUserParame;
import com.r747223875.nfu.ui.bar.ApiInterface;
import com.r747223875.nfu.ui.bar.FragmentEvent;
import com.r747223875.nfu.ui.bar.FragmentInterface;
import com.r747223875.nfu.ui.dialog.ProgressDialog;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.simple.lib.compat.FileCompat;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public class LRTopFragment extends Fragment implements FragmentInterface,ApiInterface{

    /**
     * Target file for a camera capture. It is set by selectPictureFromCamera and read in
     * onActivityResult for REQUEST_CODE_CAMERA; while it is null, a camera result is ignored.
     */
    private File mResultFile;
    final int REQUEST_CODE_CUTS = 997;
    /**
     * Request codes that onActivityResult switches on. Camera and gallery results both end in
     * onActivitySelectPictureResult.
     */
    final int REQUEST_CODE_CAMERA = 998;
    final int REQUEST_CODE_LOCAL = 999;

    /**
     * Receives every lifecycle event. As a BehaviorSubject it replays the latest event to each new
     * subscriber, which bindUntilEvent relies on.
     */
    private BehaviorSubject<FragmentEvent> mBehaviorSubject;
    /**
     * Created on the first onlyProgressDialog call and reused after that, so its cancelable flag
     * is fixed by that first call.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Built on the first apiManager call, with this fragment as its ApiInterface.
     */
    private RequestApi mRequestApi;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getBehaviorSubject().onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBehaviorSubject().onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy, so FragmentACache holds this fragment only
        // between those two callbacks.
        FragmentACache.getInstance().regist(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getBehaviorSubject().onNext(FragmentEvent.CREATE_VIEW);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getBehaviorSubject().onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBehaviorSubject().onNext(FragmentEvent.RESUME);
        MobclickAgent.onPageStart(getClass().getName());//统计界面
    }

    @Override
    public void onPause() {
        super.onPause();
        getBehaviorSubject().onNext(FragmentEvent.PAUSE);
        MobclickAgent.onPageEnd(getClass().getName());     //统计界面
    }

    @Override
    public void onStop() {
        super.onStop();
        // Asks the progress dialog to close before STOP is emitted, so a stopped fragment is not
        // left with a dialog showing.
        unonlyProgressDialog();
        getBehaviorSubject().onNext(FragmentEvent.STOP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getBehaviorSubject().onNext(FragmentEvent.DESTORY_VIEW);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Run.dispose();
        // When getArguments is null this clears a fresh throwaway Bundle and has no effect.
        getSupportArguments().clear();
        FragmentACache.getInstance().unregist(this);
        getBehaviorSubject().onNext(FragmentEvent.DESTORY);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getBehaviorSubject().onNext(FragmentEvent.DETACH);
        // Sets the support Fragment's private mChildFragmentManager field to null by reflection
        // after DETACH is emitted. Any reflection failure, such as a missing field, is rethrown
        // unchecked out of onDetach.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void setFragmentResult() {
        setFragmentResult(Activity.RESULT_OK);
    }

    @Override
    public final void setFragmentResult(Intent data) {
        setFragmentResult(Activity.RESULT_OK, data);
    }

    @Override
    public final void setFragmentResult(int resultCode) {
        setFragmentResult(resultCode, null);
    }

    @Override
    public final void setFragmentResult(int resultCode, Intent data) {
        // With no attached activity the result is dropped without error.
        if (getSupportActivity() != null) {
            getSupportActivity().setResult(resultCode, data);
        }
    }

    @Override
    public final FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    @Override
    public final Context getApplicationContext() {
        if (isFinishing()) {
            //必须在确定Fragment没有销毁的情况下调用
            throw new RuntimeException("Activity is null or isFinishing");
        }
        return getSupportActivity().getApplicationContext();
    }

    @Override
    public Bundle getSupportArguments() {
        Bundle bundle = getArguments();
        return bundle == null ? new Bundle() : bundle;
    }

    @Override
    public void onNewIntent 	(Intent intent) {

    }

    @Override
    public final boolean isFinishing() {
        FragmentActivity mFragmentActivity = getSupportActivity();
        return mFragmentActivity == null || mFragmentActivity.isFinishing();
    }

    @Override
    public final void finish() {
        // -2 is the value finish(int, Intent) reads as "leave the result unset".
        finish(-2);
    }

    @Override
    public final void finish(final int resultCode) {
        finish(resultCode, null);
    }

    @Override
    public final void finish(final int resultCode, final Intent data) {
        // Runs through Run.onUiSync, and isFinishing is checked again inside, so a finish call
        // made after the activity is gone does nothing.
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                if (!isFinishing() ) {
                    // -2 表示不设置结果
                    if (resultCode != -2) {
                        setFragmentResult(resultCode, data);
                    }
                    // Finishes after any shared-element transition, then replaces the exit
                    // animation with the slide-out pair.
                    ActivityCompat.finishAfterTransition(getSupportActivity());
                    getSupportActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void startChatActivity(final HXUser hxUser) {
        // Logged-out users are sent to the login screen instead. Chat type 1 opens one-to-one
        // chat, 2 opens group chat after a permission check and 3 opens a chat room directly; any
        // other type does nothing.
        if (DataACache.getInstance().isLogin()) {
            if (1 == hxUser.getChatType()) {
                toChat(hxUser);
            } else if (2 == hxUser.getChatType()) {
                toGroupChat(hxUser);
            } else if (3 == hxUser.getChatType()) {
                toChatRoom(hxUser);
            }
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    private void toChat(final HXUser hxUser) {
        //最后从数据库找得用户
        HXUser mHXUser = IMManager.getInstance().getContact(hxUser.getUsername());
        // An invalid local contact triggers a server lookup by username, shown with a dialog. The
        // first returned user supplies mobile, avatar, nickname and online status; an empty list
        // only shows a debug toast, and no chat opens.
        if (mHXUser.invalid()) {
            apiManager()
                    .showDialog()
                    .saveUserInfoByHXIds(Collections.singletonList(hxUser.getUsername())
                            , new DataCall<List<HXUser>>() {
                                @Override
                                public void call(List<HXUser> result) {
                                    if (result.size() > 0) {
                                        HXUser mUser = result.get(0);
                                        IMManager.toChat(LRTopFragment.this
                                                , hxUser.rebuild()
                                                        .setMobile(mUser.getMobile())
                                                        .setAvatar(mUser.getAvatar())
                                                        .setNickname(mUser.getNickname())
                                                        .setOnLineStatus(mUser.getOnLineStatus()).build());
                                        // After chat opens, the message's line id is reported
                                        // through reqSignMasterCount, so hxUser must carry a
                                        // message here.
                                        apiManager().reqSignMasterCount(new ReqHXMasterModel(hxUser.getMessage().getLineId()));
                                        // The calling screen closes only when the user object asks
                                        // for it.
                                        if (hxUser.isFinishLastActivity()) {
                                            finish();
                                        }
                                    } else {
                                        ToastCompat.toastDebug("找不到管家");
                                    }
                                }
                            });
        } else {
            // The local contact is valid: it gets the same field merge and follow-up calls as the
            // server path, without the network round trip.
            IMManager.toChat(LRTopFragment.this
                    , hxUser.rebuild()
                            .setMobile(mHXUser.getMobile())
                            .setAvatar(mHXUser.getAvatar())
                            .setNickname(mHXUser.getNickname())
                            .setOnLineStatus(mHXUser.getOnLineStatus())
                            .build());
            apiManager().reqSignMasterCount(new ReqHXMasterModel(hxUser.getMessage().getLineId()));
            if (hxUser.isFinishLastActivity()) {
                finish();
            }
        }
    }

    private void toGroupChat(final HXUser hxUser) {
        HXUserParame mParame = hxUser.getParame();
        // Group chat opens only when the power check for this line and user loads successfully; on
        // failure nothing is opened here.
        apiManager().reqCheckGroupPower(mParame.getLinesId()
                , hxUser.getUsername(), new DataObserver<Result>() {
                    @Override
                    protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                        if (loadedOk) {
                            IMManager.toChat(LRTopFragment.this, hxUser);
                        }
                    }
                });
    }

    private void toChatRoom(HXUser hxUser) {
        // Chat rooms skip any contact lookup or permission check.
        IMManager.toChat(LRTopFragment.this, hxUser);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> fragmentClass) {
        startAgentActivity(fragmentClass, null, null);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> fragmentClass, View itemView) {
        startAgentActivity(fragmentClass, null, itemView);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> fragmentClass, Bundle args) {
        startAgentActivity(fragmentClass, args, null);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> fragmentClass, Bundle args, View itemView) {
        // When an itemView is given, the new screen scales up from its centre with a zero starting
        // size; a 200x100 view gives a start point of (100, 50).
        Bundle options = null;
        if(itemView!=null){
            options = ActivityOptionsCompat.makeScaleUpAnimation(itemView
                , itemView.getWidth() / 2
                , itemView.getHeight() / 2, 0
                , 0).toBundle();
        }
        // A null args becomes an empty Bundle, so createAgentIntent always receives one.
        args = args == null ? new Bundle() : args;
        startActivity(AppCompat.createAgentIntent(getContext(), fragmentClass, args),options);
        // Applied right after the start, so the slide-in pair replaces the default open
        // transition.
        getSupportActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> fragmentClass, int requestCode) {
        startAgentActivityForResult(fragmentClass, null,null,requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> fragmentClass,View itemView, int requestCode) {
        startAgentActivityForResult(fragmentClass,null,itemView,requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        startAgentActivityForResult(fragmentClass,args,null,requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> fragmentClass, Bundle args,View itemView, int requestCode) {
        Bundle options = null;
        if(itemView!=null){
            options = ActivityOptionsCompat.makeScaleUpAnimation(itemView
                    , itemView.getWidth() / 2
                    , itemView.getHeight() / 2, 0
                    , 0).toBundle();
        }
        args = args == null ? new Bundle() : args;
        // Uses the fragment's own startActivityForResult, so the result returns to this fragment's
        // onActivityResult with requestCode.
        startActivityForResult(AppCompat.createAgentIntent(getContext(), fragmentClass, args), requestCode,options);
        getSupportActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled picks are ignored; request codes other than
        // camera and local are passed over.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if (mResultFile != null) {
                        onActivitySelectPictureResult(mResultFile.getAbsolutePath());
                    }
                    break;
                case REQUEST_CODE_LOCAL:
                    // The gallery path may be null when the URI cannot be resolved; it is passed
                    // on as is.
                    onActivitySelectPictureResult(onTargetHandlerUri(data));
                    break;
            }
        }
    }

    /**
     * Resolves a picked image URI to a file path. It first reads the MediaStore DATA column from
     * the first row; if the query returns no cursor, it falls back to the URI's own path when that
     * file exists. It returns null for a missing intent or data, a missing column or row, or a
     * fallback file that doesn't exist.
     */
    private String onTargetHandlerUri(Intent data){
        if (data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                String picturePath = null;
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex != -1) {
                    picturePath = cursor.getString(columnIndex);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
                return picturePath;
            }else{
                File file = new File(imageUri.getPath());
                if(file.exists()){
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    protected void onActivitySelectPictureResult(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.equals("null")) {
        }
    }

    protected void selectPictureFromCamera() {
        // With no SD card it shows a toast and returns, leaving mResultFile unchanged.
        if (!FileCompat.isSdcardExist()) {
            ToastCompat.toast("SD卡不存在");
            return;
        }
        // Installs a VmPolicy built with no detections, which replaces any VM policy set earlier
        // in the process.
        StrictMode.VmPolicy.Builder mBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(mBuilder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            mBuilder.detectFileUriExposure();
        }
        // File named LR<current millis>.jpg in the cache image folder; parent folders are created
        // so the camera app has somewhere to write it.
        mResultFile = new File(FileCompat.getCacheImagePath(), "LR" + System.currentTimeMillis() + ".jpg");
        mResultFile.getParentFile().mkdirs();
        Uri mImageUri;
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and up a FileProvider content URI under this authority is handed out
            // instead of a file URI; the authority must match a provider the app declares.
            mImageUri = FileProvider.getUriForFile(getSupportActivity(), "com.r747223875.nfu.fileprovider", mResultFile);
        } else {
            mImageUri = Uri.fromFile(mResultFile);
        }
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // Grants the camera app read access to the content URI.
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
    }

    protected void selectPictureFromLocal() {
        Intent mIntent;
        // Below API 19 it opens a generic image GET_CONTENT chooser; otherwise it picks from the
        // external MediaStore images table.
        if (Build.VERSION.SDK_INT < 19) {
            mIntent = new Intent(Intent.ACTION_GET_CONTENT);
            mIntent.setType("image/*");
        } else {
            mIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(mIntent, REQUEST_CODE_LOCAL);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindUntilEvent(final FragmentEvent event) {
        return new ObservableTransformer<T,T>(){

            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // The stream ends at the first lifecycle event equal to event. Because the subject
                // replays its latest value, binding to DESTORY_VIEW after onDestroyView has
                // already fired completes the stream at once; take(1) makes the trigger fire only
                // once.
                return upstream.takeUntil(getBehaviorSubject().filter(new Predicate<FragmentEvent>() {
                    @Override
                    public boolean test(@NonNull FragmentEvent fragmentEvent) throws Exception {
                        return fragmentEvent == event;
                    }
                }).take(1));
            }
        };
    }

    @Override
    public void onApiRequestErrorAccept(@NonNull Throwable throwable) {
        // Any API error closes the progress dialog.
        unonlyProgressDialog();
    }

    @Override
    public void onlyProgressDialog(boolean cancelabled) {
        // Shown only while the activity is alive and the fragment is not hidden; repeated calls
        // show the same dialog again.
        if (!isFinishing() && !isHidden()) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.create(getContext());
                mProgressDialog.setCancelable(cancelabled);
            }
            mProgressDialog.show();
        }
    }

    @Override
    public void unonlyProgressDialog() {
        // Skipped once the activity is finishing or before any dialog exists.
        if (!isFinishing() && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    @android.support.annotation.NonNull
    public synchronized RequestApi apiManager() {
        if (mRequestApi == null) {
            synchronized (this) {
                if (mRequestApi == null) {
                    mRequestApi = RequestApi.create(this);
                }
            }
        }
        return mRequestApi;
    }

    @android.support.annotation.NonNull
    public final BehaviorSubject<FragmentEvent> getBehaviorSubject() {
        if (mBehaviorSubject == null) {
            synchronized (this) {
                if (mBehaviorSubject == null) {
                    mBehaviorSubject = BehaviorSubject.create();
                }
            }
        }
        return mBehaviorSubject;
    }
}
