/*
 * Runs the order in two stages around mOrderId. onAsyncDataLoading fetches the day's reserve data,
 * and until mReserve is set every click is ignored. The people counts drive the rest: bindCount
 * resizes the adult and child traveller slots to the counts, lists the picked names and shows the
 * total, and any change of count drops the coupon. submit checks that every slot holds a traveller
 * and the contact is filled, then order/add stores mOrderId and pay asks the server for the WeChat
 * pay parameters. From then on only pay can run, and onResume checks the "Gifts" flag to leave for
 * the success page.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.Reqplace_orderModel;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.MuserCouponModel;
import com.r747223875.nfu.model.OrderaddModel;
import com.r747223875.nfu.model.OrderdopayModel;
import com.r747223875.nfu.model.Orderdopayapp_response;
import com.r747223875.nfu.model.OrderreserveModel;
import com.r747223875.nfu.model.Traveldata;
import com.r747223875.nfu.model.couponisRCModel;
import com.r747223875.nfu.model.userLineCouponModel;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.ChoiceDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Placing an order for the chosen line ("lineId"), day ("dayId", "Date") and package
 * ("PackageId", "-1" for none), with the butler "expertId" when one was chosen: the day's prices
 * for the adult and child counts, the travellers (D6_ChoiceFragment1), the contact, a coupon, then
 * order/add and payment through WeChat. WXPayEntryActivity marks a paid answer in the prefs
 * "Gifts"; back here that leads on to PaymentSuccessFragment.
 */
