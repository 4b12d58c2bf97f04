/*
 * Base dialog fragment that republishes its lifecycle callbacks as FragmentEvent values on a
 * lazily created BehaviorSubject, so bindUntilEvent can end an Observable when a chosen event
 * arrives. Navigation goes through the host activity. The startAgentActivity variants build an
 * agent intent and slide the new screen in, and the finish variants optionally set a result and
 * slide out. Picture picking pairs selectPictureFromCamera or selectPictureFromLocal with
 * onActivityResult, which resolves a file path and passes it to onActivitySelectPictureResult.
 * Starting a chat first checks login, then dispatches on chat type. API calls go through a lazily
 * created RequestApi whose error callback hides the progress dialog.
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
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.RequestApi;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.model.ReqHXMasterModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.cache.FragmentACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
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

public class CZDialogTopFragment extends AppCompatDialogFragment implements FragmentInterface, ApiInterface {

    /**
     * Created on the first apiManager call, with this fragment passed as its ApiInterface, and
     * reused after that.
     */
    private RequestApi mRequestApi;
    /**
     * Created by the first onlyProgressDialog call, so the cancelable flag given on that call
     * stays fixed for later calls.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created by getBehaviorSubject. As a BehaviorSubject it replays its latest value, so a new
     * subscriber sees the current lifecycle event at once.
     */
    private BehaviorSubject<FragmentEvent> mBehaviorSubject;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getBehaviorSubject creates the subject here if nothing has asked for it yet.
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
        // Registration waits until the activity exists; onDestroy unregisters the fragment again.
        FragmentACache.getInstance().regist(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The event is published before the superclass builds the view.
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
        // Page timing is keyed by the concrete subclass name, so each subclass reports as its own
        // page; onPause ends the same key.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        getBehaviorSubject().onNext(FragmentEvent.PAUSE);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the progress dialog before STOP is emitted. Once the activity is finishing, this
        // call does nothing.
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
        // When there are no arguments, getSupportArguments returns a new empty Bundle, so only
        // real arguments are actually emptied here.
        getSupportArguments().clear();
        FragmentACache.getInstance().unregist(this);
        // DESTORY is emitted after unregistering, so streams bound to it end after the fragment
        // has left the cache.
        getBehaviorSubject().onNext(FragmentEvent.DESTORY);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getBehaviorSubject().onNext(FragmentEvent.DETACH);

        // Drop the child fragment manager reference via reflection
        try {
            Field fField = android.support.v4.app.Fragment.class.getDeclaredField("mChildFragmentManager");
            fField.setAccessible(true);
            fField.set(this, null);
        } catch (Exception e) {
            // Any reflection failure, such as a field that can't be found, surfaces as a
            // RuntimeException from onDetach.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void setFragmentResult() {
        // Defaults to RESULT_OK with no data.
        setFragmentResult(Activity.RESULT_OK);
    }

    @Override
    public final void setFragmentResult(Intent intent) {
        setFragmentResult(Activity.RESULT_OK, intent);
    }

    @Override
    public final void setFragmentResult(int resultCode) {
        setFragmentResult(resultCode, null);
    }

    @Override
    public final void setFragmentResult(int resultCode, Intent intent) {
        // With no activity attached, the result is dropped without notice.
        if (getSupportActivity() != null) {
            getSupportActivity().setResult(resultCode, intent);
        }
    }

    @Override
    public final FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    @Override
    public final Context getApplicationContext() {
        // Throws instead of returning null, so callers such as startAgentActivity fail at once
        // when the activity is gone or finishing.
        if (isFinishing()) {
            throw new RuntimeException("Activity is null or isFinishing");
        }
        return getSupportActivity().getApplicationContext();
    }

    @Override
    public Bundle getSupportArguments() {
        Bundle arguments = getArguments();
        // Callers can read defaults without null checks, but values written to the fallback Bundle
        // are not kept anywhere.
        return arguments == null ? new Bundle() : arguments;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public final boolean isFinishing() {
        FragmentActivity fFragmentActivity = getSupportActivity();
        // A fragment with no activity counts as finishing, so the guards that call this also cover
        // the detached case.
        return fFragmentActivity == null || fFragmentActivity.isFinishing();
    }

    @Override
    public final void finish() {
        // Passes the sentinel, so the activity's current result is left unchanged.
        finish(-2);
    }

    @Override
    public final void finish(int resultCode) {
        finish(resultCode, null);
    }

    @Override
    public final void finish(final int code, final Intent data) {
        // The activity calls are wrapped in Run.onUiSync rather than made directly on the calling
        // thread.
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                if (!isFinishing()) {
                    // -2 means no result is set
                    if (code != -2) {
                        setFragmentResult(code, data);
                    }
                    ActivityCompat.finishAfterTransition(getSupportActivity());
                    // Slide-left-in/right-out reverses the pair used when an agent activity is
                    // started.
                    getSupportActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning false reports the key or back event as not consumed; subclasses override these
        // to intercept.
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

    /**
     * 开始聊天
     *
     * @param hxUser
     */
    @Override
    public void startChatActivity(final HXUser hxUser) {
        // Without a login the login screen opens instead. A chat type other than 1, 2 or 3 does
        // nothing.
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

    /**
     * 单聊
     *
     * @param hxUser
     */
    private void toChat(final HXUser hxUser) {
        // Looks up the cached contact by username; invalid() decides whether the profile must
        // first be fetched from the server.
        final HXUser mHXUser = IMManager.getInstance().getContact(hxUser.getUsername());
        if (mHXUser.invalid()) {
            // Requests the profile for this single username; the callback uses only the first
            // entry of the result.
            apiManager().showDialog()
                    .saveUserInfoByHXIds(Collections.singletonList(hxUser.getUsername()), new DataCall<List<HXUser>>() {
                        @Override
                        public void call(List<HXUser> result) {
                            if (result.size() > 0) {
                                HXUser mUser = result.get(0);
                                // The incoming user keeps its own fields, while mobile, avatar,
                                // nickname and online status are replaced by the fetched profile
                                // before the chat opens.
                                IMManager.toChat(CZDialogTopFragment.this, hxUser.rebuild()
                                        .setMobile(mUser.getMobile())
                                        .setAvatar(mUser.getAvatar())
                                        .setNickname(mUser.getNickname())
                                        .setOnLineStatus(mUser.getOnLineStatus())
                                        .build());
                                // Needs hxUser to carry a message, because its line id is read
                                // here.
                                apiManager().reqSignMasterCount(new ReqHXMasterModel(hxUser.getMessage().getLineId()));
                                if (hxUser.isFinishLastActivity()) {
                                    // The calling screen is closed only when the user object asks
                                    // for it, and only after the chat has started.
                                    finish();
                                }
                            } else {
                                // When the server returns no profile, only a debug toast is shown
                                // and no chat opens.
                                ToastCompat.toastDebug("\u627e\u4e0d\u5230\u7ba1\u5bb6");
                            }
                        }

                    });
        } else {
            // The cached contact is valid, so the same merge happens without a network request.
            IMManager.toChat(this, hxUser.rebuild()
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

    /**
     * 群聊
     *
     * @param hxUser
     */
    private void toGroupChat(HXUser hxUser) {
        // Group chats are passed to IMManager unchanged, with no profile lookup.
        IMManager.toChat(this, hxUser);
    }

    /**
     * 聊天室
     *
     * @param hxUser
     */
    private void toChatRoom(HXUser hxUser) {
        // Chat rooms take the same direct route as group chats.
        IMManager.toChat(this, hxUser);
    }

    /**
     * 启动新Fragment
     *
     * @param _Class Fragment
     */
    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class) {
        startAgentActivity(_Class, null, null);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class, View view) {
        startAgentActivity(_Class, null, view);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class, Bundle bundle) {
        startAgentActivity(_Class, bundle, null);
    }

    @Override
    public void startAgentActivity(Class<? extends Fragment> _Class, Bundle bundle, View view) {
        Bundle mBundle = null;
        if (view != null) {
            // Scales up from the centre of the tapped view, starting at zero size. For example, a
            // 200x80 view grows from point (100, 40).
            mBundle = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle();
        }
        // getApplicationContext throws when the activity is finishing, so launching from a
        // finishing screen fails here.
        Intent intent = AppCompat.createAgentIntent(getApplicationContext(), _Class, bundle == null ? new Bundle() : bundle);
        startActivity(intent, mBundle);
        getSupportActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 启动新Fragment
     *
     * @param _Class Fragment
     */
    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, int requestCode) {
        startAgentActivityForResult(_Class, null, null, requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, View view, int requestCode) {
        startAgentActivityForResult(_Class, null, view, requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, Bundle bundle, int requestCode) {
        startAgentActivityForResult(_Class, bundle, null, requestCode);
    }

    @Override
    public void startAgentActivityForResult(Class<? extends Fragment> _Class, Bundle bundle, View view, int requestCode) {
        Bundle mBundle = null;
        if (view != null) {
            mBundle = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle();
        }
        Intent intent = AppCompat.createAgentIntent(getApplicationContext(), _Class, bundle == null ? new Bundle() : bundle);
        // Uses the fragment's own startActivityForResult, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode, mBundle);
        getSupportActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_CUTS:
                    // Crop results are accepted but not acted on.
                    break;
                case REQUEST_CODE_CAMERA:
                    // The camera puts no path in data, so the file chosen in
                    // selectPictureFromCamera is used; without that call first, nothing is
                    // reported.
                    if (mResultFile != null) {
                        onActivitySelectPictureResult(mResultFile.getAbsolutePath());
                    }
                    break;
                case REQUEST_CODE_LOCAL:
                    // May pass null when the picker returned nothing that resolves to a path.
                    onActivitySelectPictureResult(onTargetHandlerUri(data));
                    break;
            }
        }
    }

    /**
     * Resolves a picked image Uri to a path. It first reads the media store DATA column and falls
     * back to the Uri's own path only when the query gives no cursor. It returns null if neither
     * route yields a path.
     */
    private String onTargetHandlerUri(Intent data) {
        // 从本地相册获取
        if (data != null && data.getData() != null) {
            Uri mUri = data.getData();
            String[] mFilePathColumn = {MediaStore.Images.Media.DATA};
            Cursor mCursor = getActivity().getContentResolver().query(mUri, mFilePathColumn, null, null, null);
            if (mCursor != null) {
                int mColumnIndex = mCursor.getColumnIndex(mFilePathColumn[0]);
                String filePath = null;
                // An empty cursor or a missing column yields null rather than an exception; the
                // cursor is closed in both cases.
                if (mCursor.moveToFirst() && mColumnIndex >= 0) {
                    filePath = mCursor.getString(mColumnIndex);
                }
                mCursor.close();
                return filePath;
            }
            // Reached only when the resolver returned no cursor; the Uri path is used only if a
            // file exists there.
            File mFile = new File(mUri.getPath());
            if (mFile.exists()) {
                return mFile.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * The default does nothing; subclasses override it to use the chosen picture path, which may
     * be null.
     */
    protected void onActivitySelectPictureResult(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.equals("null")) {
        }
    }

    /**
     * Set by selectPictureFromCamera and read back in onActivityResult for REQUEST_CODE_CAMERA.
     */
    private File mResultFile;

    protected void selectPictureFromCamera() {
        // Without external storage, a toast is shown and no camera intent is sent.
        if (!FileCompat.isSdcardExist()) {
            ToastCompat.toast("SD\u5361\u4e0d\u5b58\u5728");
            return;
        }
        // 调用系统的拍照功能

        StrictMode.VmPolicy.Builder mBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(mBuilder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBuilder.detectFileUriExposure();
        }
        // The timestamped name puts each capture in a new file in the image cache directory: "LR",
        // then the current millis, then ".jpg".
        mResultFile = new File(FileCompat.getCacheImagePath(), "LR" + System.currentTimeMillis() + ".jpg");
        // 确保文件目录存在
        mResultFile.getParentFile().mkdirs();
        Uri mImageUri;
        // From Android N on, a FileProvider content Uri under the app's authority is used; older
        // versions give the camera a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mImageUri = FileProvider.getUriForFile(getSupportActivity(), "com.r747223875.nfu.fileprovider", mResultFile);
        } else {
            mImageUri = Uri.fromFile(mResultFile);
        }
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        // The read grant is needed only with the content Uri used from N on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(mIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * 从相册获取
     */
    protected void selectPictureFromLocal() {
        Intent mIntent;
        // Before KitKat a generic image content chooser is used; from KitKat on the media store
        // image picker opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mIntent = new Intent(Intent.ACTION_GET_CONTENT);
            mIntent.setType("image/*");
        } else {
            mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(mIntent, REQUEST_CODE_LOCAL);
    }

    /**
     * Request codes shared by the picture helpers and onActivityResult; subclasses must not reuse
     * them for other requests.
     */
    final int REQUEST_CODE_CUTS = 997, REQUEST_CODE_CAMERA = 998, REQUEST_CODE_LOCAL = 999;

    @Override
    public <T> ObservableTransformer<T, T> bindUntilEvent(final FragmentEvent event) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // Completes the stream at the first matching event. Because the subject replays
                // its latest value, binding while the fragment is already in that state ends the
                // stream at once.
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
    public void onApiRequestErrorAccept(@io.reactivex.annotations.NonNull Throwable throwable) {
        // Any API error hides the progress dialog; subclasses add their own handling on top.
        unonlyProgressDialog();
    }

    /**
     * Only and dialog progress
     *
     * @param cancelabled cancel
     */
    @Override
    public void onlyProgressDialog(boolean cancelabled) {
        // No dialog is shown for a finishing activity or a hidden fragment.
        if (!isFinishing() && !isHidden()) {
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.create(getContext());
                mProgressDialog.setCancelable(cancelabled);
            }
            mProgressDialog.show();
        }
    }

    /**
     * Only dialog progress canceled
     */
    @Override
    public void unonlyProgressDialog() {
        // Dismissal is skipped once the activity is finishing.
        if (!isFinishing() && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    @android.support.annotation.NonNull

    public RequestApi apiManager() {
        // The RequestApi is created once, bound to this fragment, under this fragment's monitor.
        synchronized (this) {
            if (mRequestApi == null) {
                synchronized (this) {
                    if (mRequestApi == null) {
                        mRequestApi = RequestApi.create(this);
                    }
                }
            }
            return mRequestApi;
        }
    }

    @android.support.annotation.NonNull
    public final BehaviorSubject<FragmentEvent> getBehaviorSubject() {
        // The first check runs without the lock; creation happens only under the lock after a
        // second check.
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
