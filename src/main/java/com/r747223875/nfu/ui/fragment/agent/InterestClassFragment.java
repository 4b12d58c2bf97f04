/*
 * Lets the user pick interest subjects. At the top is a looping DiscreteScrollView gallery of
 * categories loaded from the API. Below it, a horizontal RecyclerView shows the second-level
 * subjects of whichever category is current. Picks are kept in mStyleModelList across category
 * changes, numbered in the order chosen, and marked selected again each time a category's subjects
 * are loaded. Next submits the picked ids and the skip text submits "all"; on success either one
 * caches an InterestClassModel and opens the main menu. After the first layout that has a gallery
 * item, two coach-mark guides run one after the other.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.InterestClassGalleryDelegate;
import com.r747223875.nfu.adapter.delegate.InterestClassGuideViewDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqCustomedStyleModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.InterestClassModel;
import com.r747223875.nfu.model.StyleCustomModel;
import com.r747223875.nfu.model.StyleModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.widget.DiscreteScrollView;
import com.r747223875.nfu.ui.widget.GalleryScaleTransformer;
import com.r747223875.nfu.ui.widget.Guide;

import java.util.ArrayList;
import java.util.List;

/**
 * 从主题中挑选自己感兴趣的内容
 */

public class InterestClassFragment extends LRFragment implements RecyclerDelegate<StyleModel>, RecyclerDelegateAdapter.OnItemClickListener, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {

    /**
     * Subjects of the current gallery category. It is created lazily by getAdapter, and its data
     * is swapped on every category change.
     */
    private RecyclerDelegateAdapter<StyleModel> mAdapter;
    /**
     * Top-level categories behind the looping gallery. It is created lazily by getGalleryAdapter,
     * which also wires up the scroll view.
     */
    private RecyclerDelegateAdapter<StyleCustomModel> mGalleryAdapter;
    /**
     * Every subject the user has picked, across all categories, in the order picked. Its indices
     * drive the number badges. It is never cleared when categories change. Lookups use
     * StyleModel.equals.
     */
    private List<StyleModel> mStyleModelList = new ArrayList<>();

    @Override
    protected int onTargetLayoutId() {
        // The translucent-navigation flag is added to the window while the layout id is requested,
        // before the view is built.
        getSupportActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        return R.layout.fragment_interest_class;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // The padded bold text view replaces the back button, so tapping it goes through
        // onNavigationBarBackClick.
        int mPaddingSize = ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP);
        TextView mTextView = new TextView(getContext());
        mTextView.setText("跳 过");
        mTextView.setTextSize(14);
        mTextView.setTextColor(ResCompat.getColor(R.color.appMainColor));
        mTextView.setPadding(mPaddingSize, mPaddingSize, mPaddingSize, mPaddingSize);
        mTextView.getPaint().setFakeBoldText(true);
        getNavigationBarController()
                .setNavigationBarShadowLine(false)
                .setNavigationBarTitle("玩刺激")
                .setNavigationBarBack(mTextView)
                .setNavigationBarOtherText("下一步", ResCompat.getColor(R.color.appMainColor));

        // The guide highlights views by their on-screen position, so it waits for the first
        // layout in which the gallery has an item. The listener removes itself, so the guide is
        // shown only once.
        getParentView().getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (((DiscreteScrollView) findViewById(R.id.discreteScrollView)).getCurrentView() == null) {
                    return;
                }
                showMoreThemeGuide();
                getParentView().getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public boolean onAsyncDataLoading(boolean isLoadedMore) {
        // On success, the categories fill the gallery and the page switches to the OK state. On
        // failure nothing changes. The first getGalleryAdapter call here is also what attaches the
        // adapter and listeners to the DiscreteScrollView.
        apiManager().reqCustomedStyleList(new DataObserver<TResult<List<StyleCustomModel>>>() {
            @Override
            protected void onResult(boolean isResult, TResult<List<StyleCustomModel>> mResult, Throwable mThrowable) {
                if (isResult) {
                    getGalleryAdapter().getAdapterController().addDataSourceList(mResult.getData(), true);
                    getParentView().showOnlyStateOk();
                }
            }
        });
        return true;
    }

    @Override
    public void onNavigationBarBackClick(View view) {
        // Skipping submits the literal "all" instead of a list of ids.
        SubmitCustomedStyle("all");
    }

