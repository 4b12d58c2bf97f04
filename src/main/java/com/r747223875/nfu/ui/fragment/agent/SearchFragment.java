/*
 * Runs the search screen, which has a text box, a history label group, a hot destination label
 * group and a horizontal subject list. After the view is set up, onAsyncDataLoading fetches the
 * search info, fills the three adapters and sets the ok state, which opens the keyboard. A keyword
 * submitted by the button, the keyboard's search action or a label tap goes through
 * joinSearchByKeyword. That method saves the keyword to the cached SearchHistoryModel, adds it to
 * the history labels if it is new, and opens SearchResultFragment. The more-destinations screen is
 * started for result with request code 1, and the keyword it returns is added to the history
 * labels. Each adapter is built lazily by its getter, and an observer in each getter hides or
 * shows its section as the data becomes empty or non-empty.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.SearchHotDestinationLabelAdapter;
import com.r747223875.nfu.adapter.SearchLabelAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.delegate.PreSearchDelegate;
import com.r747223875.nfu.adapter.delegate.SearchHotStyleDelegate;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.SearchHistoryModel;
import com.r747223875.nfu.model.SearchInfoModel;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.home.ThemeLinesListFragment;
import com.r747223875.nfu.ui.widget.LabelView;
import com.r747223875.nfu.ui.widget.StateOnlyHelper;

/**
 * <pre>
 *     desc  : 搜索界面
 * </pre>
 */
