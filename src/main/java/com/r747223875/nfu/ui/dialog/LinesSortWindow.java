/*
 * Wraps a popup window that holds a list of sort and filter parameters with cancel, reset and
 * confirm buttons. The constructor builds the popup and wires the buttons. The adapter and its
 * delegate are created lazily by getAdapter, which setDataSourceList calls, so reset and confirm
 * act on the list only after data has been set. Confirm reads the chosen values from the delegate,
 * checks the price range, caches the model through DataACache for the next instance and passes it
 * to the listener before closing. Scrolling the list hides the soft keyboard.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.LinesSortDelegate;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.LinesSortCacheModel;
import com.r747223875.nfu.model.LinesSortParamsModel;
import com.r747223875.nfu.ui.bar.LayoutController;

import java.util.List;

public class LinesSortWindow {
    /**
     * Receives the popup and the confirmed parameters, and runs before the popup is dismissed.
     */
    public interface OnSortParameListener{
        void onSortParame(PopupWindowFrame mPopupWindow, LinesSortCacheModel mLinesSortCacheModel);
    }
    private PopupWindowFrame mPopupWindow;
    private LinesSortDelegate mDelegate;
    private RecyclerDelegateAdapter<LinesSortParamsModel> mAdapter;
    private OnSortParameListener mSortParameListener;
    /**
     * The constructor is protected, so this factory is the public way to get an instance.
     */
    public static LinesSortWindow create(Context context){
        return new LinesSortWindow(context);
    }
    protected LinesSortWindow(Context context){
        // The result of build() is cast back to PopupWindowFrame. The content spans the full width
        // and is as tall as its content.
        mPopupWindow = (PopupWindowFrame) PopupWindowFrame
                                            .create(context)
                                            .setContentView(R.layout.layout_lines_sort_view)
                                            .setOutsideTouchable(true)
                                            .setLayoutParame(DialogFrame.LayoutParams.MATCH_PARENT, DialogFrame.LayoutParams.WRAP_CONTENT)
                                            .build();

        getLayoutController()
                .with(R.id.cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                    }
                });

        getLayoutController()
                .with(R.id.reset)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //清除缓存
                        DataACache.getInstance().clearObjectModelCache(LinesSortCacheModel.class);
                        //重置筛选参数的状态恢复初始状态
                        if(mDelegate != null){
                            // The delegate state is reset and the whole list is redrawn so every
                            // row shows its initial state. With no adapter yet, only the cache is
                            // cleared.
                            mDelegate.reset();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

        getLayoutController()
                .with(R.id.ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm does nothing unless a listener is set and the adapter has been
                        // built.
                        if(mSortParameListener != null && mDelegate != null){
                            LinesSortCacheModel mLinesSortCacheModel = mDelegate.getLinesSortCacheModel();
                            // A blank or non-numeric price is rejected with a message. Equal
                            // prices pass.
                            int maxPrice;
                            int minPrice;
                            try {
                                maxPrice = Integer.parseInt(mLinesSortCacheModel.getMaxPrice());
                                minPrice = Integer.parseInt(mLinesSortCacheModel.getMinPrice());
                            } catch (NumberFormatException e) {
                                ToastCompat.toast("请输入正确的价格");
                                return;
                            }
                            // Example: a minimum of 500 with a maximum of 300 shows the toast,
                            // keeps the window open and caches nothing, while 300 and 300 pass.
                            if(maxPrice<minPrice){
                                ToastCompat.toast("最高价不能小于最低价");
                            }else {
                                //缓存筛选参数等待下一次实例的读取
                                DataACache.getInstance().putObjectModel(mLinesSortCacheModel);
                                // The listener runs before dismiss, so the popup it gets is still
                                // open.
                                mSortParameListener.onSortParame(mPopupWindow, mLinesSortCacheModel);
                                mPopupWindow.dismiss();
                            }

                        }
                    }
                });
        RecyclerView mRecyclerView = (RecyclerView) getLayoutController().findViewById(R.id.recyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle, such as dragging or settling, hides the keyboard.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    InputMethodManager imm = (InputMethodManager) recyclerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding is skipped when no input method is active or the content view is not
                    // attached to a window and so has no token.
                    if (imm.isActive() && getContentView().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getContentView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });


    }

    public Context getContext() {
        // Both the context and the content view come from the popup's layout controller.
        return mPopupWindow.getLayoutController().getContext();
    }

    public View getContentView(){
        return  getLayoutController().getParentView();
    }

    public LayoutController getLayoutController() {
        return mPopupWindow.getLayoutController();
    }

    public RecyclerDelegateAdapter<LinesSortParamsModel> getAdapter() {
        // Runs once: builds the delegate and adapter and attaches them to the recycler with a
        // vertical linear layout.
        if(mAdapter == null){
            mDelegate = new LinesSortDelegate();
            mAdapter =  RecyclerDelegateAdapter.create(mDelegate);
            getLayoutController()
                    .with(R.id.recyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext()))
                    .setAdapter(mAdapter)
                    .overView();
        }
        return mAdapter;
    }

    public LinesSortWindow setDataSourceList(List<LinesSortParamsModel> models){
        // Puts a fixed first row, with id "-1" and title 价位, at position 0 ahead of the given
        // models.
        getAdapter().getAdapterController()
                    .addDataSource(0,new LinesSortParamsModel(String.valueOf("-1"),"价位"),true)
                    .addDataSourceList(models,false);
        return  this;
    }

    public LinesSortWindow setRecyclerViewMaxHeight(int height){
        // Writes the pixel height into the container's existing layout params, so the list area
        // gets that fixed height instead of wrapping its content.
        getLayoutController()
                .with(R.id.recyclerViewRootView)
                .view().
                getLayoutParams()
                .height = height;
        return  this;
    }

    public LinesSortWindow showAsDropDown(View anchor){
        // Opens the popup anchored below the given view.
        mPopupWindow.showAsDropDown(anchor);
        return  this;
    }

    public LinesSortWindow setOnSortParameListener(OnSortParameListener listener){
        mSortParameListener = listener;
        return this;
    }
}
