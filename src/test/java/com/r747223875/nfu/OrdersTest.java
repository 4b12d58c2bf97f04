/*
 * Drives the ordering, payment, order-management and coupon screens under Robolectric against the
 * backend at sBackendUrl. The framework does no navigation: helpers read the intent an activity
 * started from the application's queue and build the target LRAgentActivity from it. For screens
 * started for a result, the caller is paused. The finished screen's result code and intent are
 * then handed back through callOnActivityResult with the captured request code before the caller
 * resumes. Server state is set up and checked through call(), which sends the cached login token
 * so requests act as the logged-in user. Dialog and drop-down lists are measured and laid out by
 * hand before a row is clicked.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.D1_OrderFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailPriceFragment;
import com.r747223875.nfu.ui.widget.CalendarView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.r747223875.nfu.ui.dialog.DatePickerDialog;
import com.r747223875.nfu.ui.fragment.agent.D5_OrderFragment;
import com.r747223875.nfu.ui.fragment.agent.D6_ChoiceFragment1;
import com.r747223875.nfu.model.Traveldata;
import com.r747223875.nfu.ui.fragment.agent.PaymentSuccessFragment;
import com.r747223875.nfu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-12: placing an order and paying, my orders, my coupons. */
public class OrdersTest extends AppTest {

    @Test
    public void orderIsPricedPlacedAndLeftUnpaid() throws Exception {
        loginAs("13800000001");
        Bundle args = new Bundle();
        args.putString("ProductId", "1");
        ActivityController<LRAgentActivity> calendar = openAgent(LinesDetailPriceFragment.class, args);
        // Discards what opening the calendar started, so the next drainStarted returns the order
        // page started by the day click.
        drainStarted();
        // The first day cell showing a price starts the order page for that day.
        firstPricedDay(calendar.get().getWindow().getDecorView(), null).performClick();
        ActivityController<LRAgentActivity> order = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup();
        idle(1500);
        Activity d5 = order.get();
        assertEquals("套餐：标准套餐", text(d5, R.id.d5_suit_name));

        // two adults and a child at the day's prices
        click(d5, R.id.d5_adult_plus);
        click(d5, R.id.d5_child_plus);
        assertEquals("¥7997.00", text(d5, R.id.d5_total));
        // Undoing both steps returns to one adult at 2999.00.
        click(d5, R.id.d5_child_minus);
        click(d5, R.id.d5_adult_minus);
        assertEquals("¥2999.00", text(d5, R.id.d5_total));

        // no traveller: refused before anything is sent
        click(d5, R.id.d5_submit);
        assertEquals("请选择出游人", ShadowToast.getTextOfLatestToast());
        // The server still reports a total of 0 orders, so the refusal happened before any order
        // request.
        assertEquals(0, call("GET", "order/list", "type=0").get("total").getAsInt());

        // a traveller is added and picked
        addAndPickTraveller(order, "张三 （成人）", m10 -> {
            ((EditText) m10.findViewById(R.id.m10_et_name)).setText("张三");
            // Sex takes the first row, the birthday dialog is confirmed at its default, layout1
            // picks the first certificate type, and the ID number is typed.
            click(m10, R.id.m10_sex);
            chooseInDialog(0);
            click(m10, R.id.m10_fl_birthday);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).tv_yes.performClick();
            click(m10, R.id.m10_fl_layout1);
            chooseInDialog(0);
            ((EditText) m10.findViewById(R.id.m10_et_abroadtype)).setText("110101199001011234");
        });
        assertEquals("张三", text(d5, R.id.d5_travellers));

        // a coupon code lowers the total
        ((EditText) d5.findViewById(R.id.d5_coupon_code)).setText("LJ200");
        click(d5, R.id.d5_coupon_code_ok);
        idle(1500);
        assertEquals("¥2799.00", text(d5, R.id.d5_total));

