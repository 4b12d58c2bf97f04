/*
 * Binds each guess entry of the home page into a line item. All entries share one layout and view
 * type, and binding sets a rounded picture, the line name and a formatted price.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.HomeThemeModel;

/**
 * A line of the home page's guess grid: picture, name and price.
 */
public class StyleLoveDelegate implements RecyclerDelegate<HomeThemeModel.GuessModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<HomeThemeModel.GuessModel> adapter, int position) {
        // Every guess item uses the same layout, so type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<HomeThemeModel.GuessModel> adapter, int viewType) {
        // The item is inflated unattached; RecyclerView attaches it.
        return inflater.inflate(R.layout.adapter_style_love_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<HomeThemeModel.GuessModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<HomeThemeModel.GuessModel> holder, int position, HomeThemeModel.GuessModel data) {
        // The picture comes from getMainPic and is rounded by the radius dimension. The price is
        // passed to the money_symbol_number string resource, so the resource's format decides how
        // it reads.
        holder.getLayoutController()
                .with(R.id.linesPicImageView).setRoundedImageUrl(data.getMainPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .with(R.id.linesNameTextView).setText(data.getLineName())
                .with(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, data.getLinePrice()));
    }
}
