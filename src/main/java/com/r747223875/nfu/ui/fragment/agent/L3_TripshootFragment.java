/*
 * Shows one trip video's detail screen: an inline player, a paged comment list, and four
 * horizontal strips filled from a single detail request. onBindTargetViewCreate reads the video
 * and trip ids from the arguments, wires the header, footer and strip adapters, then calls
 * getvideoDetail, whose callback stores the model in the data field and fills the header, strips
 * and player. The comment list pages through onAsyncDataSourceLoad into videoComment. Praise,
 * comment and fullscreen handlers read the data field, so each returns or breaks out early while
 * it is still null.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.commenttripModel;
import com.r747223875.nfu.api.model.praisetripModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.model.videoDetailModel;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.things.VideoDetailBase;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * The list's item type is the comment bean; the four strips use their own delegate adapters
 * declared at the bottom, and this class is their click listener for the footer buttons.
 */
public class L3_TripshootFragment extends VideoDetailBase<videoCommentModel.DataBean> implements View.OnClickListener{
    /**
     * Null until the detail request succeeds; every handler that reads it checks for null first.
     */
    private videoDetailModel data;
    /**
     * Taken from the "tripVideoId" argument, or empty if absent; used for the detail, comment and
     * share requests and passed on to the fullscreen screen.
     */
    private String tripVideoId;
    /**
     * Kept as a field so the post-comment callback can dismiss the dialog it was opened from; each
     * tap on the text bar replaces it with a new one.
     */
    private commentDialog dialog;
    /**
     * Starts as the "TripId" argument but is overwritten with the trip id returned by the detail
     * request.
     */
    private String mTripId;

