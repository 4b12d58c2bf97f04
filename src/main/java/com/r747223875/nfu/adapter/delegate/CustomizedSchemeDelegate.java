/*
 * Supplies list rows from a fixed layout; binding changes nothing, so each row shows the inflated
 * layout as is and the string item is not read.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.ListDelegate;
import com.r747223875.nfu.adapter.base.ListDelegateAdapter;

public class CustomizedSchemeDelegate implements ListDelegate<String> {
    @Override
    public View onDelegateCreateView(LayoutInflater inflater, ViewGroup parent, ListDelegateAdapter<String> adapter, int position) {
        return inflater.inflate(R.layout.adapter_customized_scheme_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(ListDelegateAdapter<String> adapter, ListDelegateAdapter.DelegateViewHolder<String> holder, int position, String data) {

    }
}
