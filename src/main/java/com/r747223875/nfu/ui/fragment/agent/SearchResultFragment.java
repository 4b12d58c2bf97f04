/*
 * Runs the search screen: a header edit box with clear and submit/cancel buttons above a ViewPager
 * of seven result tabs kept in step with a scrolling tab indicator.
 * getFragmentPagerDelegateAdapter builds the pager lazily, first when the parent view reaches the
 * ok state, and gives each tab the screen's arguments. Submitting from the keyboard or the button
 * writes the keyword into those arguments and calls onSearchRefresh on the current tab if it
 * implements SearchView. A page change does the same for the newly shown page, so a tab is
 * refreshed only when it is shown. Indicator taps move the pager, and pager callbacks move the
 * indicator.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.FragmentPagerDelegateAdapter;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.things.DynamicListSearchResultFragment;
import com.r747223875.nfu.ui.fragment.things.LineListSearchResultFragment;
import com.r747223875.nfu.ui.widget.Indicator;
import com.r747223875.nfu.ui.widget.IndicatorColorGradient;
import com.r747223875.nfu.ui.widget.IndicatorDrawableBar;
import com.r747223875.nfu.ui.widget.ScrollIndicatorView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;

//搜索
public class SearchResultFragment extends LRFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, Indicator.OnItemSelectedListener, ViewPager.OnPageChangeListener, Indicator.OnTransitionListener {

    /**
     * Built once by getFragmentPagerDelegateAdapter and reused afterwards; it stays null until the
     * parent view first reports the ok state or a keyword is pushed.
     */
    private FragmentPagerDelegateAdapter mFragmentPagerDelegateAdapter;
    /**
     * Created on first use in onTransition and kept for later tab transitions.
     */
    private IndicatorColorGradient mColorGradient;
    private long mLastTime = System.currentTimeMillis();


    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {

        getParentView().setBackgroundResource(R.color.white);

        getNavigationBarController()
                .setNavigationBarTitle(R.layout.layout_header_search_view)
                .setNavigationBarShadowLine(false);


        // The text watcher is added before the initial keyword is set, so setText fires
        // onTextChanged and the buttons match the text: a non-empty keyword shows the delete view
        // and the search label.
        getLayoutController()
                .with(R.id.editText).addTextChangedListener(this).setOnEditorActionListener(this).setText(getSupportArguments().getString("Keyword"))
                .with(R.id.preSearchDeleteView).setOnClickListener(this)
                .with(R.id.preSearchSubmitView).setOnClickListener(this)
        ;

        // Tabs are built only once the parent view reports the ok state; the null check in
        // getFragmentPagerDelegateAdapter makes later ok states harmless.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {

            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    getFragmentPagerDelegateAdapter();
                }
            }
        });
    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        // No data is loaded at this level; each tab fragment runs its own request.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With text, the delete view shows and the button reads "search"; when empty it hides and
        // the button reads "cancel", which parseSearchKeyword handles by closing the screen.
        if (s.length() > 0) {
            getLayoutController()
                    .with(R.id.preSearchDeleteView).setVisibility(View.VISIBLE)
                    .with(R.id.preSearchSubmitView).setText("搜索")
            ;
        } else {
            getLayoutController()
                    .with(R.id.preSearchDeleteView).setVisibility(View.GONE)
                    .with(R.id.preSearchSubmitView).setText("取消")
            ;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preSearchDeleteView:
                parseSearchDelete();
                break;
            case R.id.preSearchSubmitView:
                parseSearchKeyword();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the text fires onTextChanged with length 0, which hides the delete view and
     * switches the button back to cancel.
     */
    private void parseSearchDelete() {
        getLayoutController()
                .with(R.id.editText).setText("");
    }

    /**
     * An empty box means the button shows cancel, so the screen is closed instead of searching.
     */
    private void parseSearchKeyword() {
        String mKeyword = getLayoutController().with(R.id.editText).getText();
        if (!TextUtils.isEmpty(mKeyword)) {
            requestSearchPreKeyword(mKeyword);
        } else {
            finish();
        }
    }

    private void requestSearchPreKeyword(String keyword) {
        // Only the visible tab is refreshed; the other tabs get the keyword when they are
        // selected, through onPageSelected.
        notifyDataSetChanged(getCurrentItem(), keyword);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; returning false leaves the event
        // unconsumed, so the system's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = getLayoutController().with(R.id.editText).getText();
            requestSearchPreKeyword(keyword);
        }
        return false;
    }

    @Override
    public void onItemSelected(View selectItemView, int position, int prePosition) {
        // Moving the pager triggers onPageSelected, which refreshes that tab and sets the
        // indicator without animation.
        getLayoutController().with(R.id.viewPager).setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change re-sends the current edit text: typing a new word on tab 0 and then
        // swiping to tab 1 searches tab 1 with that word.
        String mKeyword = getLayoutController().with(R.id.editText).getText();
        notifyDataSetChanged(position, mKeyword);
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).setCurrentItem(position, false);
    }

    /**
     * Scroll state and offsets are forwarded to the indicator so its bar follows the swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ((Indicator) getLayoutController().findViewById(R.id.scrollIndicatorView)).onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        // 100 steps match the percent scale used below.
        if (mColorGradient == null) {
            mColorGradient = new IndicatorColorGradient(ResCompat.getColor(R.color._AEB1BF), ResCompat.getColor(R.color._000000), 100);
        }
        TextView mTextView = view.findViewById(R.id.text);
        // selectPercent runs from 0 to 1 and is scaled to a step from 0 to 100; for example 0.5
        // gives step 50, halfway between the two colours.
        mTextView.setTextColor(mColorGradient.getColor((int) (selectPercent * 100)));
    }

    private FragmentPagerDelegateAdapter getFragmentPagerDelegateAdapter() {
        // Both the state listener and notifyDataSetChanged call this method, so the adapter,
        // indicator and pager are wired only on the first call.
        if (mFragmentPagerDelegateAdapter == null) {
            mFragmentPagerDelegateAdapter = FragmentPagerDelegateAdapter.create(getChildFragmentManager());

            // The add order fixes the page indexes: the last tab is index 6, which is fetched
            // below, and the positions its more-action passes are indexes into this list.
            mFragmentPagerDelegateAdapter.getAdapterController()
                    .addDataSource(FragmentPagerDelegateAdapter.Pager.create("线路", LineListSearchResultFragment.class, getSupportArguments()))
                    .addDataSource(FragmentPagerDelegateAdapter.Pager.create("旅拍", SearchResultTripFragment.class, getSupportArguments()))
                    .addDataSource(FragmentPagerDelegateAdapter.Pager.create("分享", DynamicListSearchResultFragment.class, getSupportArguments()))
                    .addDataSource(FragmentPagerDelegateAdapter.Pager.create("问答", SearchResultQandAFragment.class, getSupportArguments()))
                    .addDataSource(FragmentPagerDelegateAdapter.Pager.create("达人", SearchResultMasterFragment.class, getSupportArguments()))
                    .addDataSource(FragmentPagerDelegateAdapter.Pager.create("管家", SearchResultButlerFragment.class, getSupportArguments()))
                    .addDataSource(FragmentPagerDelegateAdapter.Pager.create("全部", SearchResultAllFragment.class, getSupportArguments()))
            ;

            // The indicator's adapter wraps the same pager adapter, so tab count and titles always
            // match the pages.
            ScrollIndicatorView mScrollIndicatorView = getLayoutController().with(R.id.scrollIndicatorView).overView().view();
            mScrollIndicatorView.setAdapter(new IndicatorAdapter(mFragmentPagerDelegateAdapter));
            mScrollIndicatorView.setScrollBar(new IndicatorDrawableBar(getContext(), R.drawable.shape_ellipse_backgroup_indicator));
            mScrollIndicatorView.setOnTransitionListener(this);
            mScrollIndicatorView.setOnItemSelectListener(this);
            mScrollIndicatorView.setCurrentItem(0, true);

            getLayoutController()
                    .with(R.id.viewPager).setAdapter(mFragmentPagerDelegateAdapter).addOnPageChangeListener(this).overView();
            ;

            // The type check guards the cast, and the listener lets that tab switch the pager to
            // another tab by index.
            Fragment mFragment = mFragmentPagerDelegateAdapter.getItem(6);
            if (mFragment != null && SearchResultAllFragment.class.isInstance(mFragment)) {
                ((SearchResultAllFragment) mFragment).setOnResultMoreListener(new SearchResultAllFragment.OnResultMoreListener() {

                    @Override
                    public void OnResultMoreAction(int position) {
                        getLayoutController().with(R.id.viewPager).setCurrentItem(position);
                    }
                });
            }
        }
        return mFragmentPagerDelegateAdapter;
    }

    /**
     * Mirrors the pager adapter for the indicator: the same page count, and each tab's title from
     * getPageTitle.
     */
    private class IndicatorAdapter extends Indicator.IndicatorAdapter {

        private FragmentPagerDelegateAdapter mAdapter;

        IndicatorAdapter(FragmentPagerDelegateAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A tab view is inflated only when none is given for reuse; the title is set on every
            // call because a reused view may still show another tab's title.
            if (convertView == null) {
                convertView = getLayoutController().getLayoutInflater().inflate(R.layout.layout_header_menu_view, parent, false);
            }

            TextView mTextView = convertView.findViewById(R.id.text);
            mTextView.setText(mAdapter.getPageTitle(position));

            return convertView;
        }
    }

    /**
     * Supplies the index of the visible page to keyboard and button searches.
     */
    private int getCurrentItem() {
        ViewPager mViewPager = getLayoutController().with(R.id.viewPager).view();
        return mViewPager.getCurrentItem();
    }

    /**
     * Stores the keyword in the arguments Bundle and passes that Bundle to the tab at position;
     * getFragmentPagerDelegateAdapter also builds the tabs here if they do not exist yet, and tabs
     * that do not implement SearchView are left as they are.
     */
    private void notifyDataSetChanged(int position, String keyword) {
        Bundle mBundle = getSupportArguments();
        mBundle.putString("Keyword", keyword);

        Class<SearchView> searchViewClass = SearchView.class;
        Fragment mFragment = getFragmentPagerDelegateAdapter().getItem(position);
        if (searchViewClass.isInstance(mFragment)) {
            ((SearchView) mFragment).onSearchRefresh(mBundle);
        }
    }

    /**
     * Implemented by tab pages that can redo their search from a Bundle holding the "Keyword"
     * string.
     */
    public interface SearchView {
        void onSearchRefresh(Bundle bundle);
    }


}
