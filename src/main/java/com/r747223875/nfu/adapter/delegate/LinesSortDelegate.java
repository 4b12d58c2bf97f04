/*
 * Builds and binds the filter window's rows and holds the user's current choice in one
 * LinesSortCacheModel. The price row gets text watchers at inflation that write into that model.
 * Each label row gets a fresh label adapter seeded from the model, and label taps come back
 * through onLabelClick, which updates both the label selection and the model. Callers read the
 * result through getLinesSortCacheModel, and after reset they must rebind the rows so the shown
 * state matches the empty choice.
 */
package com.r747223875.nfu.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.LinesSortLabelAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.model.LinesSortCacheModel;
import com.r747223875.nfu.model.LinesSortParamsModel;
import com.r747223875.nfu.ui.widget.LabelView;

/**
 * The groups of the lines filter window: the price row (id "-1") with the lowest and highest
 * price, and one row of labels per group. The choice is kept in a LinesSortCacheModel, starting
 * from the one the window cached last time: group "1" picks any number of labels, groups "2"
 * (destination) and "3" (days) one each, a second tap undoing it.
 */
public class LinesSortDelegate implements RecyclerDelegate<LinesSortParamsModel> {

    /**
     * The only store of the choice: the price watchers and the label taps both write here, and
     * reset swaps it for a new instance.
     */
    private LinesSortCacheModel mLinesSortCacheModel;

    public LinesSortDelegate() {
        // Starts from the cached choice so the window reopens as it was left; when nothing is
        // cached, a new empty model is used.
        mLinesSortCacheModel = DataACache.getInstance().getObjectModel(LinesSortCacheModel.class);
        if (mLinesSortCacheModel == null) {
            mLinesSortCacheModel = new LinesSortCacheModel();
        }
    }

    /**
     * Drops the choice; the window then rebinds the rows.
     */
    public void reset() {
        mLinesSortCacheModel = new LinesSortCacheModel();
    }

    /**
     * Returns the current instance; a reference kept from before reset no longer receives changes.
     */
    public LinesSortCacheModel getLinesSortCacheModel() {
        return mLinesSortCacheModel;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<LinesSortParamsModel> adapter, int position) {
        // The price row is recognised by its id, and the layout id itself becomes the view type,
        // so onDelegateCreateView can inflate viewType directly.
        return "-1".equals(adapter.findModelByPosition(position).getId())
                ? R.layout.adapter_lines_sort_price_layout
                : R.layout.adapter_lines_sort_group_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<LinesSortParamsModel> adapter, int viewType) {
        View mView = inflater.inflate(viewType, parent, false);
        // Watchers are attached only here, once per inflated view, so rebinding a recycled price
        // row never stacks extra watchers.
        if (viewType == R.layout.adapter_lines_sort_price_layout) {
            // The watchers write into the delegate's choice of the moment, so a reset one
            // receives the later typing.
            ((EditText) mView.findViewById(R.id.minPriceEditText)).addTextChangedListener(new PriceWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    mLinesSortCacheModel.setMinPrice(s.toString());
                }
            });
            ((EditText) mView.findViewById(R.id.maxPriceEditText)).addTextChangedListener(new PriceWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    mLinesSortCacheModel.setMaxPrice(s.toString());
                }
            });
        }
        return mView;
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<LinesSortParamsModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<LinesSortParamsModel> holder, int position, LinesSortParamsModel data) {
        // Both row kinds have the name text, so it is set before the branch.
        holder.getLayoutController().with(R.id.nameTextView).setText(data.getName());
        if ("-1".equals(data.getId())) {
            // "0" is what the model answers when no price was typed.
            String mMinPrice = mLinesSortCacheModel.getMinPrice();
            String mMaxPrice = mLinesSortCacheModel.getMaxPrice();
            // Setting the text fires the watchers above, so binding also writes the shown text
            // back into the current model.
            holder.getLayoutController()
                    .with(R.id.minPriceEditText).setText("0".equals(mMinPrice) ? "" : mMinPrice)
                    .with(R.id.maxPriceEditText).setText("0".equals(mMaxPrice) ? "" : mMaxPrice);
        } else {
            final String mGroupId = data.getId();
            // A new label adapter is made at each bind, keyed by the group id, and it receives the
            // current model along with the labels.
            final LinesSortLabelAdapter mLabelAdapter = LinesSortLabelAdapter.create(mGroupId);
            mLabelAdapter.setDataSourceList(data.getParames(), mLinesSortCacheModel);
            LabelView mLabelView = holder.getLayoutController().findViewById(R.id.labelView);
            mLabelView.setAdapter(mLabelAdapter);
            // The listener holds this bind's group id and adapter, so taps on a recycled row go to
            // the group that row now shows.
            mLabelView.setOnItemClickListener(new LabelView.OnItemClickListener() {
                @Override
                public void onLabelItemClick(LabelView.Adapter adapter, View view, int position) {
                    onLabelClick(mGroupId, mLabelAdapter, position);
                }
            });
        }
    }

    /**
     * Applies a label tap to the label adapter's selection and to the model. Example: in group
     * "3", a first tap on a label selects it and sets its id as the day id; a second tap clears
     * the selection and sets the day id to "". Groups other than "1", "2" and "3" change only the
     * selection.
     */
    private void onLabelClick(String groupId, LinesSortLabelAdapter labelAdapter, int position) {
        LinesSortParamsModel.Parame mParame = labelAdapter.findStyleModelByPosition(position);
        if ("1".equals(groupId)) {
            // Multi-select: the tap flips just this label, and the model then gains or loses its
            // id to match the new state.
            labelAdapter.getAdapterController().switchSelected(position);
            if (labelAdapter.getAdapterController().isSelected(position)) {
                mLinesSortCacheModel.addLabelId(mParame.getId());
            } else {
                mLinesSortCacheModel.getLabelList().remove(mParame.getId());
            }
        } else {
            // Single select within the group. The result is read back instead of assumed, because
            // a tap on the chosen label can leave nothing selected.
            labelAdapter.getAdapterController().singleSelectedByPosition(position, true);
            // An empty id stands for no choice in the group.
            String mId = labelAdapter.getAdapterController().hasSingleSelectedByPosition(position) ? mParame.getId() : "";
            if ("2".equals(groupId)) {
                mLinesSortCacheModel.setDestinatId(mId);
            } else if ("3".equals(groupId)) {
                mLinesSortCacheModel.setDayId(mId);
            }
        }
        // Redraws every label, because in single-select groups the label chosen before has to lose
        // its look too.
        labelAdapter.notifyDataSetChanged();
    }

    /**
     * The before-change and on-change callbacks are empty, so each price watcher overrides only
     * afterTextChanged.
     */
    private abstract static class PriceWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
