/*
 * Shows a list of strings from the bottom of the screen, one row per string, with a cancel view
 * that dismisses. The adapter is built and filled in the constructor, so a caller can reach
 * mAdapter and set its item listener before show(). onTargetViewCreate later attaches that same
 * adapter to the RecyclerView and pins the window to the bottom edge. No row closes the dialog on
 * its own; whoever handles the item click has to dismiss.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.ui.base.LRDialog;

import java.util.List;

/**
 * Bottom list of texts to choose one from; the caller sets the item listener on mAdapter and
 * dismisses.
 */
public class ChoiceDialog extends LRDialog {
    /**
     * Public so callers can attach their listener; it holds the constructor's strings in their
     * given order.
     */
    public final RecyclerDelegateAdapter<String> mAdapter;

    public ChoiceDialog(Context context, List<String> data) {
        super(context);
        mAdapter = RecyclerDelegateAdapter.create(new RecyclerDelegate<String>() {
            @Override
            public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int pos) {
                // Every row uses the one text layout, so a single view type of 0 serves all
                // positions.
                return 0;
            }

            @Override
            public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int i) {
                return inflater.inflate(R.layout.adapter_choice_item_layout, parent, false);
            }

            @Override
            public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, int pos, String data) {
                holder.getLayoutController().with(R.id.textView).setText(data);
            }
        });
        // The rows exist from construction on, so the list is already complete when the view is
        // created and the adapter attached.
        mAdapter.getAdapterController().addDataSourceList(data);
    }

    @Override
    protected int onTargetLayoutId() {
        return R.layout.dialog_choice_layout;
    }

    @Override
    protected void onTargetViewCreate(Bundle savedInstanceState) {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A default LinearLayoutManager lays the rows out in one vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        setScreenScale(-1, 0f);
    }
}
