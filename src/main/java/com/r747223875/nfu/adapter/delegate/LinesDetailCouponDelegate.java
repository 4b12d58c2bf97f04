/*
 * Binds linescouponModel.DataBean rows with one view type. Amount, title and validity are
 * formatted through string resources, and the receive button's label and selected state both
 * follow isReceive. Taking a coupon is left to the Action given at construction, which receives
 * the adapter along with the coupon.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.linescouponModel;

/**
 * A coupon of the line: amount, name, validity and the take button; a coupon not yet taken is
 * taken through the Action.
 */
public class LinesDetailCouponDelegate implements RecyclerDelegate<linescouponModel.DataBean> {
    /**
     * Called from the receive button without a null check, so it must be given.
     */
    private final Action mAction;

    public LinesDetailCouponDelegate(Action action) {
        mAction = action;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<linescouponModel.DataBean> adapter, int position) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<linescouponModel.DataBean> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_detail_coupon_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<linescouponModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<linescouponModel.DataBean> holder, int position, linescouponModel.DataBean data) {
        holder.getLayoutController()
                .with(R.id.priceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getNumber()))
                .with(R.id.titleTextView).setText(data.getTitle())
                .with(R.id.dateTextView).setText(ResCompat.getString(R.string.coupon_validity, data.getStarttime(), data.getEndtime()))
                .with(R.id.receiveTextView)
                .setText(ResCompat.getString(data.isReceive() ? R.string.coupon_received : R.string.coupon_receive))
                .setSelected(data.isReceive())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isReceive is read at tap time, so a coupon marked as taken after binding
                        // does not call the Action again. The button's look changes only on the
                        // next bind.
                        if (!data.isReceive()) {
                            mAction.onUserCoupon(adapter, data);
                        }
                    }
                });
    }

    public interface Action {
        /**
         * Gets the adapter that holds the row as well as the coupon being taken.
         */
        void onUserCoupon(RecyclerDelegateAdapter<linescouponModel.DataBean> adapter, linescouponModel.DataBean model);
    }
}
