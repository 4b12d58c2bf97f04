/*
 * Binds a home theme row's line into a card with two tap targets, using the library's
 * RecyclerAdapter.Delegate. The list owner sets a listener and the theme's index on the delegate.
 * Each bind installs fresh click handlers that read both values when a tap happens and pass them
 * on with the bound line.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.model.HomeThemeModel;
import com.simple.lib.ViewController;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import java.util.List;

/**
 * A line of a home theme row: picture, a video mark when the line has a video, name and price. A
 * tap on the picture goes to the line's video (or its detail text), a tap on the name and price to
 * the line; both through the listener, with the theme's position. The layout resource id doubles
 * as the view type.
 */
public class ThemeLineHomeDelegate implements RecyclerAdapter.Delegate<HomeThemeModel.SubjectLineModel.LineModel> {

    /**
     * Null until setOnThemeLineGenreListener is called; taps while it is null are ignored.
     */
    private OnThemeLineGenreListener mListener;
    /**
     * The theme's index in the home list, reported with every tap; it is 0 until set.
     */
    private int mThemePosition;

    /**
     * Returns this so the setters chain. Because the handlers read mListener at tap time, a
     * listener set after binding still receives taps from rows already bound.
     */
    public ThemeLineHomeDelegate setOnThemeLineGenreListener(OnThemeLineGenreListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Also chainable. The value is read when a tap happens, so changing it later changes what
     * already-bound rows report.
     */
    public ThemeLineHomeDelegate setThemePosition(int themePosition) {
        mThemePosition = themePosition;
        return this;
    }

    @Override
    public int onBindItemViewType(RecyclerAdapter<HomeThemeModel.SubjectLineModel.LineModel> adapter, int position) {
        // The layout id serves as the view type, and onBindItemView inflates it.
        return R.layout.adapter_theme_line_home_layout;
    }

    @Override
    public View onBindItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // This works only while onBindItemViewType returns a layout id.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerAdapter.ViewHolder<HomeThemeModel.SubjectLineModel.LineModel> holder, ViewController controller, int position, List<Object> payloads) {
        // Final so the anonymous handlers can capture this row's line. Each bind replaces them, so
        // a recycled view reports the line it currently shows.
        final HomeThemeModel.SubjectLineModel.LineModel mLineModel = holder.getDataSource();
        // Tapping the picture gives a genre click. The video mark's visibility tests getVideos
        // only for null.
        controller.find(R.id.linesPicImageView).setImageUrl(mLineModel.getMainPic(), ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is checked at tap time, so a tap before one is set does
                        // nothing.
                        if (mListener != null) {
                            mListener.onThemeLineGenreClick(view, mThemePosition, mLineModel);
                        }
                    }
                })
                .find(R.id.linesVideoTextView).setVisibility(mLineModel.getVideos() != null ? View.VISIBLE : View.GONE)
                .find(R.id.linesNameTextView).setText(mLineModel.getLineName())
                .find(R.id.linesPriceTextView).setText(ResCompat.getString(R.string.money_symbol_number, mLineModel.getLinePrice()))
                .find(R.id.linesInfoView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name and price area gives a line click, and the same null check
                        // applies.
                        if (mListener != null) {
                            mListener.onThemeLineClick(view, mThemePosition, mLineModel);
                        }
                    }
                });
    }

    /**
     * Both callbacks receive the tapped view, the theme index set on the delegate and the line
     * model bound to that row.
     */
    public interface OnThemeLineGenreListener {
        void onThemeLineClick(View view, int themePosition, HomeThemeModel.SubjectLineModel.LineModel model);

        void onThemeLineGenreClick(View view, int themePosition, HomeThemeModel.SubjectLineModel.LineModel model);
    }
}
