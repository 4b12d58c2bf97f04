/*
 * Runs the app's main screen: a three-page ViewPager kept in step with a scrolling tab indicator,
 * plus a side drawer whose entries open agent fragments, most of them only after a login check. On
 * creation it registers for location and push callbacks, chains a promotional-dialog request into
 * an app-update check, and acts on any pending jump stored in shared preferences. While resumed it
 * listens to the Hyphenate chat client for conversation, message and connection events, which
 * refresh an unread marker and handle a forced logout. Tapping the first tab while already on the
 * first page opens a style picker, and submitting it reloads the first page's data.
 */
package com.r747223875.nfu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqCustomedStyleModel;
import com.r747223875.nfu.api.model.Result;
import com.r747223875.nfu.cache.ActivityACache;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.model.CityModel;
import com.r747223875.nfu.model.HomesubjectsisShowModel;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.model.LocationNoteModel;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.StyleCustomModel;
import com.r747223875.nfu.model.StyleModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.model.VersionModel;
import com.r747223875.nfu.service.JPushManager;
import com.r747223875.nfu.service.LocationManager;
import com.r747223875.nfu.ui.base.CZFragment;
import com.r747223875.nfu.ui.base.LRActivity;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.dialog.StyleWindow;
import com.r747223875.nfu.ui.fragment.HomeFragment;
import com.r747223875.nfu.ui.fragment.ThingsFragment;
import com.r747223875.nfu.ui.fragment.TripsFragment;
import com.r747223875.nfu.ui.fragment.agent.A0_LoginFragment;
import com.r747223875.nfu.ui.fragment.agent.D0_OrderFragment;
import com.r747223875.nfu.ui.fragment.agent.F1_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.M14_MySpeopleFragment;
import com.r747223875.nfu.ui.fragment.agent.R0_PublishingDynamicsFragment;
import com.r747223875.nfu.ui.fragment.agent.UserCouponFragment;
import com.r747223875.nfu.ui.fragment.agent.UserCustomizedFragment;
import com.r747223875.nfu.ui.fragment.agent.UserFollowFragment;
import com.r747223875.nfu.ui.fragment.agent.UserMessageFragment;
import com.r747223875.nfu.ui.fragment.agent.UserServiceFragment;
import com.r747223875.nfu.ui.fragment.agent.UserSettingFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

import util.UpdateAppUtils;

/**
 * desCription: 主界面
 */
public class LRMainMenuActivity extends LRActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnSelectImageModeListener, Indicator.OnTransitionListener, Indicator.OnItemSelectedListener, StyleWindow.OnStyleSubmitListener, BDLocationListener, EMConversationListener, JPushManager.OnJPushMessageListener {

    /**
     * Supplies the three pages to the ViewPager and is also read by IndicatorAdapter for its tab
     * count and titles, so the pager and the indicator always show the same number of tabs.
     */
    private FragmentPagerDelegateAdapter mAdapter;
    /**
     * Created lazily on the first onTransition call and reused for every later tab colour change.
     */
    private IndicatorColorGradient mColorGradient;
    /**
     * Time of the last back press, in milliseconds. It starts at 3000 so the first press always
     * falls into the "press again" branch, because the current clock minus 3000 is far more than
     * 3000.
     */
    private long mExitTime = 3000;

    /**
     * Layout inflated by the LRActivity base class; it holds the drawer, pager, indicator and
     * drawer entries used below.
     */
    @Override
    @NonNull
    protected int onTargetLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The pager adapter is built before the indicator is wired up, because
     * IndicatorAdapter.getCount reads mAdapter. The location and push registrations made here are
     * undone in onDestroy. isShow starts the server request chain (promo dialog, then update
     * check), and parseH5JumpApplication runs last, so a stored jump opens over a fully built
     * screen.
     */
    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getLayoutController().with(R.id.scrollView).overView();
        ViewCompat.onlyStateBarByView(getLayoutController().findViewById(R.id.contentStateBar));
        ViewCompat.onlyStateBarByView(getLayoutController().findViewById(R.id.navigationViewStateBar));

