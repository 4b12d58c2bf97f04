/*
 * Popup filter that flattens TConditionFilterModel groups into a four-column grid. Each group
 * becomes a full-width title row followed by one cell per tag. The current choice lives in a
 * TConditionCacheModel loaded by setTConditionCacheClass, keyed by the group's title class id and
 * the tag id as a string. Tag taps and reset change that model in memory, and the grid is redrawn
 * from it. Only ok writes the model to DataACache and notifies the listener. Call
 * setTConditionCacheClass before the user interacts; until then the grid shows nothing selected
 * and ignores taps.
 */
package com.r747223875.nfu.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.model.LRModel;
import com.r747223875.nfu.model.TConditionCacheModel;
import com.r747223875.nfu.model.TConditionFilterModel;
import com.r747223875.nfu.ui.bar.LayoutController;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down filter: each group (its class id is the TConditionCacheModel type) lists its tags, one
 * of which can be chosen per group. The choice is kept in DataACache under the cache class the
 * caller names, which is what the lists read when they load.
 */
public class TConditionFilterWindow implements RecyclerDelegate<TConditionFilterWindow.Item> {
    /**
     * Number of grid columns: a title row spans all 4, and each tag takes 1.
     */
    private static final int SPAN_COUNT = 4;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_TAG = 1;

    public interface OnTConditionFilterListener {
        void onSubmitFilter(View view, TConditionCacheModel model);
    }

    /**
     * A row of the list: a group title (tag null) or one of its tags.
     */
    public static class Item implements LRModel {
        final TConditionFilterModel group;
        /**
         * Null on a group's title row; set on each tag row of that group.
         */
        final TConditionFilterModel.Tag tag;

        Item(TConditionFilterModel group, TConditionFilterModel.Tag tag) {
            this.group = group;
            this.tag = tag;
        }
    }

    private final PopupWindowFrame mPopupWindow;
    private final RecyclerDelegateAdapter<Item> mAdapter;
    /**
     * Null until setTConditionCacheClass succeeds. While it is null, taps and reset do nothing,
     * and ok only closes the window.
     */
    private TConditionCacheModel mCacheModel;
    private OnTConditionFilterListener mFilterListener;
    /**
     * -1 disables the height cap in the layout listener.
     */
    private int mMaxHeight = -1;

    public static TConditionFilterWindow create(Activity activity) {
        return new TConditionFilterWindow(activity);
    }

