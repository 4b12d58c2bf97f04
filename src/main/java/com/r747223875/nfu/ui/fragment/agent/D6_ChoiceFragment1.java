/*
 * Lets the user pick travelers from their saved list, page by page, and hands them back to the
 * caller. Rows whose traverId already sits in the adult slots `data` or the child slots `data0`
 * arrive pre-marked. A tap toggles a row, but only while fewer than `Dingnum` adults or `Childnum`
 * children are chosen. `Data` keeps every loaded row so the counts and the submit step see rows
 * that are off screen too. Submit copies the chosen rows into the slot lists in load order and
 * resets unused slots. It then returns both lists and finishes. The footer and each row's modify
 * button open `M10_TouristFragment`, and `onResume` reloads page 1 on return.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.Traveldata;
import com.r747223875.nfu.model.traveruserData;
import com.r747223875.nfu.model.traveruserModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRListFragment;

import java.util.ArrayList;
import java.util.List;

public class D6_ChoiceFragment1 extends LRListFragment<traveruserData> {
    /**
     * Every row loaded so far, across pages, in load order. It is first created by a successful
     * load, and `countChoices` and `addOrderExpert` both iterate it.
     */
    private List<traveruserData> Data;
    private LinearLayout d6_bottom_layout;
    /**
     * Adult slots passed in by the caller. Nonzero traverIds pre-mark rows, and submit overwrites
     * the slots by index, one per chosen adult.
     */
    private ArrayList<Traveldata> data;
    private ArrayList<Traveldata> data0;
    private int orderId;
    private int type;
    /**
     * Cap on chosen children. It defaults to 0 when the argument is absent, and then no child row
     * can be switched on, because `0 > Childnum1` is never true.
     */
    private int Childnum;//儿童数量
    /**
     * Cap on chosen adults, with the same 0 default rule as `Childnum`.
     */
    private int Dingnum;//订单人数
    /**
     * Dingnu1 and Childnum1 are recounted from every loaded row on each toggle, and
     * onDelegateViewCreate adds to them as rows rebind.
     */
    private int Dingnu1;//已选订单人数
    private int Childnum1;//已选儿童数量
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        // Paging stays on and pull-to-refresh is turned off below, so new data comes only from
        // loading more pages or from the `onResume` reload.
        getListFragmentController().setLoadMore(true);
        getNavigationBarController().setNavigationBarTitle("选择出游人");
        getNavigationBarController().setNavigationBarOtherText("提交", Color.parseColor("#222222")
        ).setOnClickListener(new NavigationBarController.OnClickListener() {
            @Override
            public void onNavigationBarBackClick(View view) {
                finish();
            }
            @Override
            public void onNavigationBarOtherClick(View view) {
                // Submit is refused only when both counts are zero. The counts come from the last
                // toggle's recount plus increments made while chosen rows bind.
                if (Childnum1==0&&Dingnu1==0){
                    ToastCompat.toast("还没选择出游人");
                }else {
                    addOrderExpert();
                }

            }
        });
        getParentView().setAnimLoading(true);
        getListFragmentController().getRecyclerView().setBackgroundResource(R.color.layout_bg);
        getListFragmentController().setRefresh(false);
        // `type` comes from "lineClassify". It is sent with the list request and to
        // `M10_TouristFragment`, and it decides which certificate a row shows.
        type =getSupportArguments().getInt("lineClassify", 0);
        orderId =getSupportArguments().getInt("orderId", 0);
        Childnum = getSupportArguments().getInt("Childnum", 0);
        Dingnum = getSupportArguments().getInt("Dingnum", 0);
        data = (ArrayList<Traveldata>) getSupportArguments().getSerializable("data");
        data0 = (ArrayList<Traveldata>)getSupportArguments().getSerializable("data0");
        // The footer is inflated with no parent and added below the list. A tap opens
        // `M10_TouristFragment` with Entrance 1 and the current type, using request code 0.
        d6_bottom_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.d6_bottom_layout, null);
        d6_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("Entrance", 1);
                data.putInt("type",type);
                startAgentActivityForResult(M10_TouristFragment.class, data, 0);
            }
        });
        getListFragmentController().addFooterView(d6_bottom_layout, true);
    }


    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<traveruserData> adapter, int position) {
        // Every row uses one layout, and the layout id doubles as the view type so
        // `onDelegateCreateView` can inflate `viewType` directly.
        return R.layout.d6_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<traveruserData> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<traveruserData> adapter,
                                     RecyclerDelegateAdapter.DelegateViewHolder<traveruserData> holder, int position, traveruserData data) {
        // PeopleType "1" is labeled adult. Any other value is labeled child, and the same split
        // decides which counter and cap a row uses.
        if (data.getPeopleType().equals("1")){
            holder.getLayoutController().with(R.id.d6_name).setText(data.getName() + " （成人）");
        }else {
            holder.getLayoutController().with(R.id.d6_name).setText(data.getName() + " （儿童）");
        }
        holder.getLayoutController().findViewById(R.id.d6_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("Entrance", 2);
                // The row keeps its traverId as a string, so it is parsed to an int for Entrance
                // 2, which edits that traveler.
                bundle.putInt("traverId", Integer.parseInt(data.getTraverId()));
                startAgentActivityForResult(M10_TouristFragment.class, bundle, 0);
            }
        });
        holder.getLayoutController().with(R.id.d6_choice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recount before the toggle makes the cap check compare against every chosen
                // row loaded so far. For example, with `Dingnum` 2 and two adults chosen,
                // `Dingnu1` is 2, so `2 > 2` fails and a third adult is refused with a toast.
                // Deselecting is never blocked.
                countChoices();
                if (data.getPeopleType().equals("1")){
                    if (data.getChoice() == 1) {
                        data.setChoice(0);
                    } else {
                        if (Dingnum>Dingnu1){
                            data.setChoice(1);
                        }else {
                            ToastCompat.toast("请选择正确的出游人");
                        }
                    }
                }else {
                    if (data.getChoice() == 1) {
                        data.setChoice(0);
                    } else {
                        if (Childnum>Childnum1){
                            data.setChoice(1);
                        }else {
                            ToastCompat.toast("请选择正确的出游人");
                        }
                    }
                }
                // Recounted here from every loaded row, including rows scrolled off screen.
                countChoices();
                // This rebinds every row, so each check icon follows its row's new choice.
                adapter.notifyDataSetChanged();
            }
        });
        // The check icon follows `getChoice`, and each bound chosen row also bumps the matching
        // counter.
        if (data.getChoice() == 1) {
            holder.getLayoutController().with(R.id.d6_choice).setImageRes(R.mipmap.ic_choice);
            if (data.getPeopleType().equals("1")){
                Dingnu1++;
            }else {
                Childnum1++;
            }
        } else {
            holder.getLayoutController().with(R.id.d6_choice).setImageRes(R.mipmap.ic_on_choice);
        }

        // For type 1 the passport label and abroad number are set only when infoType is "0" or
        // "1". Other infoTypes leave both fields unset here. Every other type shows the ID card
        // label and `getCertificateNo`.
        if (type==1){
            if (data.getInfoType().equals("0")||data.getInfoType().equals("1")){
                holder.getLayoutController().with(R.id.d6_certificates).setText("护照");
                holder.getLayoutController().with(R.id.d6_certificateno).setText(data.getCertificateAbroadNo());
            }
        }else{
            holder.getLayoutController().with(R.id.d6_certificates).setText("身份证");
            holder.getLayoutController().with(R.id.d6_certificateno).setText(data.getCertificateNo());
        }
    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // `pid` is the page index, and page 1 is the one that restarts `Data`.
        getuserlist(pid,limit);
    }
    private void getuserlist(int pid, int limit) {
        requserlist(pid,limit);
    }

    //常用游客列表
    private void requserlist(int pid, int limit) {
        apiManager().requserlist(pid, limit,0,type,0, new DataObserver<traveruserModel>() {
            @Override
            public void onResult(boolean result, traveruserModel model, Throwable error) {
                if (result) {
                    List<traveruserData> page=model.getData();
                    // Each page row whose parsed traverId equals a nonzero id in `data` is marked
                    // chosen, and the next loop does the same for `data0`. A zero id is an empty
                    // slot and is skipped. For example, with `data` ids [12, 0], page row "12"
                    // gets choice 1 and the second slot matches nothing.
                    for (int i=0;i<data.size();i++){
                        if (data.get(i).getTraverId()!=0){
                            for (int s=0;s<page.size();s++){
                                if (data.get(i).getTraverId()==Integer.parseInt(page.get(s).getTraverId())){
                                    page.get(s).setChoice(1);
                                }
                            }
                        }
                    }
                    for (int i=0;i<data0.size();i++){
                        if (data0.get(i).getTraverId()!=0){
                            for (int s=0;s<page.size();s++){
                                if (data0.get(i).getTraverId()==Integer.parseInt(page.get(s).getTraverId())){
                                    page.get(s).setChoice(1);
                                }
                            }
                        }
                    }
                    // Page 1, or the first load, starts `Data` afresh. Later pages append, and the
                    // controller is told to replace its rows only when `pid` is 1.
                    if (pid == 1 || Data == null) {
                        Data = new ArrayList<>();
                    }
                    Data.addAll(page);
                    getListFragmentController().addDataSourceList(page, pid == 1);
                }
            }
        });
    }

    /**
     * Rebuilds both counters from scratch over `Data`, splitting chosen rows by peopleType exactly
     * as binding does.
     */
    private void countChoices() {
        Dingnu1 = 0;
        Childnum1 = 0;
        for (traveruserData item : Data) {
            if (item.getChoice() == 1) {
                if (item.getPeopleType().equals("1")) {
                    Dingnu1++;
                } else {
                    Childnum1++;
                }
            }
        }
    }

    //返回数据到上一个界面
    private void addOrderExpert(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int adultCount =0;
        int childCount=0;
        // Chosen rows fill slots in `Data` order. The n-th chosen adult goes into `data[n]` with
        // peopleType 1, and the n-th chosen child goes into `data0[n]` with peopleType 2, each
        // taking the row's id and name.
        for (int i=0;i<Data.size();i++){
            if (Data.get(i).getChoice()==1){
                if (Data.get(i).getPeopleType().equals("1")) {
                    data.get(adultCount).setTraverId(Integer.parseInt(Data.get(i).getTraverId()));
                    data.get(adultCount).setpeopleType(1);
                    data.get(adultCount).setname(Data.get(i).getName());
                    adultCount++;
                }else {
                    data0.get(childCount).setTraverId(Integer.parseInt(Data.get(i).getTraverId()));
                    data0.get(childCount).setpeopleType(2);
                    data0.get(childCount).setname(Data.get(i).getName());
                    childCount++;
                }
            }
        }
        // `adultCount - 1 < i` is the same as `i >= adultCount`, so only unfilled slots are reset
        // to id 0 with the "请选择" placeholder. For example, with `Dingnum` 3 and one adult chosen,
        // slots 1 and 2 are reset.
        if (adultCount<Dingnum){
            for (int i=0;i<Dingnum;i++){
                if (adultCount-1<i) {
                    data.get(i).setTraverId(0);
                    data.get(i).setpeopleType(1);
                    data.get(i).setname("请选择");
                }
            }

        }
        if (childCount<Childnum){
            for (int i=0;i<Childnum;i++){
                if (childCount-1<i) {
                    data0.get(i).setTraverId(0);
                    data0.get(i).setpeopleType(2);
                    data0.get(i).setname("请选择");
                }
            }

        }
        // Both slot lists travel back inside one Bundle stored under the extra "bundle". The
        // result is set before `finish` so the caller receives it.
        bundle.putSerializable("data", data);
        bundle.putSerializable("data0", data0);
        intent.putExtra("bundle", bundle);
        setFragmentResult(intent);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the return from `M10_TouristFragment`, reloads page 1 with 20
        // rows. This rebuilds `Data`, and marks are reapplied from the ids in `data` and `data0`.
        requserlist(1,20);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