        // The order of the addDataSource calls fixes the page indices: page 0 is HomeFragment,
        // which joinCustomedStyle and onStyleSubmit both rely on.
        mAdapter = FragmentPagerDelegateAdapter.create(getSupportFragmentManager());
        mAdapter.getAdapterController()
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("首页", HomeFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("发现", ThingsFragment.class))
                .addDataSource(FragmentPagerDelegateAdapter.Pager.create("旅拍", TripsFragment.class));

        getLayoutController().with(R.id.viewPager)
                .setAdapter(mAdapter).addOnPageChangeListener(this)
                .overView();

        ScrollIndicatorView mScrollIndicatorView = (com.r747223875.nfu.ui.widget.ScrollIndicatorView) getLayoutController().with(R.id.scrollIndicatorView).overView().view();
        mScrollIndicatorView.setAdapter(new IndicatorAdapter());
        mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(this, R.drawable.shape_ellipse_backgroup_indicator));
        mScrollIndicatorView.setOnTransitionListener(this);
        mScrollIndicatorView.setOnItemSelectListener(this);
        // Selects tab 0 so the indicator starts in step with the pager, which also opens on page
        // 0.
        mScrollIndicatorView.setCurrentItem(0, true);
        mScrollIndicatorView.setSplitAuto(false);

        // Every drawer entry is routed to onClick. The red packet, customized and master entries
        // still get the listener but are hidden here, so users cannot reach them.
        getLayoutController()
                .with(R.id.joinUserSettingImageView).setOnClickListener(this)
                .with(R.id.joinSelectImageModeDialog).setOnClickListener(this)
                .with(R.id.joinUserDetailLayout).setOnClickListener(this)
                .with(R.id.joinUserOrderLayout).setOnClickListener(this)
                .with(R.id.joinUserRedPacketLayout).setOnClickListener(this).setVisibility(View.GONE)
                .with(R.id.joinUserCouponLayout).setOnClickListener(this)
                .with(R.id.joinUserFollowLayout).setOnClickListener(this)
                .with(R.id.joinUserCustomizedLayout).setOnClickListener(this).setVisibility(View.GONE)
                .with(R.id.joinUserMessageLayout).setOnClickListener(this)
                .with(R.id.joinUserInfoLayout).setOnClickListener(this)
                .with(R.id.joinUserMasterLayout).setOnClickListener(this).setVisibility(View.GONE)
                .with(R.id.joinUserServiceLayout).setOnClickListener(this)
                .with(R.id.joinUserSettingLayout).setOnClickListener(this);

        // Location updates arrive in onReceiveLocation. The listener is removed in onDestroy.
        LocationManager.getInstance().registerLocationListener(this);
        JPushManager.getInstance().registerJPushMessageListener(this);
        JPushManager.getInstance().registerMessageReceiver();
        isShow();
        parseH5JumpApplication();
    }

    /**
     * Consumes a one-shot jump request from the "bangu" preferences. Both keys are read first and
     * then overwritten with empty strings, so the jump happens at most once even if the activity
     * is recreated. Only type "1" is handled: the stored id goes to LinesDetailFragment as
     * "ProductId". Any other type, including an empty one, is cleared and ignored.
     */
    private void parseH5JumpApplication() {
        SharedPreferences SPF = getSharedPreferences("bangu", MODE_PRIVATE);
        String type = SPF.getString("type", "");
        String id = SPF.getString("id", "");
        SPF.edit().putString("type", "").commit();
        SPF.edit().putString("id", "").commit();
        if (type.equals("1")) {
            Bundle mBundle = new Bundle();
            mBundle.putString("ProductId", id);
            startAgentActivity(LinesDetailFragment.class, mBundle);
        }
    }

    /**
     * Asks the server whether to show the promotional dialog. The dialog appears only when the
     * request succeeded, the code is 200 and isShow equals 1. postupdate is called after the whole
     * check whatever its outcome, so the update check always follows this request and never runs
     * in parallel with it.
     */
    private void isShow() {
        apiManager().getsubjectsisShow(new DataObserver<HomesubjectsisShowModel>() {
            @Override
            protected void onResult(boolean loadedOk, HomesubjectsisShowModel result, Throwable throwable) {
                if (loadedOk) {
                    if (result.getCode() == 200) {
                        if (result.getData().getIsShow() == 1) {
                            DialogFactory.isShowDialog(getSupportFragmentManager()).
                                    addCall(new DialogFrame.Call() {
                                        @Override
                                        public void onDialogViewCreate(final DialogFrame dialog, View view, @Nullable Bundle savedInstanceState) {
                                            dialog.getLayoutController().with(R.id.isShow).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (DataACache.getInstance().isLogin()) {
                                                        apiManager().showDialog().getsubjectsviewCoupon(new DataObserver<Result>() {
                                                            @Override
                                                            protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                                                                if (loadedOk) {
                                                                    dialog.cancel();
                                                                    startAgentActivity(UserCouponFragment.class);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        startAgentActivity(A0_LoginFragment.class);
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                }
                postupdate();
            }
        });
    }

    /**
     * Shows an update prompt only when updateStrategy is non-zero. A strategy of 2 makes the
     * update forced; any other non-zero value makes it optional. The displayed version name is the
     * fixed prefix followed by the server's versionCode, and the download comes from pkgDownldUrl.
     */
    private void postupdate() {
        apiManager().getupdate(new DataObserver<TResult<VersionModel>>() {
            @Override
            public void onResult(boolean ok, TResult<VersionModel> result, Throwable throwable) {
                if (ok) {
                    if (result.getData().getUpdateStrategy() != 0) {
                        UpdateAppUtils.from(LRMainMenuActivity.this)
                                .checkBy(1001)
                                .serverVersionCode(2)
                                .serverVersionName("帮游" + result.getData().getVersionCode())
                                .apkPath(result.getData().getPkgDownldUrl())
                                .showNotification(true)
                                .updateInfo(result.getData().getUpdateContent())
                                .downloadBy(1003)
                                .isForce(result.getData().getUpdateStrategy() == 2)
                                .update();
                    }
                }
            }
        });
    }

    /**
     * Dispatches drawer and header clicks. Entries that need an account (publish, profile, orders,
     * coupons, follows, messages, info) check DataACache.isLogin() and open the login fragment
     * instead when there is no session. Service, setting, customized and red packet open directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.joinUserSettingImageView:
                // The open check keeps a second tap from calling openDrawer again while the drawer
                // is already showing.
                if (!getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
                    getDrawerLayout().openDrawer(GravityCompat.START);
                }
                break;

            case R.id.joinSelectImageModeDialog:
                if (DataACache.getInstance().isLogin()) {
                    DialogFactory.showSelectImageModeDialog(getSupportFragmentManager(), this);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;

            case R.id.joinUserDetailLayout:
                if (DataACache.getInstance().isLogin()) {
                    LoginModel mLoginModel = DataACache.getInstance().getLoginModel();
                    // The login model's user type, anchor id and user id choose which profile
                    // screen the proxy's click handler opens; the same view is passed on as the
                    // click source.
                    ListenerProxy.registUserClickProxy(mLoginModel.getMyUserType(), mLoginModel.getAnchorId(), mLoginModel.getUserId()).onClick(view);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;

            case R.id.joinUserOrderLayout:
                if (DataACache.getInstance().isLogin()) {
                    startAgentActivity(D0_OrderFragment.class);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;

            case R.id.joinUserCouponLayout:
                if (DataACache.getInstance().isLogin()) {
                    startAgentActivity(UserCouponFragment.class);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;

            case R.id.joinUserFollowLayout:
                if (DataACache.getInstance().isLogin()) {
                    startAgentActivity(UserFollowFragment.class);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;

            case R.id.joinUserMessageLayout:
                if (DataACache.getInstance().isLogin()) {
                    startAgentActivity(UserMessageFragment.class);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;

            case R.id.joinUserInfoLayout:
                if (DataACache.getInstance().isLogin()) {
                    startAgentActivity(M14_MySpeopleFragment.class);
                } else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;

            case R.id.joinUserServiceLayout:
                startAgentActivity(UserServiceFragment.class);
                break;

            case R.id.joinUserSettingLayout:
                startAgentActivity(UserSettingFragment.class);
                break;
            case R.id.joinUserCustomizedLayout:
                startAgentActivity(UserCustomizedFragment.class);
                break;


            case R.id.joinUserRedPacketLayout:
                startAgentActivity(F1_videoFragment.class);
                break;

            default:
                break;
        }
    }

    /**
     * Turns the chosen publish mode into an "Entrance" extra for R0_PublishingDynamicsFragment.
     * Modes 1 and 2 are swapped (1 gives Entrance 2, 2 gives Entrance 1), while 3 and 4 map to
     * themselves. Any other mode opens nothing.
     */
    @Override
    public void onSelectImageMode(DialogFrame dialog, View view, int mode) {
        Bundle bundle = new Bundle();
        switch (mode) {
            case 1:
                bundle.putInt("Entrance", 2);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;

            case 2:
                bundle.putInt("Entrance", 1);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;

            case 3:
                bundle.putInt("Entrance", 3);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;

            case 4:
                bundle.putInt("Entrance", 4);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks the pager up through the layout controller on each call instead of caching it;
     * joinCustomedStyle uses it to read the current page.
     */
    @NonNull
    public ViewPager getViewPager() {
        return (ViewPager) getLayoutController().findViewById(R.id.viewPager);
    }

    /**
     * Used by onClick to open the drawer and by onKeyDown to close it before any other key
     * handling.
     */
    @NonNull
    public DrawerLayout getDrawerLayout() {
        return (DrawerLayout) getLayoutController().findViewById(R.id.drawerLayout);
    }

    /**
     * Builds the tab views for the scroll indicator from the pager adapter's titles, so the tabs
     * match the pages one for one.
     */
    private class IndicatorAdapter extends com.r747223875.nfu.ui.widget.Indicator.IndicatorAdapter {

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; only a null convertView inflates a new item
            // layout. Text and icon state are set again below in both cases.
            if (null == convertView) {
                convertView = getLayoutController().getLayoutInflater().inflate(R.layout.layout_home_header_item_view, parent, false);
            }
            TextView mTextView = (TextView) convertView.findViewById(R.id.text);
            mTextView.setText(mAdapter.getPageTitle(position));
            // Only tab 0 shows its icon, because that tab alone opens the style picker in
            // joinCustomedStyle, which rotates this icon to -180 while the window is open and back
            // to 0 when it closes.
            convertView.findViewById(R.id.imageView).setSelected(position == 0);
            convertView.findViewById(R.id.imageView).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

    }

    /**
     * Resolves the located city name to a server city only when no LocationNoteModel is cached
     * yet. The first city in the result list is copied into the current location model and the
     * note model is stored, so later fixes skip the lookup. An empty result or a failed request
     * stores nothing, and the next fix tries again.
     */
    @Override
    public synchronized void onReceiveLocation(BDLocation bdLocation) {
        String mCityName = bdLocation.getCity();
        LocationNoteModel mLocationNoteModel = DataACache.getInstance().getLocationNoteModel();
        final LocationModel mLocationModel = mLocationNoteModel.getCurLocationModel();
        if (DataACache.getInstance().getObjectModel(LocationNoteModel.class) == null) {
            apiManager().findCityIdByName(mCityName, new DataObserver<TResult<List<CityModel>>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<List<CityModel>> result, Throwable throwable) {
                    if (loadedOk) {
                        List<CityModel> mCityModelList = result.getData();
                        if (!mCityModelList.isEmpty()) {
                            CityModel mCityModel = mCityModelList.get(0);
                            mLocationModel.setCityName(mCityModel.getCityName());
                            mLocationModel.setCityId(mCityModel.getCityId());
                            mLocationModel.setLetter(mCityModel.getLetter());
                            DataACache.getInstance().putObjectModel(mLocationNoteModel);
                        }
                    }
                }
            });
        }
    }

    /**
     * Refreshes the drawer header and unread marker each time the screen returns. The three chat
     * listeners attached here are removed again in onStop, so they are active only while the
     * activity is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onlyInitResumeMainDetailData();
        JPushManager.getInstance().onResume();
        EMClient.getInstance().chatManager().addConversationListener(this);//增加环信消息监听
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
        EMClient.getInstance().addConnectionListener(mConnectionListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeConversationListener(this);//移除环信消息监听
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        EMClient.getInstance().removeConnectionListener(mConnectionListener);
    }

    /**
     * Undoes the push receiver and location listener registered in onTargetViewCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JPushManager.getInstance().unregisterMessageReceiver();
        LocationManager.getInstance().unregisterLocationListener(this);
    }

    /**
     * While the drawer is open, any key only closes it and is consumed. Otherwise back needs two
     * presses within 3000 ms: a press at t shows the toast and records t; a second press at t+2000
     * gives a gap of 2000, not more than 3000, so ActivityACache quits the app. A second press at
     * t+4000 only shows the toast again. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
            getDrawerLayout().closeDrawer(GravityCompat.START);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 3000) {
                mExitTime = System.currentTimeMillis();
                ToastCompat.toast("再按一次退出");
                return true;
            } else {
                ActivityACache.getInstance().quit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fades the tab text between the two colours as a tab is selected. The percentage is scaled to
     * a whole step out of 100: a selectPercent of 0.5 asks the gradient for step 50, and 1.0 for
     * step 100.
     */
    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (null == mColorGradient) {
            mColorGradient = new IndicatorColorGradient(ResCompat.getColor(R.color._AEB1BF), ResCompat.getColor(R.color._000000), 100);
        }
        TextView mTextView = (TextView) view.findViewById(R.id.text);
        mTextView.setTextColor(mColorGradient.getColor((int) (selectPercent * 100)));
    }

    /**
     * When joinCustomedStyle returns true, the tap opened the style picker and the pager is left
     * where it is. Otherwise the pager moves to the tapped tab.
     */
    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        if (!joinCustomedStyle(selectItemView, position)) {
            getLayoutController().with(R.id.viewPager).setCurrentItem(position);
        }
    }

    /**
     * Pager callbacks are forwarded to the indicator so its selection and scroll bar follow swipes
     * on the pager.
     */
    @Override
    public void onPageSelected(int position) {
        ((com.r747223875.nfu.ui.widget.Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).setCurrentItem(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ((com.r747223875.nfu.ui.widget.Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((com.r747223875.nfu.ui.widget.Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onJPushMessageResult(Context context, Intent intent) {

    }

    /**
     * Unread count from the chat client. It is written by onCoversationUpdate, which can be called
     * from chat callbacks, and read inside the UI action posted there.
     */
    private int mMessageUnReadNumber = 0;

    /**
     * Reads the unread total and then applies it on the UI thread through Run.onUiSync, because
     * chat callbacks may arrive off the main thread. Any count above zero marks both the messages
     * entry and the drawer button as selected; zero clears both.
     */
    @Override
    public void onCoversationUpdate() {
        mMessageUnReadNumber = EMClient.getInstance().chatManager().getUnreadMessageCount();
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                getLayoutController()
                        .with(R.id.joinUserMessageLayout).setSelected(mMessageUnReadNumber > 0)
                        .with(R.id.joinUserSettingImageView).setSelected(mMessageUnReadNumber > 0);
            }
        });
    }

    /**
     * Returns true only when the first tab is tapped while the pager already shows page 0. The
     * return value is decided at once, before the style list request finishes, so the pager stays
     * put even if that request fails. On success the icon turns to -180, a StyleWindow is shown
     * below the header with its list capped at 80% of the screen height, and dismissing the window
     * turns the icon back to 0.
     */
    private boolean joinCustomedStyle(final View selectItemView, int position) {
        boolean joined = false;
        if (getViewPager().getCurrentItem() == 0 && position == 0) {
            joined = true;
            apiManager().showDialog().getCustomedStyleList(new DataObserver<TResult<List<StyleCustomModel>>>() {
                @Override
                protected void onResult(boolean loadedOk, TResult<List<StyleCustomModel>> result, Throwable throwable) {
                    if (loadedOk) {
                        selectItemView.findViewById(R.id.imageView).animate().rotation(-180);
                        StyleWindow.create(getSupportActivity())
                                .setRecyclerViewMaxHeight((int) (AppCompat.getScreenHeight() * 0.8))
                                .setOnStyleSubmitListener(LRMainMenuActivity.this)
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        selectItemView.findViewById(R.id.imageView).animate().rotation(0);
                                    }
                                })
                                .addDataSourceList(result.getData())
                                .showAsDropDown(findViewById(R.id.homeHeaderLayout));
                    }
                }
            });

        }
        return joined;
    }

    /**
     * Only action 1 is sent to the server. The selected ids are joined with commas and the last
     * comma is cut off: ids 3 and 7 build "3,7," and then "3,7". An empty selection sends an empty
     * string. After a successful submit, page 0 is cast to CZFragment and its data source is
     * reset, but only if that fragment is currently added.
     */
    @Override
    public void onStyleSubmit(StyleWindow window, int action, List<StyleModel> selectedModelList) {
        if (1 == action) {
            String ids = "";
            StringBuilder mStringBuilder = new StringBuilder();
            for (StyleModel mStyleModel : selectedModelList) {
                mStringBuilder.append(mStyleModel.getId()).append(",");
            }
            if (mStringBuilder.length() > 0) {
                ids = mStringBuilder.substring(0, mStringBuilder.lastIndexOf(","));
            }
            apiManager().showDialog().reqSubmitCustomedStyle(new ReqCustomedStyleModel(ids), new DataObserver<Result>() {
                @Override
                protected void onResult(boolean loadedOk, Result result, Throwable throwable) {
                    if (loadedOk) {
                        CZFragment mFragment = (CZFragment) mAdapter.getItem(0);
                        if (mFragment.isAdded()) {
                            mFragment.getLayoutController().resetDataSource();
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles chat connection loss. Only error code 206 does anything: the local session is
     * cleared, logout is sent to the server with an empty observer, and a dialog offers to go to
     * login or cancel. Both buttons close the dialog.
     */
    private EMConnectionListener mConnectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int errorCode) {
            if (206 == errorCode) {
                DataACache.getInstance().logout();
                apiManager().showDialog().reqUserLogout(DataObserver.<Result>empty());
                DialogFactory.showContentDialog(getSupportFragmentManager(), new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(DialogFrame dialog, View view, @Nullable Bundle savedInstanceState) {
                        dialog.getLayoutController().with(R.id.content).setText("您的账号正在其他地方登录").setGravity(Gravity.CENTER)
                                .with(R.id.ok).setText("去登录").setTextColor(R.color.appMainColor).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startAgentActivity(A0_LoginFragment.class);
                                DialogFactory.cancelContentDialog(getSupportFragmentManager());
                            }
                        })
                                .with(R.id.no).setText("取消").setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogFactory.cancelContentDialog(getSupportFragmentManager());
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * Only onMessageReceived acts on messages; the other callbacks only log.
     */
    private EMMessageListener mMessageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            LogCompat.i("onMessageReceived");
            // The unread marker is refreshed first; then the senders' chat user names are passed
            // to saveUserInfoByHXIds in the order the messages arrived.
            onCoversationUpdate();
            List<String> mUserNameList = new ArrayList<>();
            for (EMMessage mEMessage : messages) {
                mUserNameList.add(mEMessage.getUserName());
            }
            apiManager().saveUserInfoByHXIds(mUserNameList);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            LogCompat.i("onCmdMessageReceived");
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            LogCompat.i("onMessageRead");
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            LogCompat.i("onMessageDelivered");
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            LogCompat.i("onMessageChanged");
        }
    };


    /**
     * Fills the drawer header from the stored login model and logs in to the chat service again
     * when a session exists. With no session it blanks the avatar, name and level and hides the
     * name icon. The scroll view is set to INVISIBLE, which keeps its space in the layout, for
     * butler-type users and is visible in every other case, including when no one is logged in.
     */
    private void onlyInitResumeMainDetailData() {
        onCoversationUpdate();
        if (DataACache.getInstance().isLogin()) {
            LoginModel mLoginModel = DataACache.getInstance().getLoginModel();
            getLayoutController()
                    .with(R.id.userPicImageView).setRoundedImageUrl(mLoginModel.getPhoto())
                    .with(R.id.userNameTextView).setText(mLoginModel.getNickname())
                    .with(R.id.userNameImageView).setVisibility(View.VISIBLE)

                    .with(R.id.userLevelTextView).setText(mLoginModel.getIdentity()).setVisibility(View.VISIBLE)
                    .with(R.id.scrollView).setVisibility(mLoginModel.isButlerType() ? View.INVISIBLE : View.VISIBLE);


            IMManager.getInstance().autoLogin();
        } else {
            getLayoutController()
                    .with(R.id.userPicImageView).setRoundedImageUrl("")
                    .with(R.id.userNameImageView).setVisibility(View.INVISIBLE)
                    .with(R.id.userNameTextView).setText("")
                    .with(R.id.userLevelTextView).setText("").setVisibility(View.INVISIBLE)
                    .with(R.id.scrollView).setVisibility(View.VISIBLE);
        }

    }

}
