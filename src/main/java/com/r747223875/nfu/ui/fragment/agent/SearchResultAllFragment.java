/*
 * Shows the combined search results for one keyword. A single request returns lines, trips, master
 * entries, butler entries and Q&A topics, which go into five adapters and five count labels. Each
 * adapter is built lazily on its first fill. An AdapterDataObserver then hides that section's root
 * view whenever its list is empty and shows it otherwise. The search bundle comes from the
 * fragment arguments when the view is created and is replaced by onSearchRefresh. The "more" views
 * report a numeric action code to an optional OnResultMoreListener.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.RRecommendButlerDelegate;
import com.r747223875.nfu.adapter.delegate.RRecommendLineDelegate;
import com.r747223875.nfu.adapter.delegate.RRecommendMasterDelegate;
import com.r747223875.nfu.adapter.delegate.RRelevantQandADelegate;
import com.r747223875.nfu.adapter.delegate.RRelevantTripDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.SearchResultAllModel;
import com.r747223875.nfu.model.SearchResultButlerModel;
import com.r747223875.nfu.model.SearchResultLinesModel;
import com.r747223875.nfu.model.SearchResultMasterModel;
import com.r747223875.nfu.model.SearchResultQAndAModel;
import com.r747223875.nfu.model.SearchResultTripVideoModel;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;

public class SearchResultAllFragment extends LRFragment
        implements SearchResultFragment.SearchView, View.OnClickListener {

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_search_result_all;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle bundle) {
        getNavigationBarController().cancel();
        // All five "more" views share this fragment as their click listener; onClick tells them
        // apart by view id.
        getLayoutController().with(R.id.resultMoreLinesView).setOnClickListener(this)
                .with(R.id.resultMoreTripView).setOnClickListener(this)
                .with(R.id.resultMoreMasterView).setOnClickListener(this)
                .with(R.id.resultMoreButlerView).setOnClickListener(this)
                .with(R.id.resultMoreQAndAView).setOnClickListener(this)
                .with(R.id.scrollView)
                .overView();
        // onAsyncDataLoading reads the keyword from this bundle, so the bundle must be assigned
        // before the first load runs.
        mSearchBundle = getSupportArguments();
    }

    /**
     * Holds the current search arguments, including the "Keyword" entry. onSearchRefresh replaces
     * it.
     */
    private Bundle mSearchBundle;

    @Override
    public boolean onAsyncDataLoading(boolean isOperate) {
        String keyword = mSearchBundle.getString("Keyword");
        // On success, every section list is filled and every count label is set. The layout goes
        // to its OK state after success and failure alike, so a failure brings no loading or error
        // state of its own.
        apiManager().reqSearchAllByKeywork(keyword, new DataObserver<SearchResultAllModel>() {
            @Override
            protected void onResult(boolean isOk, SearchResultAllModel result, Throwable error) {
                if (isOk) {
                    // Calling each getter here is what first creates the adapter, registers its
                    // empty-state observer and binds its RecyclerView. The first successful
                    // response therefore also builds the five sections.
                    getResultLinesAdapter()
                            .getAdapterController()
                            .addDataSourceList(result.getLines(), true);
                    getResultTripAdapter()
                            .getAdapterController()
                            .addDataSourceList(result.getTrips(), true);
                    getResultMasterAdapter()
                            .getAdapterController()
                            .addDataSourceList(result.getDarens(), true);
                    getResultButlerAdapter()
                            .getAdapterController()
                            .addDataSourceList(result.getExperts(), true);
                    getResultQAndAAdapter()
                            .getAdapterController()
                            .addDataSourceList(result.getTopics(), true);
                    // The labels use the separate total fields, not the list sizes, so a label can
                    // exceed the items shown. For example, a lines total of 25 with 5 lines
                    // returned puts 25 in front of the fixed suffix while only five cards appear.
                    getLayoutController().with(R.id.resultLinesCountTextView)
                            .setText(String.format("%s条线路", result.getLinesTotal()))
                            .with(R.id.resultTripCountTextView)
                            .setText(String.format("%s个旅拍", result.getTripsTotal()))
                            .with(R.id.resultMasterCountTextView)
                            .setText(String.format("%s个达人", result.getDarensTotal()))
                            .with(R.id.resultButlerCountTextView)
                            .setText(String.format("%s个管家", result.getExpertsTotal()))
                            .with(R.id.resultQAndACountTextView)
                            .setText(String.format("%s个问答", result.getTopicsTotal()));
                }
                // This runs outside the isOk branch, so it executes on both success and failure.
                getLayoutController().showOnlyStateOk();
            }
        });
        return true;
    }

    @Override
    public void onSearchRefresh(Bundle bundle) {
        // Refreshes are ignored while the fragment is detached or hidden. A hidden tab keeps its
        // old bundle and results until it is refreshed again while visible. Otherwise the new
        // bundle is stored and the parent view is asked to run the async loader again.
        if (isAdded() && !isHidden()) {
            mSearchBundle = bundle;
            getParentView().onlyAsyncDateLoader();
        }
    }

    private RecyclerDelegateAdapter<SearchResultLinesModel> mResultLinesAdapter;

    /**
     * Creates the lines adapter on the first call with a horizontal layout. Tapping a card opens
     * LinesDetailFragment with the card's id under "ProductId". Only onChanged is overridden, so
     * only whole-list change notifications update the section visibility; range notifications do
     * not.
     */
    private RecyclerDelegateAdapter<SearchResultLinesModel> getResultLinesAdapter() {
        if (mResultLinesAdapter == null) {
            mResultLinesAdapter = RecyclerDelegateAdapter.create(new RRecommendLineDelegate());
            mResultLinesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // An empty list gives GONE for resultLinesRootView, which hides the header,
                    // count and "more" view along with the cards. Any item gives VISIBLE.
                    int state = mResultLinesAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.resultLinesRootView).setVisibility(state);
                }
            });
            mResultLinesAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchResultLinesModel model = mResultLinesAdapter.findModelByPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductId", model.getId());
                    startAgentActivity(LinesDetailFragment.class, bundle);
                }
            });
            // view() returns the bound view, cast here so focus settings can be applied directly
            // to the RecyclerView.
            RecyclerView recyclerView = (RecyclerView) getLayoutController()
                    .with(R.id.resultLinesRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mResultLinesAdapter).overView().view();
            // Every section applies these same focus steps to its RecyclerView after binding.
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
        return mResultLinesAdapter;
    }

    private RecyclerDelegateAdapter<SearchResultTripVideoModel> mResultTripAdapter;

    /**
     * Mirrors the lines section with a horizontal layout. A tap opens L3_TripshootFragment with
     * the trip's id under "tripVideoId".
     */
    private RecyclerDelegateAdapter<SearchResultTripVideoModel> getResultTripAdapter() {
        if (mResultTripAdapter == null) {
            mResultTripAdapter = RecyclerDelegateAdapter.create(new RRelevantTripDelegate());
            mResultTripAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int state = mResultTripAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.resultTripRootView).setVisibility(state);
                }
            });
            mResultTripAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchResultTripVideoModel model = mResultTripAdapter.findModelByPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("tripVideoId", model.getTripVideoId());
                    startAgentActivity(L3_TripshootFragment.class, bundle);
                }
            });
            RecyclerView recyclerView = (RecyclerView) getLayoutController()
                    .with(R.id.resultTripRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mResultTripAdapter).overView().view();
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
        return mResultTripAdapter;
    }

    private RecyclerDelegateAdapter<SearchResultMasterModel> mResultMasterAdapter;

    /**
     * Creates the master section as a vertical list with white 12dp divider lines, including lines
     * before the first item and after the last.
     */
    private RecyclerDelegateAdapter<SearchResultMasterModel> getResultMasterAdapter() {
        if (mResultMasterAdapter == null) {
            mResultMasterAdapter = RecyclerDelegateAdapter.create(new RRecommendMasterDelegate());
            mResultMasterAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int state = mResultMasterAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.resultMasterRootView).setVisibility(state);
                }
            });
            mResultMasterAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchResultMasterModel model = mResultMasterAdapter.findModelByPosition(position);
                    // The click builds a proxy from userType, userId and user_id and calls it
                    // immediately with the tapped view; the proxy is not kept.
                    ListenerProxy.registUserClickProxy(model.getUserType(), model.getUserId(), model.getUser_id()).onClick(view);
                }
            });
            RecyclerView recyclerView = (RecyclerView) getLayoutController()
                    .with(R.id.resultMasterRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .addItemDecoration(
                            new RecyclerViewItemDecoration.Builder(getContext())
                                    .color(Color.WHITE)
                                    .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP))
                                    .firstLineVisible(true)
                                    .lastLineVisible(true)
                                    .create())
                    .setAdapter(mResultMasterAdapter).view();
            // Turning off nested scrolling lets this vertical list move with the enclosing scroll
            // view instead of scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
        return mResultMasterAdapter;
    }

    private RecyclerDelegateAdapter<SearchResultButlerModel> mResultButlerAdapter;

    /**
     * Follows the same layout and decoration as the master section, with its own root view for the
     * empty check.
     */
    private RecyclerDelegateAdapter<SearchResultButlerModel> getResultButlerAdapter() {
        if (mResultButlerAdapter == null) {
            mResultButlerAdapter = RecyclerDelegateAdapter.create(new RRecommendButlerDelegate());
            mResultButlerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int state = mResultButlerAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.resultButlerRootView).setVisibility(state);
                }
            });
            mResultButlerAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchResultButlerModel model = mResultButlerAdapter.findModelByPosition(position);
                    // In the three user arguments, the butler section passes anchorId and id where
                    // the master section passes userId and user_id.
                    ListenerProxy.registUserClickProxy(model.getUserType(), model.getAnchorId(), model.getId()).onClick(view);
                }
            });
            RecyclerView recyclerView = (RecyclerView) getLayoutController()
                    .with(R.id.resultButlerRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .addItemDecoration(
                            new RecyclerViewItemDecoration.Builder(getContext())
                                    .color(Color.WHITE)
                                    .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen12DP))
                                    .firstLineVisible(true)
                                    .lastLineVisible(true)
                                    .create())
                    .setAdapter(mResultButlerAdapter).view();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
        return mResultButlerAdapter;
    }

    private RecyclerDelegateAdapter<SearchResultQAndAModel> mResultQAndAAdapter;

    /**
     * Creates the Q&A section as a vertical list without a decoration and with nested scrolling
     * off. A tap opens F4_AnswerFragment with the topic's questionId.
     */
    private RecyclerDelegateAdapter<SearchResultQAndAModel> getResultQAndAAdapter() {
        if (mResultQAndAAdapter == null) {
            mResultQAndAAdapter = RecyclerDelegateAdapter.create(new RRelevantQandADelegate());
            mResultQAndAAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int state = mResultQAndAAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.resultQAndARootView).setVisibility(state);
                }
            });
            mResultQAndAAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SearchResultQAndAModel model = mResultQAndAAdapter.findModelByPosition(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("questionId", model.getQuestionId());
                    startAgentActivity(F4_AnswerFragment.class, bundle);
                }
            });
            RecyclerView recyclerView = (RecyclerView) getLayoutController()
                    .with(R.id.resultQAndARecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .setAdapter(mResultQAndAAdapter).overView().view();
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
        return mResultQAndAAdapter;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is set. The action codes do not follow the
        // on-screen order: lines send 0, trips 1, Q&A 3, master 4 and butler 5, and 2 is never
        // sent from here.
        if (mResultMoreListener != null) {
            switch (view.getId()) {
                case R.id.resultMoreLinesView:
                    mResultMoreListener.OnResultMoreAction(0);
                    break;
                case R.id.resultMoreTripView:
                    mResultMoreListener.OnResultMoreAction(1);
                    break;
                case R.id.resultMoreMasterView:
                    mResultMoreListener.OnResultMoreAction(4);
                    break;
                case R.id.resultMoreButlerView:
                    mResultMoreListener.OnResultMoreAction(5);
                    break;
                case R.id.resultMoreQAndAView:
                    mResultMoreListener.OnResultMoreAction(3);
                    break;
            }
        }
    }

    /**
     * Set through setOnResultMoreListener. A later call replaces the earlier listener, and passing
     * null turns the "more" clicks off.
     */
    private OnResultMoreListener mResultMoreListener;

    public void setOnResultMoreListener(OnResultMoreListener l) {
        mResultMoreListener = l;
    }

    /**
     * Receives the numeric action code chosen in onClick for the "more" view that was tapped.
     */
    public interface OnResultMoreListener {
        void OnResultMoreAction(int action);
    }
}
