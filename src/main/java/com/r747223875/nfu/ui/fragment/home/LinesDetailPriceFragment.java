/*
 * Shows the departure dates and prices of one product, fetched by the product id passed in the
 * fragment arguments. The async load fills a horizontal package selector and selects its first
 * entry. Selecting a package replaces the vertical date list with that package's date lists, one
 * calendar row per inner list, each row with a sticky header taken from its first date. The
 * reserve mode, sign-up flag and package price from the response are kept in fields that later
 * calendar binds and date taps read, so they only take effect once the load has succeeded.
 */
package com.r747223875.nfu.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.StickyDelegate;
import com.r747223875.nfu.adapter.decorat.StickyItemDecoration;
import com.r747223875.nfu.adapter.delegate.CalendarDelegate;
import com.r747223875.nfu.adapter.delegate.DateHeaderDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.DateModel;
import com.r747223875.nfu.model.LinesDetailPriceResult;
import com.r747223875.nfu.model.ProductDetailGroupPriceModel;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.D4_HousekeeperFragment1;
import com.r747223875.nfu.ui.fragment.agent.D5_OrderFragment;
import com.r747223875.nfu.ui.widget.CalendarView;

import java.util.List;

public class LinesDetailPriceFragment extends LRFragment implements StickyDelegate, RecyclerDelegate<List<DateModel>> {

