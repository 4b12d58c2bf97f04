/*
 * Shows the companions of a line group as a paged list whose header holds a horizontal date
 * indicator. onDataSourceLoad fetches the product's dates into the indicator adapter, which
 * getIndicatorAdapter creates once and binds to the ScrollIndicatorView, then resets the list.
 * onAsyncDataSourceLoad reads the indicator's current item to choose between the all-members
 * request and the per-day request. Picking another date in onItemSelected moves the indicator and
 * resets the list again, and tapping a row opens a member profile or a steward chat.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.IndicatorAdapter;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.model.LinesGroupDateModel;
import com.r747223875.nfu.model.LinesGroupPartnerModel;
import com.r747223875.nfu.model.LinesGroupResult;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * 描    述：旅伴
 * ================================================
 */

public class LinesGroupMemberFragment extends CZListFragment<LinesGroupPartnerModel> implements Indicator.OnItemSelectedListener {

    /**
     * Date tabs for the header indicator; positions here match the indicator's items, so
     * onAsyncDataSourceLoad looks up the selected date by getCurrentItem. Null until
     * getIndicatorAdapter first runs.
     */
    private IndicatorAdapter<LinesGroupDateModel> mIndicatorAdapter;

    /**
     * Room id from the arguments, used only to request the group's line info before opening a
     * steward chat.
     */
    private String mRoomId;
    /**
     * Product id from the arguments; every date and member request is keyed by it.
     */
    private String mProductId;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getNavigationController().setTitleBarLine(false).setTitleBarTitle("旅伴");
        // The header stub inflates the layout holding scrollIndicatorView, which
        // getIndicatorAdapter and onAsyncDataSourceLoad look up later, so it is added before any
        // load runs.
        getListObjectController().setRecyclerRefresh(true).setRecyclerAutoLoadMore(true).addRecyclerHeaderView(new ViewStub(getContext(), R.layout.layout_header_menu_horizontal_view), true);
        mRoomId = getSupportArguments().getString("RoomId");
        mProductId = getSupportArguments().getString("ProductId");
    }

    @Override
    public boolean onDataSourceLoad() {
        // Runs beside the base load; if the date request fails nothing is added and the list is
        // not reset from here.
        apiManager().getLinesGroupDateList(mProductId, new DataObserver<TResult<List<LinesGroupDateModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<LinesGroupDateModel>> result, Throwable throwable) {
                if (loadedOk) {
                    // The first getIndicatorAdapter call also wires the indicator and selects item
                    // 0, so the reset on the next line pages members for the first date.
                    getIndicatorAdapter().getDataSourceController().addDataSourceList(result.getData(), true);
                    getLayoutController().callLoadComplete().resetDataSource();
                }
            }
        });
        return super.onDataSourceLoad();
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        ScrollIndicatorView mScrollIndicatorView = getLayoutController().find(R.id.scrollIndicatorView).view();
        int mCurrentPosition = mScrollIndicatorView.getCurrentItem();
        // A negative current item, as when the indicator has no dates, sends no request; the
        // method still returns true and the list receives nothing.
        if (mCurrentPosition >= 0) {
            final LinesGroupDateModel mLinesGroupDateModel = getIndicatorAdapter().findDataSourceByPosition(mCurrentPosition);
            // A tab whose label contains "全部" stands for every date, so that request carries no
            // day; any other tab passes its own getDay().
            if (mLinesGroupDateModel.getMonth_day().indexOf("全部") != -1) {
                apiManager().getLinesGroupAllMemberList(mProductId, page, limit, new DataCall<List<LinesGroupPartnerModel>>() {
                    @Override
                    public void call(List<LinesGroupPartnerModel> result) {
                        getListObjectController().addDataSourceList(result);
                    }
                });
            } else {
                apiManager().getLinesGroupMemberList(mProductId, mLinesGroupDateModel.getDay(), page, limit, new DataCall<List<LinesGroupPartnerModel>>() {
                    @Override
                    public void call(List<LinesGroupPartnerModel> result) {
                        getListObjectController().addDataSourceList(result);
                    }
                });
            }
        }
        return true;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_lines_group_member_layout, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<LinesGroupPartnerModel> holder, final ViewController controller, int position, List<Object> payloads) {
        final LinesGroupPartnerModel mLinesGroupPartnerModel = holder.getDataSource();
        LinesGroupPartnerModel mTopLinesGroupPartnerModel = null;
        // The heading shows only where the partner type changes from the row above. With types [0,
        // 0, 1], row 0 gets "成员", row 1 hides the heading and shows its top line, and row 2 gets
        // "管家".
        int mTopPosition = position - 1;
        if (mTopPosition >= 0) {
            mTopLinesGroupPartnerModel = holder.getDataSourceController().findDataSourceByPosition(mTopPosition);
        }
        if (mTopLinesGroupPartnerModel != null && mTopLinesGroupPartnerModel.getPartnerType() == mLinesGroupPartnerModel.getPartnerType()) {
            controller.find(R.id.titleTextView).setVisibility(View.GONE).find(R.id.topLineView).setVisibility(View.VISIBLE);
        } else {
            if (mLinesGroupPartnerModel.getPartnerType() == 0) {//成员
                controller.find(R.id.titleTextView).setText("成员").setVisibility(View.VISIBLE).find(R.id.topLineView).setVisibility(View.GONE);
            } else if (1 == mLinesGroupPartnerModel.getPartnerType()) {//管家
                controller.find(R.id.titleTextView).setText("管家").setVisibility(View.VISIBLE).find(R.id.topLineView).setVisibility(View.GONE);
            } else {
                // Types other than 0 and 1 get no heading even when they start a new run.
                controller.find(R.id.titleTextView).setVisibility(View.GONE).find(R.id.topLineView).setVisibility(View.VISIBLE);
            }
        }
        controller.find(R.id.nameTextView).setText(mLinesGroupPartnerModel.getNickname()).find(R.id.messageTextView).setText(mLinesGroupPartnerModel.getTalk()).find(R.id.picImageView).setImageUrl(mLinesGroupPartnerModel.getPhoto(), ResCompat.getDimensionPixelOffset(R.dimen.radius));
        // The bottom line shows only on the last two positions: with 5 rows, positions 0 to 2
        // satisfy position < 3 and hide it, while 3 and 4 show it.
        controller.find(R.id.bottomLineView).setVisibility(position < (holder.getDataSourceController().size() - 2) ? View.GONE : View.VISIBLE).find(R.id.itemClickParentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinUserDetail(mLinesGroupPartnerModel);
            }
        });
    }

    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        // Moving the indicator before the reset makes the next page request read the newly chosen
        // date.
        ScrollIndicatorView indicatorView = getLayoutController().findViewById(R.id.scrollIndicatorView);
        indicatorView.setCurrentItem(position, true);
        getLayoutController().callLoadComplete().resetDataSource();
    }

    /**
     * Created on first use; binds this fragment as the selection listener and selects item 0, so
     * the header view must already be inflated.
     */
    private IndicatorAdapter<LinesGroupDateModel> getIndicatorAdapter() {
        if (mIndicatorAdapter == null) {
            mIndicatorAdapter = new IndicatorAdapter<>();

            ScrollIndicatorView scrollIndicatorView = getLayoutController().find(R.id.scrollIndicatorView).view();
            scrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
            scrollIndicatorView.setOnItemSelectListener(this);
            scrollIndicatorView.setAdapter(mIndicatorAdapter);
            scrollIndicatorView.setSplitAuto(false);
            scrollIndicatorView.setCurrentItem(0, true);

            OverCompat.overView(scrollIndicatorView);
        }
        return mIndicatorAdapter;
    }

    /**
     * Partner type 0 opens a profile: user type 2 goes to MasterDetailFragment with the anchor id
     * under both keys, and any other user type goes to UserDetailFragment with user and anchor
     * ids. Partner type 1 fetches the group's line info with a dialog shown, then opens a chat to
     * the steward's HX id carrying that line as a message card. Other types do nothing.
     */
    private void joinUserDetail(final LinesGroupPartnerModel model) {
        Bundle mBundle = new Bundle();
        if (model.getPartnerType() == 0) {//成员
            if (2 == model.getUserType()) {
                mBundle.putString("MasterId", model.getAnchorId());
                mBundle.putString("AnchorId", model.getAnchorId());
                startAgentActivity(MasterDetailFragment.class, mBundle);
            } else {
                mBundle.putString("UserId", model.getUserId());
                mBundle.putString("AnchorId", model.getAnchorId());
                startAgentActivity(UserDetailFragment.class, mBundle);
            }
        } else if (1 == model.getPartnerType()) {//管家
            apiManager().showDialog().reqLinesGroupInfo(null, mRoomId, new DataObserver<LinesGroupResult>() {
                @Override
                protected void onResult(boolean loadedOk, LinesGroupResult result, Throwable throwable) {
                    // If the request fails, no chat is opened.
                    if (loadedOk) {
                        LinesGroupResult.LineDataModel mLineDataModel = result.getLineData();
                        HXUser.Message mMessage = new HXUser.Message()
                                .setLineId(mLineDataModel.getLineId())
                                .setLineCon(mLineDataModel.getLineTitle())
                                .setLineTitle(mLineDataModel.getLineName())
                                .setLineImg(mLineDataModel.getMainPic());
                        startChatActivity(new HXUser.Builder(model.getHXId()).setMessage(mMessage).build());
                    }
                }
            });
        }
    }
}
