/*
 * Serves a plain GridView through ListDelegateAdapter rather than a RecyclerView. It inflates one
 * cell and loads a picture URL string into it with rounded corners.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegate;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;

/**
 * A picture of a user comment, in the comment's picture grid.
 */
public class LinesDetailCommentImageDelegate implements ListDelegate<String> {
    @Override
    public View onDelegateCreateView(LayoutInflater inflater, ViewGroup parent, ListDelegateAdapter<String> adapter, int position) {
        // Inflated against the parent for its layout params but not attached; the GridView
        // attaches it.
        return inflater.inflate(R.layout.adapter_lines_detail_comment_image_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(ListDelegateAdapter<String> adapter, ListDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
        // The data string is the picture URL itself. Corners use the same radius dimen as the
        // butler picture.
        holder.getLayoutController().with(R.id.picImageView)
                .setRoundedImageUrl(data, ResCompat.getDimensionPixelOffset(R.dimen.radius));
    }
}