public class SearchFragment extends LRFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * These stay null until their getters first run; always reach them through the getters so the
     * observers and view bindings are set up.
     */
    private SearchLabelAdapter mSearchHistoryLabelAdapter;
    private SearchHotDestinationLabelAdapter mSearchHotDestinationLabelAdapter;
    private RecyclerDelegateAdapter<String> mSearchKeywordPreviewAdapter;
    private RecyclerDelegateAdapter<SearchInfoModel.SubjectDataModel> mSubjectAdapter;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        getParentView().setBackgroundResource(R.color.white);
        // The keyboard opens only once the parent reaches the ok state, which onAsyncDataLoading
        // sets after the search info request returns, whether or not it succeeded.
        getParentView().registOnStateChangeListener(new StateOnlyHelper.OnStateChangeListener() {
            @Override
            public void onStateChange(StateOnlyHelper manager, StateOnlyHelper.State state) {
                if (StateOnlyHelper.State.ok == state) {
                    AppCompat.openKeyboard(((EditText) SearchFragment.this.findViewById(R.id.editText)));
                }
            }
        });

        getNavigationBarController()
                .setNavigationBarTitle(R.layout.layout_header_search_view)
                .setNavigationBarShadowLine(false);

        // The edit text is registered both as a text watcher and as an editor action listener of
        // this fragment, and the four buttons all share onClick.
        getLayoutController()
                .with(R.id.editText).addTextChangedListener(this).setOnEditorActionListener(this)
                .with(R.id.preClearHistoryView).setOnClickListener(this)
                .with(R.id.preSearchDeleteView).setOnClickListener(this)
                .with(R.id.preSearchSubmitView).setOnClickListener(this)
                .with(R.id.preSearchMoreDistinatView).setOnClickListener(this)
                .with(R.id.nestedScrollView).overView();

    }

    @Override
    public boolean onAsyncDataLoading(boolean refresh) {
        apiManager().getSearchInfo(new DataObserver<SearchInfoModel>() {
            @Override
            protected void onResult(boolean loadedOk, SearchInfoModel result, Throwable throwable) {
                // On failure the adapters are left untouched, but the ok state is still shown
                // below so the screen does not stay in its loading state.
                if (loadedOk) {
                    getSearchHistoryLabelAdapter().getAdapterController().addDataSourceList(result.getSearchHistoryList(), true);
                    // notifyDataSetChanged fires the observer registered in
                    // getSearchHistoryLabelAdapter, which shows or hides the history section and
                    // its clear button.
                    getSearchHistoryLabelAdapter().notifyDataSetChanged();

                    getSearchHotDestinationLabelAdapter().getAdapterController().addDataSourceList(result.getCityData(), true);
                    getSearchHotDestinationLabelAdapter().notifyDataSetChanged();

                    getSubjectAdapter().getAdapterController().addDataSourceList(result.getSubjectData(), true);

                }

                getParentView().showOnlyStateOk();
            }
        });
        return true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // Non-empty text shows the delete icon and labels the submit button "搜索"; empty text hides
        // the icon and labels it "取消". This matches parseSearchKeyword, which searches when text
        // is present and finishes the screen when it is empty.
        if (s.length() > 0) {
            getLayoutController().with(R.id.preSearchDeleteView).setVisibility(View.VISIBLE)
                    .with(R.id.preSearchSubmitView).setText("搜索");
        } else {
            getLayoutController().with(R.id.preSearchDeleteView).setVisibility(View.GONE)
                    .with(R.id.preSearchSubmitView).setText("取消");
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        requestSearchPreKeyword(s.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preClearHistoryView:
                parseSearchClearHistory();
                break;
            case R.id.preSearchDeleteView:
                parseSearchDelete();
                break;
            case R.id.preSearchMoreDistinatView:
                // Request code 1 is the value onActivityResult checks to read the chosen
                // destination keyword.
                startAgentActivityForResult(SearchMoreLineDestinatFragment.class, 1);
                break;
            case R.id.preSearchSubmitView:
                parseSearchKeyword();
                break;
            default:
                break;
        }
    }

    /**
     * Both the persisted history and the in-memory labels are cleared; the notify call lets the
     * observer hide the history section and the clear button.
     */
    private void parseSearchClearHistory() {
        DataACache.getInstance().clearObjectModelCache(SearchHistoryModel.class);
        getSearchHistoryLabelAdapter().getAdapterController().clear();
        getSearchHistoryLabelAdapter().notifyDataSetChanged();
    }

    private void parseSearchDelete() {
        // Setting empty text runs onTextChanged, which hides the delete icon and switches the
        // submit label; the keyboard is reopened so typing can continue.
        getLayoutController().with(R.id.editText).setText("");
        AppCompat.openKeyboard((EditText) findViewById(R.id.editText));
    }

    private void parseSearchKeyword() {
        String keyword = getLayoutController().with(R.id.editText).getText();
        // For example, tapping the submit button while the box is empty closes the screen instead
        // of searching.
        if (!TextUtils.isEmpty(keyword)) {
            joinSearchByKeyword(keyword);
        } else {
            finish();
        }
    }

    private void requestSearchPreKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
    }

    /**
     * Only a non-empty keyword is recorded in history, but the result screen is opened in either
     * case.
     */
    private void joinSearchByKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The cached history model is missing until the first search, so a new one is created
            // and then written back with the new keyword.
            SearchHistoryModel mSearchHistoryModel = DataACache.getInstance().getObjectModel(SearchHistoryModel.class);
            if (mSearchHistoryModel == null) {
                mSearchHistoryModel = new SearchHistoryModel();
            }
            mSearchHistoryModel.addSearchKeyword(keyword);
            DataACache.getInstance().putObjectModel(mSearchHistoryModel);
            // The indexOf check keeps the labels free of duplicates: with history ["a", "b"],
            // searching "b" leaves it unchanged, while "c" is appended.
            if (getSearchHistoryLabelAdapter().getAdapterController().getDataSourceList().indexOf(keyword) == -1) {
                getSearchHistoryLabelAdapter().getAdapterController().addDataSource(keyword, false);
                getSearchHistoryLabelAdapter().notifyDataSetChanged();
            }
        }

        Bundle mBundle = new Bundle();
        // "Keyword" is the same key SearchMoreLineDestinatFragment puts in its result Intent and
        // that onActivityResult reads.
        mBundle.putString("Keyword", keyword);
        startAgentActivity(SearchResultFragment.class, mBundle);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; for any other action the method returns false so
        // the default handling runs.
        boolean mBol = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = getLayoutController().with(R.id.editText).getText();
            joinSearchByKeyword(keyword);
            mBol = true;
        }
        return mBol;
    }

    /**
     * This needs the layout to be inflated already, because on the first call it looks up
     * searchHistoryLabelView and binds the adapter to it. The observer hides the history root and
     * the clear button together whenever the list is empty.
     */
    private SearchLabelAdapter getSearchHistoryLabelAdapter() {
        if (mSearchHistoryLabelAdapter == null) {
            mSearchHistoryLabelAdapter = SearchLabelAdapter.create();
            mSearchHistoryLabelAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    int isVisibility = mSearchHistoryLabelAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.searchHistoryRootView).setVisibility(isVisibility);
                    getLayoutController().with(R.id.preClearHistoryView).setVisibility(isVisibility);

                }
            });
            LabelView mSearchHistoryLabelView = (LabelView) findViewById(R.id.searchHistoryLabelView);
            mSearchHistoryLabelView.setAdapter(mSearchHistoryLabelAdapter);
            mSearchHistoryLabelView.setOnItemClickListener(new LabelView.OnItemClickListener() {
                @Override
                public void onLabelItemClick(LabelView.Adapter adapter, View view, int position) {
                    // Tapping a history label searches for that text again; since the text is
                    // already present, the duplicate check leaves the labels unchanged.
                    joinSearchByKeyword(mSearchHistoryLabelAdapter.findStyleModelByPosition(position));
                }
            });
        }
        return mSearchHistoryLabelAdapter;
    }

    private SearchHotDestinationLabelAdapter getSearchHotDestinationLabelAdapter() {
        if (mSearchHotDestinationLabelAdapter == null) {
            mSearchHotDestinationLabelAdapter = SearchHotDestinationLabelAdapter.create();
            mSearchHotDestinationLabelAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    int isVisibility = mSearchHotDestinationLabelAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.searchHotRootView).setVisibility(isVisibility);
                }
            });
            LabelView mSearchHotDestinationLabelView = (LabelView) findViewById(R.id.searchHotLabelView);
            mSearchHotDestinationLabelView.setAdapter(mSearchHotDestinationLabelAdapter);
            mSearchHotDestinationLabelView.setOnItemClickListener(new LabelView.OnItemClickListener() {
                @Override
                public void onLabelItemClick(LabelView.Adapter adapter, View view, int position) {
                    // A hot destination searches for its description text, which then enters
                    // history like a typed keyword.
                    SearchInfoModel.CityDataModel mCityDataModel = getSearchHotDestinationLabelAdapter().findStyleModelByPosition(position);
                    joinSearchByKeyword(mCityDataModel.getDescription());
                }
            });
        }
        return mSearchHotDestinationLabelAdapter;
    }


    /**
     * The subject list scrolls horizontally; its observer hides subjectRootView when the adapter
     * holds no items.
     */
    private RecyclerDelegateAdapter<SearchInfoModel.SubjectDataModel> getSubjectAdapter() {
        if (mSubjectAdapter == null) {
            mSubjectAdapter = RecyclerDelegateAdapter.create(new SearchHotStyleDelegate());
            mSubjectAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    int isVisibility = mSubjectAdapter.getAdapterController().isEmpty() ? View.GONE : View.VISIBLE;
                    getLayoutController().with(R.id.subjectRootView).setVisibility(isVisibility);
                }
            });
            mSubjectAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View childView, int position) {
                    SearchInfoModel.SubjectDataModel mSubjectDataModel = mSubjectAdapter.findModelByPosition(position);
                    Bundle mBundle = new Bundle();
                    // ThemeLinesListFragment receives the subject's type id and name under the
                    // keys SubjectId and SubjectTitleName.
                    mBundle.putString("SubjectId", mSubjectDataModel.getTypeId());
                    mBundle.putString("SubjectTitleName", mSubjectDataModel.getTypeName());
                    startAgentActivity(ThemeLinesListFragment.class, mBundle);
                }
            });
            getLayoutController()
                    .with(R.id.subjectRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mSubjectAdapter)
                    .overView();
        }
        return mSubjectAdapter;
    }


    private RecyclerDelegateAdapter<String> getSearchKeywordPreviewAdapter() {
        if (mSearchKeywordPreviewAdapter == null) {
            mSearchKeywordPreviewAdapter = RecyclerDelegateAdapter.create(new PreSearchDelegate());
            // The preview list is vertical, with a divider of thickness 1 in the app line color
            // that is also drawn after the last row.
            getLayoutController()
                    .with(R.id.preRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
                    .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext()).color(ResCompat.getColor(R.color.appLineColor)).lastLineVisible(true).thickness(1).create())
                    .setAdapter(mSearchKeywordPreviewAdapter)
                    .overView();
        }
        return mSearchKeywordPreviewAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This handles only a RESULT_OK answer to request code 1, and it relies on the returned
        // Intent carrying extras, which SearchMoreLineDestinatFragment sets. That screen has
        // already saved the keyword to the cache, so only the label list is updated here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String mKeyword = data.getExtras().getString("Keyword");
                if (getSearchHistoryLabelAdapter().getAdapterController().getDataSourceList().indexOf(mKeyword) == -1) {
                    getSearchHistoryLabelAdapter().getAdapterController().addDataSource(mKeyword, false);
                    getSearchHistoryLabelAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With text in the box, the first back press only clears it; a back press with an empty
        // box goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String keyword = getLayoutController().with(R.id.editText).getText();
            if (!TextUtils.isEmpty(keyword)) {
                parseSearchDelete();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
