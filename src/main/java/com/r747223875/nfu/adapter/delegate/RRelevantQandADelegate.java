/*
 * Binds a SearchResultQAndAModel into the second question style. Title, views and date are set for
 * every question. The answer block is then either filled and shown, or hidden, depending on
 * whether the model carries an answer.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.SearchResultQAndAModel;

/**
 * A question among all search results, bound as the questions result list binds it: title, views,
 * date and its answer when it has one.
 */
public class RRelevantQandADelegate implements RecyclerDelegate<SearchResultQAndAModel> {
    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<SearchResultQAndAModel> adapter, int position) {
        // Every question uses one layout, so type 0 is returned for every position.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<SearchResultQAndAModel> adapter, int viewType) {
        return inflater.inflate(R.layout.adapter_qanda_style_2_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<SearchResultQAndAModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<SearchResultQAndAModel> holder, int position, SearchResultQAndAModel data) {
        // These fields are set before the answer branch, so they appear whether or not an answer
        // exists.
        holder.getLayoutController()
                .with(R.id.qandaTitleTextView).setText(data.getTitle())
                .with(R.id.qandaViewCountTextView).setText(data.getViews())
                .with(R.id.qandaDateTextView).setText(data.getAddTime1());
        // Each branch sets the answer root and the content visibility explicitly, so a view bound
        // earlier doesn't keep the previous question's answer state.
        SearchResultQAndAModel.AnswerModel mAnswerModel = data.getAnswer();
        if (mAnswerModel != null) {
            // The answerer's photo goes through setRoundedImageUrl without a radius argument. The
            // official mark is shown when isOfficial is true and removed from the layout
            // otherwise.
            holder.getLayoutController()
                    .with(R.id.qandaAnswerRootView).setVisibility(View.VISIBLE)
                    .with(R.id.qandaZanCountTextView).setText(mAnswerModel.getPraise())
                    .with(R.id.qandaNameTextView).setText(mAnswerModel.getUserName())
                    .with(R.id.qandaPicImageView).setRoundedImageUrl(mAnswerModel.getUserPhoto())
                    .with(R.id.qandaContentTextView).setVisibility(View.VISIBLE).setText(mAnswerModel.getContent())
                    .with(R.id.qandaOfficialView).setVisibility(mAnswerModel.isOfficial() ? View.VISIBLE : View.GONE);
        } else {
            // With no answer, the praise count is reset to "0", and the content view is hidden on
            // its own in addition to the answer root.
            holder.getLayoutController()
                    .with(R.id.qandaAnswerRootView).setVisibility(View.GONE)
                    .with(R.id.qandaZanCountTextView).setText("0")
                    .with(R.id.qandaContentTextView).setVisibility(View.GONE);
        }
    }
}
