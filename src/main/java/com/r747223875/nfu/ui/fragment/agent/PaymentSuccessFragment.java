/*
 * Shows the screen after a payment and lets the user attach an expert to the paid order before
 * confirming. The expert is picked either by tapping a row in a list fetched for the line or by a
 * search screen that returns one item. Both paths write the shared expertId, and the confirm
 * button reads it. If expertId is empty, the button only leaves, first opening the order screen
 * for pay types 1 and 2. Otherwise it sends the order-expert request and navigates the same way on
 * success. When the caller passes an expertId argument, no list is loaded and the search and
 * header are hidden.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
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
import com.r747223875.nfu.api.model.ReqaddOrderExpertModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.OrderexpertModel;
import com.r747223875.nfu.model.ProductButlerModel;
import com.r747223875.nfu.model.searchExpertlistModel;
import com.r747223875.nfu.ui.bar.NavigationBarController;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;

import java.util.ArrayList;

public class PaymentSuccessFragment extends LRFragment implements View.OnClickListener {

    private OrderexpertModel Expert;
    /**
     * All three come from the arguments and default to 0 when a key is absent.
     */
    private int lineId, orderId, pay_type;
    /**
     * mexpert is the passed-in argument, and expertId is the current choice. expertId starts empty
     * and is set only by a row tap or a search result.
     */
    private String mexpert, expertId = "";
    private RecyclerView recyclerview1;

    /**
     * Holds the last list response. Its items carry the choice flags that the rows read and that
     * Clear resets.
     */
    private searchExpertlistModel list;
    private ArrayList<ProductButlerModel> data = new ArrayList<ProductButlerModel>() {
    };

    @Override
    protected int onTargetLayoutId() {
        return R.layout.pay_header;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        getNavigationBarController().setNavigationBarTitle("支付成功")
                .setNavigationBarOtherText("确认", Color.parseColor("#222222"))
                .setOnClickListener(new NavigationBarController.OnClickListener() {
                    @Override
                    public void onNavigationBarOtherClick(View view) {
                        // An empty expertId means no expert was chosen, so the screen just closes.
                        // For pay_type 1 or 2 it first opens the order screen with orderId.
                        if (expertId.equals("")) {
                            if (pay_type == 1 || pay_type == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("OrderId", orderId);
                                startAgentActivity(D1_OrderFragment.class, bundle);
                            }
                            finish();
                        } else {
                            // With a chosen expert and orderId 0, the tap does nothing and the
                            // screen stays open.
                            if (orderId != 0) {
                                addOrderExpert();
                            }
                        }
                    }

                    @Override
                    public void onNavigationBarBackClick(View view) {
                        finish();
                    }
                });
        getParentView().setAnimLoading(false);
        Bundle bundle = getSupportArguments();
        lineId = bundle.getInt("lineId", 0);
        orderId = bundle.getInt("orderId", 0);
        pay_type = bundle.getInt("pay_type", 0);
        mexpert = bundle.getString("expertId", "");
        getLayoutController().with(R.id.search).setOnClickListener(this);
        // mexpert is not copied into expertId. In this branch the confirm button therefore takes
        // the empty-expertId path, and recyclerview1 stays null.
        if (!mexpert.equals("")) {
            getLayoutController().with(R.id.search).setVisibility(View.GONE);
            getLayoutController().with(R.id.fl_header).setVisibility(View.GONE);
        } else {
            recyclerview1 = findViewById(R.id.recyclerview1);
            recyclerview1.setLayoutManager(new LinearLayoutManager(getActivity()));
            // An empty search context is passed for the initial list of this line.
            orderexpert("");
            getLayoutController().with(R.id.d4_Stewardship).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startAgentActivity(D7_HousekeeperFragment.class);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the picker with lineId as text and type "4". Request code 1000 is matched in
            // onActivityResult.
            case R.id.search:
                Bundle bundle = new Bundle();
                bundle.putString("lineId", lineId + "");
                bundle.putString("type", "4");
                startAgentActivityForResult(D4_HousekeeperFragment1.class, bundle, 1000);
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 1000 with RESULT_OK is handled. The picked item arrives as the serializable
        // "data" inside the "bundle" extra.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getBundleExtra("bundle");
            ProductButlerModel mProductModel = (ProductButlerModel) bundle.getSerializable("data");
            if (mProductModel != null) {
                expertId = mProductModel.getExpertId();
                // expertId is set even when no list was loaded yet. In that case nothing is drawn.
                // Otherwise the list is cut down to the single picked item and handed to the
                // adapter again.
                if (list != null) {
                    list.getData().clear();
                    list.getData().add(mProductModel);
                    mAdapter.getAdapterController().addDataSourceList(list.getData(), true);
                }
            }
        }
    }

    /**
     * There is a single row type (0) inflated from d4_item, and rows are filled from
     * ProductButlerModel fields.
     */
    RecyclerDelegateAdapter<ProductButlerModel> mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<ProductButlerModel>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<ProductButlerModel> recyclerDelegateAdapter, int i) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater layoutInflater, RecyclerView recyclerView, RecyclerDelegateAdapter<ProductButlerModel> recyclerDelegateAdapter, int i) {
            return layoutInflater.inflate(R.layout.d4_item, recyclerView, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<ProductButlerModel> recyclerDelegateAdapter, RecyclerDelegateAdapter.DelegateViewHolder<ProductButlerModel> holder, int position, ProductButlerModel data) {
            holder.getLayoutController().with(R.id.d4_expertname).setText(data.getNickName());
            holder.getLayoutController().with(R.id.d4_expertdestname).setText(data.getRecommendation());
            holder.getLayoutController().with(R.id.d4_peoplecount).setText("" + data.getPeopleCount());
            holder.getLayoutController().with(R.id.d4_attentioncount).setText("" + data.getAttentionCount());
            holder.getLayoutController().with(R.id.d4_linecount).setText("" + data.getLineCount());
            // The first row hides its divider line.
            if (position == 0) {

                holder.getLayoutController().with(R.id.line).setVisibility(View.GONE);
            }
            // The choice icon is read from the item at this position in list, not from the bound
            // data argument.
            if (list.getData().get(position).getChoice()) {

                holder.getLayoutController().with(R.id.d4_choice).setImageRes(R.mipmap.ic_choice);
            } else {

                holder.getLayoutController().with(R.id.d4_choice).setImageRes(R.mipmap.ic_on_choice);
            }

            // A tap clears every flag, marks this row and records its expertId, then redraws all
            // rows so exactly one shows as chosen. For example, tapping row 2 after row 0 leaves
            // row 0 false and row 2 true.
            holder.getLayoutController().with(R.id.d4_fl_choice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Clear();
                    list.getData().get(position).setChoice(true);
                    expertId = data.getExpertId();
                    mAdapter.getAdapterController().notifyDataSetChanged();
                }
            });

            // The avatar loads with corner radius 12, and tapping it opens the expert detail with
            // ButlerId.
            holder.getLayoutController().with(R.id.d4_expertpic).setRoundedImageUrl(data.getSmallPhoto(), 12).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ButlerId", data.getExpertId());
                    startAgentActivity(ButlerDetailFragment.class, bundle);
                }
            });
        }
    });


    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        // Returning false means no paged loading is done here.
        return false;
    }

    private void orderexpert(String Context) {
        // The adapter is attached only on success, so the list appears after the first response.
        // On failure list stays null and nothing is shown.
        apiManager().showDialog().reqexpertlist(lineId + "", Context, new DataObserver<searchExpertlistModel>() {
            @Override
            protected void onResult(boolean ok, searchExpertlistModel result, Throwable throwable) {
                if (ok) {
                    list = result;
                    recyclerview1.setAdapter(mAdapter);
                    mAdapter.getAdapterController().addDataSourceList(result.getData(), true);
                }
            }
        });
    }

    /**
     * Both ids are sent as strings. On success it navigates like the empty-expertId path, and on
     * failure it shows the message from result.
     */
    private void addOrderExpert() {

        ReqaddOrderExpertModel mProductModel = new ReqaddOrderExpertModel();
        mProductModel.expertId = expertId + "";
        mProductModel.orderId = orderId + "";
        apiManager().showDialog().reqaddOrderExpert(mProductModel, new DataObserver<Result>() {
            @Override
            public void onResult(boolean ok, Result result, Throwable throwable) {
                if (ok) {
                    if (pay_type == 1 || pay_type == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("OrderId", orderId);
                        startAgentActivity(D1_OrderFragment.class, bundle);
                    }
                    finish();
                } else {

                    ToastCompat.toast(result.getMessage());
                }
            }
        });
    }

    /**
     * Resets the choice flag on every item. It is called only from row taps, which exist only
     * after list is loaded.
     */
    private void Clear() {
        for (int i = 0; i < list.getData().size(); i++) {
            list.getData().get(i).setChoice(false);
        }
    }
}
