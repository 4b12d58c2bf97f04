/*
 * Shows a four-column picture grid for choosing photos, with a camera cell in front, and returns
 * the chosen paths to the caller. Pages of paths come from PictureManager into the list
 * controller. The adapter controller's selected list drives both each cell's order badge and the
 * count shown in the navigation bar. Tapping a cell's state view toggles its selection within the
 * limit from the Picture argument, while tapping the cell itself opens the camera or a preview. A
 * preview that comes back with a non-empty result is handed out as the fragment result, and the
 * fragment closes.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.model.PictureModel;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.simple.lib.glide.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectFragment extends LRListFragment<String> implements RecyclerDelegateAdapter.OnItemClickListener {
    /**
     * Options read from the "Picture" argument in onTargetViewCreate; the selection limit and the
     * camera preview choice both come from it, so it must be set before any cell is tapped.
     */
    private Picture mPicture;

    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        mPicture = (Picture) getSupportArguments().getSerializable("Picture");
        // Pages hold 60 items in a grid four cells wide, and both refresh and load more are on.
        getListFragmentController()
                .setLimit(60)
                .setRefresh(true)
                .setLoadMore(true)
                .setOnItemClickListener(this)
                .setItemAnimator(new DefaultItemAnimator())
                .setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
    }

    @Override
    public void onTargetListDataSourceLoader(final int pid, int limit) {
        PictureManager.loaderPictures(this, pid, limit, new Picture.OnLoaderPicturesListener() {
            @Override
            public void onLoaderPictureResult(List<PictureModel> models) {
                // Only the first model's paths are used, so an empty result list throws here. Page
                // 1 replaces the list, led by an empty path for the camera cell so that no picture
                // sits behind it; later pages append.
                List<String> mPaths = models.get(0).getPhotoPaths();
                if (pid == 1) mPaths.add(0, "");
                getListFragmentController().addDataSourceList(mPaths, pid == 1);
            }
        });
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<String> adapter, int position) {
        // Position 0 is always the camera cell because page 1 puts the empty path first, so it
        // gets the header layout; every other position is a picture.
        return position == 0 ? R.layout.adapter_picture_select_header_layout : R.layout.adapter_picture_select_item_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<String> adapter, int viewType) {
        // The view type is itself a layout resource id, so it is inflated directly.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<String> adapter, RecyclerDelegateAdapter.DelegateViewHolder<String> holder, final int position, String data) {
        // The camera cell is left as inflated: it gets no picture, no badge and no selection
        // toggle.
        if (position != 0) {
            holder.getLayoutController().getParentView()
                    .setSelected(adapter.getAdapterController().isSelected(position));

            ImageLoader.self(this).load(data).options()
                    .into((ImageView) holder.getLayoutController().findViewById(R.id.picture));

            // The badge shows this picture's place in the selection order, and tapping it toggles
            // the selection instead of opening a preview.
            holder.getLayoutController().with(R.id.pictureSelectState).setText(onlyPictureSelectedStr(adapter,data)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    parseClickSelectedEvent(position);
                }
            });
        }
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The camera cell opens the camera; any other cell opens a preview.
        if (position == 0) {
            selectPictureFromCamera();
        } else {
            List<String> mList = getListFragmentController().getAdapterController().getSelectedList();
            String mTapped = findDataSourceByPosition(position);
            // The preview pages through the selected pictures when the tapped one is among them;
            // a tapped picture that is not selected is previewed alone.
            if (!mList.contains(mTapped)) {
                mList = Collections.singletonList(mTapped);
            }
            // The start index is the tapped picture's place in the list shown: with A, B and C
            // selected, tapping B starts at 1, and an unselected picture starts at 0 of its
            // one-item list.
            PictureManager.previewPicture(this, Picture.create()
                    .setPreviewCurPosition(mList.indexOf(mTapped))
                    .setPreviewDataSourceList(mList), childView);
        }
    }

    /**
     * Returns the 1-based place of data in the selected list, or an empty string when it is not
     * selected: with selections [a, b, c], c gives "3".
     */
    CharSequence onlyPictureSelectedStr(RecyclerDelegateAdapter<String> adapter,String data){
        int index = adapter.getAdapterController().getSelectedList().indexOf(data);

        // indexOf gives -1 for a missing path, which stays below 1 and yields the empty string.
        if(index != -1){
            index++;
        }
        return index >= 1 ? String.valueOf(index) : "";
    }

    /**
     * Toggles the picture at position unless the limit is reached, then shows the count in the
     * navigation bar: with a limit of 9 and 2 picked, a third pick yields "完成(3/9)", and dropping
     * back to 0 clears the text. At the limit, a tap on an unselected picture only shows a toast.
     */
    void parseClickSelectedEvent(int position){
        int mMaxSelectedCount = mPicture.getMaxSelectedCount();
        int mSelectedCount = getListFragmentController().getAdapterController().getSelectedList().size();
        // deselecting an already selected picture is always allowed
        if (mSelectedCount < mMaxSelectedCount
                || getListFragmentController().getAdapterController().isSelected(position)) {
            getListFragmentController().getAdapterController().switchSelected(position);
            mSelectedCount = getListFragmentController().getAdapterController().getSelectedList().size();
            String str = mSelectedCount <= 0 ? "" : "完成(" + mSelectedCount + "/" + mMaxSelectedCount + ")";
            getNavigationBarController().setNavigationBarOtherText(str);
        } else {
            ToastCompat.toast("图片最多选择" + mMaxSelectedCount+"张");
        }
    }
    /**
     * Hands the chosen paths to the caller under "PictureSelectedResult" and closes the fragment.
     */
    void parseClickSubmitEvent(ArrayList<String> result){
        Bundle mBundle = new Bundle();
        mBundle.putStringArrayList("PictureSelectedResult", result);
        Intent mIntent = new Intent();
        mIntent.putExtras(mBundle);
        setFragmentResult(mIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> mPreviewResult = PictureManager.getPicturePreviewResult(requestCode, resultCode, data);
        // An empty preview result submits nothing and the fragment stays open; only a non-empty
        // one closes it.
        if (!mPreviewResult.isEmpty()) {
            parseClickSubmitEvent(mPreviewResult);
        }
    }

    @Override
    protected void onActivitySelectPictureResult(String filePath) {
        super.onActivitySelectPictureResult(filePath);
        // A new photo is previewed with a submit option only when the Picture argument asks for
        // preview; otherwise only the base handling runs.
        if (mPicture.hasPreview()) {
            PictureManager.previewPicture(this, Picture.create().setHasPreviewSubmit(true).setPreviewDataSource(filePath));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the picture loading that loaderPictures started for this fragment.
        PictureManager.destroyLoader(this);
    }
}
