/*
 * Loads a product's group-price data and shows its packages in a horizontal list, with the
 * selected package's date lists in a vertical list under sticky headers. The product id is read
 * from the arguments when the view is created, and the loader then fetches the prices. On success,
 * the loader stores the package price, reserve mode and sign-up flag in fields, fills the package
 * adapter and selects the first package. Each date row builds its own CalendarView delegate from
 * those fields. A tap on a calendar day then sends the user to login, to ordering or to the
 * housekeeper screen, depending on those same fields.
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

/**
 * Acts as the row delegate of the date adapter and as the sticky-header source for its item
 * decoration.
 */
public class ProductDetailMoreGroupPriceFragment extends LRFragment implements StickyDelegate, RecyclerDelegate<List<DateModel>> {

    /**
     * Both adapters are created lazily, and each is attached to its RecyclerView on first access.
     */
    private RecyclerDelegateAdapter<ProductDetailGroupPriceModel> mPackageAdapter;
    private RecyclerDelegateAdapter<List<DateModel>> mDateAdapter;

    /**
     * Holds the selected package. It stays null until a package is shown, and a calendar tap then
     * sends "-1" as PackageId.
     */
    private ProductDetailGroupPriceModel mProductDetailGroupPriceModel;

    private String mProductId;
    /**
     * Reserve mode from the server. It is read when a date row binds and again on each calendar
     * tap.
     */
    private int mReserve;
    private String mPackagePrice;
    /**
     * Stays true until a successful load replaces it with the server's flag.
     */
    private boolean isSignUp=true;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_product_detail_group_price;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("选择团期");
        // This id is both the loader's key and the lineId passed on to the order screens.
        mProductId = getSupportArguments().getString("ProductId");
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().getProductDetailGroupPriceList(mProductId, new DataObserver<LinesDetailPriceResult>() {
            @Override
            protected void onResult(boolean loadedOk, LinesDetailPriceResult result, Throwable throwable) {
                if (loadedOk) {
                    // These fields are assigned before the adapters are filled, so date rows bound
                    // afterwards see the loaded reserve mode and package price.
                    mPackagePrice=result.getPackagePrice();
                    mReserve=result.getReserve();
                    isSignUp=result.isSignUp();
                    // With an empty list no package is selected, and the selected package stays
                    // null.
                    if (!result.getData().isEmpty()) {
                        getPackageAdapter().getAdapterController().addDataSourceList(result.getData()).singleSelectedByPosition(0);
                        showGroupPriceByPosition(0);
                    }
                    // the package price hint is shown only for reserve modes 2 and 3
                    boolean mVisibility=mReserve==2||mReserve==3;
                    getLayoutController().with(R.id.linesDetailPackagePriceHintView).setVisibility(mVisibility?View.VISIBLE:View.GONE);
                    getParentView().showOnlyStateOk();
                }

            }
        });

