/*
 * Lists the trips for one destination, filtered by a search keyword, and opens a trip's detail
 * page on tap. The destination comes from the "destId" argument. onTargetListDataSourceLoader
 * sends it with the current keyworld and the page values, then appends the results. The search bar
 * drives keyworld: typing shows or hides the delete button, and the search and delete clicks
 * update keyworld and may start a new load through getParentView().onlyAsyncDateLoader().
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.destTripModel;
import com.r747223875.nfu.ui.base.LRListFragment;

public class L1_TripshootFragment extends LRListFragment<destTripModel.DataBean> implements View.OnClickListener {

    private String destId;
    /**
     * Filter sent with each page request. The empty string means no filter, and the value changes
     * only in onClick.
     */
    private String keyworld = "";

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);

        //关闭加载动画
        getParentView().setAnimLoading(false);

        // Replaces the navigation bar with the search layout, which holds the back, search, delete
        // and text views wired below.
        getNavigationBarController().setNavigationBar(R.layout.l1_search_layout);
        destId = getSupportArguments().getString("destId");

        getLayoutController().with(R.id.iv_title_back).setOnClickListener(this);
        getLayoutController().with(R.id.search).setOnClickListener(this);
        getLayoutController().with(R.id.l1_delete).setOnClickListener(this);
        getLayoutController().with(R.id.search_name).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start > 0 means text remains before the change point, so the field is not empty.
                if (start > 0) {
                    getLayoutController().with(R.id.l1_delete).setVisibility(View.VISIBLE);
                } else if (start == 0 && count > 0) {
                    getLayoutController().with(R.id.l1_delete).setVisibility(View.VISIBLE);
                } else {
                    // Reached when a change at index 0 inserts nothing, as when the field is
                    // cleared. Clicking search then resets keyworld from the field.
                    getLayoutController().with(R.id.l1_delete).setVisibility(View.GONE);
                    getLayoutController().with(R.id.search).performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        return R.layout.l1_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<destTripModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<destTripModel.DataBean> holder, int position, final destTripModel.DataBean data) {
//1.通过ViewHolder来赋值布局中View的值
        holder.getLayoutController().with(R.id.l1_cover).setImageUrl(data.getCover());
        holder.getLayoutController().with(R.id.l1_neme).setText(data.getName());
        holder.getLayoutController().with(R.id.l1_destination).setText(data.getDestination());
        holder.getLayoutController().with(R.id.l1_views).setText(data.getViews());
        holder.getLayoutController().with(R.id.l1_interaction).setText(data.getInteraction());


//2.点击跳转到行程详情
        holder.getLayoutController().with(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The item id is a string. It is parsed to the int that L0_TripshootFragment reads
                // as "tripId", so a non-numeric id throws NumberFormatException.
                bundle.putInt("tripId", Integer.parseInt(data.getId()));
                startAgentActivity(L0_TripshootFragment.class, bundle);
            }
        });

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, final int limit) {

        // pid and limit come from the list base class. Results are appended, and a failed request
        // adds nothing.
        apiManager().gettripsdestTrip(pid, limit, destId, keyworld, new DataObserver<destTripModel>() {
            @Override
            public void onResult(boolean success, destTripModel data, Throwable error) {
                if (data == null || !success) {

                    return;
                }
                getListFragmentController().addDataSourceList(data.getData());

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.search:
                // keyworld always takes the field text. A reload starts when that text is non-empty
                // or when a filter was active before.
                String previous = keyworld;
                keyworld = getLayoutController().with(R.id.search_name).getText().toString();
                if(keyworld.length()>0 || previous.length()>0){
                    getParentView().onlyAsyncDateLoader();
                }
                break;
            case R.id.l1_delete:
                // setText("") fires onTextChanged with start 0, count 0. That hides the delete
                // button and clicks search, which sets keyworld to "" and reloads if a filter was
                // active.
                boolean wasFiltered = keyworld.length() > 0;
                getLayoutController().with(R.id.search_name).setText("");
                keyworld = getLayoutController().with(R.id.search_name).getText().toString();
                // This reload runs when no filter was active and brings back the unfiltered list
                // for the destination.
                if (!wasFiltered) {
                    getParentView().onlyAsyncDateLoader();
                }
                break;
        }
    }

}
