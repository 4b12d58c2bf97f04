/*
 * Shows the detail record returned by getButlerDetailInfo as a one-row list with two label groups
 * and four text fields. onAsyncDataSourceLoad fetches the record for the "AnchorId" and "ButlerId"
 * arguments and, only on success, wraps it in a single-element list for the list controller, which
 * then binds the row through onBindItemViewHolder.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.ButlerTALabelAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.ButlerDetailModel;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.widget.LabelView;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are not clickable here: no item click listener is registered.
 */
public class DetailTaFragment extends CZListFragment<ButlerDetailModel> {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);

        getNavigationController().removeNavigationView();

        getListObjectController().setRefreshViewDamp(false)
                .setRecyclerViewBackgroupResource(R.color.appBackgroupColor);

    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_ta_style_1_layout, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<ButlerDetailModel> holder, ViewController controller, int position, List<Object> payloads) {
        final ButlerDetailModel mButlerDetailModel = holder.getDataSource();

        // Each label group gets a new adapter over its list, and its root view is hidden when that
        // list is empty, so an empty group takes no space.
        LabelView mMeLabelView = (LabelView) controller.findViewById(R.id.tagLabelView);
        mMeLabelView.setAdapter(new ButlerTALabelAdapter(mButlerDetailModel.getMeLabelList()));
        controller.find(R.id.tagRootView).setVisibility(mButlerDetailModel.getMeLabelList().isEmpty() ? View.GONE : View.VISIBLE);

        LabelView mSpecialtyLabelView = (LabelView) controller.findViewById(R.id.cityLabelView);
        mSpecialtyLabelView.setAdapter(new ButlerTALabelAdapter(mButlerDetailModel.getExpertDestLabelList()));
        controller.find(R.id.cityRootView).setVisibility(mButlerDetailModel.getExpertDestLabelList().isEmpty() ? View.GONE : View.VISIBLE);

        // The four text fields are set straight from the model with no handling of empty values.
        controller
                .find(R.id.taTextView1)
                .setText(mButlerDetailModel.getPassWay())

                .find(R.id.taTextView2)
                .setText(mButlerDetailModel.getTourism())

                .find(R.id.taTextView3)
                .setText(mButlerDetailModel.getLikeFood())

                .find(R.id.taTextView4)
                .setText(mButlerDetailModel.getShopping())

        ;

    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {

        // page and limit are ignored: each load requests the whole record once, and the arguments
        // are read without defaults, so a missing key passes null to the request.
        final Bundle mBundle = getSupportArguments();
        final String mButlerId = mBundle.getString("ButlerId");
        final String mAnchorId = mBundle.getString("AnchorId");

        apiManager().getButlerDetailInfo(mAnchorId, mButlerId, new DataObserver<ButlerDetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, ButlerDetailModel result, Throwable throwable) {
                // On failure nothing is appended; on success the single result becomes a
                // one-element list, the shape the list controller takes.
                if (loadedOk) {
                    List<ButlerDetailModel> mButlerDetailModelList = new ArrayList<>();
                    mButlerDetailModelList.add(result);
                    getListObjectController().addDataSourceList(mButlerDetailModelList);
                }
            }
        });
        return true;
    }
}
