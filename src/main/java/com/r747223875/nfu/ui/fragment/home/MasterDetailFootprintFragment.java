/*
 * Shows one master's footprint timeline as a single vertical list that is loaded in one request
 * and has no paging. The loader reads the "MasterId" argument and flattens the response into one
 * list: an optional experience row (item type 1), then an optional comment row (item type 2), then
 * the server's footmark entries. The item type drives two things: onDelegateViewType uses it to
 * choose a layout, and onDelegateViewCreate uses it to choose which fields to bind.
 * Pull-to-refresh is off, and pid and limit are ignored.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.MasterDetailFootprintModel;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailFootprintFragment extends LRListFragment<MasterDetailFootprintModel.FootmarksModel> {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController().cancel();
        // Refresh is disabled because the whole list arrives in one response, so there is nothing
        // to page or re-pull here.
        getListFragmentController()
                .setRefresh(false)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .getRecyclerView()
                .setBackgroundColor(ResCompat.getColor(R.color.appBackgroupColor));
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<MasterDetailFootprintModel.FootmarksModel> adapter, int position) {
        MasterDetailFootprintModel.FootmarksModel mFootmarksModel = findDataSourceByPosition(position);
        // The layout resource id doubles as the view type, which lets onDelegateCreateView inflate
        // it directly. For example, type 1 gives the experience-left layout, type 2 gives the
        // right layout, and any other value, such as a server footmark, gives the plain left
        // layout.
        return mFootmarksModel.getItemType() == 1 ?
                R.layout.adapter_detail_footprint_experience_left_layout :
                mFootmarksModel.getItemType() == 2 ?
                        R.layout.adapter_detail_footprint_right_layout :
                        R.layout.adapter_detail_footprint_left_layout;
    }


    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<MasterDetailFootprintModel.FootmarksModel> adapter, @LayoutRes int viewType) {
        // viewType is the layout id chosen in onDelegateViewType, and attachToRoot is false
        // because the RecyclerView attaches the row itself.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<MasterDetailFootprintModel.FootmarksModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<MasterDetailFootprintModel.FootmarksModel> holder, int position, MasterDetailFootprintModel.FootmarksModel data) {
        // The experience and comment rows carry only text, which the loader stored in the title.
        // The two branches differ only in the layout that was inflated for them.
        if (data.getItemType() == 1) {
            holder.getLayoutController()
                    .with(R.id.contentTextView)
                    .setText(data.getTitle());
        } else if (data.getItemType() == 2) {
            holder.getLayoutController()
                    .with(R.id.contentTextView)
                    .setText(data.getTitle());
        } else {
            // The date line joins the two dates with a tilde, so a leave date "A" and a back date
            // "B" show as "A~B". The realize text goes into contentTextView.
            holder.getLayoutController()
                    .with(R.id.travelsURLTextView)
                    .setText(data.getTravelogue())
                    .with(R.id.dateTextView)
                    .setText(String.format("%s~%s", data.getLeave_date(), data.getBack_date()))
                    .with(R.id.titleTextView)
                    .setText(data.getTitle())
                    .with(R.id.contentTextView)
                    .setText(data.getRealize());
            // Visibility is set on every bind, in both directions, because holders are recycled. A
            // row that hid the travelogue block would otherwise keep it hidden for the next item
            // that has one.
            holder.getLayoutController()
                    .with(R.id.travelsRootView)
                    .setVisibility(TextUtils.isEmpty(data.getTravelogue()) ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {

        String mMasterId = getSupportArguments().getString("MasterId");

        // Only the master id is sent, so the full footprint list comes back in one response.
        apiManager().getMasterDetailFootmarksList(mMasterId, new DataObserver<MasterDetailFootprintModel>() {
            @Override
            protected void onResult(boolean loadedOk, MasterDetailFootprintModel result, Throwable throwable) {
                // On failure nothing is added and the list stays as it was.
                if (loadedOk) {
                    List<MasterDetailFootprintModel.FootmarksModel> mFootmarksModelList = new ArrayList<>();
                    // The synthetic rows are built with an explicit item type so the type checks
                    // above route them. Experience is added before comment, and both come before
                    // the footmarks.
                    if (!TextUtils.isEmpty(result.getExperience())) {
                        MasterDetailFootprintModel.FootmarksModel mFootmarksModel = new MasterDetailFootprintModel.FootmarksModel(1);
                        mFootmarksModel.setTitle(result.getExperience());
                        mFootmarksModelList.add(mFootmarksModel);
                    }

                    if (!TextUtils.isEmpty(result.getComment())) {
                        MasterDetailFootprintModel.FootmarksModel mFootmarksModel = new MasterDetailFootprintModel.FootmarksModel(2);
                        mFootmarksModel.setTitle(result.getComment());
                        mFootmarksModelList.add(mFootmarksModel);
                    }

                    mFootmarksModelList.addAll(result.getFootmarks());
                    // The flag is true, which other loaders in this package pass only for page 1,
                    // since this response is always the complete list.
                    getListFragmentController().addDataSourceList(mFootmarksModelList, true);
                }
            }
        });
    }
}
