/*
 * Image version of the home multimedia list. Rows are bound by HomeMultiMediaVideoListFragment
 * first, then the view count, shadow, title, count and city parts are hidden, and the media type
 * reported is 1.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.model.DynamicMediaModel;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class HomeMultiMediaImageListFragment extends HomeMultiMediaVideoListFragment{
	
	@Override
	public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicMediaModel> holder, ViewController controller,
			int position, List<Object> payloads) {
		super.onBindItemViewHolder(holder, controller, position, payloads);
		// This runs after the parent's binding, so these GONE settings win over whatever
		// visibility the parent set.
		controller
		.find(R.id.viewsCountLayout)
		.setVisibility(View.GONE)
		.find(R.id.shadowImageView)
		.setVisibility(View.GONE)
		.find(R.id.titleTextView)
		.setVisibility(View.GONE)
		.find(R.id.countLayout)
		.setVisibility(View.GONE)
		.find(R.id.cityLayout)
		.setVisibility(View.GONE);
	}

	@Override
	protected int getMultiMediaType() {
		// 1 is the media type value this list hands to its parent.
		return 1;
	}
	
}
