/*
 * Shows a paged list of lines that the user can tick, and returns the ticked line ids to the
 * caller. Pages come from getnescorrelation, unfiltered when no destinationId was passed in, or
 * else filtered by cityId, destinationId and the current Keyword. listdata mirrors every loaded
 * item so that selection flags and the count num can be read by position. The search box opens
 * R4_SearchFragment, and a non-empty keyword coming back sets the title text and triggers a
 * reload. The search button packs the selected LineIds into a comma-separated string together with
 * num.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.correlationModel;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;

public class R2_LineFragment extends LRListFragment<correlationModel.DataBean> implements View.OnClickListener {

    /**
     * Search term returned by R4_SearchFragment. It starts empty and is sent only by the filtered
     * request.
     */
    private String Keyword = "";
    private LinearLayout  f5_view_layout, f5_view_layout1;
    /**
     * Every item loaded so far, in load order. Selection flags are read and written here by
     * adapter position, and the search button scans it to build the result.
     */
    private ArrayList<correlationModel.DataBean> listdata = new ArrayList<>();
    /**
     * Number of items currently flagged as selected. It is reset together with listdata on page 1
     * and moved by one on each tap of a choice icon.
     */
    private int num=0;
    /**
     * Filled from the arguments destinationId and startId. An empty destinationId selects the
     * unfiltered request.
     */
    private String destinationId = "", cityId = "";

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);


        getNavigationBarController().setNavigationBar(R.layout.search_box_layout);
        getListFragmentController().setLoadMore(true);
        getLayoutController().with(R.id.ll_search).setOnClickListener(this);
        getLayoutController().with(R.id.iv_title_back).setOnClickListener(this);
        getLayoutController().with(R.id.search).setOnClickListener(this);
        // Gives the RecyclerView FrameLayout params with wrap-content height, so that the params
        // read back on the next line can take the 15dp side margins.
        getListFragmentController().getRecyclerView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getListFragmentController().getRecyclerView().getLayoutParams();
        int padding = ResCompat.getDimensionPixelOffset(R.dimen.dimen15DP);
        params.setMargins(padding, 0, padding, 0);
        getListFragmentController().getRecyclerView().setBackgroundResource(R.drawable.background_with_shadow);


        destinationId = getSupportArguments().getString("destinationId","");
        cityId = getSupportArguments().getString("startId","");

        //默认显示列头与列尾
        f5_view_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f5_view_layout, null);
        f5_view_layout1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f5_view_layout, null);
        getListFragmentController().addHeaderView(f5_view_layout, true);
        getListFragmentController().addFooterView(f5_view_layout1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.ll_search:
                Bundle bd = new Bundle();
                bd.putString("Keyword", Keyword);
                // Request code 1000 is the one onActivityResult checks. The current keyword is
                // passed along under Keyword.
                startAgentActivityForResult(R4_SearchFragment.class, bd, 1000);
                break;
            case R.id.search:
                // Appends each selected LineId followed by a comma, then cuts off the last comma.
                // For example, LineIds 7 and 9 give "7,9". If nothing has loaded, the screen
                // closes without a result.
                if (listdata.size() > 0) {
                    String LineId = "";
                    for (int index = 0; index < listdata.size(); index++) {
                        if (listdata.get(index).getSelected() == 1) {
                            LineId += listdata.get(index).getLineId() +",";
                        }
                    }
                    // Whether anything was chosen is decided by num, not by the built string. At
                    // zero, a toast is shown and the screen stays open.
                    if (num ==0 ){
                        ToastCompat.toast("还没选择关联线路");
                    }else {
                        Intent intent = new Intent(); //创建intent
                        intent.putExtra("LineId",LineId.substring(0,LineId.length()-1)); //逗号分隔的已选线路ID
                        intent.putExtra("num",num); //已选线路数量
                        setFragmentResult(intent);
                        finish();
                    }
                } else {
                    finish();

                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1000 updates the keyword. An empty keyword leaves both
        // the title and the list as they were.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Keyword = data.getStringExtra("Keyword");
            if (!Keyword.equals("")) {
                getLayoutController().with(R.id.r2_text).setText(Keyword);
                getParentView().onlyAsyncDateLoader();
            }
        }
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<correlationModel.DataBean> parent, int position) {
        // Every row uses r2_item. The layout id doubles as the view type, and onDelegateCreateView
        // inflates it directly.
        return R.layout.r2_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater mInflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int VType) {
        return mInflater.inflate(VType, parent, false);
    }

    /**
     * pid is the page number. On page 1, listdata and num are cleared before the new items are
     * appended, and pid == 1 is passed on with the page to the list controller. Both branches
     * handle results the same way; only the request differs.
     */
    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        if (destinationId.equals("")){
            //进入线路管理页面时没选目的地和出发地
            apiManager().getnescorrelation(pid, limit,  new DataObserver<correlationModel>() {
                @Override
                public void onResult(boolean observed, correlationModel result, Throwable throwable) {
                    // A null result or an unobserved call leaves listdata, num and the adapter
                    // untouched.
                    if (result != null && observed) {
                        if (pid == 1) {
                            listdata.clear();
                            num=0;
                        }
                        listdata.addAll(result.getData());
                        getListFragmentController().addDataSourceList(result.getData(), pid == 1);
                    }

                }


            });

        }else {
            // Filters by cityId, which comes from the startId argument, as well as by
            // destinationId and Keyword.
            apiManager().getnescorrelation(pid, limit, cityId, destinationId, Keyword,  new DataObserver<correlationModel>() {
                @Override
                public void onResult(boolean observed, correlationModel result, Throwable throwable) {
                    if (result != null && observed) {
                        if (pid == 1) {
                            listdata.clear();
                            num=0;
                        }
                        listdata.addAll(result.getData());
                        getListFragmentController().addDataSourceList(result.getData(), pid == 1);
                    }

                }


            });
        }

    }

    @Override
    public void onDelegateViewCreate(final RecyclerDelegateAdapter<correlationModel.DataBean> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<correlationModel.DataBean> holder, final int position, correlationModel.DataBean dataBean) {
        holder.getLayoutController().with(R.id.r2_iv_url).setImageUrl(dataBean.getImages());
        holder.getLayoutController().with(R.id.r2_tv_naem).setText(dataBean.getName());
        holder.getLayoutController().with(R.id.r2_tv_price).setText("¥" + dataBean.getPrice());
        holder.getLayoutController().with(R.id.r2_Stewardship).setText(dataBean.getCityName());
        // Hides the divider on the last item loaded so far.
        if (listdata.size() - 1 == position) {
            holder.getLayoutController().with(R.id.line).setVisibility(View.GONE);
        }
        // The flag is read from listdata at the same position rather than from dataBean. ic_choice
        // marks a selected line and ic_on_choice an unselected one.
        if (listdata.get(position).getSelected() == 1) {
            holder.getLayoutController().with(R.id.r2_choice).setImageRes(R.mipmap.ic_choice);
        } else {
            holder.getLayoutController().with(R.id.r2_choice).setImageRes(R.mipmap.ic_on_choice);
        }
        holder.getLayoutController().with(R.id.r2_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag in listdata, moves num by one and swaps the icon in place without
                // rebinding. For example, with two lines selected, tapping one of them leaves num
                // at 1.
                if (listdata.get(position).getSelected() == 1) {
                    num--;
                    listdata.get(position).setSelected(0);
                    holder.getLayoutController().with(R.id.r2_choice).setImageRes(R.mipmap.ic_on_choice);

                } else {
                    num++;
                    listdata.get(position).setSelected(1);
                    holder.getLayoutController().with(R.id.r2_choice).setImageRes(R.mipmap.ic_choice);
                }


            }
        });

    }

}
