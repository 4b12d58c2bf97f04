/*
 * Shows one picture URL string per row. The model is the String itself, so binding passes data
 * straight to the image view.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;

/**
 * A picture of the user's album, in a horizontal list.
 */
public class UserDetailAlbumDelegate implements RecyclerDelegate<String> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        // One type, because every album entry is just a picture.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        // This uses the shared adapter_picture_item_layout rather than a layout of its own.
        return inflater.inflate(R.layout.adapter_picture_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
        // data is the image URL itself, drawn with the R.dimen.radius corner radius.
        holder.getLayoutController().with(R.id.picImageView).setRoundedImageUrl(data, ResCompat.getDimensionPixelOffset(R.dimen.radius));
    }
}
