/*
 * Builds a bottom-anchored dialog around a RefreshNestedScrollView that has a horizontal list
 * header, a text footer, a zoomable image header and a grid of image cells. onBindTargetViewCreate
 * wires all the views and fills them with fixed data. onDataSourceLoad fakes a slow load that
 * fails the first time and succeeds on every retry, driven by the isFirstLoad flag. The class is
 * its own RecyclerAdapter.Delegate, so the three onBindItem methods draw the horizontal list, and
 * tapping the image opens TestWebViewDialog.
 */
package com.r747223875.nfu.ui.fragment.trip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.simple.lib.ViewController;
import com.simple.lib.glide.ImageLoader;
import com.simple.lib.glide.RoundCrop;
import com.simple.lib.widget.NineImageView;
import com.simple.lib.widget.ObjectNavigationView;
import com.simple.lib.widget.RefreshNestedScrollView;
import com.simple.lib.widget.SquaredGridView;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

public class TestScrollViewDialog extends CZDialogFragment implements RecyclerAdapter.Delegate<String>,
        View.OnClickListener {

    /**
     * Starts true and is cleared by the first delayed load, so only that first load reports an
     * error.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int onBindTargetLayoutId() {
        return R.layout.aaa_scroll_view;
    }

    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {

        setSlideMode(ObjectNavigationView.Mode.TOP);

        // The size is given as two floats and the params are then pinned to the bottom with a 0.33
        // dim; setLayoutParames is called only after all three are set, so the dialog receives the
        // finished params.
        LayoutParams mParams = new LayoutParams(-1F, 0.8F);
        mParams.setGravity(Gravity.BOTTOM);
        mParams.setDimAmount(0.33F);
        setLayoutParames(mParams);

        // The adapter takes this fragment as its Delegate, so its rows come from
        // onBindItemViewType, onBindItemView and onBindItemViewHolder below, and a tapped row
        // toasts its own string.
        RecyclerAdapter<String> mAdapter = RecyclerAdapter.create(this);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View childView, RecyclerAdapter.ViewHolder<String> holder, int position) {
                ToastCompat.toastDebug(holder.getDataSource());
            }
        });

        // Each find moves the chain's target, so every setter applies to the view found just
        // before it: the recycler gets the adapter, a horizontal manager and a white background,
        // imageView gets the click listener, and the footer's text1 gets its text. view() then
        // returns the scroll view; reordering the finds would send setters to the wrong view.
        RefreshNestedScrollView mScrollView = (RefreshNestedScrollView) getLayoutController()
                .addHeaderView(R.layout.aaa_recyclerview)
                .addFooterView(android.R.layout.simple_list_item_1)
                .find(R.id.recyclerView)
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                .setBackgroundColor(Color.WHITE)
                .find(R.id.imageView)
                .setOnClickListener(this)
                .find(android.R.id.text1)
                .setText("Footer = =")
                .find(R.id.refreshNestedScrollView)
                .view();
        // This header goes onto the scroll view itself, and setZoomView receives the id of the
        // same imageView that was given a click listener above.
        mScrollView.addHeaderView(R.layout.aaa_header);
        mScrollView.setZoomView(R.id.imageView);

        // Gets a RoundCrop(20) transform; the second image reaches the same result through the
        // roundCrop(30) shortcut.
        ImageLoader.self(this)
                .load("http://g.hiphotos.baidu.com/image/h%3D300/sign=8f02a58155ee3d6d3dc681cb73166d41/902397dda144ad3487bd31a1dca20cf431ad8592.jpg")
                .options()
                .transform(new RoundCrop(20))
                .into((ImageView) getLayoutController().findViewById(R.id.imageView));

        ImageLoader.self(this)
                .load("http://img.ivsky.com/img/bizhi/co/201801/21/sword_art_online_the_movie_ordinal_scale-003.jpg")
                .options().roundCrop(30)
                .into((ImageView) getLayoutController().findViewById(R.id.imageView1));

        // Adds three rows, "Pos0", "Pos1" and "Pos2", to the horizontal list.
        for (int i = 0; i < 3; i++) {
            mAdapter.getDataSourceController().addDataSource("Pos" + i);
        }


        // Each grid cell is a NineImageView whose image is the URL at its position. setTextOption
        // is passed that position and the total count, for example position 8 of the 11 URLs added
        // below.
        SquaredGridView.Adapter<String> mStringAdapter = new SquaredGridView.Adapter<String>() {

            @Override
            public SquaredGridView.ViewHolder onCreateViewHolder(SquaredGridView parent, int position) {
                return new SquaredGridView.ViewHolder(new NineImageView(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(SquaredGridView parent, SquaredGridView.ViewHolder holder, ViewController controller, int position) {
                ImageLoader.self(getContext())
                        .load(getDataSourceController().findDataSourceByPosition(position))
                        .options()
                        .centerCrop()
                        .into((ImageView) holder.itemView);
                ((NineImageView) holder.itemView).setTextOption(position, getDataSourceController().size());
            }
        };
        // Eleven URLs alternating between two images; the grid reads them by position in
        // onBindViewHolder.
        mStringAdapter.getDataSourceController()
                .addDataSource("http://g.hiphotos.baidu.com/image/h%3D300/sign=8f02a58155ee3d6d3dc681cb73166d41/902397dda144ad3487bd31a1dca20cf431ad8592.jpg")
                .addDataSource("http://img.ivsky.com/img/bizhi/co/201801/21/sword_art_online_the_movie_ordinal_scale-003.jpg")
                .addDataSource("http://g.hiphotos.baidu.com/image/h%3D300/sign=8f02a58155ee3d6d3dc681cb73166d41/902397dda144ad3487bd31a1dca20cf431ad8592.jpg")
                .addDataSource("http://img.ivsky.com/img/bizhi/co/201801/21/sword_art_online_the_movie_ordinal_scale-003.jpg")
                .addDataSource("http://g.hiphotos.baidu.com/image/h%3D300/sign=8f02a58155ee3d6d3dc681cb73166d41/902397dda144ad3487bd31a1dca20cf431ad8592.jpg")
                .addDataSource("http://img.ivsky.com/img/bizhi/co/201801/21/sword_art_online_the_movie_ordinal_scale-003.jpg")
                .addDataSource("http://g.hiphotos.baidu.com/image/h%3D300/sign=8f02a58155ee3d6d3dc681cb73166d41/902397dda144ad3487bd31a1dca20cf431ad8592.jpg")
                .addDataSource("http://img.ivsky.com/img/bizhi/co/201801/21/sword_art_online_the_movie_ordinal_scale-003.jpg")
                .addDataSource("http://g.hiphotos.baidu.com/image/h%3D300/sign=8f02a58155ee3d6d3dc681cb73166d41/902397dda144ad3487bd31a1dca20cf431ad8592.jpg")
                .addDataSource("http://img.ivsky.com/img/bizhi/co/201801/21/sword_art_online_the_movie_ordinal_scale-003.jpg")
                .addDataSource("http://g.hiphotos.baidu.com/image/h%3D300/sign=8f02a58155ee3d6d3dc681cb73166d41/902397dda144ad3487bd31a1dca20cf431ad8592.jpg");

        SquaredGridView mSquaredGridView = (SquaredGridView) getLayoutController().findViewById(R.id.squaredGridView);
        mSquaredGridView.setAdapter(mStringAdapter);
        mSquaredGridView.setOnItemClickListener(new SquaredGridView.OnItemClickListener() {
            @Override
            public void onItemClick(SquaredGridView parent, View view, int position) {
                ToastCompat.toastDebug(position + "");
            }
        });
    }

    @Override
    public boolean onDataSourceLoad() {
        // After 2000 ms the first call reports an error and every later call toasts and reports
        // completion, so the error state and the retry path can both be reached.
        getLayoutController().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstLoad) {
                    isFirstLoad = false;
                    getLayoutController().callLoadError();
                } else {
                    ToastCompat.toastDebug("Complete");
                    getLayoutController().callLoadComplete();
                }
            }
        }, 2000);
        return true;
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<String> adapter, int position) {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<String> holder, ViewController controller, int position, List<Object> payloads) {
        controller.find(android.R.id.text1).setText(holder.getDataSource());
        // Width and height come from dimension resources and replace the inflated layout's values;
        // the horizontal list needs a fixed item width because simple_list_item_1 has no width of
        // its own to fit a horizontal row.
        holder.itemView.getLayoutParams().width = ResCompat.getDimensionPixelOffset(R.dimen.dimen200PX);
        holder.itemView.getLayoutParams().height = ResCompat.getDimensionPixelOffset(R.dimen.navigationHeight);
    }

    /**
     * Opens TestWebViewDialog through debugShow when the zoom image is clicked.
     */
    @Override
    public void onClick(View view) {
        new TestWebViewDialog().debugShow(this);
    }
}