    protected TConditionFilterWindow(Activity activity) {
        mPopupWindow = (PopupWindowFrame) PopupWindowFrame.create(activity)
                .setContentView(R.layout.layout_tcondition_filter_view)
                .setOutsideTouchable(true)
                .setLayoutParame(DialogFrame.LayoutParams.MATCH_PARENT, DialogFrame.LayoutParams.WRAP_CONTENT)
                .build();
        mAdapter = RecyclerDelegateAdapter.create(this);
        mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Item mItem = mAdapter.findModelByPosition(position);
                // Title rows are not selectable, and there is no model to change before a cache
                // class is set.
                if (mItem.tag == null || mCacheModel == null) {
                    return;
                }
                // This key pair must match the one in onDelegateViewCreate, or a chosen tag would
                // not show as selected.
                int type = mItem.group.getTitleClassId();
                String id = String.valueOf(mItem.tag.getId());
                // A tag that is already chosen is removed; otherwise it is put. How put treats
                // other tags of the same group is up to TConditionCacheModel.
                if (mCacheModel.existChildId(type, id)) {
                    mCacheModel.removeChildId(type, id);
                } else {
                    mCacheModel.put(type, id, true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a group with 6 tags lays out as a title over 4 columns, then a row of 4
                // tags and a row of 2 tags.
                return mAdapter.findModelByPosition(position).tag == null ? SPAN_COUNT : 1;
            }
        });
        getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(mLayoutManager)
                .setAdapter(mAdapter);
        getLayoutController()
                .with(R.id.reset)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCacheModel != null) {
                            // This clears the choice in memory only; DataACache keeps the old
                            // choice unless ok is pressed afterwards.
                            mCacheModel.reset();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .with(R.id.ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCacheModel != null) {
                            // The model is stored before the listener is told, so code run by the
                            // listener that reads DataACache sees the new choice.
                            DataACache.getInstance().putObjectModel(mCacheModel);
                            if (mFilterListener != null) {
                                mFilterListener.onSubmitFilter(v, mCacheModel);
                            }
                        }
                        // The window closes on ok whether or not a cache model was set.
                        mPopupWindow.dismiss();
                    }
                });
        // The list is cut to the height left for it once the content is laid out.
        getLayoutController().getParentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The excess is measured on the whole content view, not on the list. Example: max
                // 600, content 900, list 700 gives an excess of 300, so the list becomes 400 and
                // the content becomes 600; the next layout finds no excess and leaves it alone.
                int overHeight = v.getHeight() - mMaxHeight;
                if (mMaxHeight > 0 && overHeight > 0) {
                    View mRecyclerView = getLayoutController().findViewById(R.id.recyclerView);
                    ViewGroup.LayoutParams mParams = mRecyclerView.getLayoutParams();
                    mParams.height = mRecyclerView.getHeight() - overHeight;
                    mRecyclerView.setLayoutParams(mParams);
                }
            }
        });
    }

    public LayoutController getLayoutController() {
        return mPopupWindow.getLayoutController();
    }

    public TConditionFilterWindow setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        return this;
    }

    public TConditionFilterWindow setDataSourceList(List<TConditionFilterModel> models) {
        // Example: two groups with 3 and 2 tags give 7 items, namely title, 3 tags, title, 2 tags.
        List<Item> mItemList = new ArrayList<>();
        for (TConditionFilterModel mGroup : models) {
            mItemList.add(new Item(mGroup, null));
            for (TConditionFilterModel.Tag mTag : mGroup.getTagList()) {
                mItemList.add(new Item(mGroup, mTag));
            }
        }
        mAdapter.getAdapterController().addDataSourceList(mItemList, true);
        return this;
    }

    /**
     * The earlier choice of this class is read back from DataACache; a class never chosen starts
     * empty.
     */
    public TConditionFilterWindow setTConditionCacheClass(Class<? extends TConditionCacheModel> cacheClass) {
        // A choice saved earlier by ok for this class is picked up here.
        mCacheModel = DataACache.getInstance().getObjectModel(cacheClass);
        if (mCacheModel == null) {
            try {
                // This needs an accessible no-argument constructor. If it fails, mCacheModel stays
                // null and the window acts as if no class had been set.
                mCacheModel = cacheClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Redraws so that tags chosen earlier show as selected right away.
        mAdapter.notifyDataSetChanged();
        return this;
    }

    public TConditionFilterWindow setOnTConditionFilterListener(OnTConditionFilterListener listener) {
        mFilterListener = listener;
        return this;
    }

    public TConditionFilterWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<Item> adapter, int pos) {
        // The view type follows the same tag-null rule as the span lookup, so titles and tags get
        // their own layouts.
        return adapter.findModelByPosition(pos).tag == null ? TYPE_TITLE : TYPE_TAG;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<Item> adapter, int viewType) {
        return inflater.inflate(viewType == TYPE_TITLE ? R.layout.adapter_tcondition_title_layout : R.layout.adapter_tcondition_tag_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<Item> adapter, RecyclerDelegateAdapter.DelegateViewHolder<Item> holder, int pos, Item data) {
        if (data.tag == null) {
            holder.getLayoutController().with(R.id.textView).setText(data.group.getTitleClass());
        } else {
            // Selection is read from the cache model on every bind, not stored in the item, so
            // reset and taps only need a redraw.
            boolean isSelected = mCacheModel != null && mCacheModel.existChildId(data.group.getTitleClassId(), String.valueOf(data.tag.getId()));
            holder.getLayoutController().with(R.id.textView).setText(data.tag.getTag())
                    .setSelected(isSelected)
                    .setTextColor(isSelected ? R.color.appMainColor : R.color._222222);
        }
    }
}
