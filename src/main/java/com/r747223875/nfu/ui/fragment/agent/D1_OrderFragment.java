/*
 * Loads one order's detail by its "OrderId" argument and binds it, choosing buttons by status:
 * cancel for 0, refund for 1, withdraw refund for 4. Every change made here (cancel, refund
 * request, refund withdrawal, adding travellers) goes through a server call and, on success,
 * reloads the detail through reload. The first three also set a fragment result so
 * D0_OrderFragment resets its list. A refund takes two taps on one button: the first fetches the
 * refund view and opens the form, the second reads the form and submits it.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqaddOrderTraverModel;
import com.r747223875.nfu.api.model.ReqaddOrdercancelRefundModel;
import com.r747223875.nfu.api.model.ReqapplyRefundModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.ExpertData;
import com.r747223875.nfu.model.OrderdetailModel;
import com.r747223875.nfu.model.OrderrefundViewdata;
import com.r747223875.nfu.model.Traveldata;
import com.r747223875.nfu.model.orderData;
import com.r747223875.nfu.model.traverData;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;

import java.util.ArrayList;

/**
 * An order's detail ("OrderId"): its line, date, people, prices, travellers and butler. An unpaid
 * order can be cancelled; a paid one can ask for a refund, and a refund in progress can be
 * withdrawn. The travellers of an unpaid or paid order are picked through D6_ChoiceFragment1.
 */
public class D1_OrderFragment extends LRFragment implements View.OnClickListener {
    /**
     * Matched in onActivityResult for the traveller picker.
     */
    private static final int REQUEST_TRAVELLER = 1001;
    /**
     * These codes are indexes into D0_OrderFragment.STATUS, like the codes the detail sends.
     */
    private static final int STATUS_UNPAID = 0;
    private static final int STATUS_PAID = 1;
    private static final int STATUS_REFUNDING = 4;

