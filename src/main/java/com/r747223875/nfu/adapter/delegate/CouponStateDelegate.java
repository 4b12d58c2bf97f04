/*
 * Binds a single-choice list of strings. The selected row gets the appMainColor text and a visible
 * image, and every other row gets the _222222 color with the image gone.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;

public class CouponStateDelegate implements RecyclerDelegate<String> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        // Every row shares one view type, so any row can be recycled into any other.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_coupon_state_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
        boolean hasSingleSelected = adapter.getAdapterController().hasSingleSelectedByPosition(position);
        holder.getLayoutController().with(R.id.textView).setText(data);
        // Both branches set color and image visibility so that a recycled row cannot keep the
        // state of the row it last showed.
        if (hasSingleSelected) {
            holder.getLayoutController().with(R.id.textView).setTextColor(R.color.appMainColor)
                    .with(R.id.imageView).setVisibility(View.VISIBLE);
        } else {
            holder.getLayoutController().with(R.id.textView).setTextColor(R.color._222222)
                    .with(R.id.imageView).setVisibility(View.GONE);
        }
    }
}
