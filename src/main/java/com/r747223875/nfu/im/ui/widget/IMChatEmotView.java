/*
 * Shows a group of emoticons as pages of a ViewPager, each page a grid, with an IndicatorView
 * following the current page. setEmotIconDataSource splits the group's list into page-sized
 * sublists and feeds them to the pager adapter. getPageAdapter creates that adapter lazily, with
 * this view as its PagerDelegate. getView then builds one grid adapter per page, and
 * EmotListDelegate binds its cells. A tap on a cell goes through OnItemClickListener to the
 * registered OnEmotItemClickListener, flagged as delete when the cell is the marker model added to
 * pages that are not big expressions.
 */
package com.r747223875.nfu.im.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegate;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;
import com.r747223875.nfu.adapter.base.PagerDelegate;
import com.r747223875.nfu.adapter.base.PagerDelegateAdapter;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.im.model.EmojiconGroupModel;
import com.r747223875.nfu.im.model.EmojiconModel;
import com.r747223875.nfu.ui.widget.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class IMChatEmotView extends RelativeLayout implements PagerDelegate<List<EmojiconModel>>, ViewPager.OnPageChangeListener {

    private IndicatorView mIndicatorView;
    private ViewPager mViewPager;

    /**
     * Sets the grid shape of a page; the row count also divides the pager height into the cell
     * height in EmotListDelegate.
     */
    private int mEmojiconRows = 4;
    private int mEmojiconColumns = 7;
    private PagerDelegateAdapter<List<EmojiconModel>> mAdapter;
    private OnEmotItemClickListener mEmotItemClickListener;
    /**
     * Cell height in pixels, 0 until first computed from the measured pager height; once it is
     * non-zero, every later cell reuses it.
     */
    private int mEmotIconHeight = 0;

    public IMChatEmotView(Context context) {
        this(context, null);
    }

    public IMChatEmotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMChatEmotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates the pager and indicator layout into this view; mViewPager must be set here before
     * getPageAdapter can attach the adapter to it.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_emot_view, this);
        mIndicatorView = findViewById(R.id.chatEmotIndicatorView);
        mViewPager = findViewById(R.id.chatEmotViewPager);
        OverCompat.overView(mViewPager);
    }

    public final void setOnEmotItemClickListener(OnEmotItemClickListener itemClickListener) {
        mEmotItemClickListener = itemClickListener;
    }


    /**
     * Replaces all pages with the given group's emoticons, cut into runs of mItemSize, and resets
     * the indicator and the current page.
     */
    public final void setEmotIconDataSource(EmojiconGroupModel emojiconGroupModel) {
        List<EmojiconModel> mEmojiconModelList = emojiconGroupModel.getEmojiconList();
        int mSize = mEmojiconModelList.size();
        // one slot per page is reserved for the delete key
        int mItemSize = mEmojiconRows * mEmojiconColumns - 1;
        // Page count is a ceiling division: with 60 emoticons and 27 per page, 60 % 27 = 6, so 60
        // / 27 + 1 = 3 pages. An empty list gives 0 pages and an indicator count of 0.
        int mPageSize;
        if (mSize % mItemSize == 0) {
            mPageSize = mSize / mItemSize;
        } else {
            mPageSize = mSize / mItemSize + 1;
        }
        EmojiconModel.Type mEmojiType = emojiconGroupModel.getType();
        if (mEmojiType == EmojiconModel.Type.BIG_EXPRESSION) {
        }

        // Clearing first means the pages of a previously shown group do not remain after switching
        // groups.
        getPageAdapter().getAdapterController().clear();
        for (int page = 0; page < mPageSize; page++) {
            List<EmojiconModel> mEmojiconModels = new ArrayList<>();
            // Only the last page may be short, so it ends at mSize rather than (page + 1) *
            // mItemSize. In the 60-item case, pages take indices 0–26, 27–53 and 54–59, which
            // gives 28, 28 and 7 cells once the delete marker is added.
            if (page != mPageSize - 1) {
                mEmojiconModels.addAll(mEmojiconModelList.subList(page * mItemSize, (page + 1) * mItemSize));
            } else {
                mEmojiconModels.addAll(mEmojiconModelList.subList(page * mItemSize, mSize));
            }
            if (mEmojiType != EmojiconModel.Type.BIG_EXPRESSION) {
                // The marker carries the text "Delete", which EmotListDelegate and
                // OnItemClickListener compare against to recognise it.
                EmojiconModel mEmojiconModel = new EmojiconModel("Delete", -1);
                mEmojiconModels.add(mEmojiconModel);
            }
            getPageAdapter().getAdapterController().addDataSource(mEmojiconModels, false);
        }
        mIndicatorView.setIndicatorCount(mPageSize);
        // Each reload returns the pager to the first page.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Binds one page. The page view is reused when convertView is given, but each call builds a
     * new grid adapter and click listener from this page's list, so a reused view always shows the
     * current data.
     */
    @Override
    public View getView(PagerDelegateAdapter<List<EmojiconModel>> adapter, LayoutInflater inflater, ViewGroup parent, View convertView, int position, List<EmojiconModel> data) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chat_emot_page_view, parent, false);
        }
        ListDelegateAdapter<EmojiconModel> mAdapter = ListDelegateAdapter.create(new EmotListDelegate());
        mAdapter.getAdapterController().addDataSourceList(data, true);
        GridView mGridView = convertView.findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(new OnItemClickListener(data));
        mGridView.setAdapter(mAdapter);
        return convertView;
    }

    /**
     * Creates the pager adapter on first use, registers this view as page-change listener and
     * installs the adapter. Later calls return the same instance, so the listener is added only
     * once.
     */
    public PagerDelegateAdapter<List<EmojiconModel>> getPageAdapter() {
        if (mAdapter == null) {
            mAdapter = PagerDelegateAdapter.create(this);
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setAdapter(mAdapter);
        }
        return mAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the indicator in step with the page the user lands on.
     */
    @Override
    public void onPageSelected(int position) {
        mIndicatorView.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Binds one grid cell per emoticon and sizes it so that mEmojiconRows cells fill the pager
     * height.
     */
    private class EmotListDelegate implements ListDelegate<EmojiconModel> {

        @Override
        public View onDelegateCreateView(LayoutInflater inflater, ViewGroup parent, ListDelegateAdapter<EmojiconModel> adapter, int viewType) {
            return inflater.inflate(R.layout.adapter_chat_emot_view, parent, false);
        }

        @Override
        public void onDelegateViewCreate(ListDelegateAdapter<EmojiconModel> adapter, ListDelegateAdapter.DelegateViewHolder<EmojiconModel> holder, int position, EmojiconModel emojiconModel) {

            // For example, a pager measured at 400 px with 4 rows gives 100 px per cell. If the
            // pager has not been measured yet, the result is 0 and the computation runs again on
            // the next bind.
            if (mEmotIconHeight == 0) {
                mEmotIconHeight = mViewPager.getMeasuredHeight() / mEmojiconRows;
            }
            holder.itemView.getLayoutParams().height = mEmotIconHeight;
            // The delete marker shows a fixed delete image; every other model supplies its own
            // icon resource.
            if ("Delete".equals(emojiconModel.getEmojiText())) {
                holder.getLayoutController().with(R.id.emotPicImageView).setImageRes(R.mipmap.ease_delete_expression);
            } else {
                holder.getLayoutController().with(R.id.emotPicImageView).setImageRes(emojiconModel.getIcon());
            }
        }
    }

    /**
     * Maps a grid position back to the emoticon on that page, using a copy of the page list taken
     * when the grid was bound.
     */
    private class OnItemClickListener implements AdapterView.OnItemClickListener {

        private final List<EmojiconModel> mEmojiconModelList;

        OnItemClickListener(List<EmojiconModel> emojiconModelList) {
            mEmojiconModelList = new ArrayList<>(emojiconModelList);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are dropped while no listener is set; the delete flag comes from the same
            // text check used when drawing the cell.
            if (mEmotItemClickListener != null) {
                EmojiconModel mEmojiconModel = mEmojiconModelList.get(position);
                mEmotItemClickListener.onEmotItemClick(view, position, mEmojiconModel, "Delete".equals(mEmojiconModel.getEmojiText()));
            }
        }
    }

    /**
     * Receives each tapped cell together with its position on its own page; isDelete is true for
     * the appended delete marker.
     */
    public interface OnEmotItemClickListener {
        void onEmotItemClick(View view, int position, EmojiconModel emojiconModel, boolean isDelete);
    }
}
