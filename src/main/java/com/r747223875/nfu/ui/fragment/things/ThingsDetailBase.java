/*
 * Adds a join footer to the detail screen, gives list rows a shared layout with a fixed bottom
 * gap, and routes the footer click to joinCreateThings, which each subclass supplies. Subclasses
 * that override row binding or onClick must call these versions first, because the margin and the
 * footer dispatch live here.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public abstract class ThingsDetailBase<Model> extends VideoDetailBase<Model> implements View.OnClickListener {

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        // The footer is added first so that joinCreateLayout can be found in it; its click proxy
        // is flagged with markCheckLoginState before forwarding to onClick.
        getLayoutController().addFooterView(R.layout.layout_footer_join_view);
        getLayoutController()
                .find(R.id.joinCreateLayout)
                .setOnClickListener(ListenerProxy.registClickProxy(this)
                        .markCheckLoginState(true));
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<Model> adapter, int position) {
        return R.layout.adapter_dynamic_layout;
    }

    @CallSuper
    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<Model> holder, ViewController controller, int position, List<Object> payloads) {
        // Item views sit in a RecyclerView, so their layout params are RecyclerView.LayoutParams.
        // The margin is set on every bind, so reused holders keep the same gap.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        mParams.bottomMargin = ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX);
    }

    @CallSuper
    @Override
    public void onClick(View view) {
        // Only the footer id is handled here; subclasses add their own ids after calling super.
        switch (view.getId()) {
            case R.id.joinCreateLayout:
                joinCreateThings(view);
                break;
        }
    }

    protected abstract void joinCreateThings(View view);

}
