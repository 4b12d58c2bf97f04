/*
 * Binds the picture of each home gallery advert with a corner radius from the radius dimension.
 */
package com.r747223875.nfu.adapter.delegate;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.AdvertModel;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class GalleryHomeDelegate extends GalleryDelegateBase<AdvertModel> {
    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<AdvertModel> holder, ViewController controller, int position, List<Object> payloads) {
        // Reads the model through the holder's data source controller by position.
        AdvertModel mAdvertModel = holder.getDataSourceController().findDataSourceByPosition(position);
        controller.find(R.id.item_iv).setImageUrl(mAdvertModel.getPic(),
                ResCompat.getDimensionPixelOffset(R.dimen.radius));
    }
}
