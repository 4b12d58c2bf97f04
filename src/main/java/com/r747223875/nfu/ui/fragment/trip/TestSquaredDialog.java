/*
 * Shows a paged list in which each outer row holds a nested RecyclerView of nine image cells laid
 * out by SquaredRecyclerView.SquaredLayoutManager. Rows and cells hold only empty strings, and
 * every cell loads the same fixed image URL. Each page load adds limit empty rows after a 2000 ms
 * delay. DelegateStub draws the inner cells and switches the image sizing depending on how many
 * items its adapter holds.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.base.CZListFragment;
import com.simple.lib.ViewController;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.widget.SquaredRecyclerView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestSquaredDialog extends CZListFragment<String> {

    /**
     * Delegate for the inner adapters: a single view type, 0, and every cell inflated from
     * aaa_squared.
     */
    private class DelegateStub implements RecyclerAdapter.Delegate<String> {

        @Override
        public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
            return 0;
        }

        @Override
        public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.aaa_squared, parent, false);
        }

        @Override
        public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<String> holder,
                                         ViewController controller,
                                         int position, List<Object> payloads) {
            ImageView mImageView = (ImageView) controller.findViewById(R.id.picImageView);
            // With exactly one item the image wraps its content uncropped; with more it fills the
            // cell and is center-cropped. onBindItemViewHolder always adds nine items, so here the
            // second branch is the one taken.
            if (holder.getDataSourceController().size() == 1) {
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ImageLoader.self(getContext())
                        .load("http://img5.imgtn.bdimg.com/it/u=2003488071,325628006&fm=27&gp=0.jpg")
                        .options()
                        .into(mImageView);
            } else {
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                mParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                mParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                ImageLoader.self(getContext())
                        .load("http://img5.imgtn.bdimg.com/it/u=2003488071,325628006&fm=27&gp=0.jpg")
                        .options()
                        .centerCrop()
                        .into(mImageView);

            }
        }
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
        // The outer row's view type is its layout id, aaa_recyclerview, which holds the nested
        // grid.
        return R.layout.aaa_recyclerview;
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<String> holder, ViewController controller, int position, List<Object> payloads) {
        // A new inner adapter with nine empty items is built on every bind, so a recycled row
        // never keeps a previous row's adapter.
        RecyclerAdapter<String> mAdapter = RecyclerAdapter.create(new DelegateStub());
        for (int i = 0; i < 9; i++) {
            mAdapter.getDataSourceController().addDataSource("");
        }
        RecyclerView mRecyclerView = (RecyclerView) controller.findViewById(R.id.recyclerView);
        // Nested scrolling is switched off so the inner grid leaves scroll gestures to the outer
        // list.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new SquaredRecyclerView.SquaredLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onAsyncDataSourceLoad(final int page, final int limit) {
        // page is unused: after 2000 ms this appends limit empty strings, for example 10 rows when
        // limit is 10.
        getLayoutController().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> data = new ArrayList<>();
                for (int i = 0; i < limit; i++) {
                    data.add("");
                }
                getListObjectController().addDataSourceList(data);
            }
        }, 2000);
        return true;
    }
}
