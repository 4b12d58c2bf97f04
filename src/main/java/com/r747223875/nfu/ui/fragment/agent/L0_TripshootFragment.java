/*
 * Shows one trip's detail page: a header with the trip picture and counts, three horizontal strips
 * (expert cards, a row of indicator dots for those cards, and video cards) and a vertical list of
 * routes beneath. onTargetViewCreate builds the header, attaches the three adapter fields to the
 * strips, then calls getdetail, whose single response fills every strip, the route list and the
 * header texts. The expert strip's scroll listener writes lowerItem and isSlidingToLast, which the
 * dot adapter reads to mark one dot. A second listener on the main list fades the navigation bar
 * in as the header scrolls away.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ViewCompat;
import com.r747223875.nfu.model.tripsdetailModel;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;

public class L0_TripshootFragment extends LRListFragment<tripsdetailModel.LineDataBean> {
    private RecyclerView l0_recyclerview_horizontal0;
    private RecyclerView l0_recyclerview_horizontal1;
    private RecyclerView l0_recyclerview_horizontal2;
    private LinearLayout head;
    /**
     * Trip to show, read from the "tripId" int argument and sent together with the city id in
     * getdetail.
     */
    private int tripId;

    /**
     * Last visible position of the expert strip, recorded when it stops scrolling. It starts at 1,
     * so with isSlidingToLast false dot 0 (1 - 1) is marked before any scroll.
     */
    private int lowerItem = 1;
    /**
     * True when the latest expert strip scroll event moved right (dx > 0). The dot adapter uses it
     * to choose between lowerItem and lowerItem - 1.
     */
    boolean isSlidingToLast = false;
    /**
     * Scroll distance over which the navigation bar fades in. A value of 0 or below means it is
     * not measured yet, and the main list listener measures it again on each scroll event until it
     * is positive.
     */
    private float mTotalHeight = 0;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);

        //1.获取导航栏控制器，把内容布局放在导航栏下面，设置导航栏的右边按钮和标题颜色。
        getNavigationBarController().contentUnderInNavigationBar().setNavigationBarRightView(R.layout.layout_user_detail_other_view).setNavigationBarTitleColor(ResCompat.getColor(R.color._FFFFFF)).setBackgroupColor(ResCompat.getColor(R.color.white)).setNavigationBarShadowLine(false);
        // Hides the three menu layouts inside the right navigation view set just above and swaps
        // the back button image. The back button's activated state is later tied to the bar's
        // opacity.
        getLayoutController().with(R.id.menuLayout1).setVisibility(View.GONE).with(R.id.menuLayout2).setVisibility(View.GONE).with(R.id.menuLayout3).setVisibility(View.GONE).with(R.id.navigationBarTitleBack).setImageRes(R.drawable.selector_back_arrow_white);
        //2.关闭加载动画
        getParentView().setAnimLoading(false);
        //3.设置头布局的View
        head = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.l0_layout, null);
        //4.设置状态栏占位View
        ViewCompat.onlyStateBarByView(head.findViewById(R.id.contentStateBar));
        // The header is added to the route list, so the header and its three strips scroll
        // vertically with the routes and drive the fade listener below.
        getListFragmentController().addHeaderView(head);
        //5.设置禁止下拉刷新
        getListFragmentController().setRefresh(false);
        // The caller must put the trip id as an int under "tripId". L1_TripshootFragment does this
        // with the parsed item id.
        tripId = getSupportArguments().getInt("tripId");

        l0_recyclerview_horizontal0 = (RecyclerView) head.findViewById(R.id.l0_recyclerview_horizontal0);
        l0_recyclerview_horizontal1 = (RecyclerView) head.findViewById(R.id.l0_recyclerview_horizontal1);
        l0_recyclerview_horizontal2 = (RecyclerView) head.findViewById(R.id.l0_recyclerview_horizontal2);


        // Each strip gets its own manager, because a RecyclerView layout manager can be attached
        // to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(getActivity());
        linearLayoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        l0_recyclerview_horizontal0.setLayoutManager(linearLayoutManager0);

        // The adapter fields are built by field initializers when the fragment object is
        // constructed, so they already exist here.
        l0_recyclerview_horizontal0.setAdapter(mAdapter0);
        l0_recyclerview_horizontal1.setLayoutManager(linearLayoutManager1);

        l0_recyclerview_horizontal1.setAdapter(mAdapter1);
        l0_recyclerview_horizontal2.setLayoutManager(linearLayoutManager2);
        l0_recyclerview_horizontal2.setAdapter(mAdapter2);

        // Runs once per view creation. No other method in this class loads data.
        getdetail();

        l0_recyclerview_horizontal0.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动状态变化的时候会回调
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // lowerItem is updated only when the strip settles, not on every frame, so the
                // dots change once per drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();//用manager来获取位置处理，不用adapter中来获取
                    // For example, if the strip settles with cards 2 and 3 visible, lowerItem
                    // becomes 3.
                    lowerItem = manager.findLastVisibleItemPosition();
                    // Rebinds every dot so that each one tests its position again against the new
                    // lowerItem and direction.
                    mAdapter1.notifyDataSetChanged();
                }
            }

            //这个方法在滚动的时候一直回调
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A final dx of 0 also counts as leftward, so the dot adapter then marks lowerItem
                // - 1.
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

            }
        });
        getListFragmentController().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running vertical offset, built by summing the dy deltas. It lives in this listener
            // instance and starts at 0.
            int scrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Header sizes are known only after layout, so measuring waits for a scroll event.
                if (mTotalHeight <= 0) {
                    RoundedImageView mHeaderView = (RoundedImageView) head.findViewById(R.id.l0_pic);
                    // For example, a 600 px picture under a 150 px navigation bar parent gives 450
                    // px of fade distance.
                    mTotalHeight = mHeaderView.getHeight() - getNavigationBarController().getParentView().getHeight();
                }
                scrollY += dy;//偏移高度相加 适用于瀑布流，或者不规则列表
                // With 450, a scrollY of 225 gives 0.5, and a scrollY of 900 is clamped to 450 and
                // gives 1.0. abs keeps a negative sum from producing a negative alpha.
                float alpha = Math.min(Math.abs(scrollY), mTotalHeight) / mTotalHeight;
                // Once the bar is fully opaque, the shadow line appears and the back button
                // switches to its activated state. Below 1, both are off.
                getNavigationBarController().setAlpha(alpha).setNavigationBarShadowLine(alpha >= 1f);
                getLayoutController().with(R.id.navigationBarTitleBack).setActivated(alpha >= 1f);
            }
        });


    }

    /**
     * 获取行程详情数据
     */
    private void getdetail() {
        // The city id comes from the cached current location as text and passes through
        // Integer.parseInt, so a non-numeric value throws NumberFormatException before the request
        // is made.
        apiManager().showDialog().gettripsdetail(Integer.parseInt(DataACache.getInstance().getLocationNoteModel().getCurLocationModel().getCityId()), tripId, new DataObserver<tripsdetailModel>() {
            @Override
            public void onResult(boolean success, tripsdetailModel data, Throwable error) {
                // On failure or missing data the page stays as built, with empty strips, an empty
                // list and no message.
                if (data == null || !success) {

                    return;
                } else {
                    // An empty section hides only its title. The empty strip itself stays in the
                    // layout.
                    if (data.getDarenData().size()==0){
                        getLayoutController().with(R.id.title1).setVisibility(View.GONE);
                    }
                    if (data.getVideoData().size()==0){
                        getLayoutController().with(R.id.title2).setVisibility(View.GONE);
                    }
                    if (data.getLineData().size()==0){
                        getLayoutController().with(R.id.title3).setVisibility(View.GONE);
                    }
                    // Data is appended rather than replaced, so each call adds to what the
                    // adapters already hold.
                    mAdapter0.getAdapterController().addDataSourceList(data.getDarenData());
                    // The dot strip gets the same expert list, which gives one dot per expert card
                    // at matching positions.
                    mAdapter1.getAdapterController().addDataSourceList(data.getDarenData());
                    mAdapter2.getAdapterController().addDataSourceList(data.getVideoData());
                    // The route list is filled here and nowhere else, because
                    // onTargetListDataSourceLoader is empty.
                    getListFragmentController().addDataSourceList(data.getLineData());
                    getLayoutController().with(R.id.l0_pic).setImageUrl(data.getTripData().getPic());
                    getLayoutController().with(R.id.l0_name).setText(data.getTripData().getName());
                    getLayoutController().with(R.id.l0_content).setText(data.getTripData().getContent());
                    getLayoutController().with(R.id.l0_videoCount).setText(data.getTripData().getVideoCount());
                    getLayoutController().with(R.id.l0_viewCount).setText(data.getTripData().getViewCount());
                    getLayoutController().with(R.id.l0_praiseCount).setText(data.getTripData().getPraiseCount());
                    getLayoutController().with(R.id.l0_destName).setText(data.getTripData().getDestName());
                }


            }
        });
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter adapter, int position) {
        // Returns a layout id as the view type, so onDelegateCreateView can inflate it directly.
        return R.layout.l0_item;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    /**
     * Left empty: the route list is filled only by getdetail, and pull-to-refresh is turned off.
     */
    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {

    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<tripsdetailModel.LineDataBean> adapter, RecyclerDelegateAdapter.DelegateViewHolder<tripsdetailModel.LineDataBean> holder, int position, final tripsdetailModel.LineDataBean data) {
//1.通过ViewHolder来赋值布局中View的值

        holder.getLayoutController().with(R.id.l0_mainPic).setRoundedImageUrl(data.getMainPic(),12);
        holder.getLayoutController().with(R.id.l0_lineName).setText(data.getLineName());
        // The price is shown with a yuan sign in front, so 299 becomes ¥299.
        holder.getLayoutController().with(R.id.l0_minPrice).setText("¥"+data.getMinPrice());
        holder.getLayoutController().with(R.id.l0_cityName).setText(data.getCityname());
        holder.getLayoutController().with(R.id.l0_viewCount).setText(data.getViewCount());
        holder.getLayoutController().with(R.id.l0_interaction).setText(data.getInteraction());

//2.点击跳转到线路详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("ProductId", data.getLineId());
                startAgentActivity(LinesDetailFragment.class, mBundle);
            }
        });
    }

    /**
     * Indicator dots for the expert strip. This adapter holds the same list as mAdapter0 and marks
     * one dot from lowerItem and isSlidingToLast, which the expert strip's scroll listener sets
     * before calling notifyDataSetChanged.
     */
    RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> mAdapter1 = RecyclerDelegateAdapter.create(new RecyclerDelegate<tripsdetailModel.DarenDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item4, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<tripsdetailModel.DarenDataBean> holder, int position, final tripsdetailModel.DarenDataBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Worked example: cards 2 and 3 are visible and lowerItem is 3. After a rightward
            // scroll dot 3 is marked; after a leftward one dot 2 is marked.
            if (isSlidingToLast) {
                if (lowerItem == position) {
                    holder.getLayoutController().with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_selected);

                    // Every branch sets the same margins, 0 dp on the left and 3 dp on the right.
                    // Only the image differs.
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                } else {
                    holder.getLayoutController().with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_unselected);

                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                }


            } else {
                if (lowerItem - 1 == position) {
                    holder.getLayoutController().with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_selected);

                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                } else {
                    holder.getLayoutController().with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_unselected);

                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                }
            }

        }
    });


    /**
     * Expert cards of the top strip. Each card's margins depend on its position, and a click opens
     * the expert's detail page.
     */
    RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> mAdapter0 = RecyclerDelegateAdapter.create(new RecyclerDelegate<tripsdetailModel.DarenDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item3, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<tripsdetailModel.DarenDataBean> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<tripsdetailModel.DarenDataBean> holder, int position, final tripsdetailModel.DarenDataBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first card gets 15 dp on the left and 7 dp on the right, middle cards 8 and 7,
            // and the last card 8 and 0. A lone card takes the first branch, because position 0 is
            // tested first.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15f);
                mParams.rightMargin = AppCompat.dip2px(7f);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(8f);
                mParams.rightMargin = AppCompat.dip2px(7f);
            } else {
                mParams.leftMargin = AppCompat.dip2px(8f);
                mParams.rightMargin = AppCompat.dip2px(0f);
            }

