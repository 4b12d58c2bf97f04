/*
 * Shows the general dynamic feed. Each row is bound from a DynamicModel: user info and counters, a
 * title followed by clickable line topics, and a nine-grid of media whose adapters are cached per
 * position. The subclass binding runs first and then calls the base binding, which attaches the
 * avatar and grid listeners. Taps on a media cell open the video dynamic screen for type 2 and a
 * picture preview for any other type. Row taps and taps on the expand control open
 * F1_videoFragment for result with request code 100. Pages come from getDynamicList, and each
 * page's result goes into the list controller.
 */
package com.r747223875.nfu.ui.fragment.things;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.MultiMediaNineAdapter;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.listener.ListenerProxy;
import com.r747223875.nfu.model.DynamicModel;
import com.r747223875.nfu.model.LinesDetailShowModel;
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

public class DynamicListFragment extends DynamicListBase<DynamicModel>{
	
	/**
	 * Holds one MultiMediaNineAdapter per adapter position, reused across binds. Keys are
	 * positions, not item ids, and this class only adds or replaces entries.
	 */
	private final SparseArray<MultiMediaNineAdapter> mMultiMediaNineAdapterCache=new SparseArray<>();

	@Override
	protected void onHeaderPicClick(View view, RecyclerAdapter.ViewHolder<DynamicModel> vh) {
		// The poster's user type, user id and mid go to ListenerProxy.registUserClickProxy, and
		// the returned listener is fired at once with the tapped view.
		DynamicModel data=vh.getDataSource();
		ListenerProxy.registUserClickProxy(data.getUserType(), data.getUserId(), data.getMid()).onClick(view);
	}
	
	@Override
	protected void onMultiMediaClick(View view,
			RecyclerAdapter.ViewHolder<DynamicModel> vh, int position) {
		DynamicModel mDynamicModel = vh.getDataSource();
		// Type 2 opens the video dynamic screen with only the dynamics id. Any other type previews
		// getImages(), starting at the tapped cell's index.
		if(2 == mDynamicModel.getType()){
			Bundle bundle=new Bundle();
			bundle.putString("id",mDynamicModel.getDynamicsId());
			startAgentActivity(L4_VideoDynamicsFragment.class, bundle);
		}else{
			// The model passed with the preview is filled from the dynamic: line id, dynamics id,
			// praise state and count, line name and title.
			LinesDetailShowModel mLinesDetailShowModel=new LinesDetailShowModel();
			mLinesDetailShowModel.setLineId(mDynamicModel.getLineId());
			mLinesDetailShowModel.setDynamicsId(mDynamicModel.getDynamicsId());
			mLinesDetailShowModel.setPraise(mDynamicModel.isPraiseStatus());
			mLinesDetailShowModel.setPraiseNum(mDynamicModel.getPraise());
			mLinesDetailShowModel.setLineName(mDynamicModel.getLineName());
			mLinesDetailShowModel.setTitle(mDynamicModel.getTitle());
			PictureManager.previewPicture(this,
					Picture.create()
					.setIndicatorType(1)
					.setRequestCode(100)
					.setModel(mLinesDetailShowModel)
					.setPreviewCurPosition(position)
					.setPreviewDataSourceList(mDynamicModel.getImages()),
					view);
		}
	}
	
	@Override
	public void onItemClick(View childView,RecyclerAdapter.ViewHolder<DynamicModel> holder, int position) {
		DynamicModel mDynamicModel = holder.getDataSource();
		Bundle bundle=new Bundle();
		bundle.putString("id",mDynamicModel.getDynamicsId());
		bundle.putString("Type", String.valueOf(mDynamicModel.getType()));
		// The type travels as a string; for example type 2 becomes "2". The expand listener below
		// builds the same two extras.
		startAgentActivityForResult(F1_videoFragment.class, bundle,100);
	}
	
	@Override
	public void onBindItemViewHolder(final RecyclerAdapter.ViewHolder<DynamicModel> holder,ViewController controller, int position, List<Object> payloads) {
		// Declared final so the anonymous listeners below can capture it. Those listeners keep the
		// model from this bind, while the base class listeners read the holder when tapped.
		final DynamicModel mDynamicModel = holder.getDataSource();
		// Each find switches the target view for the calls after it, so the first setSelected
		// marks the praise count text and the last marks the praise image.
		controller
		.find(R.id.picImageView)
		.setImageCircleUrl(mDynamicModel.getUserPhoto())
		.find(R.id.nameTextView)
		.setText(mDynamicModel.getUserName())
		.find(R.id.cityTextView)
		.setText(mDynamicModel.getPositionName())
		.find(R.id.timeTextView)
		.setText(mDynamicModel.getAddTime1())
		.find(R.id.previewCountTextView)
		.setText(mDynamicModel.getViews())
		.find(R.id.commentCountTextView)
		.setText(mDynamicModel.getComments())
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
		// The text is the title plus one topic span per entry of getMoreLineInfos(). Each topic
		// carries its line id as click data.
		SpannableTextBuilder mBuilder=SpanCompat.newSpannableTextBuilder()
		.appendStart(mDynamicModel.getTitle());
		for(DynamicModel.DynamicLineModel mDynamicLineModel:mDynamicModel.getMoreLineInfos()){
			mBuilder.appendTopic(mDynamicLineModel.getLineName(), mDynamicLineModel.getLineId());
		}
		mBuilder.setTextColor(ResCompat.getColor(R.color.appMainColor))
		.setOnTextClickListener(new SpannableTextBuilder.OnTextClickListener() {
			@Override
			public void onTextClick(View view, String textStr, @Nullable Object data) {
				Bundle mBundle=new Bundle();
				// data is the line id given to appendTopic, made a string by String.valueOf. A
				// null id therefore becomes "null".
				mBundle.putString("ProductId",String.valueOf(data));
				startAgentActivity(LinesDetailFragment.class, mBundle);
			}
		}).into(mTextView);
		// SparseArray.get with a default returns the cached adapter for this position or the new
		// one. The media list is then added with the flag true, and the adapter is stored back for
		// later binds of the same position.
		MultiMediaNineAdapter mAdapter=mMultiMediaNineAdapterCache.get(position, new MultiMediaNineAdapter());
		mAdapter.getDataSourceController()
		.addDataSourceList(mDynamicModel.getMultiMediaModels(), true);
		NineGridView mNineGridView=controller.findViewById(R.id.nineGridView);
		mNineGridView.setAdapter(mAdapter);
		mMultiMediaNineAdapterCache.put(position, mAdapter);
		// super is called last, so the base class sets the grid's click listener after this
		// binding has set its adapter.
		super.onBindItemViewHolder(holder,controller, position, payloads);
	}
	
	@Override
	public final boolean onAsyncDataSourceLoad(int page, int limit) {
		Map<String,Object> mParameMap = new HashMap<>();
		// expertId and order are always sent as "0". page and pageSize come from the caller.
		mParameMap.put("expertId", "0");
		mParameMap.put("order", "0");
		mParameMap.put("page", page);
		mParameMap.put("pageSize", limit);
		apiManager().getDynamicList(
				requestParames(mParameMap),
				new DataObserver<TResult<List<DynamicModel>>>() {
					@Override
					protected void onResult(boolean loadedOk, TResult<List<DynamicModel>> result,Throwable throwable) {
						// On failure, null is passed to the controller instead of the result data.
						getListObjectController().addDataSourceList(loadedOk?result.getData():null);
					}
				});
		// Returns true at once; the page arrives later through the observer.
		return true;
	}
	
}
