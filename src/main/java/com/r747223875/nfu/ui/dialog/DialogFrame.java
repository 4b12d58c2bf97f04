/*
 * Shows a dialog fragment that inflates a caller-supplied layout into a ViewStub inside a fixed
 * frame layout, then sizes, positions and animates the dialog from values set beforehand. Callers
 * get an instance from FrameDialogHelper.newInstance, chain setters for layout, gravity, size,
 * height cap, cancelability and callbacks, then call show(). The fields are read in onCreate,
 * onCreateView, onViewCreated and onStart, so a setter called after the matching stage has no
 * effect on the shown dialog. The inflated root is kept in mRootView and reused if the view is
 * created again. Registered Call objects run when the content stub inflates, and the list is
 * dropped in onDestroy.
 */
package com.r747223875.nfu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.bar.LayoutView;

import java.util.ArrayList;
import java.util.List;

public class DialogFrame extends DialogFragment {
    /**
     * Size constants with the same values as ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT,
     * so they can be written straight into the window attributes in onStart.
     */
    public static class LayoutParams{
        public static final int MATCH_PARENT = -1;
        public static final int WRAP_CONTENT = -2;
    }

    public static class FrameDialogHelper{
        public static final String TAG = "DialogFrame";

        public static DialogFrame newInstance(FragmentManager manager){
            return new DialogFrame().setFragmentManager(manager);
        }

        public static void cancel(FragmentManager manager){
            cancel(manager,TAG);
        }

