/*
 * Displays a swipeable full-screen image preview driven by a Picture passed as the "Picture"
 * argument. Picture supplies the image sources, the start page, the share/submit/delete flags, the
 * indicator style, the long-image flag and an optional model. The fragment is its own pager
 * delegate: getView binds each page by loading the source as a file, decoding it, and showing it
 * either in a tiled zoom view or a plain ImageView. Page changes refresh the title counter. When
 * the model is a LinesDetailShowModel, a praise button and a caption strip are added. A praise tap
 * requires login, sends a request, updates the model and returns the new state through
 * setFragmentResult.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.PagerDelegate;
import com.r747223875.nfu.adapter.base.PagerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.LRModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.PhotoMenuFragment;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.widget.PicturePreviewView;
import com.simple.lib.glide.ImageLoader;

import java.io.File;

public class PicturePreviewFragment extends LRFragment implements PagerDelegate<String>, ViewPager.OnPageChangeListener, View.OnClickListener {

    private PagerDelegateAdapter<String> mAdapter;
    private PicturePreviewView mPreviewView;
    /**
     * Set once in onTargetViewCreate. It is then read by the bar button, page binding, caption and
     * praise handlers.
     */
    private Picture mPicture;

    @Override
    @NonNull
    public int onTargetLayoutId() {
        return R.layout.fragment_picture_previre;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setAnimLoading(false);

        // The bar is drawn black, half transparent, with a white title and a close icon over the
        // picture area.
        getNavigationBarController()
                .contentUnderInNavigationBar()
                .setBackgroupColor(Color.BLACK)
                .setNavigationBarTitleColor(Color.WHITE)
                .setNavigationBarShadowLine(false)
                .setNavigationBarBackRes(R.mipmap.icon_close_white).setAlpha(0.5f);

        mPreviewView = findViewById(R.id.picturePreviewView);
        // Passing this as the delegate routes every page creation to getView below.
        mPreviewView.setAdapter(mAdapter = PagerDelegateAdapter.create(this));
        mPreviewView.addOnPageChangeListener(this);
        mPreviewView.setAutoLoop(false);

        mPicture = (Picture) getSupportArguments().getSerializable("Picture");
        if (mPicture != null) {
            mAdapter.getAdapterController().addDataSourceList(mPicture.getPreviewDataSourceList());
            mPreviewView.setCurrentPosition(mPicture.getPreviewCurPosition());

            // Only the first true flag among share, submit and delete decides the bar's right
            // item. The delete flag adds nothing.
            if (mPicture.hasPreviewShare()) {
                getNavigationBarController().setNavigationBarOtherImage(R.mipmap.icon_share_arrow_white);
            } else if (mPicture.hasPreviewSubmit()) {
                getNavigationBarController().setNavigationBarOtherText("完成");
            } else if (mPicture.hasPreviewDelete()) {

            }

            // The title for the start page is set here, and later pages get it through
            // onPageSelected.
            changeNavigationBarIndicator(mPicture.getPreviewCurPosition());
            initTargetDataInfo(mPicture);
        }

    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    /**
     * Share sends the current page's source with share type -2. The submit and delete branches do
     * nothing.
     */
    @Override
    public void onNavigationBarOtherClick(View view) {
        if (mPicture.hasPreviewShare()) {
            ShareModel.Parame mShareParame = ShareModel.createParame();
            mShareParame.setShareType(-2);
            mShareParame.setShareImageUrl(mAdapter.findDataSourceByPosition(mPreviewView.getCurrentPosition()));
            ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
            mShareDialogFragment.setShareParame(mShareParame);
            mShareDialogFragment.show(this);
        } else if (mPicture.hasPreviewSubmit()) {

        } else if (mPicture.hasPreviewDelete()) {

        }
    }

    @Override
    public View getView(PagerDelegateAdapter<String> adapter, LayoutInflater inflater, ViewGroup parent, View convertView, int position, String data) {
        final SubsamplingScaleImageView mSubsamplingScaleImageView;
        final ImageView mImageView;

        // Only a freshly inflated page gets finish listeners on the page and both image views, so
        // a single tap anywhere closes the preview. Reused pages keep the ones they already have.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_picture_preview_pager_layout, parent, false);
            convertView.setOnClickListener(new OnFinishClickListener());
            mSubsamplingScaleImageView = convertView.findViewById(R.id.bigPicImageView);
            mSubsamplingScaleImageView.setOnClickListener(new OnFinishClickListener());
            mImageView = convertView.findViewById(R.id.picImageView);
            mImageView.setOnClickListener(new OnFinishClickListener());
        } else {
            mSubsamplingScaleImageView = convertView.findViewById(R.id.bigPicImageView);
            mImageView = convertView.findViewById(R.id.picImageView);
        }

        // Both image views stay hidden until the load callback decides which one fits. The loading
        // view shows until then.
        mSubsamplingScaleImageView.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);

        final View mLoadingView = convertView.findViewById(R.id.loadingView);

        mSubsamplingScaleImageView.setDebug(false);
        // The max zoom becomes three times the view's current value, and a double tap zooms to 2x.
        mSubsamplingScaleImageView.setMaxScale(mSubsamplingScaleImageView.getMaxScale() * 3);

        mSubsamplingScaleImageView.setDoubleTapZoomScale(2);

        // The tiled view decodes on its own, so it hides the loading view only when its image is
        // ready.
        mSubsamplingScaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                mLoadingView.setVisibility(View.GONE);
            }
        });

        final SubsamplingScaleImageView subsampleView = mSubsamplingScaleImageView;
        final ImageView picView = mImageView;
        // Marks the page with this load so a callback for an earlier binding is ignored.
        final Object loadToken = new Object();
        picView.setTag(R.id.picImageView, loadToken);
        // The source is fetched as a local file so that the same file can be decoded here and also
        // handed to the tiled view by URI.
        ImageLoader.self(this).asFile().load(adapter.findDataSourceByPosition(position)).options().into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                if (picView.getTag(R.id.picImageView) != loadToken) {
                    return;
                }
                // The full bitmap is decoded to learn its height. If decoding fails, only the
                // loading view is hidden and both image views stay gone.
                Bitmap mBitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                if (mBitmap == null) {
                    mLoadingView.setVisibility(View.GONE);
                    return;
                }
                // Images taller than the screen go to the tiled view when long-chart preview is enabled
                if (mBitmap.getHeight() > (AppCompat.getScreenHeight()) && mPicture.isLongChartPreview()) {
                    subsampleView.setVisibility(View.VISIBLE);
                    // If the tiled view already reports a loaded image, the loading view is hidden
                    // now, since the listener above hides it only on a load.
                    if (subsampleView.isImageLoaded()) {
                        mLoadingView.setVisibility(View.GONE);
                    }

                    int vPadding = subsampleView.getPaddingBottom() + subsampleView.getPaddingTop();
                    int hPadding = subsampleView.getPaddingLeft() + subsampleView.getPaddingRight();

                    float minScale;
                    // This is the fit ratio, limited by the tighter side. For a 1080x1920 view
                    // with no padding and a 1080x5400 bitmap, it is min(1.0, 0.355) = 0.355. The
                    // max with 1 below then gives a floor of 1, so a long image is never shown
                    // smaller than its own pixels.
                    minScale = Math.min((subsampleView.getWidth() - hPadding) / ((float) mBitmap.getWidth()), (subsampleView.getHeight() - vPadding) / ((float) mBitmap.getHeight()));
                    subsampleView.setMinimumScaleType(3);
                    subsampleView.setMinScale(Math.max(minScale, 1));

                    subsampleView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    // The bitmap was needed only for measuring, because the tiled view reads the
                    // file itself.
                    mBitmap.recycle();
                    // A long press opens the photo menu for this file.
                    subsampleView.setOnLongClickListener(new OnLongClickListener(resource));
                } else {
                    // A normal-height image, or any image when long preview is off, shows the
                    // decoded bitmap directly. That bitmap is kept because the view draws it.
                    picView.setVisibility(View.VISIBLE);

                    mLoadingView.setVisibility(View.GONE);
                    picView.setImageBitmap(mBitmap);

                    picView.setOnLongClickListener(new OnLongClickListener(resource));
                }
            }
        });
        return convertView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview view is null if the view was never created.
        if (mPreviewView != null) {
            mPreviewView.release();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeNavigationBarIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only indicator type 1 swaps the indicator for a title counter. For example, position 0 of 5
     * pages shows "1/5".
     */
    private void changeNavigationBarIndicator(int position) {
        if (mPicture != null && mPicture.getIndicatorType() == 1) {
            mPreviewView.setIndicatorViewVisibility(View.GONE);
            getNavigationBarController().setNavigationBarTitle(String.format("%s/%s", (position + 1), mAdapter.getRealCount()));
        }
    }

    private class OnFinishClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Captures the file path as "PhotoURL" when built, and every long press passes it to a new
     * menu. Returning true consumes the press, so the finish click does not also fire.
     */
    private class OnLongClickListener implements View.OnLongClickListener {
        private final Bundle mBundle = new Bundle();

        OnLongClickListener(File resource) {
            mBundle.putString("PhotoURL", resource.getAbsolutePath());
        }

        @Override
        public boolean onLongClick(View view) {
            PhotoMenuFragment mPhotoMenuFragment = new PhotoMenuFragment();
            mPhotoMenuFragment.setArguments(mBundle);
            mPhotoMenuFragment.show(PicturePreviewFragment.this);
            return true;
        }
    }


    /**
     * Reads the mPicture field rather than the parameter. At its one call site both are the same
     * object.
     */
    private void initTargetDataInfo(Picture picture) {
        LRModel mModel = mPicture.getModel();
        if (mModel != null && LinesDetailShowModel.class.isInstance(mModel)) {
            LinesDetailShowModel mLinesDetailShowModel = (LinesDetailShowModel) mModel;
            getNavigationBarController().setNavigationBarRightView(R.layout.layout_user_detail_other_view);

            // Menus 1 and 2 are hidden, and menu 3 becomes the praise button: its selected state
            // mirrors isPraise and its clicks come to onClick here.
            getLayoutController().with(R.id.menuLayout1).setVisibility(View.GONE)
                    .with(R.id.menuLayout2).setVisibility(View.GONE)
                    .with(R.id.menuLayout3).setOnClickListener(this)
                    .setSelected(mLinesDetailShowModel.isPraise())
                    .with(R.id.menuImageView3)
                    .setImageRes(R.drawable.selector_big_give_image);

            // Builds a bottom caption strip: black at half alpha, 15dp-resource padding, text
            // capped at a quarter of the screen height, with links detected and clickable.
            int mSize = ResCompat.getDimensionPixelOffset(R.dimen.dimen15DP);
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout mRelativeLayout = new RelativeLayout(getContext());
            mRelativeLayout.setLayoutParams(mParams);
            mRelativeLayout.setBackgroundColor(Color.BLACK);
            mRelativeLayout.setAlpha(0.5f);
            TextView mTextView = new TextView(getContext());
            mTextView.setBackgroundColor(Color.TRANSPARENT);
            mTextView.setTextColor(ResCompat.getColor(R.color.white));
            mTextView.setTextSize(12);
            mTextView.setPadding(mSize, mSize, mSize, mSize);
            mTextView.setMaxHeight(AppCompat.getScreenHeight() / 4);
            mTextView.setAutoLinkMask(Linkify.ALL);
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());

            String mLineId = mLinesDetailShowModel.getLineId();
            String mTitle = mLinesDetailShowModel.getTitle();
            String mContentString = mLinesDetailShowModel.getLineName();
            // With no line name the caption is just the title. Otherwise a title "A" and line name
            // "B" give "A #B#".
            if (TextUtils.isEmpty(mContentString)) {
                mContentString = mTitle;
            } else {
                mContentString = String.format("%s #%s#", mTitle, mContentString);
            }
            SpannableStringBuilder mBuilder = ContentTextCompat.getContentSpan(getContext(), mContentString, mTextView, mLineId);

            mTextView.setText(mBuilder);
            mRelativeLayout.addView(mTextView);
            // The strip is added to the preview view itself, so it stays over every page.
            mPreviewView.addView(mRelativeLayout);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuLayout3:
                handlerGiveAction(view);
                break;

            default:
                break;
        }
    }

    private void handlerGiveAction(final View view) {
        // A logged-out user goes to login. A logged-in user whose model is already praised gets
        // only a debug toast, so only an unpraised model sends a request.
        if (DataACache.getInstance().isLogin()) {
            LRModel mModel = mPicture.getModel();
            if (mModel != null && LinesDetailShowModel.class.isInstance(mModel)) {
                final LinesDetailShowModel mLinesDetailShowModel = (LinesDetailShowModel) mModel;
                if (mLinesDetailShowModel.isPraise()) {//已赞, 不可对消赞
                    ToastCompat.toastDebug("不可取消");
                } else {//未赞, 可以点赞
                    reqLinesDynamicPicPraise(view, mLinesDetailShowModel);
                }
            }
        } else {
            startAgentActivity(A0_LoginFragment.class);
        }
    }

    /**
     * Sends the model's dynamics id. The server's returned state, not a local toggle, decides the
     * new praise status.
     */
    private void reqLinesDynamicPicPraise(final View view, final LinesDetailShowModel model) {
        ReqProductModel mReqProductModel = new ReqProductModel();
        mReqProductModel.setPicDynamicId(model.getDynamicsId());
        apiManager().showDialog().reqDynamicPicPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {
            @Override
            protected void onResult(boolean ok, TResult<StateModel> picResultModel, Throwable throwable) {
                if (ok) {
                    boolean isPraise = picResultModel.getData().statue();

                    // An unparsable count starts from 0. It then moves by one and is clamped at 0,
                    // so "7" with praise true becomes "8", and an unparsable count with false
                    // becomes -1 and then 0.
                    int mPraiseNum = 0;
                    try {
                        mPraiseNum = Integer.parseInt(model.getPraiseNum());
                    } catch (Exception err) {

                    }

                    if (isPraise) {
                        ++mPraiseNum;
                    } else {//对消赞
                        --mPraiseNum;
                    }

                    if (mPraiseNum < 0) {
                        mPraiseNum = 0;
                    }

                    // The shared model is updated so that later taps in handlerGiveAction see the
                    // new state.
                    model.setPraise(isPraise);
                    model.setPraiseNum(String.valueOf(mPraiseNum));

                    view.setSelected(isPraise);
                    if (isPraise) {
                        ToastCompat.toast("点赞成功");
                    } else {
                        ToastCompat.toast("点赞取消");
                    }

                    // The new state goes back to the caller under "LinesDetailShowPraise".
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("LinesDetailShowPraise", isPraise);
                    mIntent.putExtras(mBundle);
                    setFragmentResult(mIntent);
                }
            }
        });
    }
}
