/*
 * Binds the parts of a dynamic feed row that every subclass shares: one row layout, avatar taps
 * sent to onHeaderPicClick, nine-grid cell taps sent to onMultiMediaClick with the cell index, and
 * a bottom margin on each row. The two listener classes keep the row's view holder, so the hooks
 * read whatever data the holder carries when tapped.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.widget.NineGridView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public abstract class DynamicListBase<Model> extends CZListFragment<Model>{

	@Override
	public int onBindItemViewType(RecyclerAdapter<Model> adapter, int position) {
		return R.layout.adapter_dynamic_layout;
	}

	@Override
	@CallSuper
	public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<Model> holder,
			ViewController controller, int position, List<Object> payloads) {
		// A new listener is made on each bind and keeps the holder rather than the data, so a
		// recycled row reports its current item.
		controller.find(R.id.picImageView).setOnClickListener(ListenerProxy.registClickProxy(new OnClickListener(holder)));
		NineGridView mNineGridView = controller.findViewById(R.id.nineGridView);
		mNineGridView.setOnItemClickListener(new OnItemClickListener(holder));
		// The cast needs the row's params to be RecyclerView.LayoutParams. Setting the margin on
		// every bind gives recycled rows the same spacing.
		RecyclerView.LayoutParams mParams=(RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
		mParams.bottomMargin=ResCompat.getDimensionPixelOffset(R.dimen.dimen20PX);
	}
	
	protected abstract void onHeaderPicClick(View view, RecyclerAdapter.ViewHolder<Model> vh);
	
	protected abstract void onMultiMediaClick(View view, RecyclerAdapter.ViewHolder<Model> vh, int position);
	
	private class OnItemClickListener implements NineGridView.OnItemClickListener{
		
		final RecyclerAdapter.ViewHolder<Model> mViewHolder;

		public OnItemClickListener(RecyclerAdapter.ViewHolder<Model> holder) {
			mViewHolder=holder;
		}

		@Override
		public void onItemClick(ViewGroup parent, View view, int position) {
			onMultiMediaClick(view,mViewHolder,position);
		}
	}
	
	private class OnClickListener implements View.OnClickListener{
		
		final RecyclerAdapter.ViewHolder<Model> mViewHolder;

		public OnClickListener(RecyclerAdapter.ViewHolder<Model> holder) {
			mViewHolder=holder;
		}

		@Override
		public void onClick(View view) {
			onHeaderPicClick(view,mViewHolder);
		}
	}

}