        /**
         * Looks the fragment up by tag and, if it is a DialogFragment, dismisses it with
         * dismissAllowingStateLoss so this also works after the host has saved its state. An
         * unknown tag does nothing.
         */
        public static void cancel(FragmentManager manager,String tag){
            FragmentTransaction mFragTransaction  = manager.beginTransaction();
            Fragment mFragment = manager.findFragmentByTag(tag);
            if(mFragment != null){
                mFragTransaction.remove(mFragment);
                if(DialogFragment.class.isInstance(mFragment)){
                    ((DialogFragment)mFragment).dismissAllowingStateLoss();
                }
            }
        }
    }
    /**
     * The default of zero means no content layout, and targetInitDialog then skips inflating the
     * stub, so no Call runs.
     */
    @LayoutRes private int mLayoutId;
    @StyleRes private int mStyleId = R.style.CustomDialogAnimationStyle;
    private int mGravity = Gravity.CENTER;
    private int mWidth = LayoutParams.MATCH_PARENT;
    private int mHeight = LayoutParams.WRAP_CONTENT;
    /**
     * A value of zero or less turns off the content height cap.
     */
    private int mMaxContentHeight = -1;
    /**
     * Both scales are fractions of the screen size. A value of zero or less makes onStart fall
     * back to mWidth and mHeight.
     */
    private double mWidthScale = -1;
    private double mHeightScale = -1;
    private boolean mCancelable = true;
    protected View mRootView;
    private List<Call> mCallList;
    private LayoutController mLayoutController;
    private FragmentManager mFragmentManager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mCancelable is read here, so setCancelabled has to be called before the fragment is
        // created.
        setCancelable(mCancelable);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.TranslucentNoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once per instance. On a later onCreateView the cached view is
        // reused and first detached from its old parent, because a view can have only one parent.
        if(mRootView == null){
            //需要在onCreateView函数中动态变更根Layout配置,所以在root布局中使用viewStub来达到间接变更mRootView的目的
            //在ViewStub.OnInflateListener接口中实现targetInitDialog函数中参数view为预览布局根view
            mRootView = inflater.inflate(R.layout.dialog_frame,container,false);
            targetInitDialog(mRootView,savedInstanceState);
        }
        if(mRootView.getParent() != null){
            ((ViewGroup)mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Window mWindow  = getDialog().getWindow();
        assert mWindow != null;
        //设置dialog frame背景透明度
        mWindow.setDimAmount(0.3f);
        // The style from setAnimationStyle is applied only here, so it has to be set before the
        // view is created.
        mWindow.setWindowAnimations(mStyleId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window mWindow  = getDialog().getWindow();
        assert mWindow != null;
        DisplayMetrics mMetrics = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        WindowManager.LayoutParams mParams  = mWindow.getAttributes();
        mParams.gravity = mGravity;
        // Example: with widthPixels 1080 and mWidthScale 0.8 the width is 864 px. With no scale,
        // mWidth is used as it is, which can be a pixel size, MATCH_PARENT or WRAP_CONTENT.
        mParams.width   = mWidthScale > 0 ? (int)(mMetrics.widthPixels * mWidthScale) : mWidth;
        mParams.height  = mHeightScale > 0 ? (int)(mMetrics.heightPixels * mHeightScale) : mHeight;
        mWindow.setAttributes(mParams);
    }

    private void targetInitDialog(View view, @Nullable Bundle savedInstanceState){
        // Without a content layout id the stub stays uninflated.
        if(mLayoutId > 0){
            ViewStub fViewStub = view.findViewById(R.id.frameLayout);
            fViewStub.setLayoutResource(mLayoutId);
            // The listener is registered before inflate(), so it fires during that call.
            fViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, final View inflated) {
                    if(mMaxContentHeight > 0){
                        inflated.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                // Example: a laid-out height of 900 with a cap of 600 sets the
                                // height param to 600, and a height at or under the cap is left
                                // alone. The listener removes itself after the first layout
                                // change, so the cap is checked only once.
                                int contentHeight = view.getHeight();
                                int needHeight    = mMaxContentHeight;
                                if(contentHeight > needHeight){
                                    ViewGroup.LayoutParams mContentParams = view.getLayoutParams();
                                    mContentParams.height = needHeight;
                                    view.setLayoutParams(mContentParams);
                                }
                                view.removeOnLayoutChangeListener(this);
                            }
                        });
                    }
                    // Each Call gets this dialog and the frame root passed to targetInitDialog,
                    // not the inflated content, so lookups can reach any view in the frame.
                    for (Call mCall : getCallList()) {
                        mCall.onDialogViewCreate(DialogFrame.this,view,savedInstanceState);
                    }
                }
            });
            fViewStub.inflate();
        }
    }

    /**
     * Searches the frame root. mRootView is null until onCreateView has run.
     */
    public <T extends View> T findViewById(int id){
        return mRootView.findViewById(id);
    }

    /**
     * Wraps mRootView on the first call and keeps that wrapper, so this should be called only
     * after the view exists.
     */
    public LayoutController getLayoutController() {
        if(mLayoutController == null){
            mLayoutController = new LayoutView(mRootView);
        }
        return mLayoutController;
    }

    /**
     * show() hands this manager to DialogFragment.show; newInstance sets it.
     */
    protected DialogFrame setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    protected DialogFrame setAnimationStyle(@StyleRes int styleId){
        mStyleId = styleId;
        return this;
    }

    public DialogFrame addCall(Call call){
        this.getCallList().add(call);
        return this;
    }

    public DialogFrame setContentView(@LayoutRes int layoutId){
        mLayoutId = layoutId;
        return this;
    }

    public DialogFrame setGravity(int gravity){
        mGravity = gravity;
        return this;
    }

    public DialogFrame setMaxContentHeight(int maxHeight){
        mMaxContentHeight = maxHeight;
        return this;
    }

    public DialogFrame setCancelabled(boolean cancelable){
        mCancelable = cancelable;
        return this;
    }

    /**
     * A dimension is replaced only while its stored value is not positive. Example: the defaults
     * -1 and -2 become 400 and 300, and a later call with (500, 200) leaves them at 400 and 300.
     */
    public DialogFrame setLayoutParame(int width,int height){
        mWidth = mWidth > 0 ? mWidth : width;
        mHeight = mHeight > 0 ? mHeight : height;
        return this;
    }

    public DialogFrame setWidthScale(@FloatRange(from = 0.0,to = 1.0) float scale){
        // Out-of-range input is clamped. Zero or below stores -2, which onStart treats as no
        // scale, and 1.5 stores 1.
        mWidthScale = scale <= 0f ? -2 : scale > 1f ? 1 : scale;
        return this;
    }

    public DialogFrame setHeightScale(@FloatRange(from = 0.0,to = 1.0) float scale){
        mHeightScale = scale <= 0f ? -2 :  scale > 1f ? 1 : scale;
        return this;
    }

    public DialogFrame show(){
        return show(FrameDialogHelper.TAG);
    }

    public DialogFrame show(String tag){
        // Uses mFragmentManager, so the instance must come from newInstance or have
        // setFragmentManager called first.
        super.show(mFragmentManager,tag);
        return this;
    }

    /**
     * Finds only a fragment shown under the default tag; one shown under another tag needs
     * FrameDialogHelper.cancel with that tag. Without a manager nothing happens.
     */
    public DialogFrame cancel(){
        if(mFragmentManager != null){
            FragmentTransaction mFragTransaction  = mFragmentManager.beginTransaction();
            Fragment mFragment = mFragmentManager.findFragmentByTag(FrameDialogHelper.TAG);
            if(mFragment != null){
                mFragTransaction.remove(mFragment);
                if(DialogFragment.class.isInstance(mFragment)){
                    ((DialogFragment)mFragment).dismissAllowingStateLoss();
                }
            }
        }
        return this;
    }

    /**
     * Created lazily so addCall works before the view exists. After onDestroy a new empty list is
     * made on demand.
     */
    public List<Call> getCallList() {
        if(mCallList == null){
            mCallList = new ArrayList<>();
        }
        return mCallList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mCallList != null){
            mCallList.clear();
            mCallList = null;
        }
    }

    /**
     * Runs once the content layout is inflated, so callers can bind its views.
     */
    public interface Call{
        void onDialogViewCreate(DialogFrame dialog, View view, @Nullable Bundle savedInstanceState);
    }
}
