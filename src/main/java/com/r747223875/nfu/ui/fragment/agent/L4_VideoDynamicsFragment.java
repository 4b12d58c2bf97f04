/*
 * Shows one video dynamic, identified by the "id" argument. The detail request stores its result
 * in the shared field `data` and fills the header, the player and three horizontal lists:
 * alternate clips, recommended lines and guessed dynamics. The comment list beneath is paged by
 * the base class through onAsyncDataSourceLoad. Praise, follow, comment posting, sharing and
 * fullscreen all act on that id. Click handlers that need `data` return early until the detail has
 * loaded. `Selection_position` keeps the clip list, the player and the fullscreen launch on the
 * same clip.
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
import com.r747223875.nfu.api.model.ReqUserAttentModel;
import com.r747223875.nfu.api.model.commentdynamicModel;
import com.r747223875.nfu.api.model.videoDynamicModel;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.CommenttripModel;
import com.r747223875.nfu.model.ShareModel;
import com.r747223875.nfu.model.praiseModel;
import com.r747223875.nfu.model.videoCommentModel;
import com.r747223875.nfu.model.videoModel;
import com.r747223875.nfu.ui.dialog.ShareDialogFragment;
import com.r747223875.nfu.ui.dialog.commentDialog;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.things.VideoDetailBase;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 *动态视频页面
 */

public class L4_VideoDynamicsFragment extends VideoDetailBase<videoCommentModel.DataBean> implements View.OnClickListener {

    /**
     * Stays null until a detail request succeeds, and it is never reset afterwards. onClick and
     * the fullscreen handler check it, so taps made before loading finishes are ignored.
     */
    private videoModel data = null;
    /**
     * Dynamic id read from the arguments. It is sent unchanged to the detail, comment, praise and
     * share requests and to the fullscreen screen.
     */
    private String id;
    /**
     * Replaced on every tap of the text view. The send listener reads this field, so it always
     * refers to the dialog opened most recently.
     */
    private commentDialog dialog;
    /**
     * Index into MoreVideoInfos of the clip being played. It starts at 0 because getvideoDetail
     * first plays entry 0 when several clips exist.
     */
    private int Selection_position =0;

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        // The title bar's second menu item is turned off here. onTitleBarMenuClick still handles
        // position 2 as share.
        getNavigationController().setTitleBarMenu2(false);
        //初始化recyclerrefreshlayout
        getListObjectController().setRefreshViewDamp(true).setRecyclerRefresh(false).addRecyclerHeaderView(R.layout.l4_head);
        getLayoutController().addFooterView(R.layout.f1_bottom_layout);
        // If the argument is missing, the id defaults to "" and is passed to the requests as is.
        id = getSupportArguments().getString("id", "");
        // All three listeners go to this fragment's onClick, which switches on the view id.
        getLayoutController().find(R.id.praise).setOnClickListener(this);
        getLayoutController().find(R.id.text).setOnClickListener(this);
        getLayoutController().find(R.id.comment).setOnClickListener(this);

        //初始化横向Recyclerview
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(getActivity());
        linearLayoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The three adapters are field initializers, so they already exist when the lists are
        // attached here. They are filled later by the detail response.
        getLayoutController().find(R.id.l4_recyclerview_horizontal0).setLayoutManager(linearLayoutManager0).setAdapter(mAdapter0);
        getLayoutController().find(R.id.l4_recyclerview_horizontal1).setLayoutManager(linearLayoutManager1).setAdapter(mAdapter1);
        getLayoutController().find(R.id.l4_recyclerview_horizontal2).setLayoutManager(linearLayoutManager2).setAdapter(mAdapter2);

        //网络请求动态视频详情数据
        getvideoDetail();

