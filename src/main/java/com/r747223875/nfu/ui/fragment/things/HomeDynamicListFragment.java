/*
 * Shows one anchor's dynamics, keyed by the AnchorId argument read when the view is created. Rows
 * are bound after the base class has set the delete control and margins. The binding adds
 * location, time, counters, a title with clickable line topics, and a nine-grid of media whose
 * taps go to a private handler. Deleting calls the delete API and removes the model from the list
 * on success. The delete control shows only when the logged-in user's anchor id equals AnchorId,
 * and pages are requested with that id as expertId.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.MultiMediaNineAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.DynamicModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.fragment.agent.F1_videoFragment;
import com.r747223875.nfu.ui.fragment.agent.L4_VideoDynamicsFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.widget.ExpandableTextView;
import com.simple.lib.ViewController;
import com.simple.lib.compat.SpanCompat;
import com.simple.lib.text.SpannableTextBuilder;
import com.simple.lib.widget.NineGridView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeDynamicListFragment extends HomeDynamicListBase<DynamicModel> {
	
	/**
	 * Set in onBindTargetViewCreate and read by isCurLoginUser and by every page request. It is
	 * null if the argument is missing.
	 */
	private String mAnchorId;
	
	@Override
	protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
		super.onBindTargetViewCreate(savedInstanceState);
		mAnchorId=getSupportArguments().getString("AnchorId");
	}

	@Override
	public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<DynamicModel> holder, ViewController controller, int position, List<Object> payloads) {
		// super runs first, so the delete control's visibility and the row margins are in place
		// before the content is bound.
		super.onBindItemViewHolder(holder, controller, position, payloads);
		// Declared final so the anonymous listeners below keep the model from this bind.
		final DynamicModel mDynamicModel = holder.getDataSource();
		controller
		.find(R.id.cityTextView)
		.setText(mDynamicModel.getPositionName())
		.find(R.id.timeTextView)
		.setText(mDynamicModel.getAddTime1())
		.find(R.id.commentCountTextView)
		.setText(mDynamicModel.getComments())
		.find(R.id.previewCountTextView)
		.setText(mDynamicModel.getViews())
		.find(R.id.praiseCountTextView)
		.setText(mDynamicModel.getPraise())
		.setSelected(mDynamicModel.isPraiseStatus())
		.find(R.id.praiseCountImageView)
		.setSelected(mDynamicModel.isPraiseStatus());				
		ExpandableTextView mTextView=controller.findViewById(R.id.contentTextView);
		mTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
			@Override
			public boolean onExpandableClick(ExpandableTextView view, boolean expand) {
				Bundle mBundle = new Bundle();
				mBundle.putString("id", mDynamicModel.getDynamicsId());
				mBundle.putString("Type", String.valueOf(mDynamicModel.getType()));
				startAgentActivityForResult(F1_videoFragment.class, mBundle,100);
				return true;
			}
		});

		// The text is the title plus one topic per extra line. The line id rides as span data and
		// is sent as "ProductId" when the topic is tapped.
		SpannableTextBuilder mBuilder= SpanCompat.newSpannableTextBuilder()
		.appendStart(mDynamicModel.getTitle())
		;
		for(DynamicModel.DynamicLineModel mDynamicLineModel:mDynamicModel.getMoreLineInfos()){
			mBuilder.appendTopic(mDynamicLineModel.getLineName(), mDynamicLineModel.getLineId());
		}
		mBuilder.setTextColor(ResCompat.getColor(R.color.appMainColor))
		.setOnTextClickListener(new SpannableTextBuilder.OnTextClickListener() {
			@Override
			public void onTextClick(View view, String textStr, @Nullable Object data) {
				Bundle mBundle=new Bundle();
				mBundle.putString("ProductId",String.valueOf(data));
				startAgentActivity(LinesDetailFragment.class, mBundle);
			}
		}).into(mTextView);
		// A new adapter is built on every bind with no position cache. The media list is added
		// without the extra flag used in the general feed.
		MultiMediaNineAdapter mAdapter=new MultiMediaNineAdapter();
		mAdapter.getDataSourceController().addDataSourceList(mDynamicModel.getMultiMediaModels());
		NineGridView mNineGridView=controller.findViewById(R.id.nineGridView);
		mNineGridView.setOnItemClickListener(new NineGridView.OnItemClickListener() {
			@Override
			public void onItemClick(ViewGroup parent, View view, int position) {
				// This calls the private handler with the captured model, not the holder, so it
				// previews the item shown at bind time.
				onMultiMediaClick(view,mDynamicModel,position);
			}
		});
		mNineGridView.setAdapter(mAdapter);
	}
	
	@Override
	public void onItemClick(View childView,RecyclerAdapter.ViewHolder<DynamicModel> holder, int position) {
		// After the base class handling, F1_videoFragment is opened for result with request code
		// 100 and the id and type extras.
		super.onItemClick(childView,holder, position);
		DynamicModel mDynamicModel = holder.getDataSource();
		Bundle mBundle = new Bundle();
		mBundle.putString("id", mDynamicModel.getDynamicsId());
		mBundle.putString("Type", String.valueOf(mDynamicModel.getType()));
		startAgentActivityForResult(F1_videoFragment.class, mBundle,100);
	}
	
	@Override
	protected void onDeleteDynamicClick(View view, RecyclerAdapter.ViewHolder<DynamicModel> vh) {
		// The model is captured before the request, so the removal on success targets this item
		// even if the holder is rebound meanwhile.
		final DynamicModel mDynamicModel = vh.getDataSource();
		apiManager().showDialog().reqUserDetailDynamicDelete(mDynamicModel.getDynamicsId(),new DataObserver<TResult<StateModel>>() {
			@Override
			protected void onResult(boolean loadedOk, TResult<StateModel> result,Throwable throwable) {
				// Success needs a loaded response and statue() returning true. Because &&
				// short-circuits, result is touched only when loadedOk is true.
				if(loadedOk && result.getData().statue()){
					// The model object, not a position, is passed for removal.
					getListObjectController().getDataSourceController().removeDataSource(mDynamicModel);
					ToastCompat.toast("删除成功");
				}else{
					ToastCompat.toast("删除失败, 请重试");
				}
			}
		});
	}
	
	@Override
	protected boolean isCurLoginUser() {
		// The logged-in anchor id is compared with AnchorId. Because equals is called on the
		// logged-in id, a null AnchorId gives false and hides the delete control.
		return DataACache.getInstance().getLoginModel().getAnchorId().equals(mAnchorId);
	}

	@Override
	public boolean onAsyncDataSourceLoad(int page, int limit) {
		Map<String,Object> mParameMap=new HashMap<>();
		// expertId is this anchor's id rather than "0", and no order parameter is sent.
		mParameMap.put("expertId",mAnchorId);
		mParameMap.put("page", page);
		mParameMap.put("pageSize", limit);
		apiManager().getDynamicList(
				requestParames(mParameMap),
				new DataObserver<TResult<List<DynamicModel>>>() {
					@Override
					protected void onResult(boolean loadedOk, TResult<List<DynamicModel>> result, Throwable throwable) {
						// On failure, null is passed to the controller instead of the result data.
						getListObjectController().addDataSourceList(loadedOk?result.getData():null);
					}
				});
		// Returns true before the response arrives; the observer delivers the page.
		return true;
	}
	
	private void onMultiMediaClick(View view, DynamicModel mDynamicModel,int position) {
		// Type 2 opens the video dynamic screen by id. Other types preview getImages() from the
		// tapped index, with indicator type 1, request code 100, and a LinesDetailShowModel built
		// from the dynamic.
		if(2 == mDynamicModel.getType()){
			Bundle bundle=new Bundle();
			bundle.putString("id",mDynamicModel.getDynamicsId());
			startAgentActivity(L4_VideoDynamicsFragment.class, bundle);
		}else{
			LinesDetailShowModel mLinesDetailShowModel=new LinesDetailShowModel();
			mLinesDetailShowModel.setLineId(mDynamicModel.getLineId());
			mLinesDetailShowModel.setDynamicsId(mDynamicModel.getDynamicsId());
			mLinesDetailShowModel.setPraise(mDynamicModel.isPraiseStatus());
			mLinesDetailShowModel.setPraiseNum(mDynamicModel.getPraise());
			mLinesDetailShowModel.setLineName(mDynamicModel.getLineName());
			mLinesDetailShowModel.setTitle(mDynamicModel.getTitle());
			PictureManager.previewPicture(
					this,
					Picture.create()
					.setIndicatorType(1)
					.setRequestCode(100)
					.setModel(mLinesDetailShowModel)
					.setPreviewCurPosition(position)
					.setPreviewDataSourceList(mDynamicModel.getImages()),
					view);
		}
	}
	
}
