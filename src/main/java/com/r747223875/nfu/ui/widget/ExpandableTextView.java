/*
 * Shows a text collapsed to a set number of lines with a tappable toggle. The shown text is
 * rebuilt from the kept original whenever the measured width changes or the toggle is tapped.
 * setText stores the original and resets to collapsed. onMeasure records the usable width and
 * calls showDisplayText, which builds the text in buildDisplayText and sets it through super with
 * isSettingText raised, so the override does not take it as a new original. ToggleSpan flips
 * isExpanded and rebuilds the same way.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.r747223875.nfu.R;

/**
 * Text cut to a few lines, ending in "...全文" when it is longer. Tapping "全文" (or "收起" under
 * the full text) goes to the expand listener first; when the listener does not take the tap, the
 * text opens or closes in place. The spans of the text are kept.
 */
public class ExpandableTextView extends TextView {
    private static final int DEFAULT_MAX_LINES = 4;
    private static final String ELLIPSIS = "...";
    private static final String EXPAND_TEXT = "全文";
    private static final String SHRINK_TEXT = " 收起";

    /**
     * The text as last passed to setText; every display text is built from it, never from what the
     * view currently shows.
     */
    private CharSequence mOriginalText;
    private int mCollapsedLines;
    /**
     * Usable text width from the last measure pass; 0 until a measure with a known width, and the
     * collapsed cut depends on it.
     */
    private int mLastWidth;
    private boolean isExpanded;
    /**
     * Raised while this class sets its own built text, so the setText override passes that text
     * through unchanged.
     */
    private boolean isSettingText;
    private OnExpandListener mOnExpandListener;

    public interface OnExpandListener {
        /**
         * @param expand true when the tap asks to open the text, false when it asks to close it
         * @return true when the listener has taken the tap, so the text stays as it is
         */
        boolean onExpandableClick(ExpandableTextView view, boolean expand);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A maxLines from the layout sets the collapsed height; the view itself shows every line
        // it is given.
        int maxLines = getMaxLines();
        // For example maxLines 3 in the layout collapses to 3 lines, while an unset or
        // non-positive maxLines falls back to 4.
        mCollapsedLines = maxLines > 0 && maxLines < Integer.MAX_VALUE ? maxLines : DEFAULT_MAX_LINES;
        super.setMaxLines(Integer.MAX_VALUE);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isSettingText) {
            super.setText(text, type);
            return;
        }
        mOriginalText = text;
        isExpanded = false;
        int width = mLastWidth;
        // Before the first measure the width is unknown, so the full text is shown; onMeasure
        // rebuilds it once a width arrives.
        if (width > 0) {
            super.setText(buildDisplayText(width), type);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // An UNSPECIFIED width gives nothing to wrap against, and rebuilding only on a changed
        // width keeps later layout passes from rebuilding the text again.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && width != mLastWidth) {
            mLastWidth = width;
            showDisplayText();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void showDisplayText() {
        if (mOriginalText == null || mLastWidth <= 0) {
            return;
        }
        isSettingText = true;
        super.setText(buildDisplayText(mLastWidth), BufferType.SPANNABLE);
        isSettingText = false;
    }

    private CharSequence buildDisplayText(int width) {
        if (mOriginalText == null) {
            return null;
        }
        TextPaint mPaint = getPaint();
        Layout mLayout = new StaticLayout(mOriginalText, mPaint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        // Text that fits in the collapsed lines comes back as given, with no toggle and no expand
        // state.
        if (mLayout.getLineCount() <= mCollapsedLines) {
            return mOriginalText;
        }
        if (getMovementMethod() == null) {
            // setMovementMethod sets the shown text again; that must not replace the original.
            boolean mSettingText = isSettingText;
            isSettingText = true;
            setMovementMethod(ConentLinkMovementMethod.getInstance());
            isSettingText = mSettingText;
            // setMovementMethod makes the view clickable; only the links should take taps.
            setFocusable(false);
            setClickable(false);
            setLongClickable(false);
        }
        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        if (isExpanded) {
            mBuilder.append(mOriginalText);
            appendToggle(mBuilder, SHRINK_TEXT);
            return mBuilder;
        }
        int lastLine = mCollapsedLines - 1;
        int lineStart = mLayout.getLineStart(lastLine);
        int end = mLayout.getLineEnd(lastLine);
        float suffixWidth = mPaint.measureText(ELLIPSIS + EXPAND_TEXT);
        // Shortens the last line until the suffix fits behind it; a line break there is dropped.
        while (end > lineStart && (mPaint.measureText(mOriginalText, lineStart, end) + suffixWidth > width
                || mOriginalText.charAt(end - 1) == '\n')) {
            end--;
        }
        // Appending subsequences of the original keeps its spans in the builder.
        mBuilder.append(mOriginalText.subSequence(0, end));
        mBuilder.append(ELLIPSIS);
        appendToggle(mBuilder, EXPAND_TEXT);
        return mBuilder;
    }

    private void appendToggle(SpannableStringBuilder builder, String text) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ToggleSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // expand is the opposite of the current state, so one span class serves both 全文 and
            // 收起.
            boolean expand = !isExpanded;
            if (mOnExpandListener != null && mOnExpandListener.onExpandableClick(ExpandableTextView.this, expand)) {
                return;
            }
            isExpanded = expand;
            // Rebuilds from the original at the last width: the full text with the shrink toggle,
            // or the cut text with the expand toggle.
            showDisplayText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The toggle takes the app's main colour and no underline.
            ds.setColor(ContextCompat.getColor(getContext(), R.color.appMainColor));
            ds.setUnderlineText(false);
        }
    }
}
