/*
 * Abstract list fragment that shows D items in one RecyclerView from the fragment_list_un layout,
 * and switches to an empty view whenever the adapter reports a change with no data. Each load
 * resets the page to 1 and calls the subclass's requestLinesDetailShowList with that page and a
 * limit of 20; the subclass fetches the data and fills the adapter. The adapter and its
 * RecyclerView wiring are built on the first getAdapter call and reused after that.
 */
package com.r747223875.nfu.ui.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;

public abstract class LRUnListFragment<D> extends LRFragment implements RecyclerDelegate<D> {

    private RecyclerDelegateAdapter<D> mAdapter;
    /**
     * Page number passed to requestLinesDetailShowList. It is reset to 1 on every load and never
     * advanced in this class.
     */
    private int mPid = 1;
    /**
     * Page size, fixed at 20.
     */
    private int mLimit = 20;

    public LRUnListFragment() {
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_list_un;
    }

    /**
     * 加载数据时重置并请求列表第一页
     */
    @Override
    public final boolean onAsyncDataLoading(boolean refresh) {
        // The refresh flag is ignored: the first load and a refresh both restart from page 1.
        return resetRequestLinesDetailShowList();
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<D> adapter, int position) {
        // Every position uses view type 0.
        return 0;
    }

    /**
     * 根据位置查找数据
     */
    public final D findModelByPosition(int position) {
        return getAdapterController().getDataSource(position);
    }

    public final RecyclerView getRecyclerView() {
        return (RecyclerView) findViewById(R.id.listRecyclerView);
    }

    public final AdapterController<D> getAdapterController() {
        return getAdapter().getAdapterController();
    }

    @NonNull
    public final RecyclerDelegateAdapter<D> getAdapter() {
        if (mAdapter == null) {
            mAdapter = RecyclerDelegateAdapter.create(this);
            // Each onChanged call sets visibility: with no data the list is hidden and
            // listEmptyRootView is shown, otherwise the reverse. Only onChanged is overridden, so
            // item-range notifications leave visibility as it was.
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int recyclerViewVisibility = mAdapter.getAdapterController().isEmpty() ? View.GONE : View
                            .VISIBLE;
                    int emptyViewVisibility = mAdapter.getAdapterController().isEmpty() ? View.VISIBLE : View.GONE;
                    getLayoutController().
                            with(R.id.listRecyclerView).setVisibility(recyclerViewVisibility).
                            with(R.id.listEmptyRootView).setVisibility(emptyViewVisibility);
                }
            });
            // Attaches a vertical LinearLayoutManager and this adapter to listRecyclerView once,
            // when the adapter is first created.
            RecyclerView mRecyclerView = (RecyclerView) getLayoutController().
                    with(R.id.listRecyclerView).
                    setLayoutManager(new LinearLayoutManager(getContext())).
                    setAdapter(mAdapter).view();
            
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusableInTouchMode(false);
            mRecyclerView.requestFocus();
        }
        return mAdapter;
    }

    /**
     * 重置请求显示的列表
     */
    @NonNull
    protected final boolean resetRequestLinesDetailShowList() {
        mPid = 1;
        return  requestLinesDetailShowList(mPid,mLimit);
    }

    @NonNull
    protected abstract boolean requestLinesDetailShowList( int pid,int limits);

}
