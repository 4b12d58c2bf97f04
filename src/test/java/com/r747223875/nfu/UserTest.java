/*
 * Drives the account screens through Robolectric against the HTTP backend at sBackendUrl, then
 * checks both what the screens show and what Backend.rows reports as stored. Every screen is an
 * LRAgentActivity that hosts the fragment named in its intent; a test gets that intent either from
 * shadowOf(...).getNextStartedActivity after a click or from open(), and then builds the activity
 * itself. Results between activities are passed back by hand through returnResult. Accounts are
 * made with register over the HTTP API and then logged in with logIn through the login screen, so
 * the cached login and token come from the app itself. loggedOut runs before each test to clear
 * the shared singletons.
 */
package com.r747223875.nfu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.model.HXUserModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.service.WebManager;
import com.r747223875.nfu.ui.LRAgentActivity;
import com.r747223875.nfu.ui.LRMainMenuActivity;
import com.r747223875.nfu.ui.dialog.DatePickerDialog;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.LocationFragment;
import com.r747223875.nfu.ui.fragment.agent.M0_User_dataFragment;
import com.r747223875.nfu.ui.fragment.agent.M10_TouristFragment;
import com.r747223875.nfu.ui.fragment.agent.M14_MySpeopleFragment;
import com.r747223875.nfu.ui.fragment.agent.S0_SearchFragment;
import com.r747223875.nfu.ui.fragment.agent.SettingUpdatePasswordFragment;
import com.r747223875.nfu.ui.fragment.agent.UserSettingFragment;
import com.r747223875.nfu.ui.fragment.agent.WebFragment;
import com.simple.lib.compat.FileCompat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-23: log in, register and reset the password; settings; the profile; travellers. */
public class UserTest extends AppTest {

    /**
     * Extra under which an LRAgentActivity intent carries the class name of the fragment to host;
     * reading it back tells which screen a click opened.
     */
    private static final String KEY = "Agent Fragment class key";

    /**
     * Logging out of IMManager as well as recycling DataACache means no test starts with isLogin
     * true or with an IM user left from an earlier test.
     */
    @Before
    public void loggedOut() throws Exception {
        // The caches and the IM client are singletons that outlive one test's application.
        DataACache.getInstance().recycle();
        IMManager.getInstance().logout();
        idle(50);
        grantPermissions();
    }

    /** The drawer's orders row opens the login; registering a new number logs it in. */
    @Test
    public void registeringLogsInAndTheDrawerShowsTheUser() {
        // The drawer is built with nobody logged in, which is why its orders row leads to the
        // login fragment.
        ActivityController<LRMainMenuActivity> main = Robolectric.buildActivity(LRMainMenuActivity.class).setup();
        idle(500);
        main.get().findViewById(R.id.joinUserOrderLayout).performClick();
        // The click only records the intent; no activity is created until the test builds one from
        // it.
        Intent gate = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(A0_LoginFragment.class.getName(), gate.getStringExtra(KEY));
        // Pausing and stopping keeps the drawer alive, so restart, start and resume later show the
        // same activity again after the login.
        main.pause().stop();

        Activity login = Robolectric.buildActivity(LRAgentActivity.class, gate).setup().get();
        idle(300);
        // Registration mode is chosen before the fields are filled; the get-code click then sends
        // the typed mobile to the backend.
        click(login, R.id.a0_register);
        type(login, R.id.a0_mobile, "13900000020");
        click(login, R.id.a0_get_code);
        idle(800);
        // Backend.codeFor only has a code once the get-code request has reached the backend, so
        // this read must follow that click.
        type(login, R.id.a0_code, Backend.codeFor("13900000020"));
        type(login, R.id.a0_nickname, "新来的游客");
        type(login, R.id.a0_password, "abc123");
        click(login, R.id.a0_submit);
        idle(1500);

        // A finished login activity is the sign of success; the cache must then hold both the app
        // login and the IM account, and the IM id must be the user EMClient is logged in as.
        assertTrue(login.isFinishing());
        LoginModel cached = DataACache.getInstance().getLoginModel();
        assertTrue(DataACache.getInstance().isLogin());
        assertEquals("新来的游客", cached.getNickname());
        HXUserModel hx = DataACache.getInstance().getObjectModel(HXUserModel.class);
        assertNotNull(hx);
        assertEquals(hx.getHxId(), EMClient.getInstance().getCurrentUser());

        // Brought back from its stopped state, the drawer must show the nickname typed at
        // registration.
        main.restart().start().resume();
        idle(300);
        assertEquals("新来的游客", text(main.get(), R.id.userNameTextView));
    }