    @Override
    public void onNavigationBarOtherClick(View view) {
        // Builds a comma-separated id list in pick order. For example, ids 5 and 9 give "5,9,",
        // which is cut at the last comma to "5,9". With no picks, ids stays empty, so the toast is
        // shown and no request is sent.
        String ids = "";
        StringBuilder mStringBuilder = new StringBuilder();
        for (StyleModel mStyleModel : mStyleModelList) {
            mStringBuilder.append(mStyleModel.getId()).append(",");
        }
        if (mStringBuilder.length() > 0) {
            ids = mStringBuilder.substring(0, mStringBuilder.lastIndexOf(","));
        }
        if (TextUtils.isEmpty(ids)) {
            ToastCompat.toast("至少一项主题分类");
        } else {
            SubmitCustomedStyle(ids);
        }
    }

    /**
     * Shows a dialog while the request runs. Only on success does it cache a new, empty
     * InterestClassModel, start the main menu and finish. The presence of that model is what
     * GuideFragment checks. On failure the user stays on this screen.
     */
    private void SubmitCustomedStyle(String ids) {
        apiManager().showDialog().reqSubmitCustomedStyle(new ReqCustomedStyleModel(ids), new DataObserver<Result>() {
            @Override
            protected void onResult(boolean isResult, Result mResult, Throwable mThrowable) {
                if (isResult) {
                    InterestClassModel mInterestClassModel = new InterestClassModel();
                    DataACache.getInstance().putObjectModel(mInterestClassModel);
                    InterestClassFragment.this.startActivity(new Intent(getSupportActivity(),LRMainMenuActivity.class));
                    InterestClassFragment.this.finish();
                }
            }
        });
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<StyleModel> mAdapter, int position) {
        // Every subject row uses the same single view type, 0.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater mInflater, RecyclerView mRecyclerView, RecyclerDelegateAdapter<StyleModel> mAdapter, int viewType) {
        return mInflater.inflate(R.layout.adapter_interest_class_layout, mRecyclerView, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<StyleModel> mAdapter, RecyclerDelegateAdapter.DelegateViewHolder<StyleModel> mViewHolder, int position, StyleModel mModel) {
        // Selection state comes from the adapter controller. The number badge is shown only for
        // selected rows, and its text is the 1-based pick order.
        boolean hasSelected = mAdapter.getAdapterController().isSelected(position);
        mViewHolder.getLayoutController().getParentView().setSelected(hasSelected);
        mViewHolder.getLayoutController()
                .with(R.id.textView).setVisibility(hasSelected ? View.VISIBLE : View.GONE).setText(onlyPictureSelectedStr(mAdapter, mModel))
                .with(R.id.titleTextView).setText(mModel.getName())
                .with(R.id.imageView).setImageUrl(mModel.getPic());

        // Holders are recycled, so every branch sets both margins. The first item gets 13dp on the
        // left, the last gets 13dp on the right, and every inner edge gets 3dp, giving 6dp between
        // items. A single item only matches the first branch, so its right margin is 3dp.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) mViewHolder.itemView.getLayoutParams();
        if (position == 0) {
            mParams.leftMargin = AppCompat.dip2px(13);
            mParams.rightMargin = AppCompat.dip2px(3);
        } else if (position < mAdapter.getRealItemCount() - 1) {
            mParams.leftMargin = AppCompat.dip2px(3);
            mParams.rightMargin = AppCompat.dip2px(3);
        } else {
            mParams.leftMargin = AppCompat.dip2px(3);
            mParams.rightMargin = AppCompat.dip2px(13);
        }
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Selection is read before switchSelected toggles it. A row that was selected is removed
        // from the picks, and one that was not is added. The contains checks keep duplicates out.
        boolean isSelected = getAdapter().getAdapterController().isSelected(position);
        StyleModel mStyleModel = getAdapter().findModelByPosition(position);
        if (isSelected) {
            if (mStyleModelList.contains(mStyleModel)) {
                mStyleModelList.remove(mStyleModel);
            }
        } else {
            if (!mStyleModelList.contains(mStyleModel)) {
                mStyleModelList.add(mStyleModel);
            }
        }
        getAdapter().getAdapterController().switchSelected(position);
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder mViewHolder, int position) {
        StyleCustomModel mStyleCustomModel = getGalleryAdapter().findModelByPosition(position);
        // Replaces the subject list with the new category's second-level subjects and shows the
        // category name as the title.
        getAdapter().getAdapterController().addDataSourceList(mStyleCustomModel.getSecondSubjects(), true);
        getNavigationBarController().setNavigationBarTitle(mStyleCustomModel.getName());

        List<StyleModel> mStyleModels = getAdapter().getAdapterController().getDataSourceList();
        // Marks any reloaded subject that is already in mStyleModelList as selected again, so
        // picks from categories visited earlier stay highlighted.
        for (int i = 0; i < mStyleModels.size(); i++) {
            StyleModel mStyleModel = mStyleModels.get(i);
            if (mStyleModelList.indexOf(mStyleModel) != -1) {
                getAdapter().getAdapterController().setSelected(i);
            }
        }
    }

    /**
     * Returns the 1-based position of data in mStyleModelList. For example, the third pick gives
     * "3", and a subject not picked gives "".
     */
    CharSequence onlyPictureSelectedStr(RecyclerDelegateAdapter<StyleModel> mDelegateAdapter, StyleModel data) {
        int index = mStyleModelList.indexOf(data);
        if (index != -1) {
            ++index;
        }
        return index >= 1 ? String.valueOf(index) : "";
    }

    private RecyclerDelegateAdapter<StyleModel> getAdapter() {
        if (mAdapter == null) {
            mAdapter = RecyclerDelegateAdapter.create(this);
            mAdapter.setOnItemClickListener(this);
            // The first call binds the adapter to the recycler view with a horizontal
            // LinearLayoutManager and routes item clicks to onItemClick.
            getLayoutController().with(R.id.recyclerView).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)).setAdapter(mAdapter).overView();
        }
        return mAdapter;
    }

    private RecyclerDelegateAdapter<StyleCustomModel> getGalleryAdapter() {
        if (mGalleryAdapter == null) {
            mGalleryAdapter = RecyclerDelegateAdapter.create(new InterestClassGalleryDelegate());

            DiscreteScrollView mDiscreteScrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView);
            mDiscreteScrollView.addOnItemChangedListener(this);
            // The adapter is set as a loop adapter, so the category gallery wraps around. Item
            // changes go to onCurrentItemChanged, and each transition takes 150 ms.
            mDiscreteScrollView.setLoopAdapter(mGalleryAdapter);
            mDiscreteScrollView.setOrientation(DiscreteScrollView.Orientation.HORIZONTAL);
            mDiscreteScrollView.setItemTransitionTimeMillis(150);
            mDiscreteScrollView.setItemTransformer(new GalleryScaleTransformer.Builder().setMinScaleX(1.0F).setMinScaleY(0.75F).build());
        }
        return mGalleryAdapter;
    }

    private void showMoreThemeGuide() {
        // Highlights the image inside the gallery's current view. It relies on the global-layout
        // check having found a current view. The left, right and bottom paddings are negated
        // dimensions, unlike the positive 1dp paddings of the second guide.
        Guide.create()
                .setAlpha(150)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setShouldCheckLocInWindow(false)
                .setHighTargetCorner(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP))
                .setHighTargetPaddingTop(ResCompat.getDimensionPixelOffset(R.dimen.dimen1DP))
                .setHighTargetPaddingLeft(-ResCompat.getDimensionPixelOffset(R.dimen.dimen15DDP))
                .setHighTargetPaddingRight(-ResCompat.getDimensionPixelOffset(R.dimen.dimen15DDP))
                .setHighTargetPaddingBottom(-ResCompat.getDimensionPixelOffset(R.dimen.dimen5DDP))
                .addDelegate(InterestClassGuideViewDelegate.create("左右滑动，查看更多有趣的主题"))
                .setTargetView(((DiscreteScrollView) findViewById(R.id.discreteScrollView)).getCurrentView().findViewById(R.id.imageView))
                .setOnVisibilityChangedListener(new Guide.OnVisibilityChangedListener() {
                    @Override
                    public void onGuideVisibilityChanged(int visibility) {
                        // the first guide has been dismissed, show the next one
                        if (2 == visibility) {
                            showMoreThemeClassGuide();
                        }
                    }
                }).build().show(getSupportActivity());
    }

    private void showMoreThemeClassGuide() {
        // The second guide runs only when the current category has subjects. It targets the image
        // of the subject holder at adapter position 0.
        if (!getAdapter().getAdapterController().isEmpty()) {
            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            View mTargetView = mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
            Guide.create()
                    .setAlpha(150)
                    .setTargetView(mTargetView)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false)
                    .setShouldCheckLocInWindow(false)
                    .setHighTargetCorner(ResCompat.getDimensionPixelOffset(R.dimen.radius))
                    .setHighTargetPaddingTop(ResCompat.getDimensionPixelOffset(R.dimen.dimen1DP))
                    .setHighTargetPaddingLeft(ResCompat.getDimensionPixelOffset(R.dimen.dimen1DP))
                    .setHighTargetPaddingRight(ResCompat.getDimensionPixelOffset(R.dimen.dimen1DP))
                    .setHighTargetPaddingBottom(ResCompat.getDimensionPixelOffset(R.dimen.dimen1DP))
                    .addDelegate(InterestClassGuideViewDelegate.create("选择一个或多个主题分类", 2))
                    .build().show(getSupportActivity());
        }
    }
}
