/*
 * Renders one DarensModel as a page-wide row. The delegate reports one view type, inflates its
 * layout, then binds photo, nickname and talk through the holder's chained layout controller.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.TripHomeModel;

/**
 * A master recommended this month: picture, name and introduction, one page wide in the snapping
 * list.
 */
public class TripTomonthMasterDelegate implements RecyclerDelegate<TripHomeModel.DarensModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<TripHomeModel.DarensModel> adapter, int position) {
        // The same type is returned for every position, so all items reuse one pool of views.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<TripHomeModel.DarensModel> adapter, int viewType) {
        // The parent is given only for layout params; attachToRoot is false because the
        // RecyclerView attaches rows itself.
        return inflater.inflate(R.layout.adapter_trip_tomonth_master_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<TripHomeModel.DarensModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<TripHomeModel.DarensModel> holder, int position, TripHomeModel.DarensModel data) {
        // The photo is drawn with rounded corners of R.dimen.radius pixels. The contentTextView
        // shows getTalk, not a title field.
        holder.getLayoutController()
                .with(R.id.picImageView).setRoundedImageUrl(data.getPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.nameTextView).setText(data.getNickname())
                .with(R.id.contentTextView).setText(data.getTalk());
    }
}