    /**
     * Runs setup once: the super call must come first so the layout, list and player controllers
     * exist before anything here looks up views.
     */
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getNavigationController().setTitleBarMenu2(false);
        // Adds the header as the first row of the comment list, which is why scrolling to comments
        // targets position 1.
        getListObjectController().addRecyclerHeaderView(R.layout.l3_head);
        getLayoutController().addFooterView(R.layout.f1_bottom_layout);
        tripVideoId=getSupportArguments().getString("tripVideoId","");
        mTripId=getSupportArguments().getString("TripId","");
        // The praise, comment and text views in the footer all route to onClick below, which
        // dispatches on the view id.
        getLayoutController().find(R.id.praise).setOnClickListener(this);
        getLayoutController().find(R.id.comment).setOnClickListener(this);
        getLayoutController().find(R.id.text).setOnClickListener(this);
        // Each strip needs its own layout manager instance, since one manager can be attached to
        // only one RecyclerView.
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(getActivity());
        linearLayoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity());
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Binds each horizontal strip to the adapter of the matching index; the adapters are field
        // initializers, so they already exist when this runs.
        getLayoutController().find(R.id.f2_recyclerview_horizontal0)
                .setLayoutManager(linearLayoutManager0).setAdapter(mAdapter0);
        getLayoutController().find(R.id.f2_recyclerview_horizontal1)
                .setLayoutManager(linearLayoutManager1).setAdapter(mAdapter1);
        getLayoutController().find(R.id.f2_recyclerview_horizontal2)
                .setLayoutManager(linearLayoutManager2).setAdapter(mAdapter2);
        getLayoutController().find(R.id.f2_recyclerview_horizontal3)
                .setLayoutManager(linearLayoutManager3).setAdapter(mAdapter3);
        // The detail request is sent now; the header and strips stay empty until its callback
        // fills them.
        getvideoDetail();
        // The fullscreen button opens the dedicated video screen instead of expanding the inline
        // player.
        getVideoView().getExoFullscreen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail arrives there is no URL or title to hand over, so the tap does
                // nothing.
                if (data == null) return;
                // Pauses the inline player so two players do not play together.
                getManualPlayer().setStartOrPause(false);
                Bundle bundle = new Bundle();
                bundle.putString("videoShow",data.getVideoData().getvideoShow());
                bundle.putString("VideoUrl",data.getVideoData().getUrl());
                bundle.putString("Title",data.getVideoData().getTitle());
                // The current playback position in milliseconds is passed so the fullscreen screen
                // can continue from the same point.
                bundle.putLong("currPosition", getManualPlayer().getCurrentPosition());
                bundle.putString("cover",data.getVideoData().getvideoShow().equals("1")?data.getVideoData().getcoverW():data.getVideoData().getcoverW());
                bundle.putString("tripVideoId",tripVideoId);
                bundle.putString("TripId",mTripId);
                // Launched for a result with request code 200, along with both ids so that screen
                // can work on the same video and trip.
                startAgentActivityForResult(P2_TripVideoIdfragment.class,bundle,200);
            }
        });
    }

    /**
     * Builds share parameters from the two ids after the base class handles the share view, then
     * shows the share dialog attached to this fragment.
     */
    @Override
    protected void requestShare(View imShare) {
        super.requestShare(imShare);
        // The id carries the video id and the share param carries the trip id; share type 10 is
        // passed as is.
        ShareModel.Parame mShareParame = ShareModel.createParame();
        //数据ID
        mShareParame.setId(String.valueOf(tripVideoId));
        //行程ID
        mShareParame.setShareParam(mTripId);
        mShareParame.setShareType(10);
        ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
        mShareDialogFragment.setShareParame(mShareParame);
        mShareDialogFragment.show(this);
    }

    /**
     * Loads the video detail once and fans it out to the header, the four strips and the player.
     */
    private void getvideoDetail(){
        // The request is scoped by the city id of the current location in the cache, plus the
        // video id; showDialog makes it show a loading dialog.
        apiManager().showDialog().getvideoDetail(DataACache.getInstance().getLocationNoteModel().
                getCurLocationModel().getCityId(),tripVideoId,new DataObserver<videoDetailModel>() {
            @Override
            public void onResult(boolean isSuccess, videoDetailModel data, Throwable error) {
                // On failure or an empty body the screen is left as is, so data stays null and the
                // buttons stay inert.
                if (data==null||!isSuccess)return;
                L3_TripshootFragment.this.data =data;
                // From here on, sharing and fullscreen use the trip id the server returned rather
                // than the one passed in.
                mTripId = L3_TripshootFragment.this.data.getVideoData().getTripId();
                // Each section title is hidden when its list is empty, so an empty strip does not
                // leave a bare heading; the strip itself simply shows no items.
                if (data.getDarenData().size()==0){
                    getLayoutController().find(R.id.title1).setVisibility(View.GONE);
                }
                if (data.getVideoList().size()==0){
                    getLayoutController().find(R.id.title2).setVisibility(View.GONE);
                }
                if (data.getLineData().size()==0){
                    getLayoutController().find(R.id.title3).setVisibility(View.GONE);
                }
                // isPraise of 1 shows the filled praise icon; any other value shows the plain one,
                // and onClick treats 2 as "can still praise".
                if (L3_TripshootFragment.this.data.getVideoData().getIsPraise()==1){
                    getLayoutController().find(R.id.praise).setImageRes(R.mipmap.ic_zan4);
                }else {
                    getLayoutController().find(R.id.praise).setImageRes(R.mipmap.ic_zan2);
                }

                // Both the card strip and the indicator strip get the same list, so there is one
                // indicator dot per card; true passes the list as the whole content.
                mAdapter0.getAdapterController().addDataSourceList(data.getDarenData(),true);
                mAdapter1.getAdapterController().addDataSourceList(data.getDarenData(),true);
                mAdapter2.getAdapterController().addDataSourceList(data.getVideoList(),true);
                mAdapter3.getAdapterController().addDataSourceList(data.getLineData(),true);

                // The view count and tag line are built into display strings here, for example tag
                // "sea" and duration "03:20" become "#sea / 03:20".
                getLayoutController().find(R.id.tv_kindname).setText(data.getVideoData().getTitle());
                getLayoutController().find(R.id.tv_viewCount).setText(data.getVideoData().getViewCount()+"人浏览");
                getLayoutController().find(R.id.tv_tagName).setText("#"+data.getVideoData().getTagName()+" / "+data.getVideoData().getDuration());
                getLayoutController().find(R.id.tv_praiseCount).setText(data.getVideoData().getPraiseCount());


                // The player is configured last, with the cover image and stream URL, once all
                // text is in place.
                initVideoConfig(data.getVideoData().getCover(),data.getVideoData().getUrl());
            }
        });
    }

    /**
     * Fetches one page of comments for this video; pid is the page index and limit the page size.
     */
    private void videoComment(int pid,int limit){
        apiManager().showDialog().getvideoComment(pid, limit,tripVideoId, new DataObserver<videoCommentModel>() {
            @Override
            public void onResult(boolean isSuccess, videoCommentModel data, Throwable error) {
                if (data==null||!isSuccess)return;
                // The second argument is true only for pid 1, the same value used when a fresh
                // list is set, so page 1 starts the list while later pages are added to it.
                getListObjectController().addDataSourceList(data.getData(), pid == 1);
                // Both count views show the server's total, not the number loaded; the second one
                // wraps it, for example 5 becomes "评论(5)".
                getLayoutController().find(R.id.tv_commentCount1).setText(data.getCount());
                getLayoutController().find(R.id.tv_commentCount).setText("评论("+data.getCount()+")");
            }
        });
    }

    /**
     * Called with the page index and size the list wants next; the request runs in the background
     * and results arrive through videoComment's callback.
     */
    @Override
    public boolean onAsyncDataSourceLoad(int pid, int limit) {
        videoComment(pid,limit);
        // Returning true signals that loading was started here.
        return true;
    }

    /**
     * Every comment row uses the same layout, so its id serves as the view type and is inflated
     * directly below.
     */
    @Override
    public int onBindItemViewType(RecyclerAdapter<videoCommentModel.DataBean> adapter, int position) {
        return R.layout.comment_item;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(viewType,parent,false);
    }

    /**
     * Fills one comment row; tapping the avatar opens that commenter's page.
     */
    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<videoCommentModel.DataBean> holder
            , ViewController controller, int position, List<Object> payloads) {
        // Held in a final local so the click listener can read it after this method returns.
        final videoCommentModel.DataBean data = holder.getDataSource();
        controller.find(R.id.tv_nickname).setText(data.getNickname())
                .find(R.id.tv_content).setText(data.getContent())
                .find(R.id.tv_time).setText(data.getTime())
                .find(R.id.im_photo).setImageUrl(data.getPhoto())
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type, anchor id and member id decide which profile the proxy's listener
                // opens.
                ListenerProxy.registUserClickProxy(data.getUserType(),data.getAnchorId(),data.getMid()).onClick(v);
            }
        });
    }

    /**
     * Handles the footer: praise, scroll to comments, and write a comment.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.praise:
                // Praising needs a login; a logged-out user is sent to the login screen instead.
                if (DataACache.getInstance().isLogin()) {
                    if (data == null) break;
                    // Only isPraise 2 may send a praise; any other value shows the "already
                    // praised" toast.
                    if (data.getVideoData().getIsPraise() == 2) {
                        praisetripModel praisemodel = new praisetripModel();
                        praisemodel.tripVideoId=data.getVideoData().getTripVideoId();
                        apiManager().showDialog().reqpraisetrip(praisemodel, new DataObserver<praiseModel>() {
                            @Override
                            public void onResult(boolean isSuccess, praiseModel data, Throwable error) {
                                if (!isSuccess) {
                                    return;
                                }
                                // The local state is changed only when the server answers with
                                // code 200, so a rejected praise leaves the icon and count as they
                                // were.
                                if (data.getCode() == 200) {
                                    L3_TripshootFragment.this.data.getVideoData().setIsPraise(1);
                                    getLayoutController().find(R.id.praise).setImageRes(R.mipmap.ic_zan4);
                                    // The count is updated locally rather than reloaded: a stored
                                    // count of "12" becomes 12 + 1, shown as "13". The stored
                                    // count string itself is not changed, only the view.
                                    getLayoutController().find(R.id.tv_praiseCount).setText(Integer.parseInt(L3_TripshootFragment.this.data.getVideoData().getPraiseCount())+1+"");
                                }
                            }
                        });
                    } else {
                        ToastCompat.toast("您已点过赞了");
                    }
                }else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
            // Scrolls the list to position 1, skipping the header row at 0, and does nothing while
            // the detail has not loaded or lists no comments.
            case R.id.comment:
                if (data != null && data.getCommentData().size()!=0)
                getListObjectController().smoothScrollToPosition(1);
                break;
            // Opens the comment dialog for a logged-in user; otherwise sends the user to the login
            // screen.
            case R.id.text:
                if (DataACache.getInstance().isLogin()){
                    dialog = new commentDialog(getActivity());
                    dialog.show();
                    dialog.comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text must be non-empty; only the empty string is refused, so
                            // text of only spaces is still sent.
                            if (data == null) return;
                            if (!dialog.et_content.getText().toString().equals("")){
                                commenttripModel commentmodel = new commenttripModel();
                                commentmodel.tripVideoId= data.getVideoData().getTripVideoId();
                                commentmodel.content=dialog.et_content.getText().toString();
                                apiManager().showDialog().reqcommenttrip(commentmodel, new DataObserver<CommenttripModel>() {
                                    @Override
                                    public void onResult(boolean isSuccess, CommenttripModel data, Throwable error) {
                                        if (!isSuccess) {
                                            return;
                                        }
                                        // On code 200 the dialog closes and the list reloads page
                                        // 1 with 20 items, replacing the old rows so the new
                                        // comment appears with the updated count.
                                        if (data.getCode()==200){
                                            dialog.dismiss();
                                            videoComment(1,20);
                                        }
                                    }
                                });
                            }else {
                                ToastCompat.toast("评论内容不能为空");
                            }
                        }
                    });
                }else {
                    startAgentActivity(A0_LoginFragment.class);
                }
                break;
        }
    }


    /**
     * With lowerItem, chooses which dot of the indicator strip is drawn as selected.
     */
    boolean isSlidingToLast = false;
    /**
     * With isSlidingToLast false, the selected dot is lowerItem - 1; with it true, it is lowerItem
     * itself.
     */
    private int lowerItem = 1;
    /**
     * Card strip for the list the server names darenData; a tap opens the master detail screen
     * with that entry's anchor id.
     */
    RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> mAdapter0 = RecyclerDelegateAdapter.
            create(new RecyclerDelegate<videoDetailModel.DarenDataBean>() {

                @Override
                public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int position) {
                    return 0;
                }

                @Override
                public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int viewType) {
                    return inflater.inflate(R.layout.f2_item3,parent,false);
                }

                @Override
                public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter,
                                                 RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.DarenDataBean> holder,
                                                 int position, final videoDetailModel.DarenDataBean data) {
                    RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    // Outer margins depend on position: the first card gets 15dp left and 7dp
                    // right, middle cards 8dp and 7dp, the last 8dp and 0dp. With three cards,
                    // position 1 is middle since 1 < 3 - 1, and position 2 is last. A lone card
                    // counts as first.
                    if (position == 0) {
                        mParams.leftMargin = AppCompat.dip2px(15);
                        mParams.rightMargin = AppCompat.dip2px(7);
                    } else if (position < adapter.getRealItemCount() - 1) {
                        mParams.leftMargin = AppCompat.dip2px(8);
                        mParams.rightMargin = AppCompat.dip2px(7);
                    } else {
                        mParams.leftMargin = AppCompat.dip2px(8);
                        mParams.rightMargin = AppCompat.dip2px(0);
                    }
                    // The photo is loaded with rounded corners of radius 12.
                    holder.getLayoutController().with(R.id.im_photo).setRoundedImageUrl(data.getPhoto(),12);
                    holder.getLayoutController().with(R.id.tv_nickname).setText(data.getNickname());
                    holder.getLayoutController().with(R.id.tv_talk).setText(data.getTalk());
                    holder.getLayoutController().with(R.id.tv_text1).setText(data.getFansCount()+"");
                    holder.getLayoutController().with(R.id.tv_text2).setText(data.getVideoCount());
                    holder.getLayoutController().with(R.id.tv_text3).setText(data.getDynamicCount());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mBundle = new Bundle();
                            // The same anchor id goes under both keys, MasterId and AnchorId.
                            mBundle.putString("MasterId", data.getAnchorId());
                            mBundle.putString("AnchorId",data.getAnchorId());
                            startAgentActivity(MasterDetailFragment.class, mBundle);
                        }
                    });
                }
            });
    /**
     * Indicator strip fed the same list as the card strip, one dot per card; every dot gets 0dp
     * left and 3dp right margin, and only its icon differs.
     */
    RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> mAdapter1 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoDetailModel.DarenDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item4,parent,false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.DarenDataBean> adapter,
                                         RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.DarenDataBean> holder, int position, videoDetailModel.DarenDataBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            //指示点：lowerItem 对应的位置显示选中图标
            if (isSlidingToLast) {
                if (lowerItem == position) {
                    holder.getLayoutController().with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_selected);
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                } else {
                    holder.getLayoutController().with(R.id.f2_icon).setImageRes(R.mipmap.icon_indicator_unselected);
                    mParams.leftMargin = AppCompat.dip2px(0);
                    mParams.rightMargin = AppCompat.dip2px(3);
                }
            } else {
                if ((lowerItem - 1) == position) {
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
     * Related-video strip; tapping a card opens this same screen again for that video and trip.
     */
    RecyclerDelegateAdapter<videoDetailModel.VideoListBean> mAdapter2 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoDetailModel.VideoListBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.VideoListBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.VideoListBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item2,parent,false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.VideoListBean> adapter,
                                         RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.VideoListBean> holder, int position, final videoDetailModel.VideoListBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first card gets 15dp left and 6dp right, middle cards 0dp and 6dp, the last 15dp
            // left and 0dp right.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(0);
            }
            holder.getLayoutController().with(R.id.im_cover).setRoundedImageUrl(data.getCover(),12);
            // Label and duration are joined with a slash, for example "city" and "02:10" show as
            // "city/02:10".
            holder.getLayoutController().with(R.id.tv_labelName).setText(data.getLabelName()+"/"+data.getDuration());
            holder.getLayoutController().with(R.id.tv_title).setText(data.getTitle());
            holder.getLayoutController().with(R.id.tv_kindname).setText(data.getKindname());
            holder.getLayoutController().with(R.id.tv_viewCount).setText(data.getViewCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TripId",data.getTripId());
                    bundle.putString("tripVideoId",data.getTripVideoId());
                    // A new instance of this fragment is started with the card's trip id and video
                    // id as arguments, the same keys read at creation.
                    startAgentActivity(L3_TripshootFragment.class,bundle);
                }
            });
        }
    });
    /**
     * Route strip; tapping a card opens the line detail screen for that line.
     */
    RecyclerDelegateAdapter<videoDetailModel.LineDataBean> mAdapter3 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoDetailModel.LineDataBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoDetailModel.LineDataBean> adapter, int position) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoDetailModel.LineDataBean> adapter, int viewType) {
            return inflater.inflate(R.layout.f2_item1,parent,false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoDetailModel.LineDataBean> adapter,
                                         RecyclerDelegateAdapter.DelegateViewHolder<videoDetailModel.LineDataBean> holder, int position, final videoDetailModel.LineDataBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first card gets 15dp left and 6dp right, middle cards 0dp and 6dp, the last 0dp
            // left and 15dp right.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else if (position < adapter.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(6);
            } else {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(15);
            }
            holder.getLayoutController().with(R.id.mainPic).setRoundedImageUrl(data.getMainPic(),12);
            holder.getLayoutController().with(R.id.cityname).setText(data.getCityname());
            holder.getLayoutController().with(R.id.lineName).setText(data.getLineName());
            // The minimum price is shown after a yuan sign, for example 199 shows as "¥199".
            holder.getLayoutController().with(R.id.minPrice).setText("¥"+data.getMinPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    // The line id is passed under the key ProductId, which is what the detail
                    // screen receives.
                    mBundle.putString("ProductId", data.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });
        }
    });
}
