/*
 * Supplies the row for each String entry of the scheme's price strip. Each entry gets view type 0
 * and an inflated adapter_scheme_price_layout.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;

/**
 * A price entry of the scheme's price strip. The scheme fills it with empty entries, so binding
 * leaves the entry as inflated.
 */
public class SchemePriceDelegate implements RecyclerDelegate<String> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        // Every entry uses the one price layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        // Inflated unattached, because RecyclerView adds the row to the strip itself.
        return inflater.inflate(R.layout.adapter_scheme_price_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {
    }
}