//1.通过ViewHolder来赋值布局中View的值
            holder.getLayoutController().with(R.id.im_photo).setRoundedImageUrl(data.getPhoto(), 12);
            holder.getLayoutController().with(R.id.tv_nickname).setText(data.getNickname());
            holder.getLayoutController().with(R.id.tv_talk).setText(data.getTalk());
            // Concatenating with "" turns the fans count into a String before setText. The other
            // counts are passed as returned.
            holder.getLayoutController().with(R.id.tv_text1).setText(data.getFansCount() + "");
            holder.getLayoutController().with(R.id.tv_text2).setText(data.getVideoCount());
            holder.getLayoutController().with(R.id.tv_text3).setText(data.getDynamicCount());
//2.点击跳转到达人详情
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    // The same anchor id is sent under both the MasterId and AnchorId keys.
                    mBundle.putString("MasterId", data.getAnchorId());
                    mBundle.putString("AnchorId", data.getAnchorId());
                    startAgentActivity(MasterDetailFragment.class, mBundle);
                }
            });
        }
    });

    /**
     * Video cards of the third strip. Margins depend on position, and a click opens
     * L3_TripshootFragment for that video.
     */
    RecyclerDelegateAdapter<tripsdetailModel.VideoDataBean> mAdapter2 = RecyclerDelegateAdapter.create(new RecyclerDelegate<tripsdetailModel.VideoDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<tripsdetailModel.VideoDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<tripsdetailModel.VideoDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item2, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<tripsdetailModel.VideoDataBean> adapter, final RecyclerDelegateAdapter.DelegateViewHolder<tripsdetailModel.VideoDataBean> holder, int position, final tripsdetailModel.VideoDataBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first card gets 15 dp on the left and 6 dp on the right, middle cards 0 and 6,
            // and the last card 0 and 15. This leaves 15 dp at both ends and 6 dp between cards. A
            // lone card takes the first branch.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15f);
                mParams.rightMargin = AppCompat.dip2px(6f);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0f);
                mParams.rightMargin = AppCompat.dip2px(6f);
            } else {
                mParams.leftMargin = AppCompat.dip2px(0f);
                mParams.rightMargin = AppCompat.dip2px(15f);
            }

//1.通过ViewHolder来赋值布局中View的值
            holder.getLayoutController().with(R.id.im_cover).setImageUrl(data.getCover());
            // The label and duration share one line, joined with a slash as label/duration.
            holder.getLayoutController().with(R.id.tv_labelName).setText(data.getLabelName() + "/" + data.getDuration());
            holder.getLayoutController().with(R.id.tv_title).setText(data.getTitle());
            holder.getLayoutController().with(R.id.tv_kindname).setText(data.getKindname());
            holder.getLayoutController().with(R.id.tv_viewCount).setText(data.getViewCount());
//2.点击跳转到视频详情
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Both the trip id and the video id are passed as strings.
                    bundle.putString("TripId", data.getTripId());
                    bundle.putString("tripVideoId", data.getTripVideoId());
                    startAgentActivity(L3_TripshootFragment.class, bundle);
                }
            });
        }
    });


}