    /**
     * Taken from the arguments; 0 when the key is missing.
     */
    private int mOrderId;
    /**
     * Null until the first successful load; onClick ignores every tap while it is null.
     */
    private OrderdetailModel mDetail;
    /**
     * Non-null means the refund form is open, so the refund button submits instead of fetching;
     * reload clears it.
     */
    private OrderrefundViewdata mRefundView;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.d1_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("订单详情");
        mOrderId = getSupportArguments().getInt("OrderId", 0);
        getLayoutController()
                .with(R.id.d1_cancel).setOnClickListener(this)
                .with(R.id.d1_refund).setOnClickListener(this)
                .with(R.id.d1_cancel_refund).setOnClickListener(this)
                .with(R.id.d1_add_traveller).setOnClickListener(this);
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().reqorderdetail(mOrderId, new DataObserver<OrderdetailModel>() {
            @Override
            protected void onResult(boolean loadedOk, OrderdetailModel result, Throwable throwable) {
                // A result without orderData counts as a failure, because bindDetail reads
                // orderData without a check.
                if (loadedOk && result.orderData != null) {
                    mDetail = result;
                    bindDetail();
                    getParentView().showOnlyStateOk();
                } else {
                    getParentView().showOnlyStateFail();
                }
            }
        });
        return true;
    }

    private void reload() {
        // Cleared before reloading so the next refund tap opens the form again; bindDetail also
        // hides the form and resets the button text.
        mRefundView = null;
        getParentView().onlyAsyncDateLoader();
    }

    private void bindDetail() {
        orderData mOrder = mDetail.orderData;
        // The status picks the buttons and sections shown below.
        int status = mOrder.getStatus();
        // An empty coupon price shows as 0, so "" gives "优惠：¥0.00" and "5" gives "优惠：¥5.00".
        getLayoutController()
                .with(R.id.d1_status).setText(status >= 0 && status < D0_OrderFragment.STATUS.length ? D0_OrderFragment.STATUS[status] : "")
                .with(R.id.d1_ordersn).setText("订单号：" + mOrder.getOrdersn())
                .with(R.id.d1_pic).setImageUrl(mOrder.getMainpic())
                .with(R.id.d1_name).setText(mOrder.getLineName())
                .with(R.id.d1_date).setText("出行日期：" + mOrder.getUsedate())
                .with(R.id.d1_num).setText(String.format("成人%s 儿童%s", mOrder.getDingnum(), mOrder.getChildnum()))
                .with(R.id.d1_price).setText(String.format("订单金额：¥%.2f", mOrder.getOrderPrice()))
                .with(R.id.d1_coupon_price).setText(String.format("优惠：¥%.2f", TextUtils.isEmpty(mOrder.getcouponPrice()) ? 0 : Double.parseDouble(mOrder.getcouponPrice())))
                .with(R.id.d1_pay_price).setText(String.format("实付：¥%.2f", mOrder.getpayPrice()))
                .with(R.id.d1_linkman).setText("联系人：" + mOrder.getLinkman() + " " + mOrder.getLinkmobile());

        LinearLayout mTravellerLayout = findViewById(R.id.d1_traveller_layout);
        // Cleared first so a reload does not add the travellers a second time.
        mTravellerLayout.removeAllViews();
        if (mDetail.traverData != null) {
            for (traverData mTraveller : mDetail.traverData) {
                TextView mTextView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.d1_traveller_item, mTravellerLayout, false);
                // peopleType 1 is shown as adult; any other value is shown as child.
                mTextView.setText(String.format("%s（%s）", mTraveller.getName(), mTraveller.getPeopleType() == 1 ? "成人" : "儿童"));
                mTravellerLayout.addView(mTextView);
            }
        }
        // Travellers can be added only to an unpaid or a paid order.
        getLayoutController().with(R.id.d1_add_traveller).setVisibility(status == STATUS_UNPAID || status == STATUS_PAID ? View.VISIBLE : View.GONE);

        ExpertData mExpert = mDetail.expertData;
        // The butler section shows only when the detail has expertData.
        getLayoutController().with(R.id.d1_expert_layout).setVisibility(mExpert != null ? View.VISIBLE : View.GONE);
        if (mExpert != null) {
            getLayoutController()
                    .with(R.id.d1_expert_pic).setRoundedImageUrl(mExpert.getSmallPhoto(), 12)
                    .with(R.id.d1_expert_name).setText(mExpert.getNickName());
        }

        // The refund info needs both the refunding status and refundData; a refunding order
        // without refundData still gets the withdraw button.
        boolean isRefunding = status == STATUS_REFUNDING && mDetail.refundData != null;
        // The form is hidden on every bind and the refund button is relabelled, so a reload always
        // returns to the first refund step.
        getLayoutController()
                .with(R.id.d1_refund_info).setVisibility(isRefunding ? View.VISIBLE : View.GONE)
                .with(R.id.d1_refund_form).setVisibility(View.GONE)
                .with(R.id.d1_cancel).setVisibility(status == STATUS_UNPAID ? View.VISIBLE : View.GONE)
                .with(R.id.d1_refund).setVisibility(status == STATUS_PAID ? View.VISIBLE : View.GONE).setText("申请退款")
                .with(R.id.d1_cancel_refund).setVisibility(status == STATUS_REFUNDING ? View.VISIBLE : View.GONE);
        if (isRefunding) {
            // Example: an applied amount of 100 shows as "退款申请：¥100.00，" followed by the reason.
            getLayoutController().with(R.id.d1_refund_info).setText(String.format("退款申请：¥%.2f，%s", mDetail.refundData.getAmountApply(), mDetail.refundData.getReason()));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks before the first successful load have no detail to act on.
        if (mDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.d1_cancel:
                // Cancelling asks for confirmation first; the confirm tap closes the dialog before
                // sending. Withdrawing a refund has no confirmation.
                DialogFactory.obtainContentDialog(getChildFragmentManager(), "确认取消订单？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.cancelContentDialog(getChildFragmentManager());
                        changeOrder(false);
                    }
                }).show();
                break;
            case R.id.d1_cancel_refund:
                changeOrder(true);
                break;
            case R.id.d1_refund:
                // The first tap fetches and opens the form; later taps submit it until a reload
                // clears mRefundView.
                if (mRefundView == null) {
                    showRefundForm();
                } else {
                    applyRefund();
                }
                break;
            case R.id.d1_add_traveller:
                chooseTravellers();
                break;
        }
    }

    /**
     * Cancels the order, or withdraws its refund.
     */
    private void changeOrder(boolean refund) {
        // Both calls take the same model, with only the order id set.
        ReqaddOrdercancelRefundModel mModel = new ReqaddOrdercancelRefundModel();
        mModel.orderId = mOrderId;
        DataObserver<Result> mObserver = new DataObserver<Result>() {
            @Override
            protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                // On failure nothing happens here: no toast, no reload.
                if (loadedOk) {
                    ToastCompat.toast(result.getMessage());
                    // Marks a result for the caller; D0_OrderFragment resets its list when it gets
                    // an OK result.
                    setFragmentResult();
                    reload();
                }
            }
        };
        if (refund) {
            apiManager().showDialog().reqcancelRefund(mModel, mObserver);
        } else {
            apiManager().showDialog().cancelorderid(mModel, mObserver);
        }
    }

    private void showRefundForm() {
        // Fetches the refund view for this order, which fills the amount field.
        apiManager().showDialog().reqrefundView(mOrderId, new DataObserver<OrderrefundViewdata>() {
            @Override
            protected void onResult(boolean loadedOk, OrderrefundViewdata result, Throwable throwable) {
                if (loadedOk) {
                    // Set only on success, so after a failed fetch the next tap fetches again.
                    mRefundView = result;
                    // The amount comes from the server with two decimals (199.5 becomes "199.50"),
                    // the reason is cleared and the button turns into submit.
                    getLayoutController()
                            .with(R.id.d1_refund_form).setVisibility(View.VISIBLE)
                            .with(R.id.d1_refund_amount).setText(String.format("%.2f", result.getAmountApply()))
                            .with(R.id.d1_refund_reason).setText("")
                            .with(R.id.d1_refund).setText("提交退款");
                }
            }
        });
    }

    private void applyRefund() {
        double amount;
        try {
            // The trimmed amount must parse as a number; empty text or "abc" shows a toast and
            // sends nothing.
            amount = Double.parseDouble(getLayoutController().with(R.id.d1_refund_amount).getText().trim());
        } catch (NumberFormatException e) {
            ToastCompat.toast("请输入退款金额");
            return;
        }
        String mRefundReason = getLayoutController().with(R.id.d1_refund_reason).getText().trim();
        // A reason is required too; a reason made only of spaces trims to empty and is refused.
        if (TextUtils.isEmpty(mRefundReason)) {
            ToastCompat.toast("请填写退款原因");
            return;
        }
        ReqapplyRefundModel mModel = new ReqapplyRefundModel();
        mModel.orderId = mOrderId;
        mModel.amountApply = amount;
        mModel.reason = mRefundReason;
        apiManager().showDialog().reqapplyRefund(mModel, new DataObserver<Result>() {
            @Override
            protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                if (loadedOk) {
                    ToastCompat.toast(result.getMessage());
                    // Same follow-up as changeOrder: tell the caller, then reload.
                    setFragmentResult();
                    reload();
                }
            }
        });
    }

    /**
     * D6_ChoiceFragment1 fills one slot per adult and per child; the order's own travellers take
     * the first slots, so they come ticked.
     */
    private void chooseTravellers() {
        // Both lists carry one slot per person counted in the order.
        orderData mOrder = mDetail.orderData;
        ArrayList<Traveldata> mAdults = new ArrayList<>();
        ArrayList<Traveldata> mChildren = new ArrayList<>();
        if (mDetail.traverData != null) {
            for (traverData mTraveller : mDetail.traverData) {
                // The order's travellers are copied into Traveldata with their id, type and name.
                Traveldata mTraveldata = new Traveldata();
                mTraveldata.setTraverId(mTraveller.getTraverId());
                mTraveldata.setpeopleType(mTraveller.getPeopleType());
                mTraveldata.setname(mTraveller.getName());
                (mTraveller.getPeopleType() == 1 ? mAdults : mChildren).add(mTraveldata);
            }
        }
        // Example: Dingnum 3 with two adult travellers adds one empty slot; if the order already
        // has more adults than Dingnum, none are added.
        for (int i = mAdults.size(); i < mOrder.getDingnum(); i++) {
            mAdults.add(new Traveldata());
        }
        for (int i = mChildren.size(); i < mOrder.getChildnum(); i++) {
            Traveldata mTraveldata = new Traveldata();
            // Empty child slots carry type 2; empty adult slots keep Traveldata's default type.
            mTraveldata.setpeopleType(2);
            mChildren.add(mTraveldata);
        }
        Bundle mBundle = new Bundle();
        // Adults go under "data" and children under "data0"; onActivityResult reads the same keys
        // back.
        mBundle.putInt("lineClassify", mOrder.getlineClassify());
        mBundle.putInt("orderId", mOrderId);
        mBundle.putInt("Dingnum", mOrder.getDingnum());
        mBundle.putInt("Childnum", mOrder.getChildnum());
        mBundle.putSerializable("data", mAdults);
        mBundle.putSerializable("data0", mChildren);
        startAgentActivityForResult(D6_ChoiceFragment1.class, mBundle, REQUEST_TRAVELLER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRAVELLER && resultCode == Activity.RESULT_OK && data != null) {
            // The picked lists come back inside the "bundle" extra.
            Bundle mBundle = data.getBundleExtra("bundle");
            StringBuilder mIds = new StringBuilder();
            // Ids from both lists are joined with commas, adults first, and slots with id 0 are
            // skipped: adult ids 12 and 0 plus child 30 give "12,30".
            for (String key : new String[]{"data", "data0"}) {
                ArrayList<Traveldata> mList = (ArrayList<Traveldata>) mBundle.getSerializable(key);
                if (mList == null) continue;
                for (Traveldata mTraveldata : mList) {
                    if (mTraveldata.getTraverId() != 0) {
                        mIds.append(mIds.length() > 0 ? "," : "").append(mTraveldata.getTraverId());
                    }
                }
            }
            // When nothing is picked, no request is sent.
            if (mIds.length() == 0) {
                return;
            }
            ReqaddOrderTraverModel mModel = new ReqaddOrderTraverModel();
            mModel.orderId = mOrderId;
            mModel.traverIds = mIds.toString();
            apiManager().showDialog().reqReqaddOrderTraver(mModel, new DataObserver<Result>() {
                @Override
                protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                    if (loadedOk) {
                        // Only the detail reloads; no fragment result is set, so the order list is
                        // not told of new travellers.
                        reload();
                    }
                }
            });
        }
    }
}
