/*
 * Lists travellers fetched page by page from requserlist, one m14_item row per entry. Each row
 * binds name, nationality, certificate, contact and gender fields and has an expand toggle for a
 * detail panel. It also has an edit action that opens M10_TouristFragment and a delete action.
 * Delete asks for confirmation, calls reqtraver, and on success reloads page 1 with a page size of
 * 20.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.api.model.deltraverModel;
import com.r747223875.nfu.model.traveruserData;
import com.r747223875.nfu.model.traveruserModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;

/**
 *  出游人信息列表
 */

public class M14_MySpeopleFragment extends LRListFragment<traveruserData> implements RecyclerDelegateAdapter.OnItemClickListener {

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getListFragmentController()
                .setLoadMore(true)
                .setOnItemClickListener(this);
        getNavigationBarController()
                .setNavigationBarTitle("旅客信息");
        getListFragmentController().getRecyclerView().setBackgroundResource(R.color.layout_bg);
        getListFragmentController().setRefresh(false);
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<traveruserData> adapter, int position) {
        return R.layout.m14_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<traveruserData> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<traveruserData> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<traveruserData> holder, int position, final traveruserData data) {
        // Kept final so the click listener below can read and change this view's own text.
        final AppCompatTextView m14_more = (AppCompatTextView) holder.getLayoutController().findViewById(R.id.m14_more);
        holder.getLayoutController().with(R.id.tv_name).setText(data.getName());
        // An empty country is shown as 中国; any other value is shown as given.
        holder.getLayoutController().with(R.id.nationality).setText(data.getCountry().equals("")?"中国":data.getCountry());
        // Prefers the domestic certificate number and falls back to the abroad number when it is
        // empty. The next line applies the same rule to the certificate type name.
        holder.getLayoutController().with(R.id.Certificates).setText(!data.getCertificateNo().equals("")?data.getCertificateNo():data.getCertificateAbroadNo());
        holder.getLayoutController().with(R.id.Certificates_type).setText(!data.getCertificateName().equals("")?data.getCertificateName():data.getCertificateAbroadName());

        holder.getLayoutController().with(R.id.enname).setText(data.getEnname());
        holder.getLayoutController().with(R.id.firstName).setText(data.getFirstName());
        holder.getLayoutController().with(R.id.birthday).setText(data.getBirthday());
        holder.getLayoutController().with(R.id.telephone).setText(data.getTelephone());
        // Only the exact value "1" gives the blue background and 男; every other value, including
        // an empty one, gives the pink background and 女.
        if (data.getSex().equals("1")){//男性
            holder.getLayoutController().with(R.id.m11_fl_latuou).setBackgroundResource(R.mipmap.bg_blue);
            holder.getLayoutController().with(R.id.Gender).setText("男");
        }else{
            holder.getLayoutController().with(R.id.m11_fl_latuou).setBackgroundResource(R.mipmap.bg_pink);
            holder.getLayoutController().with(R.id.Gender).setText("女");
        }
        m14_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is read back from the button's own text. When it reads 展开,
                // the click shows m14_fl_more and switches to 收起 with the stop icon; any other
                // text hides the panel and restores 展开 with the open icon.
                if (m14_more.getText().toString().equals("展开")){
                    holder.getLayoutController().with(R.id.m14_fl_more).setVisibility(View.VISIBLE);
                    m14_more.setText("收起");
                    m14_more.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_stop,0);
                }else {
                    holder.getLayoutController().with(R.id.m14_fl_more).setVisibility(View.GONE);
                    m14_more.setText("展开");
                    m14_more.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_open,0);

                }
            }
        });
        holder.getLayoutController().with(R.id.modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entrance 2 and the row's traverId are handed to M10_TouristFragment.
                // Integer.parseInt throws NumberFormatException if the id is not numeric.
                Bundle args = new Bundle();
                args.putInt("Entrance", 2);
                args.putInt("traverId", Integer.parseInt(data.getTraverId()));
                startAgentActivity(M10_TouristFragment.class, args);
            }
        });
        holder.getLayoutController().with(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm action closes the dialog first and then sends the delete request for
                // this row's traverId.
                DialogFactory.obtainContentDialog(getFragmentManager(), "确认删除出游人？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.cancel(getFragmentManager());
                        posttraver(data.getTraverId());
                    }
                }).show();
            }
        });
    }

    @Override
    public void onItemClick(View childView, int position) {

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int pageSize) {
        // pid is the page number from the list controller, and it is passed straight through to
        // the request.
        userlist(pid, pageSize);
    }
    private void userlist(final int pid, int pageSize){
        // The three zero arguments are passed unchanged on every page request.
        apiManager().requserlist(pid, pageSize, 0, 0, 0, new DataObserver<traveruserModel>() {
            @Override
            public void onResult(boolean isSuccess, traveruserModel models, Throwable throwable) {
                if (isSuccess){
                    // Only page 1 is passed with the flag set to true; later pages pass false. A
                    // failed request leaves the list untouched.
                    boolean align = pid == 1;
                    getListFragmentController().addDataSourceList(models.getData(), align);
                }
            }
        });
    }
    /**
     * Sends the traveller id in a deltraverModel. On success it requests page 1 again, so the
     * first-page flag in userlist is applied to the reloaded data.
     */
    private void posttraver(String id){
        deltraverModel model = new deltraverModel();
        model.traverId = id;
        apiManager().reqtraver(model, new DataObserver<Result>() {
            @Override
            public void onResult(boolean isSuccess, Result model, Throwable throwable) {
                if (isSuccess){
                    userlist(1,20);
                }
            }
        });

    }

}
