/*
 * Binds the shared parts of a user's home-page dynamic list. There is one row layout for every
 * position, a delete control shown only when isCurLoginUser returns true, and margins that depend
 * on the row's place in the list. Tapping delete opens a confirmation dialog. Its OK button calls
 * onDeleteDynamicClick with the row's holder and then cancels the dialog. Subclasses bind the rest
 * of the row and must call this method.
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
import com.r747223875.nfu.ui.base.CZListFragment;
import com.r747223875.nfu.ui.dialog.TextDialogFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public abstract class HomeDynamicListBase<Model> extends CZListFragment<Model>{
	
	@Override
	protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onBindTargetViewCreate(savedInstanceState);
		getNavigationController().hideNavigationView();
		getListObjectController()
		.setRecyclerRefresh(false)
		.setRefreshViewDamp(false);
	}
	
	protected abstract void onDeleteDynamicClick(View view, RecyclerAdapter.ViewHolder<Model> vh);
	
	protected abstract boolean isCurLoginUser();

	@Override
	public int onBindItemViewType(RecyclerAdapter<Model> adapter, int position) {
		return R.layout.adapter_dynamic_home_page_layout;
	}

	@Override
	@CallSuper
	public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<Model> holder,
			ViewController controller, int position, List<Object> payloads) {
		// The click listener is attached even when the control is GONE; it can only be tapped when
		// visible.
		controller
		.find(R.id.dynamicDeleteLayout)
		.setVisibility(isCurLoginUser()?View.VISIBLE:View.GONE)
		.setOnClickListener(ListenerProxy.registClickProxy(new OnClickListener(holder)));
		RecyclerView.LayoutParams mParams=(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
		mParams.topMargin=ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX);
		// Every row gets a top margin, and only the last row also gets a bottom margin. With 5
		// items, size()-1 is 4, so position 4 gets the margin and positions 0–3 get 0.
		if(position>=holder.getDataSourceController().size()-1){
			mParams.bottomMargin=ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX);
		}else{
			mParams.bottomMargin=0;
		}
	}
	
	private class OnClickListener implements View.OnClickListener{
		
		final RecyclerAdapter.ViewHolder<Model> mHolder;
		OnClickListener(RecyclerAdapter.ViewHolder<Model> holder) {
			mHolder=holder;
		}

		@Override
		public void onClick(View view) {
			// A new dialog is made per tap. Its OK handler captures this dialog and the holder, so
			// the delete acts on whatever the holder is bound to when OK is pressed.
			final TextDialogFragment mTextDialogFragment=new TextDialogFragment();
			mTextDialogFragment.setOnOkClickListener(ListenerProxy.registClickProxy(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onDeleteDynamicClick(view,mHolder);
					// The dialog is cancelled as soon as onDeleteDynamicClick returns, without
					// waiting for any request that call started.
					mTextDialogFragment.cancel();
				}
			}));
			mTextDialogFragment.setContent("确认删除动态?");
			mTextDialogFragment.show(HomeDynamicListBase.this);
		}

	}

}
