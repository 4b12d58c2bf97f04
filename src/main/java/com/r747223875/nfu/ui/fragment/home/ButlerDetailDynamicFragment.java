/*
 * Paged list of one person's dynamic posts, fetched by the AnchorId argument. onTargetViewCreate
 * sets up the list without pull-to-refresh and with 10dp gaps. onTargetListDataSourceLoader feeds
 * each page to the list controller. onDelegateViewCreate binds a row, showing a video cover for
 * type "2" and an image grid for every other type. Tapping a row opens F1_videoFragment for that
 * post, while tapping the video area or a grid image opens the player or the picture preview
 * instead.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.RecyclerDivider;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DetailDynamicModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.agent.F1_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.widget.FullImageGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管家Ta动态
 */

public class ButlerDetailDynamicFragment extends LRListFragment<DetailDynamicModel>
        implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // The navigation bar is dropped, so this list fills only its own area and carries no title
        // bar of its own.
        getNavigationBarController().cancel();
        // The divider colour matches the RecyclerView background, so each 10dp divider looks like
        // empty spacing between cards rather than a line.
        getListFragmentController()
                .setRefresh(false)
                .setOnItemClickListener(this)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .addItemDecoration(RecyclerDivider.newColorDivider(R.color.appBackgroupColor)
                        .setDividerSize(0, AppCompat.dip2px(10)))
                .getRecyclerView()
                .setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<DetailDynamicModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_detail_dynamic_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<DetailDynamicModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<DetailDynamicModel> holder, int position, final DetailDynamicModel data) {
        // The chained with() calls fill the plain text fields, and the chain ends by returning the
        // content TextView itself, which needs the span-based text set below.
        TextView mTextView = (TextView) holder.getLayoutController()
                .with(R.id.cityTextView).setText(data.getPositionName())
                .with(R.id.dateTextView).setText(data.getAddTime1())
                .with(R.id.commentCountTextView).setText(data.getComments())
                .with(R.id.praiseCountTextView).setText(data.getPraise())
                .with(R.id.contentTextView).view();
        // The line name, when present, is wrapped in hashes before the title, e.g. line "Lijiang"
        // and title "Day one" give "#Lijiang#Day one", while an empty or null line name leaves
        // just "Day one".
        String mContentString = data.getLineName();
        if (TextUtils.isEmpty(mContentString)) {
            mContentString = data.getTitle();
        } else {
            mContentString = String.format("#%s#%s", mContentString, data.getTitle());
        }
        // The text view and line id are passed along with the text, so the span builder can tie
        // the hashed prefix to that line id; the result replaces the text set on this view.
        SpannableStringBuilder mBuilder = ContentTextCompat.getContentSpan(getContext(), mContentString, mTextView, data.getLineId());
        mTextView.setText(mBuilder);
        // Both branches set the visibility of both the grid and the video area because row views
        // are recycled, and a row that last showed a video must hide it when rebound as an image
        // post.
        if ("2".equals(data.getType())) {
            holder.getLayoutController()
                    .with(R.id.nineGridView).setVisibility(View.GONE)
                    .with(R.id.videoPicImageView).setImageUrl(data.getCover())
                    .with(R.id.videoRootView).setVisibility(View.VISIBLE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("VideoUrl", data.getVideoUrl());
                            mBundle.putString("Title", data.getTitle());
                            mBundle.putString("cover", data.getCover());
                            startAgentActivity(Playerfragment.class, mBundle);
                        }
                    });
        } else {
            FullImageGridView mFullImageGridView = (FullImageGridView) holder.getLayoutController()
                    .with(R.id.videoRootView).setVisibility(View.GONE)
                    .with(R.id.nineGridView).setVisibility(View.VISIBLE)
                    .view();
            // Images arrive as one comma-separated string: "a.jpg,b.jpg" gives two entries, while
            // a null or empty string leaves the list empty so the grid shows nothing. String.split
            // drops trailing empty parts but keeps inner ones, so "a,,b" yields three entries.
            final List<String> mImageList = new ArrayList<>();
            String mImages = data.getImages();
            if (!TextUtils.isEmpty(mImages)) {
                String[] mImageArr = mImages.split(",");
                mImageList.addAll(Arrays.asList(mImageArr));
            }
            // A new grid delegate is built on every bind, so the grid never keeps images from the
            // post this recycled row showed before.
            FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
            mDelegate.getAdapterController().addDataSourceList(mImageList);
            mFullImageGridView.setDelegate(mDelegate);
            mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                @Override
                public void onItemClick(FullImageGridView parent, View view, int position) {
                    // The preview receives the same list the grid was built from, so the tapped
                    // grid position indexes the matching picture.
                    PictureManager.previewPicture(ButlerDetailDynamicFragment.this, Picture.create()
                            .setPreviewCurPosition(position)
                            .setPreviewDataSourceList(mImageList), view);
                }
            });
        }
    }


    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // The AnchorId argument is read on every page load, so it must be in the arguments before
        // the first load.
        final String mButlerId = getSupportArguments().getString("AnchorId");
        apiManager().getButlerDetailDynamicList(mButlerId,pid, limit, new DataObserver<TResult<List<DetailDynamicModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DetailDynamicModel>> result, Throwable throwable) {
                // This runs whether or not the load succeeded; a null result passes null instead
                // of throwing, and the flag is true only for page 1.
                getListFragmentController().addDataSourceList(result != null ? result.getData() : null, pid == 1);
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {

        // The tapped row's model is looked up by adapter position; its dynamics id and type go to
        // the detail screen, and request code 100 routes the result back here.
        DetailDynamicModel mDetailDynamicModel = findDataSourceByPosition(position);

        Bundle bundle = new Bundle();
        bundle.putString("id", mDetailDynamicModel.getDynamicsId());
        bundle.putString("Type", mDetailDynamicModel.getType());
        startAgentActivityForResult(F1_videoFragment.class, bundle, 100);
    }
}
