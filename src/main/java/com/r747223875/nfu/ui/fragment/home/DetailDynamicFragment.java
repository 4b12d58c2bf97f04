/*
 * Shows a paged list of dynamic posts, each as a card with title, city, time, content text, and
 * view, comment and praise counts, plus either a video cover or an image grid.
 * onAsyncDataSourceLoad fetches one page for the "AnchorId" argument and appends the items to the
 * list controller, which then drives onBindItemView and onBindItemViewHolder for each row. Tapping
 * the video block opens a player, tapping an image opens a preview at that index, and tapping a
 * row opens the post's detail screen for a result.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.DetailDynamicModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.fragment.agent.F1_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.widget.FullImageGridView;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailDynamicFragment extends CZListFragment<DetailDynamicModel> implements RecyclerAdapter.OnItemClickListener<DetailDynamicModel> {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);

        getNavigationController().removeNavigationView();

        // Turns off refresh damping, routes row taps to onItemClick and sets the list background
        // to the app background colour.
        getListObjectController().setRefreshViewDamp(false)
                .setRecyclerItemClickListener(this)
                .setRecyclerViewBackgroupResource(R.color.appBackgroupColor);
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_dynamic_style_1_layout, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DetailDynamicModel> holder, ViewController controller, int position, List<Object> payloads) {
        final DetailDynamicModel mDetailDynamicModel = holder.getDataSource();

        // Builds the content text: with a line name it becomes "#name#title", e.g. name "Alps" and
        // title "Day 1" give "#Alps#Day 1"; with an empty or null name the title is used alone.
        String mContentString = mDetailDynamicModel.getLineName();
        if (TextUtils.isEmpty(mContentString))
            mContentString = mDetailDynamicModel.getTitle();
        else mContentString = String.format("#%s#%s", mContentString, mDetailDynamicModel.getTitle());

        // The span is built against the content TextView and the line id, and is set on that same
        // view below.
        SpannableStringBuilder mBuilder = ContentTextCompat.getContentSpan(mContentString, ((TextView) controller.findViewById(R.id.contentTextView)), mDetailDynamicModel.getLineId());

        // Every bind hides the picture, image grid and video block first, because rows are
        // recycled and a reused view could still show an earlier item's media; the branch below
        // then shows only one of them.
        controller

                .find(R.id.picImageView)
                .setVisibility(View.GONE)

                .find(R.id.titleTextView)
                .setText(mDetailDynamicModel.getTitle())

                .find(R.id.cityTextView)
                .setText(mDetailDynamicModel.getPositionName())

                .find(R.id.timeTextView)
                .setText(mDetailDynamicModel.getAddTime1())

                .find(R.id.contentTextView)
                .setText(mBuilder)


                .find(R.id.viewCountTextView)
                .setText(mDetailDynamicModel.getViews())

                .find(R.id.commentCountTextView)
                .setText(mDetailDynamicModel.getComments())

                .find(R.id.praiseCountTextView)
                .setText(mDetailDynamicModel.getPraise())


                .find(R.id.picGridView)
                .setVisibility(View.GONE)

                .find(R.id.videoRootView)
                .setVisibility(View.GONE);


        // Type "2" rows show the video cover and open the player on tap; every other type,
        // including null, shows the image grid.
        if ("2".equals(mDetailDynamicModel.getType()))
            controller

                    .find(R.id.videoPicImageView)
                    .setImageUrl(mDetailDynamicModel.getCover())

                    .find(R.id.videoRootView)
                    .setVisibility(View.VISIBLE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The player receives the video URL, title and cover under these
                            // exact, case-sensitive keys.
                            Bundle mBundle = new Bundle();
                            mBundle.putString("VideoUrl", mDetailDynamicModel.getVideoUrl());
                            mBundle.putString("Title", mDetailDynamicModel.getTitle());
                            mBundle.putString("cover", mDetailDynamicModel.getCover());
                            startAgentActivity(Playerfragment.class, mBundle);
                        }
                    });
        else {
            FullImageGridView mFullImageGridView = controller.find(R.id.picGridView)
                    .setVisibility(View.VISIBLE)
                    .view();

            // Final because the preview click listener below captures it and passes the same list
            // to the preview.
            final List<String> mImageList = new ArrayList<>();
            String mImages = mDetailDynamicModel.getImages();

            if (!TextUtils.isEmpty(mImages)) {
                // Comma-separated URLs, e.g. "a.jpg,b.jpg" gives two entries; String.split drops
                // trailing empty parts, so "a.jpg," gives one, but an empty middle part stays as
                // an empty string.
                String[] mImageArr = mImages.split(",");
                mImageList.addAll(Arrays.asList(mImageArr));
            }


            // A fresh delegate holding this row's images is created on every bind, so a recycled
            // grid does not keep the previous row's pictures.
            FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
            mDelegate.getAdapterController().addDataSourceList(mImageList);
            mFullImageGridView.setDelegate(mDelegate);
            mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                @Override
                public void onItemClick(FullImageGridView parent, View view, int position) {
                    // The preview opens at the tapped grid position over this row's full image
                    // list, with the tapped view passed along.
                    PictureManager.previewPicture(DetailDynamicFragment.this,
                            Picture.create()
                                    .setPreviewCurPosition(position)
                                    .setPreviewDataSourceList(mImageList),
                            view);
                }
            });
        }

        // Both margins are set in every branch so a recycled row drops its old spacing; for three
        // rows top/bottom come out as 30/15, 15/15 and 15/30 (dimen30PX/dimen15PX), and a single
        // row takes the first branch and gets 30/15.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
        } else if (position >= holder.getDataSourceController().size() - 1) {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
        } else {
            mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
            mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
        }

    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {

        // Falls back to "-1" when the "AnchorId" argument is absent.
        String mAnchorId = getSupportArguments().getString("AnchorId", "-1");
        getSupportArguments().getString("ButlerId", "-1");
        apiManager().getButlerDetailDynamicList(mAnchorId, page, limit, new DataObserver<TResult<List<DetailDynamicModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DetailDynamicModel>> result, Throwable throwable) {
                // Appends whatever page came back, passing null when the response object is null;
                // loadedOk is not checked.
                getListObjectController().addDataSourceList(result != null ? result.getData() : null);
            }
        });
        return true;
    }

    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DetailDynamicModel> holder, int position) {
        DetailDynamicModel mDetailDynamicModel = holder.getDataSource();
        final Bundle mBundle = new Bundle();
        mBundle.putString("id", mDetailDynamicModel.getDynamicsId());
        mBundle.putString("Type", mDetailDynamicModel.getType());
        // Opens the post detail with its id and type, using request code 100 so the returned
        // result can be told apart.
        startAgentActivityForResult(F1_videoFragment.class, mBundle, 100);
    }
}
