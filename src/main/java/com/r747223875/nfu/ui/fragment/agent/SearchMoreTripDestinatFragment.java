/*
 * Shows a two-pane destination picker in which a vertical list of top-level destination groups
 * drives a two-column grid of secondary destinations. onAsyncDataLoading fetches the groups, fills
 * the group list with its first entry selected, and at once requests the secondary list for that
 * first group. Tapping another group moves the selection and requests that group's secondary list
 * the same way. Both adapters are created lazily by their getters, and creation is also when each
 * one is bound to its RecyclerView. Tapping a grid cell opens L1_TripshootFragment with that
 * cell's destId.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.MoreDestinatGroupDelegate;
import com.r747223875.nfu.adapter.delegate.MoreDestinatListDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.DestinatSecondaryModel;
import com.r747223875.nfu.model.DestinatSeniorModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.List;

public class SearchMoreTripDestinatFragment extends LRFragment {

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_search_more_destinat;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        // Only the title is set here; neither RecyclerView is bound until the first response or
        // click reaches an adapter getter.
        getNavigationBarController().setNavigationBarTitle("目的地");
    }

    @Override
    public boolean onAsyncDataLoading(boolean isOperate) {
        // Returns true while the request is still running. The parent view is switched to its OK
        // state only inside the success branch, so a failed request leaves that view in whatever
        // state it had.
        apiManager().getDestinatSeniorList(new DataObserver<TResult<List<DestinatSeniorModel>>>() {
            @Override
            protected void onResult(boolean isOk, TResult<List<DestinatSeniorModel>> result, Throwable error) {
                if (isOk) {
                    // Selecting position 0 right after filling keeps the highlighted group in step
                    // with the secondary request made below, which also uses element 0.
                    getSeniorAdapter().getAdapterController()
                            .addDataSourceList(result.getData(), true).singleSelectedByPosition(0);
                    // An empty or null group list issues no secondary request, so the grid keeps
                    // its previous contents.
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        DestinatSeniorModel model = result.getData().get(0);
                        String destCfgId = model.getDestCfgId();
                        // "1" is passed as the start place id here and again in the group click
                        // handler.
                        requestDestinatSecondaryList(destCfgId, "1");
                    }
                    getParentView().showOnlyStateOk();
                }
            }
        });
        return true;
    }

    /**
     * Fetches the secondary destinations for one group and fills the grid. showDialog() is called
     * on the api manager before the request. A failed request leaves the grid unchanged. Each
     * group tap starts a new request, and nothing here cancels an earlier one.
     */
    private void requestDestinatSecondaryList(String destCfgId, String startplaceId) {
        apiManager().showDialog().getDestinatSecondaryList(destCfgId, startplaceId, new DataObserver<TResult<List<DestinatSecondaryModel>>>() {
                    @Override
                    protected void onResult(boolean isOk, TResult<List<DestinatSecondaryModel>> result, Throwable error) {
                        if (isOk) {
                            getSecondaryAdapter().getAdapterController()
                                    .addDataSourceList(result.getData(), true);
                        }
                    }
                });
    }

    /**
     * Read it through getSeniorAdapter rather than directly, because the getter is what creates
     * the adapter and binds it.
     */
    private RecyclerDelegateAdapter<DestinatSeniorModel> mSeniorAdapter;

    /**
     * On the first call, creates the group adapter, attaches the group click listener and binds it
     * to distinatGroupRecyclerView with a vertical list layout. Later calls return the same
     * instance.
     */
    private RecyclerDelegateAdapter<DestinatSeniorModel> getSeniorAdapter() {
        if (mSeniorAdapter == null) {
            mSeniorAdapter = RecyclerDelegateAdapter.create(new MoreDestinatGroupDelegate());
            mSeniorAdapter.setOnItemClickListener(new OnGroupItemClickListener());
            getLayoutController().with(R.id.distinatGroupRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .setAdapter(mSeniorAdapter)
                    .overView();
        }
        return mSeniorAdapter;
    }

    private RecyclerDelegateAdapter<DestinatSecondaryModel> mSecondaryAdapter;

    /**
     * Uses the same lazy pattern for the grid: two vertical columns, with a white 10dp decoration
     * for lines and both grid spacings, and all four outer edges drawn, so every cell is framed on
     * each side.
     */
    private RecyclerDelegateAdapter<DestinatSecondaryModel> getSecondaryAdapter() {
        if (mSecondaryAdapter == null) {
            mSecondaryAdapter = RecyclerDelegateAdapter.create(new MoreDestinatListDelegate("旅拍"));
            mSecondaryAdapter.setOnItemClickListener(new OnListItemClickListener());
            getLayoutController()
                    .with(R.id.distinatListRecyclerView)
                    .setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false))
                    .addItemDecoration(new RecyclerViewItemDecoration
                            .Builder(getContext())
                            .color(Color.WHITE)
                            .thickness(AppCompat.dip2px(10))
                            .gridVerticalSpacing(AppCompat.dip2px(10))
                            .gridHorizontalSpacing(AppCompat.dip2px(10))
                            .gridBottomVisible(true)
                            .gridTopVisible(true)
                            .gridLeftVisible(true)
                            .gridRightVisible(true)
                            .create())
                    .setAdapter(mSecondaryAdapter)
                    .overView();
        }
        return mSecondaryAdapter;
    }

    /**
     * Moves the single selection to the tapped group and reloads the grid for that group's
     * destCfgId.
     */
    private class OnGroupItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            getSeniorAdapter()
                    .getAdapterController()
                    .singleSelectedByPosition(position);
            DestinatSeniorModel seniorModel = getSeniorAdapter()
                    .findModelByPosition(position);
            String destCfgId = seniorModel.getDestCfgId();
            requestDestinatSecondaryList(destCfgId, "1");
        }

    }

    /**
     * Opens L1_TripshootFragment, putting the tapped cell's destId in the bundle under the key
     * "destId".
     */
    private class OnListItemClickListener implements RecyclerDelegateAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            Bundle bundle = new Bundle();
            bundle.putString("destId", getSecondaryAdapter()
                    .findModelByPosition(position).getDestId());
            startAgentActivity(L1_TripshootFragment.class, bundle);
        }

    }
}
