/*
 * Wraps a full-size PopupWindowFrame without shadow that holds a search box, a cancel view and a
 * result list, and acts as its own RecyclerDelegate for the rows. The caller hands in the full
 * city list with setDataSourceList and shows the popup under an anchor. Every text change trims
 * the box's text and runs search, which builds a new result list and gives it to the adapter. A
 * tapped row's model goes to the listener and the popup then closes.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.LocationModel;
import com.r747223875.nfu.ui.bar.LayoutController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * City search over the given cities: the typed text is matched against the city's name, its pinyin
 * and its short pinyin, and a tapped result goes to the listener.
 */
public class SearchLocationPopupWindow implements RecyclerDelegate<LocationModel> {
    public interface OnSearchResultListener {
        void onSearchResult(LocationModel model);
    }

    /**
     * Kept as a PopupWindowFrame because the cancel view uses it directly as its click listener,
     * and getLayoutController reaches the inflated content through it.
     */
    private final PopupWindowFrame mPopupWindow;
    private final RecyclerDelegateAdapter<LocationModel> mAdapter;
    /**
     * The full set that is searched; results live in a separate list handed to the adapter, so
     * filtering never removes cities from here.
     */
    private final List<LocationModel> mLocationModelList = new ArrayList<>();
    private OnSearchResultListener mSearchResultListener;

    public static SearchLocationPopupWindow create(Context context) {
        return new SearchLocationPopupWindow(context);
    }

    protected SearchLocationPopupWindow(Context context) {
        // The cast holds because build() always returns a PopupWindowFrame.
        mPopupWindow = (PopupWindowFrame) PopupWindowFrame.create(context)
                .setContentView(R.layout.layout_search_location_view)
                .setOutsideTouchable(true)
                .setHasShadowView(false)
                .setLayoutParame(DialogFrame.LayoutParams.MATCH_PARENT, DialogFrame.LayoutParams.MATCH_PARENT)
                .build();
        mAdapter = RecyclerDelegateAdapter.create(this);
        mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                if (mSearchResultListener != null) {
                    // The listener runs before dismiss, with the model at the clicked position of
                    // the current results.
                    mSearchResultListener.onSearchResult(mAdapter.findModelByPosition(position));
                }
                mPopupWindow.dismiss();
            }
        });
        getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(context))
                .setAdapter(mAdapter)
                .with(R.id.cancel)
                .setOnClickListener(mPopupWindow)
                .with(R.id.searchEditText)
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs on every edit; leading and trailing spaces are dropped first, so a
                        // box of only spaces counts as empty.
                        search(s.toString().trim());
                    }
                });
    }

    public LayoutController getLayoutController() {
        return mPopupWindow.getLayoutController();
    }

    public SearchLocationPopupWindow setOnSearchResultListener(OnSearchResultListener listener) {
        mSearchResultListener = listener;
        return this;
    }

    public SearchLocationPopupWindow setDataSourceList(List<LocationModel> models) {
        // Clearing first makes each call replace the set; rows already shown stay until the next
        // edit runs search again.
        mLocationModelList.clear();
        mLocationModelList.addAll(models);
        return this;
    }

    public SearchLocationPopupWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    private void search(String keyword) {
        List<LocationModel> mResultList = new ArrayList<>();
        // An empty keyword matches nothing, so clearing the box leaves an empty result list.
        if (!keyword.isEmpty()) {
            // Key and fields are both lowercased under Locale.US, so typing BEI matches a pinyin
            // field Beijing, since beijing contains bei.
            String mKey = keyword.toLowerCase(Locale.US);
            for (LocationModel mLocationModel : mLocationModelList) {
                if (contains(mLocationModel.getCityName(), mKey)
                        || contains(mLocationModel.getEnname(), mKey)
                        || contains(mLocationModel.getSimplename(), mKey)) {
                    mResultList.add(mLocationModel);
                }
            }
        }
        mAdapter.getAdapterController().addDataSourceList(mResultList, true);
    }

    private static boolean contains(String text, String key) {
        // A null field counts as no match instead of throwing.
        return text != null && text.toLowerCase(Locale.US).contains(key);
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LocationModel> adapter, int pos) {
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LocationModel> adapter, int i) {
        return inflater.inflate(R.layout.adapter_choice_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LocationModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LocationModel> holder, int pos, LocationModel data) {
        // Rows show only the city name even when the match came from a pinyin field.
        holder.getLayoutController().with(R.id.textView).setText(data.getCityName());
    }
}