    /**
     * Created lazily by getPackageAdapter, which also attaches it to the horizontal RecyclerView.
     */
    private RecyclerDelegateAdapter<ProductDetailGroupPriceModel> mPackageAdapter;
    private RecyclerDelegateAdapter<List<DateModel>> mDateAdapter;
    private String mProductId;
    /**
     * Starts as true until a successful response overrides it; when false, every calendar tap by a
     * logged-in user is refused.
     */
    private boolean isSignUp = true;
    private String mPackagePrice;
    /**
     * Reserve mode from the server: 1, 2 and 3 each route a date tap differently, and 2 or 3 also
     * shows the price hint view.
     */
    private int mReserve;
    /**
     * Package currently selected, set by showGroupPriceByPosition; it stays null when the response
     * has no packages, and "-1" is then sent as the package id.
     */
    private ProductDetailGroupPriceModel mProductDetailGroupPriceModel;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_product_detail_group_price;
    }


    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("选择团期");
        // Read once here; the load uses it as the query key and the date tap handler forwards it
        // as lineId.
        mProductId = getSupportArguments().getString("ProductId");
    }


    @Override
    public boolean onAsyncDataLoading(boolean b) {
        apiManager().getProductDetailGroupPriceList(mProductId, new DataObserver<LinesDetailPriceResult>() {
            @Override
            protected void onResult(boolean success, LinesDetailPriceResult result, Throwable throwable) {
                // On failure no field or list is updated and the state-ok view is not shown.
                if (success) {
                    // The fields are set before the lists are filled, so calendar rows bound after
                    // this point copy the new reserve mode and package price.
                    mPackagePrice = result.getPackagePrice();
                    mReserve = result.getReserve();
                    isSignUp = result.isSignUp();
                    // Selecting position 0 marks the first package and loads its dates; an empty
                    // list leaves both lists empty and the selected package null.
                    if (!result.getData().isEmpty()) {
                        getPackageAdapter().getAdapterController().addDataSourceList(result.getData())
                                .singleSelectedByPosition(0);
                        showGroupPriceByPosition(0);
                    }

                    // For example, reserve 2 or 3 shows the hint, while 1 or any other value hides
                    // it.
                    boolean mVisibility = (mReserve == 2 || mReserve == 3);
                    getLayoutController().with(R.id.linesDetailPackagePriceHintView)
                            .setVisibility(mVisibility ? View.VISIBLE : View.GONE);
                    getParentView().showOnlyStateOk();
                }
            }
        });
        return true;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<List<DateModel>> mAdapter, int position) {
        // Only one row type exists, and the layout id itself serves as the view type.
        return R.layout.adapter_date_item_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parentView, RecyclerDelegateAdapter<List<DateModel>> mAdapter, int position) {
        // The value received here is the view type from onDelegateViewType, which is a layout id,
        // so it is inflated directly.
        return inflater.inflate(position, parentView, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<List<DateModel>> adapter, RecyclerDelegateAdapter.DelegateViewHolder<List<DateModel>> holder, int row, List<DateModel> dateModels) {
        // A new CalendarDelegate is built on every bind and copies the reserve mode and package
        // price at that moment; later changes reach only rows bound afterwards.
        CalendarDelegate mDelegate = new CalendarDelegate();
        mDelegate.setReserve(mReserve);
        mDelegate.setPackagePrice(mPackagePrice);
        mDelegate.getAdapterController().addDataSourceList(dateModels, true);
        CalendarView mCalendarView = (CalendarView) holder.getLayoutController().findViewById(R.id.calendarView);
        mCalendarView.setDelegate(mDelegate);
        mCalendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onCalendarItemClick(View view, int position) {
                // A user who is not logged in is sent to login whatever date was tapped.
                if (DataACache.getInstance().isLogin()) {
                    DateModel mDateModel = mDelegate.findDataByPosition(position);
                    // The global sign-up flag and the date's obsolete flag block booking before
                    // the reserve mode is looked at.
                    if (!isSignUp || mDateModel.isObsolete()) {
                        ToastCompat.toast("不可预定");
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("lineId", mProductId);
                    bundle.putString("type", "1");
                    bundle.putString("dayId", mDateModel.getDayId());
                    // "-1" marks that no package is selected.
                    bundle.putString("PackageId", mProductDetailGroupPriceModel == null ? "-1" : mProductDetailGroupPriceModel.getSuitId());
                    // Year, month and day are joined with hyphens exactly as the model holds them;
                    // no padding is added here.
                    bundle.putString("Date", String.format("%s-%s-%s", mDateModel.getYear(), mDateModel.getMonth(), mDateModel.getDay()));
                    // Mode 1: a date that is not open yet shows how many days ahead it must be
                    // booked, and any other date opens the order page.
                    if (mReserve == 1) {
                        if (!mDateModel.isSignUp()) {
                            ToastCompat.toast(String.format("要提前%s天才能预定", mDateModel.getBeforeDay()));
                        } else
                            startAgentActivity(D5_OrderFragment.class, bundle);
                    } else if (mReserve == 2) {
                        // Mode 2: a date without its own price falls back to the package price,
                        // being refused if that is also empty and otherwise opening the
                        // housekeeper page; a priced date follows the mode 1 rule.
                        if (TextUtils.isEmpty(mDateModel.getPrice())) {
                            if (TextUtils.isEmpty(mPackagePrice)) {
                                ToastCompat.toast("不可预定");
                            } else startAgentActivity(D4_HousekeeperFragment1.class, bundle);
                        } else {
                            if (!mDateModel.isSignUp()) {
                                ToastCompat.toast(String.format("要提前%s天才能预定", mDateModel.getBeforeDay()));
                            } else
                                startAgentActivity(D5_OrderFragment.class, bundle);
                        }
                    } else if (mReserve == 3) {
                        // Mode 3 opens the housekeeper page once the earlier checks pass; any
                        // other mode value does nothing on tap.
                        startAgentActivity(D4_HousekeeperFragment1.class, bundle);
                    }
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
            }
        });
    }

    /**
     * Builds the package adapter on the first call and binds it to the horizontal list; later
     * calls return the same instance.
     */
    private RecyclerDelegateAdapter<ProductDetailGroupPriceModel> getPackageAdapter() {
        if (mPackageAdapter == null) {
            mPackageAdapter = RecyclerDelegateAdapter.create(new DateHeaderDelegate());
            mPackageAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int row) {
                    // Tapping the package that is already selected does nothing, so its dates are
                    // not loaded again.
                    if (!mPackageAdapter.getAdapterController().hasSingleSelectedByPosition(row)) {
                        mPackageAdapter.getAdapterController().singleSelectedByPosition(row);
                        showGroupPriceByPosition(row);
                    }
                }
            });
            getLayoutController().with(R.id.recyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mPackageAdapter)
                    .overView();
        }
        return mPackageAdapter;
    }

    /**
     * Created on first use with this fragment as the row delegate, and with a sticky decoration
     * that asks this fragment for header views.
     */
    private RecyclerDelegateAdapter<List<DateModel>> getDateAdapter() {
        if (mDateAdapter == null) {
            mDateAdapter = RecyclerDelegateAdapter.create(this);
            getLayoutController().with(R.id.groupPriceRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext()))
                    .addItemDecoration(new StickyItemDecoration(this))
                    .setAdapter(mDateAdapter)
                    .overView();
        }
        return mDateAdapter;
    }

    private void showGroupPriceByPosition(int position) {
        // Also records the selection for the booking bundle; the position must lie within the
        // loaded packages.
        mProductDetailGroupPriceModel = getPackageAdapter().findModelByPosition(position);
        getDateAdapter().getAdapterController().addDataSourceList(mProductDetailGroupPriceModel.getDateModelList(), true);
    }


    @Override
    public long getStickyId(int childPosition) {
        // Each row position is its own sticky id, so every calendar row gets a separate header.
        return childPosition;
    }

    @Override
    public View onStickyCreateView(LayoutInflater inflater, RecyclerView recyclerView, int childPosition) {
        return inflater.inflate(R.layout.layout_sticky_item_1, recyclerView, false);
    }

    @Override
    public void onStickyViewCreate(LayoutController controller, RecyclerView recyclerView, View childItemView, int childPosition) {
        // The header text is the current-date value of the first date in the row's list, so each
        // inner list needs at least one date.
        controller.with(android.R.id.text1).setText(getDateAdapter().findModelByPosition(childPosition).get(0).getCurDate());
    }
}