        return true;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<List<DateModel>> adapter, int position) {
        // Every date row uses the same layout, so the layout id doubles as the view type.
        return R.layout.adapter_date_item_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<List<DateModel>> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<List<DateModel>> adapter, RecyclerDelegateAdapter.DelegateViewHolder<List<DateModel>> holder, int position, List<DateModel> data) {
        // A new delegate is created on each bind, so the calendar reflects the current reserve
        // mode and package price.
        final CalendarDelegate mDelegate = new CalendarDelegate();
        mDelegate.setReserve(mReserve);
        mDelegate.setPackagePrice(mPackagePrice);
        mDelegate.getAdapterController().addDataSourceList(data, true);

        CalendarView mCalendarView = holder.getLayoutController().findViewById(R.id.calendarView);
        mCalendarView.setDelegate(mDelegate);
        mCalendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onCalendarItemClick(View view, int position) {
                // Login is checked first; a signed-out user goes to the login screen without the
                // booking bundle.
                if (DataACache.getInstance().isLogin()) {
                    DateModel mDateModel = mDelegate.findDataByPosition(position);
                    // Both the server's sign-up flag and a non-obsolete day are required;
                    // otherwise a generic not-bookable toast is shown.
                    if (isSignUp&&!mDateModel.isObsolete()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("lineId",mProductId);
                        bundle.putString("type","1");
                        bundle.putString("dayId", mDateModel.getDayId());
                        bundle.putString("PackageId", mProductDetailGroupPriceModel == null ? "-1" : mProductDetailGroupPriceModel.getSuitId());
                        // Year, month and day are joined with hyphens exactly as the model returns
                        // them, with no padding added.
                        bundle.putString("Date", String.format("%s-%s-%s", mDateModel.getYear(), mDateModel.getMonth(), mDateModel.getDay()));

                        // reserve modes: 1 order directly, 2 order or ask housekeeper without a date price, 3 housekeeper only
                        if (mReserve==1){
                            // In mode 1, a day that doesn't allow sign-up shows a toast with its
                            // getBeforeDay count of days needed in advance.
                            if (!mDateModel.isSignUp()){
                                ToastCompat.toast(String.format("要提前%s天才能预定",mDateModel.getBeforeDay()));
                            }else {
                                startAgentActivity(D5_OrderFragment.class, bundle);
                            }
                        }else if (mReserve==2){
                            // In mode 2, a day with no price can still go to the housekeeper, but
                            // only if the result carried a package price.
                            if (TextUtils.isEmpty(mDateModel.getPrice())) {
                                if (TextUtils.isEmpty(mPackagePrice)) {
                                    ToastCompat.toast("不可预定");
                                } else {
                                    startAgentActivity(D4_HousekeeperFragment1.class, bundle);
                                }
                            }else if (!mDateModel.isSignUp()){
                                ToastCompat.toast(String.format("要提前%s天才能预定",mDateModel.getBeforeDay()));
                            }else {
                                startAgentActivity(D5_OrderFragment.class, bundle);
                            }
                        }else if (mReserve==3){
                            startAgentActivity(D4_HousekeeperFragment1.class, bundle);
                        }

                    } else {
                        ToastCompat.toast("不可预定");
                    }
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
            }
        });
    }


    private RecyclerDelegateAdapter<ProductDetailGroupPriceModel> getPackageAdapter() {
        if (mPackageAdapter == null) {
            mPackageAdapter = RecyclerDelegateAdapter.create(new DateHeaderDelegate());
            mPackageAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    // Tapping the already selected package is ignored, so its dates aren't
                    // reloaded.
                    if (!mPackageAdapter.getAdapterController().hasSingleSelectedByPosition(position)) {
                        mPackageAdapter.getAdapterController().singleSelectedByPosition(position);
                        showGroupPriceByPosition(position);
                    }
                }
            });

            // Packages scroll horizontally in their own list above the dates.
            getLayoutController()
                    .with(R.id.recyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mPackageAdapter)
                    .overView();

        }
        return mPackageAdapter;
    }

    private RecyclerDelegateAdapter<List<DateModel>> getDateAdapter() {
        if (mDateAdapter == null) {
            mDateAdapter = RecyclerDelegateAdapter.create(this);
            getLayoutController()
                    .with(R.id.groupPriceRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext()))
                    .addItemDecoration(new StickyItemDecoration(this))
                    .setAdapter(mDateAdapter)
                    .overView();

        }
        return mDateAdapter;
    }

    private void showGroupPriceByPosition(int position) {
        // The chosen package becomes the one whose id goes into later booking bundles.
        mProductDetailGroupPriceModel = getPackageAdapter().findModelByPosition(position);
        getDateAdapter().getAdapterController().addDataSourceList(mProductDetailGroupPriceModel.getDateModelList(), true);
    }


    @Override
    public long getStickyId(int position) {
        // Each position gets its own sticky id, so every date row has its own header.
        return position;
    }


    @Override
    public View onStickyCreateView(LayoutInflater inflater, RecyclerView parent, int position) {
        return inflater.inflate(R.layout.layout_sticky_item_1, parent, false);
    }

    @Override
    public void onStickyViewCreate(LayoutController controller, RecyclerView parent, View view, int position) {
        // The header text is the getCurDate value of the first DateModel in that row's list.
        controller.with(android.R.id.text1).setText(getDateAdapter().findModelByPosition(position).get(0).getCurDate());
    }
}