public class D5_OrderFragment extends LRFragment implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to take the traveller lists back from
     * D6_ChoiceFragment1.
     */
    private static final int REQUEST_TRAVELLER = 1001;
    /**
     * Sent as "pay_type" to PaymentSuccessFragment.
     */
    private static final int PAY_TYPE_WECHAT = 1;

    /**
     * Parsed from the string arguments; 0 when the argument is missing or not a number.
     */
    private int mLineId;
    private int mDayId;
    private String mDate;
    /**
     * "-1" means no package and goes to the server as a null suitId.
     */
    private String mPackageId;
    /**
     * Empty when no butler was chosen; it is then sent as a null expertId.
     */
    private String mExpertId;

    /**
     * Null until the reserve request answers with suitData; onClick ignores every click until
     * then.
     */
    private OrderreserveModel mReserve;
    /**
     * Never below 1: the minus button stops at one adult.
     */
    private int mAdultNum = 1;
    private int mChildNum = 0;
    /**
     * One Traveldata per person; a slot whose traverId is 0 is a placeholder made by resizeSlots,
     * not a picked traveller.
     */
    private ArrayList<Traveldata> mAdults = new ArrayList<>();
    private ArrayList<Traveldata> mChildren = new ArrayList<>();
    /**
     * The coupon in use; both fields are reset whenever the counts change.
     */
    private String mCouponId;
    /**
     * Subtracted from the order price in getTotalPrice.
     */
    private double mCouponPrice;
    /**
     * Set once order/add made the order; the order is then only paid, never made again.
     */
    private int mOrderId;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.d5_layout;
    }

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getNavigationBarController().setNavigationBarTitle("填写订单");
        Bundle mBundle = getSupportArguments();
        mLineId = parseInt(mBundle.getString("lineId", "0"));
        mDayId = parseInt(mBundle.getString("dayId", "0"));
        mDate = mBundle.getString("Date", "");
        mPackageId = mBundle.getString("PackageId", "-1");
        mExpertId = mBundle.getString("expertId", "");
        getLayoutController()
                .with(R.id.d5_adult_minus).setOnClickListener(this)
                .with(R.id.d5_adult_plus).setOnClickListener(this)
                .with(R.id.d5_child_minus).setOnClickListener(this)
                .with(R.id.d5_child_plus).setOnClickListener(this)
                .with(R.id.d5_travellers).setOnClickListener(this)
                .with(R.id.d5_coupon).setOnClickListener(this)
                .with(R.id.d5_coupon_code_ok).setOnClickListener(this)
                .with(R.id.d5_submit).setOnClickListener(this);
    }

    /**
     * Turns a missing or bad number into 0 instead of throwing; Integer.parseInt also throws
     * NumberFormatException for null, so that gives 0 as well.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        // The "-1" no-package marker goes out as null.
        apiManager().reqorderreserveint(mDayId, mLineId, mDate, "-1".equals(mPackageId) ? null : mPackageId, new DataObserver<OrderreserveModel>() {
            @Override
            protected void onResult(boolean loadedOk, OrderreserveModel result, Throwable throwable) {
                // suitData is required, because the prices, the day and the sale limit all come
                // from it; without it the page shows the fail state.
                if (loadedOk && result.suitData != null) {
                    mReserve = result;
                    bindReserve();
                    getParentView().showOnlyStateOk();
                } else {
                    getParentView().showOnlyStateFail();
                }
            }
        });
        // Returns with the request still under way; its callback switches the page to the ok or
        // fail state.
        return true;
    }

    private void bindReserve() {
        if (mReserve.lineData != null) {
            getLayoutController()
                    .with(R.id.d5_pic).setImageUrl(mReserve.lineData.getMainPic())
                    .with(R.id.d5_line_name).setText(mReserve.lineData.getLineName());
        }
        getLayoutController()
                .with(R.id.d5_date).setText("出行日期：" + (TextUtils.isEmpty(mDate) ? mReserve.suitData.getDay() : mDate))
                .with(R.id.d5_suit_name).setText("套餐：" + mReserve.suitData.getSuitname())
                .with(R.id.d5_adult_price).setText(String.format("成人 ¥%.2f", mReserve.suitData.getSaleAdultprice()))
                .with(R.id.d5_child_price).setText(String.format("儿童 ¥%.2f", mReserve.suitData.getSaleChildprice()));
        // Prefills the contact fields; the user may edit them, and submit reads the fields, not
        // memberData.
        if (mReserve.memberData != null) {
            getLayoutController()
                    .with(R.id.d5_linkman).setText(mReserve.memberData.getLinkman())
                    .with(R.id.d5_linkmobile).setText(mReserve.memberData.getLinkmobile());
        }
        bindCount();
    }

    /**
     * The people counts, the traveller slots they need and the total.
     */
    private void bindCount() {
        // Adults get peopleType 1 and children 2.
        resizeSlots(mAdults, mAdultNum, 1);
        resizeSlots(mChildren, mChildNum, 2);
        StringBuilder mNames = new StringBuilder();
        for (Traveldata mTraveldata : allSlots()) {
            // Placeholder slots are skipped, so with two adults of whom one is picked the field
            // shows only that one name.
            if (mTraveldata.getTraverId() != 0) {
                mNames.append(mNames.length() > 0 ? "、" : "").append(mTraveldata.getname());
            }
        }
        getLayoutController()
                .with(R.id.d5_adult_num).setText(String.valueOf(mAdultNum))
                .with(R.id.d5_child_num).setText(String.valueOf(mChildNum))
                .with(R.id.d5_travellers).setText(mNames.length() > 0 ? mNames.toString() : "请选择出游人")
                .with(R.id.d5_total).setText(String.format("¥%.2f", getTotalPrice()));
    }

    /**
     * Trims from the end or pads with "请选择" placeholders until the size equals the count, so picks
     * in the kept front slots survive: three slots resized to 1 lose the last two, and one slot
     * resized to 3 gains two placeholders.
     */
    private static void resizeSlots(ArrayList<Traveldata> slots, int size, int peopleType) {
        while (slots.size() > size) {
            slots.remove(slots.size() - 1);
        }
        while (slots.size() < size) {
            Traveldata mTraveldata = new Traveldata();
            mTraveldata.setpeopleType(peopleType);
            mTraveldata.setname("请选择");
            slots.add(mTraveldata);
        }
    }

    private List<Traveldata> allSlots() {
        // A new list, adults first and then children; submit joins the traveller ids in this
        // order.
        List<Traveldata> mAll = new ArrayList<>(mAdults);
        mAll.addAll(mChildren);
        return mAll;
    }

    private double getOrderPrice() {
        // Two adults at 100.00 and one child at 50.00 give 250.00; the price is 0 before the
        // reserve data arrives.
        return mReserve == null ? 0 : mAdultNum * mReserve.suitData.getSaleAdultprice() + mChildNum * mReserve.suitData.getSaleChildprice();
    }

    private double getTotalPrice() {
        // A coupon larger than the order gives 0 rather than a negative total, for example 250.00
        // minus 300 shows ¥0.00.
        return Math.max(0, getOrderPrice() - mCouponPrice);
    }

    @Override
    public void onClick(View view) {
        if (mReserve == null) {
            return;
        }
        // Once order/add has made the order only submit still works, and it only pays, since a
        // change of counts, travellers or coupon would no longer match that order.
        if (mOrderId != 0 && view.getId() != R.id.d5_submit) {
            ToastCompat.toast("订单已提交，请直接支付");
            return;
        }
        switch (view.getId()) {
            case R.id.d5_adult_minus:
                // The minus buttons stop at one adult and at no children.
                if (mAdultNum > 1) changeCount(mAdultNum - 1, mChildNum);
                break;
            case R.id.d5_adult_plus:
                changeCount(mAdultNum + 1, mChildNum);
                break;
            case R.id.d5_child_minus:
                if (mChildNum > 0) changeCount(mAdultNum, mChildNum - 1);
                break;
            case R.id.d5_child_plus:
                changeCount(mAdultNum, mChildNum + 1);
                break;
            case R.id.d5_travellers:
                chooseTravellers();
                break;
            case R.id.d5_coupon:
                chooseCoupon();
                break;
            case R.id.d5_coupon_code_ok:
                checkCouponCode();
                break;
            case R.id.d5_submit:
                submit();
                break;
        }
    }

    private void changeCount(int adults, int children) {
        // A saleNumber of 0 or less sets no limit; with saleNumber 4, two adults and two children
        // are allowed but a third child is refused.
        if (mReserve.suitData.getSaleNumber() > 0 && adults + children > mReserve.suitData.getSaleNumber()) {
            ToastCompat.toast("余位不足");
            return;
        }
        mAdultNum = adults;
        mChildNum = children;
        // The coupon was checked against the old amount.
        clearCoupon();
        // Also resizes the traveller slots to the new counts.
        bindCount();
    }

    private void clearCoupon() {
        mCouponId = null;
        mCouponPrice = 0;
        getLayoutController().with(R.id.d5_coupon).setText("选择优惠券");
    }

    private void chooseTravellers() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("orderId", 0);
        mBundle.putInt("Dingnum", mAdultNum);
        mBundle.putInt("Childnum", mChildNum);
        if (mReserve != null && mReserve.lineData != null) {
            mBundle.putInt("lineClassify", mReserve.lineData.getLineClassify());
        }
        // The current slots go along as "data" and "data0", and the chooser answers under the same
        // keys.
        mBundle.putSerializable("data", mAdults);
        mBundle.putSerializable("data0", mChildren);
        startAgentActivityForResult(D6_ChoiceFragment1.class, mBundle, REQUEST_TRAVELLER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRAVELLER && resultCode == Activity.RESULT_OK && data != null) {
            Bundle mBundle = data.getBundleExtra("bundle");
            // The returned lists replace the slots as they are; bindCount then resizes them to the
            // counts in case their sizes differ.
            ArrayList<Traveldata> mAdultList = (ArrayList<Traveldata>) mBundle.getSerializable("data");
            ArrayList<Traveldata> mChildList = (ArrayList<Traveldata>) mBundle.getSerializable("data0");
            if (mAdultList != null) mAdults = mAdultList;
            if (mChildList != null) mChildren = mChildList;
            bindCount();
        }
    }

    /**
     * The user's coupons usable on this line for the current amount.
     */
    private void chooseCoupon() {
        // The amount sent is the order price before any coupon.
        apiManager().showDialog().requserLineCoupon(mLineId, getOrderPrice(), new DataObserver<userLineCouponModel>() {
            @Override
            protected void onResult(boolean loadedOk, userLineCouponModel result, Throwable throwable) {
                if (!loadedOk) {
                    return;
                }
                final List<MuserCouponModel.DataBean> mCoupons = result.getData();
                if (mCoupons == null || mCoupons.isEmpty()) {
                    ToastCompat.toast("没有可用的优惠券");
                    return;
                }
                List<String> mTitles = new ArrayList<>();
                for (MuserCouponModel.DataBean mCoupon : mCoupons) {
                    // The titles keep the order of mCoupons, so the dialog's clicked position
                    // indexes the same coupon.
                    mTitles.add(couponText(mCoupon));
                }
                final ChoiceDialog mDialog = new ChoiceDialog(getActivity(), mTitles);
                mDialog.show();
                mDialog.mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        useCoupon(mCoupons.get(position));
                        mDialog.dismiss();
                    }
                });
            }
        });
    }

    private void checkCouponCode() {
        String mCode = getLayoutController().with(R.id.d5_coupon_code).getText().trim();
        if (TextUtils.isEmpty(mCode)) {
            ToastCompat.toast("请输入优惠码");
            return;
        }
        // The code is checked against the order price before any coupon.
        apiManager().showDialog().reqcouponisRC(mCode, getOrderPrice(), new DataObserver<couponisRCModel>() {
            @Override
            protected void onResult(boolean loadedOk, couponisRCModel result, Throwable throwable) {
                // An unknown code or failed request leaves the current coupon in place.
                if (loadedOk && result.getData() != null) {
                    useCoupon(result.getData());
                }
            }
        });
    }

    private void useCoupon(MuserCouponModel.DataBean coupon) {
        // Replaces any earlier coupon; only one coupon applies at a time.
        mCouponId = coupon.getCouponId();
        try {
            // The coupon's number is the discount as text; text that is not a number gives a
            // discount of 0 while mCouponId is kept.
            mCouponPrice = Double.parseDouble(coupon.getNumber());
        } catch (Exception e) {
            mCouponPrice = 0;
        }
        getLayoutController().with(R.id.d5_coupon).setText(couponText(coupon));
        bindCount();
    }

    private static String couponText(MuserCouponModel.DataBean coupon) {
        // An empty title with number "20" gives "优惠券  -¥20".
        return String.format("%s  -¥%s", TextUtils.isEmpty(coupon.getTitle()) ? "优惠券" : coupon.getTitle(), coupon.getNumber());
    }

    private void submit() {
        // A made order is only paid again.
        if (mOrderId != 0) {
            pay();
            return;
        }
        StringBuilder mTraverIds = new StringBuilder();
        for (Traveldata mTraveldata : allSlots()) {
            // Any placeholder slot stops the submit, so every counted person must have a picked
            // traveller.
            if (mTraveldata.getTraverId() == 0) {
                ToastCompat.toast("请选择出游人");
                return;
            }
            // Comma-joined ids, such as "12,15,30" for two adults and a child.
            mTraverIds.append(mTraverIds.length() > 0 ? "," : "").append(mTraveldata.getTraverId());
        }
        String mLinkman = getLayoutController().with(R.id.d5_linkman).getText().trim();
        String mLinkmobile = getLayoutController().with(R.id.d5_linkmobile).getText().trim();
        if (TextUtils.isEmpty(mLinkman) || TextUtils.isEmpty(mLinkmobile)) {
            ToastCompat.toast("请填写联系人和手机号");
            return;
        }
        Reqplace_orderModel mModel = new Reqplace_orderModel();
        mModel.dayid = mDayId;
        mModel.lineId = mLineId;
        mModel.dingnum = mAdultNum;
        mModel.childnum = mChildNum;
        mModel.childnobednum = 0;
        mModel.expertId = TextUtils.isEmpty(mExpertId) ? null : mExpertId;
        mModel.traverIds = mTraverIds.toString();
        mModel.linkman = mLinkman;
        mModel.linkmobile = mLinkmobile;
        // The mobile number is sent as the telephone as well.
        mModel.telephone = mLinkmobile;
        mModel.suitId = "-1".equals(mPackageId) ? null : mPackageId;
        // Falls back to the suit's day when no "Date" was passed, matching what bindReserve shows.
        mModel.day = TextUtils.isEmpty(mDate) ? mReserve.suitData.getDay() : mDate;
        mModel.couponId = mCouponId;
        mModel.isSaleLine = mReserve.suitData.getIsSaleLine();
        mModel.read = 1;
        apiManager().showDialog().reqplaceorder(mModel, new DataObserver<OrderaddModel>() {
            @Override
            protected void onResult(boolean loadedOk, OrderaddModel result, Throwable throwable) {
                // mOrderId is stored before paying, so a failed or cancelled payment can be
                // retried through the same button, now labelled "去支付", without making a second
                // order.
                if (loadedOk && result.orderId != null) {
                    mOrderId = result.orderId.getOrderId();
                    getLayoutController().with(R.id.d5_submit).setText("去支付");
                    pay();
                }
            }
        });
    }

    /**
     * Hands the server's WeChat pay answer to the WeChat app; its answer comes back through
     * WXPayEntryActivity.
     */
    private void pay() {
        // Asks the server for the WeChat pay parameters of this order.
        apiManager().showDialog().reqorderdopay(mOrderId, "wxpay", new DataObserver<OrderdopayModel>() {
            @Override
            protected void onResult(boolean loadedOk, OrderdopayModel result, Throwable throwable) {
                // Any missing level of the answer ends here with no message.
                if (!loadedOk || result.data == null || result.data.responseData == null || result.data.responseData.app_response == null) {
                    return;
                }
                Orderdopayapp_response mResponse = result.data.responseData.app_response;
                IWXAPI mApi = WXAPIFactory.createWXAPI(getContext(), mResponse.appid);
                // The app id comes from the server's answer, not from the app.
                mApi.registerApp(mResponse.appid);
                if (!mApi.isWXAppInstalled()) {
                    ToastCompat.toast("请先安装微信");
                    return;
                }
                PayReq mReq = new PayReq();
                mReq.appId = mResponse.appid;
                mReq.partnerId = mResponse.partnerid;
                mReq.prepayId = mResponse.prepayid;
                mReq.packageValue = mResponse.packagestr;
                mReq.nonceStr = mResponse.noncestr;
                mReq.timeStamp = mResponse.timestamp;
                mReq.sign = mResponse.sign;
                mApi.sendReq(mReq);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // WXPayEntryActivity leaves "10" under "Gifts" for a paid answer.
        SharedPreferences mPreferences = getContext().getSharedPreferences("Gifts", Context.MODE_PRIVATE);
        // The mOrderId check keeps a leftover flag from acting while no order has been made on
        // this page; the flag is removed first, so it leads to the success page only once.
        if (mOrderId != 0 && "10".equals(mPreferences.getString("Gifts", ""))) {
            mPreferences.edit().remove("Gifts").commit();
            Bundle mBundle = new Bundle();
            mBundle.putInt("orderId", mOrderId);
            mBundle.putInt("lineId", mLineId);
            mBundle.putInt("pay_type", PAY_TYPE_WECHAT);
            if (!TextUtils.isEmpty(mExpertId)) {
                mBundle.putString("expertId", mExpertId);
            }
            startAgentActivity(PaymentSuccessFragment.class, mBundle);
            // Closing here means going back from the success page does not return to this order
            // form.
            finish();
        }
    }
}
