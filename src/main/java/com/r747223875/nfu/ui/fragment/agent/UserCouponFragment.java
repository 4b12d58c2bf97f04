/*
 * Shows the user's coupons as a paged list that two drop-down filters narrow: one for use state
 * and one for coupon kind. Each popup keeps its chosen index in a field (status or type), then
 * reloads page 1 through getuserCoupon, which sends both fields with every request, including the
 * pages the base list class asks for through onTargetListDataSourceLoader. Each row's text,
 * background image and button label come from the item's status string: "2", "3" or "4". Before
 * the list gets the results, the expired filter rewrites every returned item's status to "4".
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.CouponStateDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.MuserCouponModel;
import com.r747223875.nfu.model.StyleModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.PopupWindowFrame;
import com.r747223875.nfu.ui.dialog.StyleWindow;

import java.util.List;

public class UserCouponFragment extends LRListFragment<MuserCouponModel.DataBean> implements View.OnClickListener, StyleWindow.OnStyleSubmitListener {

    /**
     * Index of the selected use-state entry: 0 可使用, 1 已使用, 2 已过期. It is sent to the server as
     * status + 1, so 0 becomes 1. It also preselects the row when the popup opens again.
     */
    private int status = 0;

    /**
     * Index of the selected coupon-kind entry, 0 to 4, with 0 for 全部. It is sent to the server
     * unchanged and preselects the row when that popup reopens.
     */
    private int type = 0;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);

        getNavigationBarController()
                .setNavigationBarTitle("我的优惠券");

        // Turns on auto load-more and adds the filter header as a ViewStub. It adds transparent
        // 15dp gaps, including above the first row and below the last, so the cards sit apart on
        // the layout background.
        getListFragmentController()
                .setAutoLoadMore(true)
                .addHeaderView(new ViewStub(getContext(), R.layout.layout_header_coupon_view), true)
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .thickness(AppCompat.dip2px(15.0F))
                        .firstLineVisible(true)
                        .lastLineVisible(true)
                        .color(ResCompat.getColor(R.color.transparent))
                        .create())
                .getRecyclerView()
                .setBackgroundResource(R.color.layout_bg);

        // Both header filter areas share this fragment's onClick, which tells them apart by view
        // id.
        getLayoutController()
                .with(R.id.couponUseStateLayout)
                .setOnClickListener(this)
                .with(R.id.couponApplyStateLayout)
                .setOnClickListener(this);
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<MuserCouponModel.DataBean> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_coupon_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<MuserCouponModel.DataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<MuserCouponModel.DataBean> holder, int position, MuserCouponModel.DataBean data) {
        holder.getLayoutController().with(R.id.tv_number)
                .setText(data.getNumber());
        holder.getLayoutController().with(R.id.tv_price)
                .setText("满" + data.getPrice() + "使用");
        holder.getLayoutController().with(R.id.tv_Termofvalidity)
                .setText("有效期 " + data.getStarttime() + "～" + data.getEndtime());
        // Defaults to 立即使用. A status other than "2", "3" or "4" keeps this label and sets no image
        // on couponStateImageView.
        String Status = "立即使用";
        if(data.getStatus().equals("2")){
            Status = "立即使用";
            holder.getLayoutController().with(R.id.couponStateImageView)
                    .setImageRes(R.mipmap.icon_coupon_backgroup_style_1);
        }else if (data.getStatus().equals("3")){
            Status = "已使用";
            holder.getLayoutController().with(R.id.couponStateImageView)
                    .setImageRes(R.mipmap.icon_coupon_backgroup_style_2);
        } else if (data.getStatus().equals("4")){
            Status = "已过期";
            holder.getLayoutController().with(R.id.couponStateImageView)
                    .setImageRes(R.mipmap.icon_coupon_backgroup_style_2);
        }
        holder.getLayoutController().with(R.id.tv_use)
                .setText(Status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only for usable coupons (status "2"), where it calls finish().
                // For used or expired coupons the click does nothing.
                if(data.getStatus().equals("2")){
                    finish();
                }
            }
        });

    }

    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        // Paging requests from the base list go through the same method as filter changes, so they
        // carry the current status and type.
        getuserCoupon(pid, limit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.couponApplyStateLayout:
                joinCouponApplyState();
                break;
            case R.id.couponUseStateLayout:
                joinCouponUseState();
                break;
            default:
                break;
        }
    }

    private void joinCouponUseState() {
        // A new adapter and popup are built on every open. Preselecting with status shows the last
        // choice as selected.
        RecyclerDelegateAdapter<String> mAdapter = RecyclerDelegateAdapter.create(new CouponStateDelegate());
        mAdapter.getAdapterController()
                .addDataSource("可使用", false)
                .addDataSource("已使用", false)
                .addDataSource("已过期", false)
                .singleSelectedByPosition(status);

        // The popup is MATCH_PARENT wide and WRAP_CONTENT high, and it can be closed by touching
        // outside it.
        PopupWindowFrame mPopupWindow = (PopupWindowFrame) PopupWindowFrame.create(getContext())
                .setContentView(R.layout.layout_recyclerview_view)
                .setOutsideTouchable(true)
                .setLayoutParame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // On a pick, the popup marks the row and copies its label into the tv_head1
                // header. It hands tv_head1 to the popup's onClick, stores the index, and reloads
                // from page 1 with 20 items. For example, tapping 已过期 sets status to 2, and the
                // server receives status 3.
                mAdapter.getAdapterController()
                        .singleSelectedByPosition(position);
                getLayoutController().with(R.id.tv_head1)
                        .setText((CharSequence) mAdapter.findModelByPosition(position));
                mPopupWindow.onClick(findViewById(R.id.tv_head1));
                status = position;
                getuserCoupon(1,20);
            }
        });
        mPopupWindow.getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .thickness(AppCompat.dip2px(0.5F))
                        .color(ResCompat.getColor(R.color.transparent))
                        .create())
                .setAdapter(mAdapter)
                .overView();
        // The popup is anchored under couponBottomLineView, so it opens just below the filter
        // header.
        mPopupWindow.showAsDropDown(findViewById(R.id.couponBottomLineView));


    }

    private void joinCouponApplyState() {
        PopupWindowFrame mPopupWindow1 = (PopupWindowFrame) PopupWindowFrame.create(getContext())
                .setContentView(R.layout.layout_recyclerview_view)
                .setOutsideTouchable(true)
                .setLayoutParame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        RecyclerDelegateAdapter<String> mAdapter1 = RecyclerDelegateAdapter.create(new CouponStateDelegate());
        // Five kind labels, whose indexes 0 to 4 become type. The row matching the current type is
        // preselected.
        mAdapter1.getAdapterController()
                .addDataSource("全部", false)
                .addDataSource("全站优惠劵", false)
                .addDataSource("类目优惠劵", false)
                .addDataSource("店铺优惠劵", false)
                .addDataSource("产品优惠劵", false)
                .singleSelectedByPosition(type);
        mAdapter1.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // Works the same way as the use-state pick, but writes the label to tv_head2 and
                // stores the index in type before reloading page 1.
                mAdapter1.getAdapterController()
                        .singleSelectedByPosition(position);
                getLayoutController().with(R.id.tv_head2)
                        .setText((CharSequence) mAdapter1.findModelByPosition(position));
                mPopupWindow1.onClick(findViewById(R.id.tv_head2));
                type = position;
                getuserCoupon(1,20);
            }
        });

        mPopupWindow1.getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .thickness(AppCompat.dip2px(0.5F))
                        .color(ResCompat.getColor(R.color.transparent))
                        .create())
                .setAdapter(mAdapter1)
                .overView();
        mPopupWindow1.showAsDropDown(findViewById(R.id.couponBottomLineView));
    }

    @Override
    public void onStyleSubmit(StyleWindow window, int action, List<StyleModel> selectedModelList) {

    }

    private void getuserCoupon(int pid, int limit){
        // Arguments sent: page, page size, status + 1, and type. With the default fields, page 1
        // asks for status 1 and type 0.
        apiManager().showDialog().requserCoupon(pid, limit,status + 1,type, new DataObserver<MuserCouponModel>() {
            @Override
            public void onResult(boolean ok, MuserCouponModel result, Throwable throwable) {
                // A failed call adds nothing, so the list keeps its current rows.
                if(ok){
                    // When the expired filter (index 2) is chosen, each returned item is set to
                    // "4". The row then shows 已过期 with the second background, whatever status
                    // string the server returned.
                    if(status == 2){ //status 2为 可使用 前台为0的状态 3 为已使用 前台为1的状态 4 为已过期 前台为2的状态
                        for (int i = 0; i < result.getData().size(); i++) {
                            result.getData().get(i).setStatus("4");
                        }
                    }
                    // The flag is true only for page 1, so a filter change starts from page 1 and
                    // the later pages just pass false.
                    getListFragmentController().addDataSourceList(result.getData(),pid == 1);
                }
            }
        });

    }

}
