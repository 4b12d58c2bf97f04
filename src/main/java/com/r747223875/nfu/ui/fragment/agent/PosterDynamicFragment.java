/*
 * Shows a paged list of posts for one topic tag. On the first page, a web page header and an
 * action bar sit above the posts. onAsyncDataSourceLoad fetches each page with POSTER_TITLE as the
 * keyword. For page 1 it prepends two placeholder models with item view types 1 and 2, which
 * onBindItemViewType maps to the two header layouts; every other row uses the post card. Once the
 * layout is shown, a scroll listener fades the navigation bar in as the first row scrolls away.
 * The embedded page calls back through the BangU interface to resize its row, open screens or
 * preview pictures via goJSAction.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.delegate.FullImageGridViewDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ContentTextCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.model.DynamicNewModel;
import com.r747223875.nfu.model.JSActionModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.dialog.DialogFrame;
import com.r747223875.nfu.ui.fragment.things.LineListFragment;
import com.r747223875.nfu.ui.widget.ExpandableTextView;
import com.r747223875.nfu.ui.widget.FullImageGridView;
import com.simple.lib.LayoutController;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;
import com.simple.lib.widget.adapter.RecyclerDataSourceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * <p>
 * 海报动态频道
 * </p>
 *
 * @Package: com.r747223875.nfu.ui.fragment.agent
 * @ClassName: PosterDynamicFragment
 */
