/*
 * Describes one step for GuideView. The create methods fix the text and anchor, getView inflates
 * the hint, and the remaining getters give a centred fit with no offset. Both fields are final, so
 * a delegate shows the same hint each time it is asked.
 */
package com.r747223875.nfu.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.widget.GuideView;

/**
 * A hint of the interest class guide: the given text, below the target unless another anchor is
 * given.
 */
public class InterestClassGuideViewDelegate implements GuideView.Delegate {

    private final CharSequence mText;
    private final int mAnchor;

    public static InterestClassGuideViewDelegate create(CharSequence text) {
        // Without an anchor, the hint uses GuideView.ANCHOR_BOTTOM.
        return create(text, GuideView.ANCHOR_BOTTOM);
    }

    public static InterestClassGuideViewDelegate create(CharSequence text, int anchor) {
        return new InterestClassGuideViewDelegate(text, anchor);
    }

    /**
     * Package-private, so code outside the package can only build one through the create methods.
     */
    InterestClassGuideViewDelegate(CharSequence text, int anchor) {
        mText = text;
        mAnchor = anchor;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Each call inflates a new view; nothing is cached between calls.
        View mView = inflater.inflate(R.layout.layout_guide_interest_class_view, parent, false);
        ((TextView) mView.findViewById(R.id.textView)).setText(mText);
        return mView;
    }

    @Override
    public int getAnchor() {
        return mAnchor;
    }

    @Override
    public int getFitPosition() {
        return GuideView.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