        //底部全屏控制器进行点击事件
        getVideoView().getExoFullscreen().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // Playback is paused first so the embedded player stops before the fullscreen
                // screen opens.
                getManualPlayer().setStartOrPause(false);//视频播放暂停
                Bundle bundle = new Bundle();
                bundle.putString("Title", data.getVideoDetail().getTitle());
                // Passes the current playback position along with the title, the dynamic id and
                // the videoShow value.
                bundle.putLong("currPosition", getManualPlayer().getCurrentPosition());
                bundle.putString("DynamicId", id);
                bundle.putString("videoShow", data.getVideoDetail().getVideoShow());
                // With more than one clip, the selected clip's URL and cover are sent; otherwise
                // the top-level ones are. For example, with 3 clips and Selection_position 2,
                // entry 2 is sent. With exactly 1 clip, getVideoUrl is sent, which matches the
                // branch getvideoDetail uses.
                bundle.putString("VideoUrl", data.getVideoDetail().getMoreVideoInfos().size() > 1 ? data.getVideoDetail().getMoreVideoInfos().get(Selection_position).getVideoUrl() : data.getVideoDetail().getVideoUrl());
                bundle.putString("cover", data.getVideoDetail().getMoreVideoInfos().size() > 1 ? data.getVideoDetail().getMoreVideoInfos().get(Selection_position).getVideoImage() : data.getVideoDetail().getVideoImage());
                // The screen is started for a result with request code 200.
                startAgentActivityForResult(P1_DynamicVideofragment.class, bundle, 200);
            }
        });


    }

    @Override
    public void onTitleBarMenuClick(View view, int position) {
        super.onTitleBarMenuClick(view, position);
        //分享
        if (position == 2) {
            ShareModel.Parame mShareParame = ShareModel.createParame();

            mShareParame.setId(String.valueOf(id));
            mShareParame.setShareType(9);

            ShareDialogFragment mShareDialogFragment = new ShareDialogFragment();
            mShareDialogFragment.setShareParame(mShareParame);
            mShareDialogFragment.show(this);

        }
    }

    //网络请求动态视频详情数据
    private void getvideoDetail() {
        // The city id comes from the cached current location. Integer.parseInt throws
        // NumberFormatException if that value is empty or not numeric, and then no request is
        // sent.
        int cityId = Integer.parseInt(DataACache.getInstance().getLocationNoteModel().getCurLocationModel().getCityId());
        apiManager().showDialog().getvideodetail(cityId, id, new DataObserver<videoModel>() {
            @Override
            public void onResult(boolean success, videoModel result, Throwable errorMessage) {
                // The response is used only if it succeeded and is non-null. Otherwise `data`
                // stays null and the click handlers keep ignoring taps.
                if (result != null && success) {
                    data = result;//初始化this.data以便使用
                    // Empty sections are hidden, but the adapters still receive the empty lists
                    // below.
                    if (result.getLineRec().size()==0){
                        getLayoutController().find(R.id.Linedetails).setVisibility(View.GONE);
                    }
                    if (result.getGuess().size()==0){
                        getLayoutController().find(R.id.Guess).setVisibility(View.GONE);
                    }
                    // The lists are appended once per detail load. Nothing clears them, so the
                    // detail is expected to load only once per fragment.
                    mAdapter1.getAdapterController().addDataSourceList(result.getLineRec());
                    mAdapter2.getAdapterController().addDataSourceList(result.getGuess());
                    // With two or more clips, the clip strip is filled and entry 0 is played,
                    // which matches Selection_position 0. With one clip or none, the top-level
                    // video is played and the strip is hidden.
                    if (result.getVideoDetail().getMoreVideoInfos().size() > 1) {
                        mAdapter0.getAdapterController().addDataSourceList(result.getVideoDetail().getMoreVideoInfos());
                        initVideoConfig(data.getVideoDetail().getMoreVideoInfos().get(0).getVideoImage(), data.getVideoDetail().getMoreVideoInfos().get(0).getVideoUrl());//初始化player
                    } else {
                        initVideoConfig(data.getVideoDetail().getVideoImage(), data.getVideoDetail().getVideoUrl());//初始化player
                        getLayoutController().find(R.id.l4_recyclerview_horizontal0).setVisibility(View.GONE);
                    }
                    getLayoutController().find(R.id.tv_kindname).setText(result.getVideoDetail().getTitle());
                    getLayoutController().find(R.id.tv_viewCount).setText(result.getVideoDetail().getViews() + "人浏览");
                    getLayoutController().find(R.id.tv_tagName).setText("#" + result.getVideoDetail().getCatName() + " / " + result.getVideoDetail().getVideoTime());
                    getLayoutController().find(R.id.tv_addTime).setText(result.getVideoDetail().getAddTime());
                    // The praise count is shown as the raw string from the response. The praise
                    // handler later parses the same value to add one.
                    getLayoutController().find(R.id.tv_praiseCount).setText(result.getVideoDetail().getPraise());//点赞人数
                    getLayoutController().find(R.id.tv_userName).setText(result.getVideoDetail().getUserName());
                    getLayoutController().find(R.id.tv_talk).setText(result.getVideoDetail().getPositionName());

                    //关注状态
                    if (result.getVideoDetail().getAttentionStatus() == 1) {
                        getLayoutController().find(R.id.l4_follow).setText("已关注").setBackgroundResource(R.mipmap.ic_no_follow);

                    } else if (result.getVideoDetail().getAttentionStatus() == 2) {
                        getLayoutController().find(R.id.l4_follow).setText("关注").setBackgroundResource(R.mipmap.ic_ok_follow);

                    }
                    // The listener captures this response's author id. Each tap sends a follow
                    // request, and postattentionuser sets the label from the server's reply, so
                    // the button toggles.
                    getLayoutController().find(R.id.l4_follow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postattentionuser(result.getVideoDetail().getUserId());//网络请求关注用户
                        }
                    });
                    // Status 1 shows the praised icon and any other value shows the unpraised one.
                    // onClick sends a praise request only when the status is 2.
                    if (data.getVideoDetail().getPraiseStatus() == 1) {
                        getLayoutController().find(R.id.praise).setImageRes(R.mipmap.ic_zan4);

                    } else {
                        getLayoutController().find(R.id.praise).setImageRes(R.mipmap.ic_zan2);
                    }
                    // Tapping the avatar opens the author through ListenerProxy, using the user
                    // type, user id and mid.
                    getLayoutController().find(R.id.l4_photo).setImageUrl(result.getVideoDetail().getUserPhoto())
                            .setOnClickListener(ListenerProxy.registUserClickProxy(result.getVideoDetail().getUserType(), result.getVideoDetail().getUserId(), result.getVideoDetail().getMid()));
                }
            }
        });
    }

    //网络请求关注用户
    private void postattentionuser(String concernedAnchorId) {
        // Sends a follow or unfollow request for the given user. The label comes from the status
        // the server returns, not from the current label: 1 means now following, anything else
        // means no longer following.
        ReqUserAttentModel model = new ReqUserAttentModel(concernedAnchorId);
        apiManager().showDialog().reqUserAttent(model, new DataObserver<praiseModel>() {
            @Override
            public void onResult(boolean success, praiseModel result, Throwable errorMessage) {
                if (success && result.getCode() == 200) {
                    if (1 == result.getData().getStatus()) {
                        getLayoutController().find(R.id.l4_follow).setText("已关注").setBackgroundResource(R.mipmap.ic_no_follow);
                        ToastCompat.toast("关注成功");
                    } else {
                        getLayoutController().find(R.id.l4_follow).setText("关注").setBackgroundResource(R.mipmap.ic_ok_follow);
                        ToastCompat.toast("取消关注");
                    }
                }

            }
        });

    }

    /**
     * 水平recyclerview  视频列表
     */
    RecyclerDelegateAdapter<videoModel.VideoDetailBean.MoreVideoInfosBean> mAdapter0 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoModel.VideoDetailBean.MoreVideoInfosBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoModel.VideoDetailBean.MoreVideoInfosBean> sender, int positon) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoModel.VideoDetailBean.MoreVideoInfosBean> sender, int type) {
            return inflater.inflate(R.layout.f4_item0, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoModel.VideoDetailBean.MoreVideoInfosBean> sender, RecyclerDelegateAdapter.DelegateViewHolder<videoModel.VideoDetailBean.MoreVideoInfosBean> holder, int position, videoModel.VideoDetailBean.MoreVideoInfosBean data) {

            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Every item except the last gets a 5dp right gap, and the last keeps the layout's own
            // margins. With 3 items, positions 0 and 1 get the gap and position 2 does not.
            if (position < sender.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(5);
            }
            // Only the item at Selection_position gets the color_1a background. All others are set
            // back to white, because recycled views may still carry the old highlight.
            if (Selection_position == position) {
                holder.getLayoutController().with(R.id.item).setBackgroundResource(R.color.color_1a);//选中的item改变背景
            } else {
                holder.getLayoutController().with(R.id.item).setBackgroundResource(R.color.white);
            }

            holder.getLayoutController().with(R.id.cover).setRoundedImageUrl(data.getVideoImage(), 12);
            //水平列表item点击切换视频
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is updated before replaying so the fullscreen launch later picks
                    // the same clip. The old players are released before initVideoConfig starts
                    // the new URL. notifyDataSetChanged then rebinds all items so the highlight
                    // moves.
                    Selection_position = position;
                    getManualPlayer().releasePlayers();//释放重新获取视频
                    initVideoConfig(data.getVideoImage(), data.getVideoUrl());//播放点击视频
                    mAdapter0.notifyDataSetChanged();
                }
            });
        }
    });

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        getlist(page, limit);

        return false;
    }

    /**
     * 框架提供的底部recycleview
     */
    @Override
    public int onBindItemViewType(RecyclerAdapter<videoCommentModel.DataBean> adapter, int position) {
        return R.layout.comment_item;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return super.onBindItemView(inflater, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<videoCommentModel.DataBean> holder, ViewController item, int position, List<Object> payloads) {
        // Binds the nickname, content, time and avatar from the row's data. Tapping the avatar
        // opens that commenter using their user type, anchor id and mid.
        videoCommentModel.DataBean data = holder.getDataSource();
        item.find(R.id.tv_nickname).setText(data.getNickname()).find(R.id.tv_content).setText(data.getContent())
                .find(R.id.tv_time).setText(data.getTime()).find(R.id.im_photo).setImageUrl(data.getPhoto()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListenerProxy.registUserClickProxy(data.getUserType(), data.getAnchorId(), data.getMid()).onClick(view);
            }
        });
    }

    //网络请求底部评论列表数据
    private void getlist(int Pagenumber, int Pagesize) {
        // Fetches one page of comments for this dynamic. Pagenumber == 1 is passed as the second
        // flag to addDataSourceList, so the first page is handled apart from later pages.
        apiManager().showDialog().getcommentdynamic(Pagenumber, Pagesize, id, new DataObserver<videoCommentModel>() {
            @Override
            public void onResult(boolean success, videoCommentModel result, Throwable errorMessage) {
                // Both count views are updated on every successful page. An empty count string is
                // shown as "0", for example "评论(0)".
                if (success && result.getData() != null) {
                    getListObjectController().addDataSourceList(result.getData(), Pagenumber == 1);
                    getLayoutController().find(R.id.tv_commentCount1).setText(result.getCount().equals("") ? "0" : result.getCount());
                    getLayoutController().find(R.id.tv_commentCount).setText("评论(" + (result.getCount().equals("") ? "0" : result.getCount()) + ")");

                }
            }
        });
    }

    /**
     * Strip of recommended lines. Tapping an item opens LinesDetailFragment with the line id as
     * ProductId.
     */
    RecyclerDelegateAdapter<videoModel.LineRecBean> mAdapter1 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoModel.LineRecBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoModel.LineRecBean> sender, int positon) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoModel.LineRecBean> sender, int type) {
            return inflater.inflate(R.layout.f2_item1, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoModel.LineRecBean> sender, RecyclerDelegateAdapter.DelegateViewHolder<videoModel.LineRecBean> holder, int position, videoModel.LineRecBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Margins: the first item gets 15dp left and 5dp right, middle items get 5dp right,
            // and the last gets none. With one item, position 0 takes the first branch and gets
            // 15dp and 5dp.
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(5);
            } else if (position < sender.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(5);
            } else {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(0);
            }
            holder.getLayoutController().with(R.id.mainPic).setRoundedImageUrl(data.getImages(), 12);
            holder.getLayoutController().with(R.id.cityname).setText(data.getCityName());
            holder.getLayoutController().with(R.id.lineName).setText(data.getName());
            // The price is prefixed with "¥".
            holder.getLayoutController().with(R.id.minPrice).setText("¥" + data.getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ProductId", data.getLineId());
                    startAgentActivity(LinesDetailFragment.class, mBundle);
                }
            });
        }
    });

    /**
     * 猜你喜欢 水平recyclerview  视频列表
     */
    RecyclerDelegateAdapter<videoModel.GuessBean> mAdapter2 = RecyclerDelegateAdapter.create(new RecyclerDelegate<videoModel.GuessBean>() {
        @Override
        public int onDelegateViewType(RecyclerDelegateAdapter<videoModel.GuessBean> sender, int positon) {
            return 0;
        }

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<videoModel.GuessBean> sender, int type) {
            return inflater.inflate(R.layout.f2_item2, parent, false);
        }

        @Override
        public void onDelegateViewCreate(RecyclerDelegateAdapter<videoModel.GuessBean> sender, RecyclerDelegateAdapter.DelegateViewHolder<videoModel.GuessBean> holder, int position, videoModel.GuessBean data) {
            RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0) {
                mParams.leftMargin = AppCompat.dip2px(15);
                mParams.rightMargin = AppCompat.dip2px(5);
            } else if (position < sender.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(5);
            } else if (position == sender.getRealItemCount() - 1) {
                mParams.leftMargin = AppCompat.dip2px(0);
                mParams.rightMargin = AppCompat.dip2px(15);
            }

            holder.getLayoutController().with(R.id.im_cover).setRoundedImageUrl(data.getImages(), 12);
            // The label combines the category and the time, separated by "/".
            holder.getLayoutController().with(R.id.tv_labelName).setText(data.getCatName() + "/" + data.getTime());
            holder.getLayoutController().with(R.id.tv_title).setText(data.getName());
            holder.getLayoutController().with(R.id.tv_kindname).setText(data.getCityName());
            holder.getLayoutController().with(R.id.tv_viewCount).setText(data.getViews());
            //水平列表item点击打开对应的视频动态
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens a new instance of this fragment with the guessed dynamic's id. That
                    // instance runs the whole detail and comment loading again.
                    bundle.putString("id", data.getDynamicsId());
                    startAgentActivity(L4_VideoDynamicsFragment.class, bundle);
                }
            });
        }
    });


    @Override
    public void onClick(View v) {

        // Praise, jump-to-comments and comment posting all need the loaded detail, so taps before
        // loading do nothing.
        if (data == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.praise:
                // A praise request is sent only while the status is 2. On success the status is
                // set to 1 locally, so a second tap shows the toast without sending another
                // request.
                if (data.getVideoDetail().getPraiseStatus() == 2) {
                    videoDynamicModel model = new videoDynamicModel();
                    model.videoDynamicId = id;
                    apiManager().showDialog().postcommentvideoDynamic(model, new DataObserver<praiseModel>() {
                        @Override
                        public void onResult(boolean success, praiseModel result, Throwable errorMessage) {
                            if (success && result.getCode() == 200) {
                                data.getVideoDetail().setPraiseStatus(1);
                                getLayoutController().find(R.id.praise).setImageRes(R.mipmap.ic_zan4);
                                // The count shown is the praise string from the detail response,
                                // parsed and plus one. For example, "12" becomes 13. Repeat taps
                                // are blocked, so it is never incremented twice.
                                getLayoutController().find(R.id.tv_praiseCount).setText(Integer.parseInt(data.getVideoDetail().getPraise()) + 1 + "");
                            }
                        }
                    });


                } else {
                    ToastCompat.toast("您已点过赞了");
                }
                break;
            case R.id.comment:
                // The list scrolls to position 1 only when the detail response included comments.
                // Comments loaded later through getlist do not affect this check.
                if (data.getComments().getData().size() != 0) {
                    getListObjectController().smoothScrollToPosition(1);
                }

                break;
            case R.id.text://弹框评论
                // A new dialog is built for each tap, and the field is overwritten before the send
                // listener is attached.
                dialog = new commentDialog(getActivity());
                dialog.show();
                dialog.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only a completely empty input is rejected with a toast. The text is not
                        // trimmed, so input made only of spaces is still posted.
                        if (!(dialog.et_content.getText().toString().equals("")) && (data != null)) {
                            commentdynamicModel model = new commentdynamicModel();
                            model.dynamicId = id;
                            model.content = dialog.et_content.getText().toString();
                            apiManager().showDialog().postcommentdynamic(model, new DataObserver<CommenttripModel>() {
                                @Override
                                public void onResult(boolean success, CommenttripModel result, Throwable errorMessage) {
                                    if (success && result.getCode() == 200) {
                                        dialog.dismiss();
                                        // After a successful post, the dialog closes and the
                                        // comment list is reloaded from page 1 with 20 items. The
                                        // page-1 flag in getlist then takes effect, and the count
                                        // views are refreshed.
                                        getlist(1, 20);
                                    }
                                }
                            });

                        } else {
                            ToastCompat.toast("评论内容不能为空");
                        }
                    }
                });
                break;

        }
    }
}