        // submitted and sent to WeChat, which is not here: the order stays unpaid
        click(d5, R.id.d5_submit);
        idle(2000);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        JsonObject made = call("GET", "order/list", "type=1").getAsJsonArray("orderData").get(0).getAsJsonObject();
        assertEquals(0, made.get("status").getAsInt());
        assertEquals(2799.0, made.get("payPrice").getAsDouble(), 0.001);
        // the made order is paid as made: the page's counts and total no longer change
        click(d5, R.id.d5_adult_plus);
        assertEquals("¥2799.00", text(d5, R.id.d5_total));
        int orderId = made.get("orderId").getAsInt();
        // Resuming with no payment answer must start nothing.
        order.resume();
        idle(300);
        assertEquals(null, drainStarted());

        // the test reports the payment: the pay service tells the server, WeChat answers the app
        call("POST", "order/notify", "prepayid=" + made.get("prepayId").getAsString());
        order.pause();
        // WXPayEntryActivity, built from the answer the SDK's channel produced, handles it and
        // finishes at once.
        ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class, paidAnswer(made.get("prepayId").getAsString())).setup();
        assertTrue(wx.get().isFinishing());
        // Resuming the order page after the answer starts the payment success screen for the same
        // orderId.
        order.resume();
        idle(300);
        Intent toSuccess = drainStarted();
        assertEquals(PaymentSuccessFragment.class.getName(), toSuccess.getStringExtra("Agent Fragment class key"));
        assertEquals(orderId, toSuccess.getIntExtra("orderId", 0));

        // the line's butler is listed, chosen and stored with the order
        ActivityController<LRAgentActivity> success = Robolectric.buildActivity(LRAgentActivity.class, toSuccess).setup();
        idle(1500);
        // The butler's name sits two levels below its row; the row's d4_fl_choice ticks it, and
        // the bar button submits the choice.
        View butler = findText(success.get().getWindow().getDecorView(), "王管家");
        ((View) butler.getParent().getParent()).findViewById(R.id.d4_fl_choice).performClick();
        click(success.get(), R.id.navigationBarOtherLayout);
        idle(1500);
        JsonObject detail = call("GET", "order/detail", "orderId=" + orderId);
        // The order is now status 1 and records the chosen butler's nickname.
        assertEquals(1, detail.getAsJsonObject("orderData").get("status").getAsInt());
        assertEquals("王管家", detail.getAsJsonObject("expertData").get("nickName").getAsString());
    }

    /** A 包团 line (曼谷, isReserve 3) is ordered through its butler on a departure day at the package price, for that day; its passport-only traveller shows the passport. */
    @Test
    @Config(qualifiers = "w360dp-h3000dp")
    public void aPackageLineIsOrderedAtItsPriceWithPapersToGoAbroad() throws Exception {
        loginAs("13800000001");
        String day = call("GET", "lines/schedule", "lineId=4").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("scheduleData").get(0).getAsJsonObject().get("day").getAsString();
        Bundle args = new Bundle();
        args.putString("ProductId", "4");
        ActivityController<LRAgentActivity> calendar = openAgent(LinesDetailPriceFragment.class, args);
        drainStarted();
        // parseInt and valueOf drop a leading zero, so "07" becomes "7" and matches the cell's day
        // text.
        firstPricedDay(calendar.get().getWindow().getDecorView(), String.valueOf(Integer.parseInt(day.substring(8)))).performClick();
        Activity d4 = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup().get();
        idle(1500);
        // This line's day opens a butler choice first; ticking the butler and confirming starts
        // the order page.
        click(d4, R.id.d4_fl_choice);
        click(d4, R.id.navigationBarOtherLayout);
        ActivityController<LRAgentActivity> order = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup();
        idle(1500);
        Activity d5 = order.get();
        // One adult at the package price of 4200.00.
        assertEquals("成人 ¥4200.00", text(d5, R.id.d5_adult_price));

        // a traveller with a passport only: the form's 国籍 offers countries; the choice shows the passport
        View row = addAndPickTraveller(order, "李雷 （成人）", m10 -> {
            ((EditText) m10.findViewById(R.id.m10_et_name)).setText("李雷");
            click(m10, R.id.m10_sex);
            chooseInDialog(0);
            click(m10, R.id.m10_fl_birthday);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).tv_yes.performClick();
            // layout3 opens the nationality list, whose first row is 中国; layout2 then picks a
            // certificate type and layout4 an expiry date through the date dialog.
            click(m10, R.id.m10_fl_layout3);
            chooseInDialog(0);
            assertEquals("中国", text(m10, R.id.tv_m10_type3));
            click(m10, R.id.m10_fl_layout2);
            chooseInDialog(0);
            ((EditText) m10.findViewById(R.id.m10_et_certificatetype)).setText("E12345678");
            click(m10, R.id.m10_fl_layout4);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).tv_yes.performClick();
        });
        // The row handed back shows the passport type and the number that was typed.
        assertEquals("护照", ((TextView) row.findViewById(R.id.d6_certificates)).getText().toString());
        assertEquals("E12345678", ((TextView) row.findViewById(R.id.d6_certificateno)).getText().toString());

        // submitted: the order is kept for that day at the package price
        click(d5, R.id.d5_submit);
        idle(2000);
        JsonObject made = call("GET", "order/list", "type=1").getAsJsonArray("orderData").get(0).getAsJsonObject();
        // The order keeps the chosen schedule day as usedate and the one-adult package price.
        assertEquals(day, made.get("usedate").getAsString());
        assertEquals(4200.0, made.get("payPrice").getAsDouble(), 0.001);
    }

    @Test
    public void myOrdersListOpenCancelAndRefund() throws Exception {
        loginAs("13800000004");
        JsonObject unpaid = placeOrder("101", false);
        JsonObject paid = placeOrder("102", true);

        ActivityController<LRMainMenuActivity> menu = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(1500);
        drainStarted();
        // The main menu's orders entry starts the list, which is rebuilt from the queued intent.
        click(menu.get(), R.id.joinUserOrderLayout);
        ActivityController<LRAgentActivity> orders = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup();
        idle(1500);
        View list = orders.get().getWindow().getDecorView();
        assertNotNull(findText(list, "订单号：" + unpaid.get("ordersn").getAsString()));
        assertNotNull(findText(list, "订单号：" + paid.get("ordersn").getAsString()));
        // The first tab narrows the list to the unpaid order only.
        click(orders.get(), R.id.d0_tab1);
        idle(1000);
        assertNotNull(findText(list, "订单号：" + unpaid.get("ordersn").getAsString()));
        assertEquals(null, findText(list, "订单号：" + paid.get("ordersn").getAsString()));

        // the unpaid order opens and is cancelled
        tap(findText(list, "订单号：" + unpaid.get("ordersn").getAsString()));
        ActivityController<LRAgentActivity> detail = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup();
        idle(1500);
        Activity d1 = detail.get();
        assertEquals("待付款", text(d1, R.id.d1_status));
        assertEquals("订单号：" + unpaid.get("ordersn").getAsString(), text(d1, R.id.d1_ordersn));
        // Cancelling asks for confirmation; afterwards both the screen and the server show the
        // cancelled state, status 3.
        click(d1, R.id.d1_cancel);
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle(1500);
        assertEquals("已取消", text(d1, R.id.d1_status));
        assertEquals(3, order(unpaid).get("status").getAsInt());

        // the paid one: a refund is asked for, then withdrawn
        click(orders.get(), R.id.d0_tab2);
        idle(1000);
        // The second tab lists the paid order, whose detail reads 待出行.
        tap(findText(list, "订单号：" + paid.get("ordersn").getAsString()));
        detail = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup();
        idle(1500);
        d1 = detail.get();
        assertEquals("待出行", text(d1, R.id.d1_status));
        // a traveller added to this 丽江 order is asked for a domestic ID, not for papers to go abroad
        click(d1, R.id.d1_add_traveller);
        View choice = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup().get().getWindow().getDecorView();
        idle(1500);
        scrollToEnd(choice);
        tap(findText(choice, "新增出游人"));
        Activity m10 = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup().get();
        idle(1500);
        assertEquals(View.VISIBLE, m10.findViewById(R.id.m10_fl_type1).getVisibility());
        assertEquals(View.GONE, m10.findViewById(R.id.m10_fl_type2).getVisibility());
        // The first refund click only shows the refundable 2999.00. The second, with a reason
        // typed, submits the refund and moves the order to status 4.
        click(d1, R.id.d1_refund);
        idle(1000);
        assertEquals("2999.00", text(d1, R.id.d1_refund_amount));
        ((EditText) d1.findViewById(R.id.d1_refund_reason)).setText("行程有变");
        click(d1, R.id.d1_refund);
        idle(1500);
        assertEquals("退款中", text(d1, R.id.d1_status));
        assertEquals(4, order(paid).get("status").getAsInt());
        // Withdrawing the refund returns the order to status 1.
        click(d1, R.id.d1_cancel_refund);
        idle(1500);
        assertEquals("待出行", text(d1, R.id.d1_status));
        assertEquals(1, order(paid).get("status").getAsInt());
    }

    /** An order's 选择出游人 opens with its travellers ticked and submits them unchanged; the discount has two decimals. */
    @Test
    public void anOrdersTravellersComeTickedToTheChoice() throws Exception {
        loginAs("13800000004");
        String ids = "";
        for (String name : new String[]{"李四", "王五"}) {
            // The traverIds value joins the new ids with commas: the first id alone, then a comma
            // before each further id.
            ids += (ids.isEmpty() ? "" : ",") + call("POST", "traver/add", "name=" + URLEncoder.encode(name, "UTF-8") + "&peopleType=1").get("traverId").getAsString();
        }
        // Receives coupon 1 so the order can use it.
        call("GET", "lines/receiveCoupon", "couponId=1");
        JsonObject made = call("POST", "order/add", "lineId=1&dayid=101&dingnum=2&linkman=A&linkmobile=13800000004&couponId=1&traverIds=" + ids)
                .getAsJsonObject("orderId");
        Bundle args = new Bundle();
        args.putInt("OrderId", made.get("orderId").getAsInt());
        ActivityController<LRAgentActivity> detail = openAgent(D1_OrderFragment.class, args);
        Activity d1 = detail.get();
        // The 200 off is shown with two decimals.
        assertEquals("优惠：¥200.00", text(d1, R.id.d1_coupon_price));
        drainStarted();
        click(d1, R.id.d1_add_traveller);
        Intent toChoice = drainStarted();
        // The request code is captured right after the start, so the choice's result can later be
        // returned to the detail.
        int choiceRequest = lastRequestCode();
        detail.pause();
        ActivityController<LRAgentActivity> choice = Robolectric.buildActivity(LRAgentActivity.class, toChoice).setup();
        idle(1500);
        // Confirming at once submits the travellers that came ticked.
        click(choice.get(), R.id.navigationBarOtherLayout);
        returnResult(choice.get(), d1, choiceRequest);
        detail.resume();
        idle(1500);
        // The order still holds both travellers after the unchanged submit.
        assertEquals(2, call("GET", "order/detail", "orderId=" + made.get("orderId").getAsInt()).getAsJsonArray("traverData").size());
    }

    @Test
    public void myCouponsByState() throws Exception {
        loginAs("13800000003");
        // Coupons 3 and 1 are received; the order then spends coupon 1, leaving only coupon 3
        // unused.
        call("GET", "lines/receiveCoupon", "couponId=3");
        call("GET", "lines/receiveCoupon", "couponId=1");
        call("POST", "order/add", "lineId=1&dayid=101&dingnum=1&linkman=A&linkmobile=13800000003&couponId=1");

        ActivityController<LRMainMenuActivity> menu = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(1500);
        drainStarted();
        click(menu.get(), R.id.joinUserCouponLayout);
        ActivityController<LRAgentActivity> coupons = Robolectric.buildActivity(LRAgentActivity.class, drainStarted()).setup();
        idle(1500);
        View screen = coupons.get().getWindow().getDecorView();
        // The default state lists only the unused coupon: value 100, no minimum, usable now.
        assertEquals(Arrays.asList("100"), texts(screen, R.id.tv_number));
        assertEquals(Arrays.asList("满0使用"), texts(screen, R.id.tv_price));
        assertEquals(Arrays.asList("立即使用"), texts(screen, R.id.tv_use));

        // State row 1 lists used coupons: coupon 1, worth 200.
        chooseState(coupons.get(), 1);
        assertEquals("已使用", text(coupons.get(), R.id.tv_head1));
        assertEquals(Arrays.asList("200"), texts(screen, R.id.tv_number));
        assertEquals(Arrays.asList("已使用"), texts(screen, R.id.tv_use));

        // State row 2 lists none.
        chooseState(coupons.get(), 2);
        assertEquals(Arrays.asList(), texts(screen, R.id.tv_number));

        // the 适用范围 drop-down narrows the list to the coupons of that kind: the line's is a product coupon
        chooseState(coupons.get(), 1);
        // In the used state, scope row 1 hides coupon 1 and row 4, the product kind, shows it.
        choose(coupons.get(), R.id.couponApplyStateLayout, 1);
        assertEquals(Arrays.asList(), texts(screen, R.id.tv_number));
        choose(coupons.get(), R.id.couponApplyStateLayout, 4);
        assertEquals(Arrays.asList("200"), texts(screen, R.id.tv_number));
    }

    @Test
    public void aCouponOfAnotherLineIsRefusedAtSubmit() throws Exception {
        loginAs("13800000002");
        // Both travellers get full papers, so they can be ticked without going through the form.
        for (String name : new String[]{"李四", "王五"}) {
            call("POST", "traver/add", "name=" + URLEncoder.encode(name, "UTF-8") + "&peopleType=1&certificateType=1&certificateNo=1&sex=1&birthday=1990-1-1");
        }
        Bundle args = new Bundle();
        args.putString("lineId", "1");
        args.putString("dayId", "101");
        args.putString("PackageId", "11");
        // D5 is opened directly with line, day and package ids, without the calendar.
        ActivityController<LRAgentActivity> order = openAgent(D5_OrderFragment.class, args);
        Activity d5 = order.get();
        // A second adult lets two travellers be ticked.
        click(d5, R.id.d5_adult_plus);
        drainStarted();
        click(d5, R.id.d5_travellers);
        Intent toChoice = drainStarted();
        int choiceRequest = lastRequestCode();
        order.pause();
        ActivityController<LRAgentActivity> choice = Robolectric.buildActivity(LRAgentActivity.class, toChoice).setup();
        idle(1500);
        // Each traveller row's d6_choice ticks it; D5 then shows the names joined by 、.
        for (String name : new String[]{"李四", "王五"}) {
            View row = findText(choice.get().getWindow().getDecorView(), name + " （成人）");
            ((View) row.getParent().getParent()).findViewById(R.id.d6_choice).performClick();
            idle(300);
        }
        click(choice.get(), R.id.navigationBarOtherLayout);
        returnResult(choice.get(), d5, choiceRequest);
        order.resume();
        idle(300);
        assertEquals("李四、王五", text(d5, R.id.d5_travellers));

        // the island coupon (line 2 only) is taken by its code, then refused on line 1's order
        ((EditText) d5.findViewById(R.id.d5_coupon_code)).setText("HD500");
        click(d5, R.id.d5_coupon_code_ok);
        idle(1500);
        click(d5, R.id.d5_submit);
        idle(1500);
        assertEquals("该优惠券不适用于此线路", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("GET", "order/list", "type=0").get("total").getAsInt());
    }

    /** With one of two adults already chosen, the traveller choice takes the second and gives both back. */
    @Test
    public void aSecondTravellerIsTakenBesideTheChosenOne() throws Exception {
        loginAs("13800000002");
        String form = "&peopleType=1&certificateType=1&certificateNo=1&sex=1&birthday=1990-1-1";
        // Only 李四's id is set. The chosen list holds 李四 and an empty Traveldata as the second,
        // unfilled place of Dingnum 2.
        Traveldata chosenOne = new Traveldata();
        chosenOne.setTraverId(call("POST", "traver/add", "name=" + URLEncoder.encode("李四", "UTF-8") + form).get("traverId").getAsInt());
        call("POST", "traver/add", "name=" + URLEncoder.encode("王五", "UTF-8") + form);
        Bundle args = new Bundle();
        args.putInt("Dingnum", 2);
        args.putSerializable("data", new ArrayList<>(Arrays.asList(chosenOne, new Traveldata())));
        args.putSerializable("data0", new ArrayList<Traveldata>());
        Activity choice = openAgent(D6_ChoiceFragment1.class, args).get();
        View row = findText(choice.getWindow().getDecorView(), "王五 （成人）");
        ((View) row.getParent().getParent()).findViewById(R.id.d6_choice).performClick();
        idle(300);
        click(choice, R.id.navigationBarOtherLayout);
        // The result bundle's "data" list has 王五 in the second place, beside the traveller already
        // chosen.
        ArrayList<Traveldata> chosen = (ArrayList<Traveldata>) shadowOf(choice).getResultIntent().getBundleExtra("bundle").getSerializable("data");
        assertEquals("王五", chosen.get(1).getname());
    }

    // ---- helpers ----

    /** Picks the row of the coupon screen's state drop-down. */
    static void chooseState(Activity a, int position) {
        choose(a, R.id.couponUseStateLayout, position);
    }

    /** Picks the row of the coupon screen's drop-down that the header opens. */
    static void choose(Activity a, int header, int position) {
        click(a, header);
        // The list comes from the application's latest popup window. It is measured and laid out
        // at 320 × 480 so the RecyclerView creates its rows; getChildAt counts only those laid-out
        // rows.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        list.getChildAt(position).performClick();
        idle(1500);
    }

    /** The shown texts of the views with the id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view is skipped with its whole subtree, so hidden rows add no text.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** An order of line 1 on the day, made in the stand-in as the logged-in user; when paid, the pay service reports it paid. */
    static JsonObject placeOrder(String dayId, boolean paid) throws Exception {
        // One traveller and no coupon; the response's orderId object is returned as the handle for
        // later calls.
        JsonObject made = call("POST", "order/add", "lineId=1&dayid=" + dayId + "&dingnum=1&linkman=A&linkmobile=13800000004")
                .getAsJsonObject("orderId");
        if (paid) {
            // Paying obtains a wxpay prepay id on the server; notify with that id then marks the
            // order paid.
            call("GET", "order/dopay", "orderId=" + made.get("orderId").getAsInt() + "&payType=wxpay");
            call("POST", "order/notify", "prepayid=" + order(made).get("prepayId").getAsString());
        }
        return made;
    }

    /** The order as the stand-in has it now. */
    static JsonObject order(JsonObject order) throws Exception {
        // Re-reads orderData from the server, so the status reflects changes made since the order
        // was placed.
        return call("GET", "order/detail", "orderId=" + order.get("orderId").getAsInt()).getAsJsonObject("orderData");
    }

    /** The last activity started since the previous call (null if none). */
    /**
     * From D5, the traveller choice's 新增出游人 form, filled by the caller and saved; the new traveller's row is then
     * ticked and the choice taken back to D5. Gives back that row.
     */
    static View addAndPickTraveller(ActivityController<LRAgentActivity> order, String name, Consumer<Activity> fill) {
        // Each hop pauses the screen below it and captures the request code right after the start.
        // Results return in reverse order: the form to the choice, then the choice to D5.
        Activity d5 = order.get();
        click(d5, R.id.d5_travellers);
        Intent toChoice = drainStarted();
        int choiceRequest = lastRequestCode();
        order.pause();
        ActivityController<LRAgentActivity> choice = Robolectric.buildActivity(LRAgentActivity.class, toChoice).setup();
        idle(1500);
        scrollToEnd(choice.get().getWindow().getDecorView());
        tap(findText(choice.get().getWindow().getDecorView(), "新增出游人"));
        Intent toTourist = drainStarted();
        int touristRequest = lastRequestCode();
        choice.pause();
        Activity m10 = Robolectric.buildActivity(LRAgentActivity.class, toTourist).setup().get();
        idle(1500);
        fill.accept(m10);
        click(m10, R.id.navigationBarOtherLayout);
        idle(1500);
        // The form must have finished itself after saving.
        assertTrue(m10.isFinishing());
        returnResult(m10, choice.get(), touristRequest);
        choice.resume();
        idle(1500);
        // The new traveller's label sits two levels below its row; the row's d6_choice ticks it.
        View row = (View) findText(choice.get().getWindow().getDecorView(), name).getParent().getParent();
        row.findViewById(R.id.d6_choice).performClick();
        idle(300);
        click(choice.get(), R.id.navigationBarOtherLayout);
        returnResult(choice.get(), d5, choiceRequest);
        order.resume();
        idle(500);
        return row;
    }

    static Intent drainStarted() {
        // Empties the application-wide queue and keeps only its last intent, so older starts are
        // dropped.
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** The request code of the last activity started for a result (as the starting activity encoded it). */
    static int lastRequestCode() {
        // newest first
        ShadowActivity.IntentForResult last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult() != null) ;
        // Draining the rest keeps later calls from seeing these starts; if nothing was started for
        // a result, last is null and this throws.
        return last.requestCode;
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity finished, Activity caller, int requestCode) {
        // The finished screen must have called finish. Its result code and data intent then reach
        // the caller under the captured request code.
        assertTrue(finished.isFinishing());
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle(300);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(200);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row at the position in the shown ChoiceDialog. */
    static void chooseInDialog(int position) {
        // Sized like the popup lists, 320 × 480, so the latest dialog's rows exist before one is
        // clicked.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        list.getChildAt(position).performClick();
        idle(200);
    }

    /** Scrolls the first list under v to its last row (a footer below an empty list sits off screen). */
    static void scrollToEnd(View v) {
        RecyclerView list = find(v, RecyclerView.class);
        // An adapter with no items would give position −1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(300);
    }

    /** A touch on v: the first clickable view from v up takes it. */
    static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        // Climbs from v to the nearest clickable ancestor; if there is none, the cast fails once
        // the climb leaves the view tree.
        v.performClick();
        idle(200);
    }

    /** A call to the backend stand-in as the logged-in user. */
    static JsonObject call(String method, String path, String query) throws Exception {
        // The query is appended to the URL for both methods. A POST sends an empty form body, so
        // parameters always travel in the query string.
        HttpURLConnection c = (HttpURLConnection) new URL(sBackendUrl + path + "?" + query).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", DataACache.getInstance().getTokenString());
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().close();
        }
        // Responses of 400 and above are read from the error stream, so their JSON is parsed and
        // returned rather than thrown.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** The Intent WeChat delivers to the app's WXPayEntryActivity for a paid PayResp, built by the SDK's own channel. */
    static Intent paidAnswer(String prepayId) {
        // A successful PayResp for the prepay id is written into a bundle. The SDK's
        // MMessageActV2.send then starts WXPayEntryActivity with it, and draining before and after
        // captures exactly that intent.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=wxstandin";
        args.bundle = bundle;
        drainStarted();
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return drainStarted();
    }


    /** The first calendar cell that shows a price (a day of this month that can be booked), on the day of the month if one is given. */
    static View firstPricedDay(View v, String day) {
        // Inside a CalendarView only its direct children are checked as day cells; elsewhere the
        // search recurses depth-first. A cell counts if its price text is visible and longer than
        // one character and, when day is given, its day text equals it.
        if (v instanceof CalendarView) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView price = g.getChildAt(i).findViewById(R.id.priceTextView);
                if (price != null && price.getVisibility() == View.VISIBLE && price.getText().length() > 1
                        && (day == null || day.equals(((TextView) g.getChildAt(i).findViewById(R.id.dayTextView)).getText().toString()))) return g.getChildAt(i);
            }
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstPricedDay(((ViewGroup) v).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }
}
