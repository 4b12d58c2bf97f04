/*
 * Binds one butler into a row and, when an Action was given at construction, wires a picture tap
 * to it. The adapter inflates once per recycled view. Each bind refills the texts and replaces the
 * picture listener with one that holds that bind's model.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.ProductButlerModel;

/**
 * A butler to ask: picture, name, introduction and destinations. Given an Action, a tap on the
 * picture opens the butler through it; a tap on the row is the list's own.
 */
public class ProductButlerDelegate implements RecyclerDelegate<ProductButlerModel> {
    /**
     * Null when built with the no-argument constructor, which leaves the picture without a
     * listener.
     */
    private final Action mAction;

    public ProductButlerDelegate() {
        this(null);
    }

    public ProductButlerDelegate(Action action) {
        mAction = action;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<ProductButlerModel> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductButlerModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_product_butler_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductButlerModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductButlerModel> holder, int position, ProductButlerModel data) {
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getSmallPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.nameTextView).setText(data.getNickName())
                .with(R.id.contentTextView).setText(data.getTalk())
                .with(R.id.destTextView).setText(data.getExpertDestNameString());
        // With no Action, no listener is ever set, so a tap on the picture is not passed on.
        if (mAction != null) {
            // Holds this bind's model; a later bind sets a new listener, so a recycled row opens
            // the butler it now shows.
            final ProductButlerModel mModel = data;
            holder.getLayoutController().with(R.id.picImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAction.joinButlerDetail(view, mModel);
                }
            });
        }
    }

    /**
     * The page implements it and receives the tapped view together with the butler it belongs to.
     */
    public interface Action {
        void joinButlerDetail(View view, ProductButlerModel model);
    }
}
