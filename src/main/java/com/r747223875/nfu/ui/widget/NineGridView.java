/*
 * Extends the library nine-grid so that the adapter set on it is also kept as a Delegate. The
 * Delegate exposes the library adapter's data source and binds each cell as an ImageView of this
 * grid. Only setDelegate stores it for getDelegate, and click listeners are wrapped to report this
 * grid.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.simple.lib.widget.adapter.DataSourceController;

/**
 * The library's nine-grid, shown through a Delegate that it keeps, so that a click listener can
 * read the grid's data back from it.
 */
public class NineGridView extends com.simple.lib.widget.NineGridView {
    /**
     * Same object as the library adapter when set through setDelegate; null until then.
     */
    private Delegate<?> mDelegate;

    public interface OnNineItemClickListener {
        void onNineItemClick(NineGridView recyclerView, View childView, int presention);
    }

    /**
     * An adapter whose cells are the grid's image views.
     */
    public static abstract class Delegate<T> extends Adapter<T> {

        public abstract void onNineDisplayImage(NineGridView parent, ImageView view, int position);

        public final DataSourceController<T> getAdapterController() {
            return getDataSourceController();
        }

        public final T findDataByPosition(int position) {
            return findDataSourceByPosition(position);
        }

        @Override
        public final void onBindView(ViewGroup parent, View v, int position) {
            // The casts expect the parent to be this class and every cell to be an ImageView.
            onNineDisplayImage((NineGridView) parent, (ImageView) v, position);
        }
    }

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setDelegate(Delegate<T> delegate) {
        mDelegate = delegate;
        setAdapter(delegate);
    }

    public Delegate<?> getDelegate() {
        return mDelegate;
    }

    public void setOnNineItemClickListener(final OnNineItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull ViewGroup parent, @NonNull View v, int position) {
                // Passes this grid as the view, in place of the library's parent.
                listener.onNineItemClick(NineGridView.this, v, position);
            }
        });
    }
}
