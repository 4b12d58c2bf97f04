/*
 * Builds the default pull-to-refresh indicator: a label and progress bar inflated from a
 * horizontal or vertical layout. Its text and placement depend on whether it sits at the start or
 * the end of the scrollable content. The constructor picks the layout by orientation, then sets
 * the inner frame's gravity and the labels by mode. It then applies an optional background, text
 * appearance and text color from the styled attributes, and finally calls reset to show the pull
 * label. Later state callbacks only swap the label text, choosing among the stored labels.
 */
package org.brinerex.lib.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.brinerex.lib.PullToRefreshBase;
import org.brinerex.lib.R;

/**
 * The only constructor takes mode, orientation and styled attributes instead of the standard view
 * constructor arguments, so the lint warning about view constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public class DefaultLoadingLayout extends LoadingLayoutBase {

	/**
	 * Both values are fixed at construction; the direction decides which dimension getContentSize
	 * reports.
	 */
	protected final PullToRefreshBase.Mode mMode;
	protected final PullToRefreshBase.Orientation mScrollDirection;

	protected final FrameLayout mRefreshLayout;
	protected final TextView mRefreshLabelText;
	protected final ProgressBar mRefreshProgress;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mReleaseOKLabel;

	public DefaultLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		// Any orientation other than HORIZONTAL falls to the vertical layout.
		switch (scrollDirection) {
			case HORIZONTAL:
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_horizontal, this);
				break;
			default:
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
				break;
		}

        // 动画容器
        mRefreshLayout = (FrameLayout) findViewById(R.id.fl_inner);
        // 动画文字
        mRefreshLabelText = (TextView) mRefreshLayout.findViewById(R.id.pull_to_refresh_text);
        // 动画指示器
        mRefreshProgress = (ProgressBar) mRefreshLayout.findViewById(R.id.pull_to_refresh_progress);

        // 动画重新布局
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRefreshLayout.getLayoutParams();

        // Any mode other than PULL_FROM_END takes the start branch. The end indicator's frame is
        // pinned to TOP or LEFT, and the start indicator's frame to BOTTOM or RIGHT.
        switch (mode) {
			case PULL_FROM_END:
				lp.gravity = (scrollDirection == PullToRefreshBase.Orientation.VERTICAL) ? Gravity.TOP : Gravity.LEFT;
				// Loading more
				mPullLabel = "加载更多";
				mRefreshingLabel = "加载中...";
				mReleaseLabel = "释放加载";
				mReleaseOKLabel = "加载完成";
				break;

			case PULL_FROM_START:
			default:
				lp.gravity = (scrollDirection == PullToRefreshBase.Orientation.VERTICAL) ? Gravity.BOTTOM : Gravity.RIGHT;
				// Refreshing
				mPullLabel = "下拉刷新";
				mRefreshingLabel = "加载中...";
				mReleaseLabel = "释放刷新";
				mReleaseOKLabel = "刷新成功";
				break;
		}

        // 动画背景
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
			if (null != background) {
				ViewCompat.setBackground(this, background);
			}
		}

        // 动画文字外观（textAppearance）
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
			TypedValue styleID = new TypedValue();
			// The attribute's raw data is passed on as the style resource for the label's text
			// appearance.
			attrs.getValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance, styleID);
			setTextAppearance(styleID.data);
		}
        // 动画文字颜色（textColor）
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			if (null != colors) {
				setTextColor(colors);
			}
		}

		// Runs last, after the labels are assigned, so the label starts on this mode's pull text.
		reset();
	}

	@Override
	public final int getContentSize() {
		// HORIZONTAL reports width and every other direction reports height; both read 0 before
		// the frame is laid out.
		switch (mScrollDirection) {
			case HORIZONTAL:
				return mRefreshLayout.getWidth();

			case VERTICAL:
			default:
				return mRefreshLayout.getHeight();
		}
	}

	@Override
	public final void onPull(float scaleOfLayout) {
		// Example: scale 0.6 shows the pull label, while 1.0 or more shows the release label.
		if (scaleOfLayout < 1f) {
			mRefreshLabelText.setText(mPullLabel);
		} else {
			mRefreshLabelText.setText(mReleaseLabel);
		}
	}

	@Override
	public final void pullToRefresh() {
		mRefreshLabelText.setText(mPullLabel);
	}

	@Override
	public final void refreshing() {
		mRefreshLabelText.setText(mRefreshingLabel);
	}

	@Override
	public final void releaseToRefresh() {
		mRefreshLabelText.setText(mReleaseLabel);
	}

	@Override
	public final void reset() {
		// The label goes back to the pull text, the same text shown by pullToRefresh.
		mRefreshLabelText.setText(mPullLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// This only stores the label; the visible text changes on the next callback that reads it,
		// such as reset or onPull.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		// The typeface is set directly on the label, and no stored state is kept for it.
		mRefreshLabelText.setTypeface(tf);
	}

	private void setTextAppearance(int value) {
		mRefreshLabelText.setTextAppearance(getContext(), value);
	}

	private void setTextColor(ColorStateList color) {
		mRefreshLabelText.setTextColor(color);
	}
}