    /** Login and registration refusals, the failed WeChat sign-in and a reset that lets the new password in. */
    @Test
    public void refusedLoginsAndResettingThePassword() {
        Activity login = open(A0_LoginFragment.class, null);
        // An empty password is refused on the screen itself before any request, which is why the
        // toast is checked with no wait.
        type(login, R.id.a0_mobile, "13800000004");
        click(login, R.id.a0_submit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A wrong password does reach the backend; this mobile is never registered here, so it
        // must already exist there.
        type(login, R.id.a0_password, "000000");
        click(login, R.id.a0_submit);
        idle(800);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // WeChat sign-in is expected to fail with the authorisation toast, and neither refusal may
        // log anyone in or close the screen.
        click(login, R.id.a0_wechat);
        idle(300);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(DataACache.getInstance().isLogin());
        assertFalse(login.isFinishing());

        // Forget mode keeps the mobile already typed, so the code is requested without typing it
        // again.
        click(login, R.id.a0_forget);
        click(login, R.id.a0_get_code);
        idle(800);
        type(login, R.id.a0_code, Backend.codeFor("13800000004"));
        type(login, R.id.a0_password, "654321");
        type(login, R.id.a0_confirm, "654321");
        click(login, R.id.a0_submit);
        idle(800);
        // After the reset the screen stays open for a fresh login; only the password is typed
        // again, since the mobile carries over.
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
        type(login, R.id.a0_password, "654321");
        click(login, R.id.a0_submit);
        idle(1200);
        assertTrue(DataACache.getInstance().isLogin());
        assertEquals("13800000004", DataACache.getInstance().getLoginModel().getMobile());
    }

    /** The code login: refused without the code, then a new number logs in with it and gets an account. */
    @Test
    public void codeLoginOfANewNumber() {
        Activity login = open(A0_LoginFragment.class, null);
        // In code mode a submit without a code is refused locally, before any request.
        click(login, R.id.a0_mode_code);
        type(login, R.id.a0_mobile, "13900000025");
        click(login, R.id.a0_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(login, R.id.a0_get_code);
        idle(800);
        // Once a code has been sent the get-code button is disabled, so a second code cannot be
        // asked for at once.
        assertFalse(login.findViewById(R.id.a0_get_code).isEnabled());
        type(login, R.id.a0_code, Backend.codeFor("13900000025"));
        click(login, R.id.a0_submit);
        idle(1200);
        // The mobile was never registered, yet the code login finishes and leaves both an app
        // login and an IM user for it.
        assertTrue(login.isFinishing());
        assertEquals("13900000025", DataACache.getInstance().getLoginModel().getMobile());
        assertEquals(DataACache.getInstance().getHXUserModel().getHxId(), EMClient.getInstance().getCurrentUser());
    }

    /** Help page, feedback, a new password, clearing the cache and logging out. */
    @Test
    public void settingsStoreAndClear() throws Exception {
        // Made over the API, then logged in through the screen, so DataACache holds a real token
        // for the direct post calls below. Each test uses a mobile no other test in this class
        // uses.
        register("13900000021", "abc123");
        logIn("13900000021", "abc123");
        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(300);
        click(main, R.id.joinUserSettingLayout);
        Activity settings = Robolectric.buildActivity(LRAgentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(500);

        click(settings, R.id.settingCommonProblemLayout);
        // The help row opens WebFragment; only the page name at the end of the WebParams URL is
        // checked.
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), web.getStringExtra(KEY));
        assertTrue(((WebManager.WebParams) web.getSerializableExtra("WebParams")).getWebUrl().endsWith("question.html"));

        click(settings, R.id.settingFeedbackLayout);
        Activity feedback = Robolectric.buildActivity(LRAgentActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle(300);
        type(feedback, R.id.editText, "线路再多一些");
        // The navigation bar's extra button submits the feedback, and the newest feedback row at
        // the backend must hold the typed text.
        click(feedback, R.id.navigationBarOtherLayout);
        idle(800);
        assertTrue(feedback.isFinishing());
        assertEquals("线路再多一些", Backend.rows("feedback").get(Backend.rows("feedback").size() - 1).get("content").getAsString());

        click(settings, R.id.settingUpdatePasswordLayout);
        Activity password = Robolectric.buildActivity(LRAgentActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle(300);
        type(password, R.id.oldPasswordEditText, "abc123");
        type(password, R.id.newPasswordEditText, "xyz789");
        type(password, R.id.newSupperPasswordEditText, "xyz789");
        click(password, R.id.submitTextView);
        idle(800);
        assertTrue(password.isFinishing());
        // Checked over the API: the old password must now answer 205 and the new one 200, so the
        // change reached the backend and not only the screen.
        assertEquals(205, post("user/login", "mobile=13900000021&password=abc123").get("code").getAsInt());
        assertEquals(200, post("user/login", "mobile=13900000021&password=xyz789").get("code").getAsInt());

        File cached = new File(FileCompat.getCacheImagePath(), "old.jpg");
        // The folder may not exist yet in a fresh test application, and the FileOutputStream would
        // fail without it.
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        click(settings, R.id.settingClearCacheLayout);
        idle(800);
        // A file placed in the image cache before the clear must be gone after it.
        assertFalse(cached.exists());

        click(settings, R.id.settingLogoutLayout);
        idle(300);
        // The logout confirmation is a child fragment of the agent's content fragment; the first
        // child is taken as that dialog and its ok button pressed.
        Fragment confirm = ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager().getFragments().get(0);
        confirm.getView().findViewById(R.id.ok).performClick();
        idle(800);
        assertFalse(DataACache.getInstance().isLogin());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // After logout the settings screen hides its own logout row.
        assertEquals(View.GONE, settings.findViewById(R.id.settingLogoutLayout).getVisibility());
    }

    /** Refusals in the settings: the password form's own checks, and a wrong old password keeps the page open. */
    @Test
    public void passwordChangeRefusals() throws Exception {
        register("13900000026", "abc123");
        logIn("13900000026", "abc123");
        Activity password = open(SettingUpdatePasswordFragment.class, null);
        type(password, R.id.oldPasswordEditText, "abc123");
        // Five characters are refused locally as too short; the next attempt with six gets past
        // this check to the confirm check.
        type(password, R.id.newPasswordEditText, "12345");
        click(password, R.id.submitTextView);
        assertEquals("新密码长度过短", ShadowToast.getTextOfLatestToast());
        type(password, R.id.newPasswordEditText, "123456");
        type(password, R.id.newSupperPasswordEditText, "123457");
        click(password, R.id.submitTextView);
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        // With the form's own checks passed, only the wrong old password is left, so this attempt
        // reaches the backend; the refusal must keep the page open and leave the old password
        // working.
        type(password, R.id.oldPasswordEditText, "wrong1");
        type(password, R.id.newSupperPasswordEditText, "123456");
        click(password, R.id.submitTextView);
        idle(800);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());
        assertEquals(200, post("user/login", "mobile=13900000026&password=abc123").get("code").getAsInt());
    }

    /** Name, signature, gender, avatar and city are saved and the cached login follows. */
    @Test
    public void editingTheProfileSavesIt() throws Exception {
        register("13900000022", "abc123");
        logIn("13900000022", "abc123");
        Activity settings = open(UserSettingFragment.class, null);
        idle(300);
        click(settings, R.id.settingUpdateInfoLayout);
        Activity profile = Robolectric.buildActivity(LRAgentActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle(800);
        // The new account's default nickname ends in the last four digits of its mobile, here 0022
        // from 13900000022.
        assertEquals("游客0022", text(profile, R.id.m0_tv_name));

        // The city comes back by reloading the whole profile, so it goes first.
        click(profile, R.id.fl_layout5);
        // The recorded request carries the intent that returnResult uses to route the city back to
        // the profile.
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        Activity city = Robolectric.buildActivity(LRAgentActivity.class, started.intent).setup().get();
        idle(800);
        LocationFragment location = agentFragment((FragmentActivity) city);
        // The first row whose item type is 0 is taken as a city row, and its name is kept to
        // compare on the profile and in the stored user.
        int row = 0;
        while (location.findDataSourceByPosition(row).getItemType() != 0) row++;
        String cityName = location.findDataSourceByPosition(row).getCityName();
        item((RecyclerView) city.findViewById(R.id.recyclerView), row).performClick();
        idle(800);
        // The city screen's result is not delivered on its own; it is handed to the profile here.
        returnResult(profile, started, city);
        idle(800);
        assertEquals(cityName, text(profile, R.id.m0_tv_whereHaveBeen));

        click(profile, R.id.fl_layout0);
        started = shadowOf(profile).getNextStartedActivityForResult();
        Activity name = Robolectric.buildActivity(LRAgentActivity.class, started.intent).setup().get();
        idle(300);
        // Each edit screen saves with its navigation bar button and its result is returned to the
        // profile; the profile itself is only saved at the end.
        type(name, R.id.m0_et_nickname, "背包客");
        click(name, R.id.navigationBarOtherLayout);
        returnResult(profile, started, name);

        click(profile, R.id.fl_layout2);
        started = shadowOf(profile).getNextStartedActivityForResult();
        Activity talk = Robolectric.buildActivity(LRAgentActivity.class, started.intent).setup().get();
        idle(300);
        type(talk, R.id.talk, "走遍山川");
        click(talk, R.id.navigationBarOtherLayout);
        returnResult(profile, started, talk);

        click(profile, R.id.fl_layout3);
        idle(300);
        // Gender is picked from a dialog list, not another activity; row 0 sets the male label,
        // which is stored as gender 1 as checked below.
        RecyclerView genders = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        item(genders, 0).performClick();
        assertEquals("男", text(profile, R.id.m0_tv_Gender));

        click(profile, R.id.fl_layout1);
        started = shadowOf(profile).getNextStartedActivityForResult();
        // The avatar pick is imitated: a 300x300 blue PNG is written to the cache dir and its path
        // returned under select_result.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getAbsolutePath());
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        // One save sends every change, the picked avatar included; the stored photo must then be a
        // URL on the backend and the cached login must match the stored row.
        click(profile, R.id.navigationBarOtherLayout);
        idle(1500);
        assertTrue(profile.isFinishing());
        JsonObject user = null;
        // The loop keeps the last users row with this mobile.
        for (JsonObject u : Backend.rows("users")) if ("13900000022".equals(u.get("mobile").getAsString())) user = u;
        assertEquals("背包客", user.get("nickname").getAsString());
        assertEquals("走遍山川", user.get("talk").getAsString());
        assertEquals("1", user.get("gender").getAsString());
        assertEquals(cityName, user.get("cityName").getAsString());
        assertTrue(user.get("photo").getAsString().startsWith(sBackendUrl));
        LoginModel cached = DataACache.getInstance().getLoginModel();
        assertEquals("背包客", cached.getNickname());
        assertEquals(user.get("photo").getAsString(), cached.getPhoto());

        // Opened again, the screen shows the stored gender as its label, and a change of it alone is saved.
        profile = open(M0_User_dataFragment.class, null);
        idle(800);
        assertEquals("男", text(profile, R.id.m0_tv_Gender));
        click(profile, R.id.fl_layout3);
        idle(300);
        // Row 1 of the gender list is stored as 0; the nickname must survive a save that changed
        // only the gender.
        item((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        click(profile, R.id.navigationBarOtherLayout);
        idle(800);
        for (JsonObject u : Backend.rows("users")) if ("13900000022".equals(u.get("mobile").getAsString())) user = u;
        assertEquals("0", user.get("gender").getAsString());
        assertEquals("背包客", user.get("nickname").getAsString());
    }

    /** A traveller added shows in the drawer's list, is edited there and deleted. */
    @Test
    public void travellersAreAddedEditedAndDeleted() throws Exception {
        register("13900000023", "abc123");
        logIn("13900000023", "abc123");
        // D6_ChoiceFragment1's footer opens the form this way.
        Bundle add = new Bundle();
        add.putInt("Entrance", 1);
        add.putInt("type", 0);
        Activity form = open(M10_TouristFragment.class, add);
        idle(500);
        type(form, R.id.m10_et_name, "张三");
        click(form, R.id.m10_fl_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May and the row later shows 1990-5-6.
        date.datePicker.updateDate(1990, 4, 6);
        date.tv_yes.performClick();
        click(form, R.id.m10_sex);
        idle(300);
        // Row 0 of the gender dialog gives the male label; row 0 of the dialog that m10_fl_layout1
        // opens is picked as well.
        item((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        click(form, R.id.m10_fl_layout1);
        idle(300);
        item((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick();
        type(form, R.id.m10_et_abroadtype, "440101199005060011");
        click(form, R.id.navigationBarOtherLayout);
        idle(800);
        assertTrue(form.isFinishing());

        LRMainMenuActivity main = Robolectric.buildActivity(LRMainMenuActivity.class).setup().get();
        idle(300);
        click(main, R.id.joinUserInfoLayout);
        Activity list = Robolectric.buildActivity(LRAgentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(800);
        // travellers is kept and laid out again by item after each change, so its rows follow the
        // adapter.
        RecyclerView travellers = ((M14_MySpeopleFragment) agentFragment((FragmentActivity) list)).getListFragmentController().getRecyclerView();
        View row = item(travellers, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("男", ((TextView) row.findViewById(R.id.Gender)).getText().toString());
        assertEquals("1990-5-6", ((TextView) row.findViewById(R.id.birthday)).getText().toString());
        assertEquals("440101199005060011", ((TextView) row.findViewById(R.id.Certificates)).getText().toString());

        row.findViewById(R.id.modify).performClick();
        Activity edit = Robolectric.buildActivity(LRAgentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle(800);
        assertEquals("张三", text(edit, R.id.m10_et_name));
        type(edit, R.id.m10_et_name, "张小三");
        click(edit, R.id.navigationBarOtherLayout);
        idle(800);
        assertTrue(edit.isFinishing());
        // The newest travellers row must carry the edited name.
        assertEquals("张小三", Backend.rows("travellers").get(Backend.rows("travellers").size() - 1).get("name").getAsString());

        item(travellers, 0).findViewById(R.id.delete).performClick();
        idle(300);
        // The delete confirmation is found as the DialogFrame among the activity's fragments and
        // confirmed.
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFrame) f.getView().findViewById(R.id.ok).performClick();
        }
        idle(800);
        for (JsonObject t : Backend.rows("travellers")) assertFalse("张小三".equals(t.get("name").getAsString()));
        M14_MySpeopleFragment people = agentFragment((FragmentActivity) list);
        // The deleted traveller must be gone from both the backend and the adapter.
        assertEquals(0, people.getListFragmentController().getAdapterController().size());
        // item lays the list out again so the check below sees the current rows; no row with a
        // name view may remain.
        item(travellers, 0);
        assertNull(travellers.findViewById(R.id.tv_name));
    }

    /** The places-been picker, opened without a list of places already chosen, adds found places and returns them. */
    @Test
    public void placesBeenPickerStartsWithoutAList() throws Exception {
        register("13900000024", "abc123");
        logIn("13900000024", "abc123");
        Activity picker = open(S0_SearchFragment.class, null);
        // One character is typed as the search; the first found place is ticked and clicking
        // search finishes the picker with the picks under whereHaveBeen.
        type(picker, R.id.search_name, "丽");
        idle(800);
        item((RecyclerView) picker.findViewById(R.id.s0_recyclerview), 0).performClick();
        click(picker, R.id.search);
        assertTrue(picker.isFinishing());
        assertEquals("丽江", shadowOf(picker).getResultIntent().getStringExtra("whereHaveBeen"));
    }

    /**
     * performClick runs the listener synchronously, so anything the screen decides locally can be
     * checked right after.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Sets the text directly with no key events, so any text watcher sees one change.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds the same intent the app uses for an agent screen from a fragment class and its
     * arguments, so a screen opens without clicking through to it; args may be null.
     */
    static Activity open(Class<?> fragment, Bundle args) {
        Intent intent = AppCompat.createAgentIntent(RuntimeEnvironment.getApplication(), fragment, args);
        Activity activity = Robolectric.buildActivity(LRAgentActivity.class, intent).setup().get();
        idle(300);
        return activity;
    }

    /** Logs in the way A0_LoginFragment does it, through its own screen. */
    static void logIn(String mobile, String password) {
        Activity login = open(A0_LoginFragment.class, null);
        type(login, R.id.a0_mobile, mobile);
        type(login, R.id.a0_password, password);
        click(login, R.id.a0_submit);
        idle(1200);
        // Fails the calling test at once if the account could not log in.
        assertTrue(DataACache.getInstance().isLogin());
    }

    /** A new account in the stand-in, registered over its API with the code it sent. */
    static void register(String mobile, String password) throws Exception {
        // The code request must come first so Backend.codeFor has a code for this mobile. The
        // registration reply is not checked, so a failed registration shows up only in logIn's
        // assert.
        call("GET", "code/phone?mobile=" + mobile + "&type=1", null);
        post("user/register", "mobile=" + mobile + "&password=" + password + "&code=" + Backend.codeFor(mobile));
    }

    static JsonObject post(String path, String form) throws Exception {
        return call("POST", path, form);
    }

    /** One call to the stand-in with the cached token, as the app sends it. */
    static JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(sBackendUrl + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", DataACache.getInstance().getTokenString());
        if (form != null) {
            // setDoOutput has to come before getOutputStream, and the body is written before
            // getResponseCode sends the request.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For statuses from 400 up HttpURLConnection puts the body on the error stream and
        // getInputStream would throw, so refusals are still read as JSON.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Hands what the child screen set as its result back to the screen that started it. */
    static void returnResult(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The row of a list at the position, laid out as the screen would. */
    static View item(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x4000 makes the RecyclerView bind its rows;
        // without a layout findViewHolderForAdapterPosition gives null. Rows past the 4000 pixel
        // height are not bound, so positions far down a long list cannot be fetched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