public class PosterDynamicFragment extends CZListFragment<DynamicNewModel>
        implements RecyclerAdapter.OnItemClickListener<DynamicNewModel>, View.OnClickListener,
        OnSelectImageModeListener {
    //动态的话题
    public static String POSTER_TITLE = "#2018我最想去的地方#";

    /**
     * Configures the list after the base class has built it. Auto load-more makes reaching the end
     * request the next page. With the item animator cleared, the notifyItemChanged(0) sent after
     * the web page resizes rebinds the header without a change animation.
     */
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getListObjectController()//RecyclerView Controller
                .setRecyclerAutoLoadMore(true)
                .setRecyclerItemAnimator(null)
                .setRecyclerItemClickListener(this)
                .setRefreshViewBackgroupResource(R.color.appBackgroupColor)
                .setRecyclerViewBackgroupResource(R.color.appBackgroupColor);
    }

    /**
     * On SHOW, the navigation bar is made fully transparent with no bottom line, and content is
     * drawn under it. The added OnScrollListener then raises the bar's alpha as the list scrolls.
     */
    @Override
    public void onLayoutStateChange(LayoutController.State state) {
        if (LayoutController.State.SHOW == state) {
            getNavigationController()
                    .setTitleBarLine(false)
                    .setNavigationAlpha(0)
                    .contentUnderInNavigation();
            getListObjectController()
                    .addRecyclerOnScrollListener(new OnScrollListener());
        }
    }

    /**
     * The view type is the layout resource id itself, so onBindItemView can inflate it directly.
     * Type 1 gives the web page header, type 2 the poster action header, and anything else the
     * post card.
     */
    @Override
    public int onBindItemViewType(RecyclerAdapter<DynamicNewModel> adapter, int position) {
        DynamicNewModel mDynamicNewModel = adapter.findDataSourceByPosition(position);
        return 1 == mDynamicNewModel.getItemViewType() ? R.layout.layout_header_webview_style_1_view :
                (2 == mDynamicNewModel.getItemViewType()) ? R.layout.layout_header_poster_dynamic_view : R.layout.adapter_dynamic_style_1_layout;
    }

    /**
     * viewType is the layout id chosen in onBindItemViewType, so no mapping is needed here.
     */
    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicNewModel> holder, ViewController controller, int position, List<Object> payloads) {
        DynamicNewModel mDynamicNewModel = holder.getDataSource();
        // The web header loads its page only while the row still has zero height, that is, on its
        // first bind. Later rebinds, such as the notifyItemChanged(0) posted by
        // resetWebViewHeight, keep the page already loaded instead of reloading it and looping
        // back into another resize.
        if (1 == mDynamicNewModel.getItemViewType()) {
            //WebView适配器显示
            if (holder.itemView.getHeight() == 0) {
                WebView mWebView = controller.findViewById(R.id.webView);
                markWebView(mWebView)
                        .loadUrl("https://n.poster-app.example/webApp/activity_huati.html");
            } else {
                LogCompat.e("no reset loadUrl");
            }
        } else if (2 == mDynamicNewModel.getItemViewType()) {
            // Both header actions go through ListenerProxy and end in onClick. Only the new-post
            // view has login checking enabled.
            controller.find(R.id.posterDynamicNewView)
                    .setOnClickListener(ListenerProxy.registClickProxy(this)
                            .markCheckLoginState(true))
                    .find(R.id.posterDynamicSortView)
                    .setOnClickListener(ListenerProxy.registClickProxy(this));
        } else {
            // Post card: fills the name, place, time, counters and avatar. It then hides both the
            // picture grid and the video area, so a recycled holder starts clean before the type
            // check below shows exactly one of them.
            controller.find(R.id.titleTextView)
                    .setText(mDynamicNewModel.getUserName())
                    .find(R.id.cityTextView)
                    .setText(mDynamicNewModel.getPositionName())
                    .find(R.id.timeTextView)
                    .setText(mDynamicNewModel.getAddTime1())
                    .find(R.id.viewCountTextView)
                    .setText(mDynamicNewModel.getViews())
                    .find(R.id.commentCountTextView)
                    .setText(mDynamicNewModel.getComments())
                    .find(R.id.praiseCountTextView)
                    .setText(mDynamicNewModel.getPraise())
                    .find(R.id.picImageView)
                    .setImageUrl(mDynamicNewModel.getUserPhoto())
                    .find(R.id.picGridView)
                    .setVisibility(View.GONE)
                    .find(R.id.videoRootView)
                    .setVisibility(View.GONE);
            ExpandableTextView mTextView = controller.findViewById(R.id.contentTextView);
            // Builds the content span from the post's line string and line ids, then inserts the
            // title at index 0 so it reads before the linked lines.
            SpannableStringBuilder mBuilder = ContentTextCompat.obtainContentLineSpanByKeywork(mTextView,
                    mDynamicNewModel.getLinesString(), "", mDynamicNewModel.getLineIds());
            mBuilder.insert(0, mDynamicNewModel.getTitle());
            mTextView.setText(mBuilder);
            // Tapping the expand control opens the post detail with the post id and type under
            // request code 100, instead of expanding in place; it returns true.
            mTextView.setOnExpandListener(new ExpandableTextView
                    .OnExpandListener() {
                @Override
                public boolean onExpandableClick(ExpandableTextView view, boolean expand) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mDynamicNewModel.getDynamicsId());
                    bundle.putString("Type", mDynamicNewModel
                            .getType());
                    startAgentActivityForResult(F1_videoFragment.class, bundle, 100);
                    return true;
                }

            });
            // Type "2" posts show the cover image and open Playerfragment with the video URL,
            // title and cover. Every other type shows the picture grid instead.
            if ("2".equals(mDynamicNewModel.getType())) {
                controller.find(R.id.videoPicImageView)
                        .setImageUrl(mDynamicNewModel.getCover())
                        .find(R.id.videoRootView)
                        .setVisibility(View.VISIBLE)
                        .setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("VideoUrl", mDynamicNewModel.getVideoUrl());
                                mBundle.putString("Title", mDynamicNewModel.getTitle());
                                mBundle.putString("cover", mDynamicNewModel.getCover());
                                startAgentActivity(Playerfragment.class, mBundle);
                            }
                        });
            } else {
                FullImageGridView mFullImageGridView = controller.find(R.id.picGridView)
                        .setVisibility(View.VISIBLE)
                        .view();
                // A new delegate is built on every bind and filled only with this post's images,
                // so a recycled grid never keeps another post's pictures.
                FullImageGridView.Delegate<String> mDelegate = new FullImageGridViewDelegate();
                mDelegate.getAdapterController().addDataSourceList(mDynamicNewModel.getImages());
                mFullImageGridView.setDelegate(mDelegate);
                mFullImageGridView.setOnItemClickListener(new FullImageGridView.OnItemClickListener() {
                    @Override
                    public void onItemClick(FullImageGridView parent, View view, int position) {
                        // The preview opens at the tapped grid index and takes the tapped view.
                        PictureManager.previewPicture(PosterDynamicFragment.this, Picture.create()
                                .setPreviewCurPosition(position)
                                .setPreviewDataSourceList(mDynamicNewModel.getImages()), view);
                    }
                });
            }
            // Margins depend on the neighbouring row. The first row, or a row after one of another
            // type (such as the headers), gets dimen30PX on top and dimen15PX below. The last
            // loaded row gets dimen15PX on top and dimen30PX below, and all others get dimen15PX
            // on both sides. Example: page 1 with types [1,2,0,0,0] gives position 2 the larger
            // top margin because it follows type 2, and position 4, equal to size-1, the larger
            // bottom margin.
            if (mDynamicNewModel.getItemViewType() == 0) {
                //重设item margin信息
                RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                DynamicNewModel mTopDynamicNewModel = null;
                if (position - 1 >= 0)
                    mTopDynamicNewModel = holder.getDataSourceController().findDataSourceByPosition(position - 1);
                boolean markTopViewItemType = mTopDynamicNewModel != null && mTopDynamicNewModel.getItemViewType() != mDynamicNewModel.getItemViewType();
                if (position == 0 || markTopViewItemType) {
                    mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
                    mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
                } else {
                    if (position >= holder.getDataSourceController().size() - 1) {
                        mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
                        mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen30PX);
                    } else {
                        mParams.topMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
                        mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen15PX);
                    }
                }
            }
        }
    }

    /**
     * Requests one page filtered by POSTER_TITLE. On page 1 the two header models are inserted at
     * indexes 0 and 1 ahead of the posts, so the headers always lead the list. A failed load adds
     * nothing. The method returns true at once, before the result arrives.
     */
    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("page", page);
        mParameMap.put("pageSize", limit);
        mParameMap.put("keyworld", POSTER_TITLE);
        apiManager().getDynamicNewList(mParameMap, new DataObserver<TResult<List<DynamicNewModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicNewModel>> result, Throwable throwable) {
                if (loadedOk) {
                    if (page == 1) {
                        result.getData().add(0, new DynamicNewModel(1));
                        result.getData().add(1, new DynamicNewModel(2));
                    }
                    getListObjectController().addDataSourceList(result.getData());
                }
            }
        });
        return true;
    }


    /**
     * Only post rows of type 0 react to row clicks; header rows ignore them. The detail opens
     * under request code 1.
     */
    @Override
    public void onItemClick(View childView, RecyclerAdapter.ViewHolder<DynamicNewModel> holder, int position) {
        DynamicNewModel mDynamicNewModel = holder.getDataSource();
        if (mDynamicNewModel.getItemViewType() == 0) {
            Bundle mBundle = new Bundle();
            mBundle.putString("id", mDynamicNewModel.getDynamicsId());
            mBundle.putString("Type", mDynamicNewModel
                    .getType());
            startAgentActivityForResult(F1_videoFragment.class, mBundle, 1);
        }
    }

    /**
     * Reached through the proxies set when the action header is bound. New post shows the image
     * mode dialog, whose choice comes back in onSelectImageMode. Sort opens the ranking list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.posterDynamicNewView:
                DialogFactory.showSelectImageModeDialog(getFragmentManager(), this);
                break;
            case R.id.posterDynamicSortView:
                startAgentActivity(PublicDynamicListFragment.class);
                break;
            default:
                break;
        }
    }

    /**
     * Each mode is sent with the topic title to R0_PublishingDynamicsFragment as an Entrance
     * value. Mode 1 becomes 2 and mode 2 becomes 1, while modes 3 and 4 keep their number. Any
     * other mode starts nothing.
     */
    @Override
    public void onSelectImageMode(DialogFrame dialog, View view, int mode) {
        Bundle bundle = new Bundle();
        switch (mode) {
            case 1:
                bundle.putInt("Entrance", 2);
                bundle.putString("Title", POSTER_TITLE);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            case 2:
                bundle.putInt("Entrance", 1);
                bundle.putString("Title", POSTER_TITLE);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            case 3:
                bundle.putInt("Entrance", 3);
                bundle.putString("Title", POSTER_TITLE);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            case 4:
                bundle.putInt("Entrance", 4);
                bundle.putString("Title", POSTER_TITLE);
                startAgentActivity(R0_PublishingDynamicsFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Fades the navigation bar in over the first row. mTotalY sums every dy received.
     * mTargetHeight is the first row's bottom minus the navigation bar height, measured once while
     * row 0 is attached. Example: a bottom of 600 with a bar of 120 gives 480; after scrolling 240
     * the alpha is 0.5. From 480 on, the alpha is clamped to 1 and the title line appears.
     */
    private class OnScrollListener extends RecyclerView.OnScrollListener {
        private float mTotalY = 0;
        private float mTargetHeight = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mTotalY += dy;
            if (mTargetHeight == 0) {
                //获取第一个Item的ViewHolder
                RecyclerView.ViewHolder mViewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if (mViewHolder != null && mViewHolder.itemView != null) {
                    mTargetHeight = mViewHolder.itemView.getBottom();
                    if (mTargetHeight > 0)
                        mTargetHeight -= getNavigationController().getNavigationBarHeight();
                }
            }
            float scaleAlpha = (mTotalY / mTargetHeight);
            if (scaleAlpha >= 1) {
                scaleAlpha = 1;
            } else if (scaleAlpha < 0) {
                scaleAlpha = 0;
            }
            getNavigationController()
                    .setNavigationAlpha(scaleAlpha)
                    .setTitleBarLine(scaleAlpha >= 1);
        }
    }

    /**
     * Sets up the header WebView and returns it so the caller can chain loadUrl. When a page
     * finishes, script calls BangU.resetWebViewHeight with the element at index 5 twice: once
     * quoted as a name, and once unquoted so the page evaluates it to a number. That call lands in
     * JavascriptImpl and rebinds row 0.
     */
    private WebView markWebView(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            private String[] mJSArr = new String[]{"document.body.clientHeight", "document.body.offsetHeight",
                    "document.body.scrollHeight", "document.body.scrollTop", "window.screen.availHeight", "document.documentElement.clientHeight"};

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:BangU.resetWebViewHeight(\"" + mJSArr[5] + "\"," + mJSArr[5] + ")");
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true); //设置支持javascript脚本
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true); //设置可以自动打开窗口
        mSettings.setAllowFileAccess(true); //设置可以访问文件
        mSettings.setBuiltInZoomControls(true); //设置支持缩放
        mSettings.setSupportZoom(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setPluginState(WebSettings.PluginState.ON);
        mSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        mSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mSettings.setSavePassword(true);
        mSettings.setSaveFormData(true);// 保存表单数据
        mSettings.setGeolocationEnabled(true);// 启用地理定位
        mSettings.setDomStorageEnabled(true);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");// 设置定位的数据库路径
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setFocusable(false);
        mWebView.setFocusableInTouchMode(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setInitialScale(57);
        // The name BangU must match the object that page script calls, including the call built in
        // onPageFinished.
        mWebView.addJavascriptInterface(new JavascriptImpl(), "BangU");
        return mWebView;
    }

    /**
     * Page script calls these methods on a WebView background thread. Methods that touch the UI
     * therefore hand off to the main thread, through Run.onUiSync or a Runnable posted on the
     * layout.
     */
    private class JavascriptImpl {

        @JavascriptInterface
        public void login() {
            ToastCompat.toast("JS 调用 Android");
        }

        @JavascriptInterface
        public void showAllSubjects() {
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    startAgentActivity(LineListFragment.class);
                }
            });
        }

        @JavascriptInterface
        public void handlerJSAction(final String data) {
            Run.onUiSync(new Action() {
                @Override
                public void call() {
                    LogCompat.e(data);
                    // data is JSON parsed into a JSActionModel. goJSAction ignores a null model.
                    goJSAction(new Gson().fromJson(data, JSActionModel.class));
                }
            });
        }

        @JavascriptInterface
        public void resetWebViewHeight(final String type, final float height) {
            LogCompat.e("resetWebViewHeight > " + type + " Value " + height);
            getLayoutController().post(new Runnable() {
                @Override
                public void run() {
                    ((RecyclerDataSourceView) getListObjectController().getDataSourceController())
                            .notifyItemChanged(0);
                }
            });
        }

    }

    /**
     * With an action class, that screen opens with the model's bundle. Without one, only type 9 is
     * handled: it previews the model's pictures from its position, with sharing set by isShare. A
     * null model and other types are ignored.
     */
    private void goJSAction(JSActionModel model) {
        if (model != null) {
            if (model.getActionClass() == null) {
                if (model.getType() == 9) {
                    PictureManager.previewPicture(this, Picture.create()
                            .setPreviewDataSourceList(model.getPicArr())
                            .setPreviewCurPosition(model.getPicPosition())
                            .setHasPreviewShare(model.isShare()));
                }
            } else {
                startAgentActivity(model.getActionClass(), model.getActionBundle());
            }
        }
    }

    /**
     * Only defers to the base class. The request codes 1 and 100 used above get no handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
