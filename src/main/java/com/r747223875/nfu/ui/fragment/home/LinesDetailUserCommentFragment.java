/*
 * Shows a paged list of user comments for one product and lets the user praise or unpraise each
 * comment. onTargetViewCreate sets up the list controller and stores the product id.
 * onTargetListDataSourceLoader fetches each page and hands it to that controller. The delegate
 * methods choose a layout per position, inflate it and bind one comment, including a nested image
 * grid whose taps open a picture preview. Tapping the praise count calls goCommentPraise, which
 * sends the request, updates the comment model in place and rebinds the list.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.LinesDetailCommentImageDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqProductModel;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.ProductDetailCommentModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.List;

/**
 * 描述：用户评论
 */

public class LinesDetailUserCommentFragment extends LRListFragment<ProductDetailCommentModel> {

    /**
     * Read from the "ProductId" argument in onTargetViewCreate and sent with every page request.
     */
    private String mProductId;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().setNavigationBarTitle("用户评价");
        // Color 0 is fully transparent ARGB, so the decoration draws only a 10dp gap, also before
        // the first item and after the last.
        getListFragmentController()
                .setAutoLoadMore(true)
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .addItemDecoration(new RecyclerViewItemDecoration
                        .Builder(getContext())
                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen10DP))
                        .color(0)
                        .firstLineVisible(true)
                        .lastLineVisible(true)
                        .create());
        mProductId = getSupportArguments().getString("ProductId");
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, int position) {
        // The layout resource id doubles as the view type, which onDelegateCreateView inflates
        // directly. Position 0 is still bound in onDelegateViewCreate, so the header layout is
        // filled from the first comment's data.
        return position == 0 ? R.layout.layout_header_user_comment_view : R.layout.adapter_user_comment_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, final RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(final RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailCommentModel> holder, int position, final ProductDetailCommentModel data) {
        // The avatar click goes through ListenerProxy with the user type, anchor id and user id,
        // so the click target depends on the user type.
        holder.getLayoutController()
                .with(R.id.usercommentPicImageView)
                .setRoundedImageUrl(data.getLitpic())
                .setOnClickListener(ListenerProxy.registUserClickProxy(data.getUserType(), data.getAnchorId(), data.getUserId()))
                .with(R.id.usercommentNameTextView)
                .setText(data.getNickname())
                .with(R.id.usercommentTimeTextView)
                .setText(data.getAddtime())
                .with(R.id.userCommentContentTextView)
                .setText(data.getContent())
                .with(R.id.userCommentPraiseTextView)
                .setText(data.getPraiseNum())
                .setSelected(data.isPraise())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter and this row's model are passed on, so the result can update
                        // the model and rebind.
                        goCommentPraise(adapter, data);
                    }
                });
        final List<String> mStrings = data.getPictureList();
        // An empty picture list sets the grid to GONE, so it takes no space in the row.
        int imageVisibility = mStrings.size() <= 0 ? View.GONE : View.VISIBLE;
        final GridView mImageGridView = (GridView) holder.getLayoutController().findViewById(R.id.userCommentImageGridView);
        // Each bind builds a new grid adapter from this comment's pictures, replacing whatever a
        // recycled holder showed before.
        final ListDelegateAdapter<String> mImageAdapter = ListDelegateAdapter.create(new LinesDetailCommentImageDelegate());
        mImageAdapter.getAdapterController().addDataSourceList(mStrings, true);
        mImageGridView.setVisibility(imageVisibility);
        mImageGridView.setAdapter(mImageAdapter);
        mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview gets the comment's whole picture list and the tapped position, so it
                // opens on that image.
                PictureManager.previewPicture(LinesDetailUserCommentFragment.this,
                        Picture
                                .create()
                                .setPreviewDataSourceList(mStrings)
                                .setPreviewCurPosition(position), view);
            }
        });
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        // pid is the page number. Page 1 passes true so a refresh replaces the old rows instead of
        // appending to them. A failed load adds nothing.
        apiManager().getProductDetailCommentList(mProductId, pid, limit, new DataObserver<TResult<List<ProductDetailCommentModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<ProductDetailCommentModel>> result, Throwable throwable) {
                if (loadedOk) {
                    getListFragmentController().addDataSourceList(result.getData(), pid == 1);
                }
            }
        });
    }

    public void goCommentPraise(final RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, final ProductDetailCommentModel model) {
        ReqProductModel mReqProductModel = new ReqProductModel();
        mReqProductModel.setCommentId(model.getCid());
        apiManager().showDialog().reqProductCommentPraise(mReqProductModel, new DataObserver<TResult<StateModel>>() {


            @Override
            protected void onResult(boolean loadedOk, TResult<StateModel> result, Throwable throwable) {
                if (loadedOk) {
                    // The server's state decides the new flag, not the previous local flag.
                    boolean isPraise = result.getData().statue();
                    int mPraiseNum = 0;
                    // The count is held as a string. A value that fails to parse starts from 0.
                    try {
                        mPraiseNum = Integer.parseInt(model.getPraiseNum());
                    } catch (Exception e) {

                    }
                    // Example: "5" with praise on becomes "6". "0" with praise off becomes -1,
                    // which the next check clamps to "0".
                    if (isPraise) {
                        mPraiseNum++;
                    } else {
                        mPraiseNum--;

                    }
                    if (mPraiseNum < 0) {
                        mPraiseNum = 0;
                    }
                    model.setPraise(isPraise);
                    model.setPraiseNum(String.valueOf(mPraiseNum));
                    // The row's position is not tracked here, so every row is rebound.
                    adapter.notifyDataSetChanged();
                    if (result.getData().statue()) {
                        ToastCompat.toast("点赞成功");
                    } else {
                        ToastCompat.toast("点赞取消");
                    }
                }
            }
        });
    }
}
