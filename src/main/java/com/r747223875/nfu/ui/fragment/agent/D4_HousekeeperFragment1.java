/*
 * Shows the line's butlers as a single-choice list and hands the picked one on when the navigation
 * bar's confirm text is pressed. search fills the adapter from reqexpertlist, first with an empty
 * name when the view is created and then with the trimmed text of the search box, and every
 * successful reload drops the current pick. The row delegate draws the checked icon from mChosen
 * and sets it on a tap, so mChosen is the only selection state shared by the rows and submit.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.ProductButlerModel;
import com.r747223875.nfu.model.searchExpertlistModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;

/**
 * Choosing a butler of a line ("lineId"), searched by name. With "type" "4" the chosen butler goes
 * back to the caller as "data" in the "bundle" extra; otherwise the booking goes on to
 * D5_OrderFragment with the caller's day and package and the butler's "expertId".
 */
public class D4_HousekeeperFragment1 extends LRFragment implements View.OnClickListener {
    private String mLineId;
    private String mType;
    /**
     * The picked butler, compared by reference with each row's model; null until a row is tapped
     * and again after every successful search.
     */
    private ProductButlerModel mChosen;

    private final RecyclerDelegateAdapter<ProductButlerModel> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<ProductButlerModel>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<ProductButlerModel> adapter, int i) {
            // One row type only, so every row uses d4_item.
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<ProductButlerModel> adapter, int i) {
            return inflater.inflate(R.layout.d4_item, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductButlerModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductButlerModel> holder, int position, final ProductButlerModel data) {
            holder.getLayoutController()
                    .with(R.id.d4_expertname).setText(data.getNickName())
                    .with(R.id.d4_expertdestname).setText(data.getRecommendation())
                    .with(R.id.d4_peoplecount).setText("" + data.getPeopleCount())
                    .with(R.id.d4_attentioncount).setText("" + data.getAttentionCount())
                    .with(R.id.d4_linecount).setText("" + data.getLineCount())
                    .with(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE)
                    .with(R.id.d4_choice).setImageRes(data == mChosen ? R.mipmap.ic_choice : R.mipmap.ic_on_choice)
                    .with(R.id.d4_fl_choice).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mChosen = data;
                            // Redraws every row so the previous pick loses its checked icon;
                            // redrawing only this row would leave two rows checked.
                            mAdapter.getAdapterController().notifyDataSetChanged();
                        }
                    })
                    .with(R.id.d4_expertpic).setRoundedImageUrl(data.getSmallPhoto(), 12).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            // Tapping the photo opens the butler's detail page keyed by "ButlerId"
                            // and leaves the pick unchanged.
                            bundle.putString("ButlerId", data.getExpertId());
                            startAgentActivity(ButlerDetailFragment.class, bundle);
                        }
                    });
        }
    });

    @Override
    protected int onTargetLayoutId() {
        return R.layout.d4_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setAnimLoading(false);
        mLineId = getSupportArguments().getString("lineId", "");
        // Any type other than "4", including the default "1", makes submit go on to the order
        // page.
        mType = getSupportArguments().getString("type", "1");
        getNavigationBarController().setNavigationBarTitle("选择管家")
                .setNavigationBarOtherText("确认", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarBackClick(View view) {
                        finish();
                    }

                    @Override
                    public void onNavigationBarOtherClick(View view) {
                        submit();
                    }
                });
        RecyclerView mRecyclerView = findViewById(R.id.d4_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        getLayoutController().with(R.id.d4_search_button).setOnClickListener(this);
        // An empty name loads the whole list for the line on first show.
        search("");
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.d4_search_button) {
            // The text is trimmed, so a box holding only spaces searches with an empty name and
            // lists every butler again.
            search(getLayoutController().with(R.id.d4_search_edit).getText().trim());
        }
    }

    private void search(String nickname) {
        apiManager().showDialog().reqexpertlist(mLineId, nickname, new DataObserver<searchExpertlistModel>() {
            @Override
            protected void onResult(boolean loadedOk, searchExpertlistModel result, Throwable throwable) {
                // On failure the old rows and the current pick stay as they were.
                if (loadedOk) {
                    mChosen = null;
                    // The second argument true, as for a first page, replaces the rows instead of
                    // appending to them.
                    mAdapter.getAdapterController().addDataSourceList(result.getData(), true);
                }
            }
        });
    }

    private void submit() {
        if (mChosen == null) {
            ToastCompat.toast("请选择管家");
            return;
        }
        if ("4".equals(mType)) {
            Bundle bundle = new Bundle();
            // The whole model is serialized, so the caller reads the butler from "data" inside the
            // "bundle" extra.
            bundle.putSerializable("data", mChosen);
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            setFragmentResult(intent);
        } else {
            // Copies the caller's arguments, so "lineId", "dayId", "Date" and "PackageId" reach
            // D5_OrderFragment unchanged beside the added "expertId".
            Bundle bundle = new Bundle(getSupportArguments());
            bundle.putString("expertId", mChosen.getExpertId());
            startAgentActivity(D5_OrderFragment.class, bundle);
        }
        finish();
    }
}
