/*
 * Drop-down where the user picks home themes, grouped by StyleCustomModel, and confirms the choice
 * with an ok button. Each group row hosts a LabelView fed by a StyleLabelAdapter. A tap on a label
 * flips the StyleModel's selected flag in place, and the whole list is redrawn.
 * getSelectedModelList later collects the flags from those same objects. The ok handler passes
 * that list to the listener and closes the window. A layout listener caps the list's height when a
 * positive maximum is set.
 */
package com.r747223875.nfu.ui.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.StyleLabelAdapter;
import com.r747223875.nfu.adapter.base.RecyclerDelegate;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.model.StyleCustomModel;
import com.r747223875.nfu.model.StyleModel;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.widget.LabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the home themes to customise: each group lists its themes, a tap selects or
 * unselects one, and the "customised" group on top (isCustomStyle) removes a theme on tap. Ok hands
 * the selected themes to the listener with action 1.
 */
public class StyleWindow implements RecyclerDelegate<StyleCustomModel> {
    /**
     * The only action the ok button ever passes to OnStyleSubmitListener.
     */
    public static final int ACTION_SUBMIT = 1;

    public interface OnStyleSubmitListener {
        void onStyleSubmit(StyleWindow window, int action, List<StyleModel> selectedModelList);
    }

    private final PopupWindowFrame mPopupWindow;
    private final RecyclerDelegateAdapter<StyleCustomModel> mAdapter;
    private OnStyleSubmitListener mStyleSubmitListener;
    /**
     * -1 means no cap; only a value above 0 is applied by the layout listener.
     */
    private int mMaxHeight = -1;

    public static StyleWindow create(Activity activity) {
        return new StyleWindow(activity);
    }

    protected StyleWindow(Activity activity) {
        mPopupWindow = (PopupWindowFrame) PopupWindowFrame.create(activity)
                .setContentView(R.layout.layout_style_window_view)
                .setOutsideTouchable(true)
                .setLayoutParame(DialogFrame.LayoutParams.MATCH_PARENT, DialogFrame.LayoutParams.WRAP_CONTENT)
                .build();
        mAdapter = RecyclerDelegateAdapter.create(this);
        getLayoutController()
                .with(R.id.recyclerView)
                .setLayoutManager(new LinearLayoutManager(activity))
                .setAdapter(mAdapter);
        getLayoutController()
                .with(R.id.ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The window is dismissed after the optional listener has run, even when
                        // no listener is set.
                        if (mStyleSubmitListener != null) {
                            mStyleSubmitListener.onStyleSubmit(StyleWindow.this, ACTION_SUBMIT, getSelectedModelList());
                        }
                        mPopupWindow.dismiss();
                    }
                });
        // On every layout of the content, a list taller than mMaxHeight is pinned to that height.
        // Example: max 800, list 1200, so the height becomes 800; the next layout measures 800,
        // which is not above 800, so it stops. Once pinned, the height stays fixed at 800 even if
        // the content later shrinks.
        getLayoutController().getParentView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View mRecyclerView = getLayoutController().findViewById(R.id.recyclerView);
                if (mMaxHeight > 0 && mRecyclerView.getHeight() > mMaxHeight) {
                    ViewGroup.LayoutParams mParams = mRecyclerView.getLayoutParams();
                    mParams.height = mMaxHeight;
                    mRecyclerView.setLayoutParams(mParams);
                }
            }
        });
    }

    public LayoutController getLayoutController() {
        return mPopupWindow.getLayoutController();
    }

    /**
     * The value is read on each layout change, so it takes effect at the next layout rather than
     * at once.
     */
    public StyleWindow setRecyclerViewMaxHeight(int height) {
        mMaxHeight = height;
        return this;
    }

    public StyleWindow setOnStyleSubmitListener(OnStyleSubmitListener listener) {
        mStyleSubmitListener = listener;
        return this;
    }

    public StyleWindow setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopupWindow.setOnDismissListener(listener);
        return this;
    }

    public StyleWindow addDataSourceList(List<StyleCustomModel> models) {
        // The groups are handed over as they are; the tap handler and getSelectedModelList read
        // and change these same objects.
        mAdapter.getAdapterController().addDataSourceList(models);
        return this;
    }

    public StyleWindow showAsDropDown(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    /**
     * The selected themes of the theme groups; the customised group shares its models with them,
     * so it is not read again.
     */
    public List<StyleModel> getSelectedModelList() {
        List<StyleModel> mSelectedList = new ArrayList<>();
        for (StyleCustomModel mStyleCustomModel : mAdapter.getAdapterController().getDataSourceList()) {
            if (mStyleCustomModel.isCustomStyle()) {
                continue;
            }
            // The result follows group order, then theme order inside each group.
            for (StyleModel mStyleModel : mStyleCustomModel.getSecondSubjects()) {
                if (mStyleModel.isSelected()) {
                    mSelectedList.add(mStyleModel);
                }
            }
        }
        return mSelectedList;
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<StyleCustomModel> adapter, int pos) {
        // A single view type, so every group row uses the same group layout.
        return 0;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<StyleCustomModel> adapter, int i) {
        return inflater.inflate(R.layout.adapter_style_window_group_layout, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<StyleCustomModel> adapter, RecyclerDelegateAdapter.DelegateViewHolder<StyleCustomModel> holder, int pos, final StyleCustomModel data) {
        // The customised group's title is its count, which RequestApi puts in firstLetters.
        holder.getLayoutController().with(R.id.textView).setText(data.isCustomStyle() ? data.getFirstLetters() : data.getName());
        LabelView mLabelView = holder.getLayoutController().findViewById(R.id.labelView);
        // Each bind builds a new StyleLabelAdapter for the group, so the labels always reflect the
        // group's current list.
        mLabelView.setAdapter(StyleLabelAdapter.create(data));
        mLabelView.setOnItemClickListener(new LabelView.OnItemClickListener() {
            @Override
            public void onLabelItemClick(LabelView.Adapter labelAdapter, View view, int position) {
                StyleModel mStyleModel = ((StyleLabelAdapter) labelAdapter).findStyleModelByPosition(position);
                // In the customised group a tap always sets selected to false. Elsewhere it
                // toggles, for example true becomes false and false becomes true.
                mStyleModel.setSelected(!data.isCustomStyle() && !mStyleModel.isSelected());
                if (data.isCustomStyle()) {
                    // The tapped theme leaves the customised group, and the title is rebuilt from
                    // the new size, for example 3 items before the tap and 2 after.
                    data.getSecondSubjects().remove(mStyleModel);
                    data.setFirstLetters(String.format("共定制%s项", data.getSecondSubjects().size()));
                }
                // The whole list is redrawn so that every group row shows the changed flags and
                // title.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
