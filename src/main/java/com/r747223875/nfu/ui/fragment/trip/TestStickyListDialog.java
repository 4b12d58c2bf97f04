/*
 * Bottom-anchored dialog list laid out by StickyLinearLayoutManager, each row showing its string
 * in simple_list_item_1 and every load appending the same 25 rows.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.ui.base.CZDialogListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.StickyLinearLayoutManager;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestStickyListDialog extends CZDialogListFragment<String> {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        // These params are set after super has run; the height is 80% of the screen, for example
        // 2000 px gives 1600 px.
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = (int) (AppCompat.getScreenHeight() * 0.8f);
        getLayoutParams().gravity = Gravity.BOTTOM;
        getListObjectController().setRecyclerLayoutManager(new StickyLinearLayoutManager());
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<String> holder, ViewController controller, int position, List<Object> payloads) {
        controller.find(android.R.id.text1).setText(holder.getDataSource());
    }

    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        // Ignores page and limit and appends "Pos 0" to "Pos 24" at once, so each further page
        // repeats the same 25 rows.
        List<String> mStrings = new ArrayList<>();
        int i = 0;
        while (i < 25) {
            mStrings.add("Pos " + i);
            i++;
        }
        getListObjectController().addDataSourceList(mStrings);
        return true;
    }
}
