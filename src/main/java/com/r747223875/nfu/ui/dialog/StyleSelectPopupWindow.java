/*
 * Shows a list of StyleModel names in a popup dropped below an anchor view and reports which one
 * the user taps. The class is its own RecyclerDelegate, so the adapter asks it for the row view
 * and the row text. A tap looks up the model by adapter position and passes it, together with this
 * window, to the listener. The tap does not close the popup, so the listener has to call dismiss()
 * if it wants it closed. Call setDataSourceList and setOnCustomedStyleListener before
 * showAsDropDown.
 */
package com.r747223875.nfu.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.listener.OnCustomedStyleListener;
import com.r747223875.nfu.model.StyleModel;

import java.util.List;

/**
 * Drop-down list of styles; the tapped one goes to the OnCustomedStyleListener with this window.
 */
public class StyleSelectPopupWindow implements RecyclerDelegate<StyleModel> {
    private final PopupWindowFrame mPopupWindow;
    private final RecyclerDelegateAdapter<StyleModel> mAdapter;
    private OnCustomedStyleListener mCustomedStyleListener;

    public static StyleSelectPopupWindow create(Context context) {
        return new StyleSelectPopupWindow(context);
    }

    protected StyleSelectPopupWindow(Context context) {
        // The content layout must contain a view with the recyclerView id, because the constructor
        // attaches the adapter to it further down.
        mPopupWindow = (PopupWindowFrame) PopupWindowFrame.create(context)
                .setContentView(R.layout.layout_recyclerview_view)
                .setOutsideTouchable(true)
                .setLayoutParame(DialogFrame.LayoutParams.MATCH_PARENT, DialogFrame.LayoutParams.WRAP_CONTENT)
                .build();
        mAdapter = RecyclerDelegateAdapter.create(this);
        mAdapter.setOnItemClickListener(new RecyclerDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // The listener is optional; with none set, a tap does nothing and the window stays
                // open.
                if (mCustomedStyleListener != null) {
                    mCustomedStyleListener.onSelectedStyle(StyleSelectPopupWindow.this, mAdapter.findModelByPosition(position));
                }
            }
        });
        mPopupWindow.getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(context))
                .setAdapter(mAdapter);
    }

    public StyleSelectPopupWindow setDataSourceList(List<StyleModel> models) {
        mAdapter.getAdapterController().addDataSourceList(models, true);
        return this;
    }

    public StyleSelectPopupWindow setOnCustomedStyleListener(OnCustomedStyleListener listener) {
        mCustomedStyleListener = listener;
        return this;
    }

    public StyleSelectPopupWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<StyleModel> adapter, int pos) {
        // There is only one view type, 0, so every row is inflated from the same choice-item
        // layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<StyleModel> adapter, int i) {
        return inflater.inflate(R.layout.adapter_choice_item_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<StyleModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<StyleModel> holder, int pos, StyleModel data) {
        // Only the name is bound here; the model's selected state is not shown in this list.
        holder.getLayoutController().with(R.id.textView).setText(data.getName());
    }
}
