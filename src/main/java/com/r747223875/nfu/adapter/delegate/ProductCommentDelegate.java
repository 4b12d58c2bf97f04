/*
 * Binds one product comment: author, time, text, praise state and a grid of pictures. Praise taps
 * go to the Action together with the adapter. The picture grid gets a new ListDelegateAdapter
 * built on LinesDetailCommentImageDelegate at every bind. The Action has to be supplied, because
 * the praise listener calls it directly.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.ProductDetailCommentModel;

import java.util.List;

/**
 * A user comment of the product: the author (a tap opens their page), time, text, praise count and
 * pictures; a tap on the praise count asks the Action to praise.
 */
public class ProductCommentDelegate implements RecyclerDelegate<ProductDetailCommentModel> {
    private final Action mAction;

    public ProductCommentDelegate(Action action) {
        mAction = action;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_product_comment_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductDetailCommentModel> holder, int position, ProductDetailCommentModel data) {
        final List<String> mPictureList = data.getPictureList();
        holder.getLayoutController()
                .with(R.id.usercommentPicImageView).setRoundedImageUrl(data.getLitpic())
                .setOnClickListener(ListenerProxy.registUserClickProxy(data.getUserType(), data.getAnchorId(), data.getUserId()))
                .with(R.id.usercommentNameTextView).setText(data.getNickname())
                .with(R.id.usercommentTimeTextView).setText(data.getAddtime())
                .with(R.id.userCommentContentTextView).setText(data.getContent())
                .with(R.id.userCommentPraiseTextView).setText(data.getPraiseNum()).setSelected(data.isPraise())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands over the adapter and this bind's comment; the shown count and
                        // praise look change only on a later bind.
                        mAction.onCommentPraise(adapter, data);
                    }
                });
        GridView mImageGridView = holder.getLayoutController().findViewById(R.id.userCommentImageGridView);
        // A new picture adapter at each bind means a recycled row never shows the previous
        // comment's pictures.
        ListDelegateAdapter<String> mImageAdapter = ListDelegateAdapter.create(new LinesDetailCommentImageDelegate());
        mImageAdapter.getAdapterController().addDataSourceList(mPictureList, true);
        // An empty picture list hides the grid, so comments with text only leave no blank space.
        mImageGridView.setVisibility(mPictureList.isEmpty() ? View.GONE : View.VISIBLE);
        mImageGridView.setAdapter(mImageAdapter);
    }

    /**
     * Implemented by the page that hosts the comment list.
     */
    public interface Action {
        void onCommentPraise(RecyclerDelegateAdapter<ProductDetailCommentModel> adapter, ProductDetailCommentModel model);
    }
}
