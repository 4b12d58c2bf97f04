/*
 * Handles touches on TextViews with clickable spans. onTouchEvent maps the touch point into the
 * text layout, then finds the character under it and the ClickableSpan there. A press highlights
 * the span by selecting its text, and a release calls its onClick. One shared instance comes from
 * getInstance.
 */
package com.r747223875.nfu.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clicks the link under the finger, and only that: a touch outside every link is not taken, so
 * it reaches the text's parent (e.g. a list row) as usual.
 */
public class ConentLinkMovementMethod extends LinkMovementMethod {
    private static ConentLinkMovementMethod sInstance;

    public static ConentLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ConentLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        // Moves and cancels are not taken either, so the parent sees them.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Converts to layout coordinates by removing the padding and adding the scroll, so
        // scrolled text still hits the right character.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout mLayout = widget.getLayout();
        if (mLayout == null || y < 0 || y > mLayout.getHeight()) {
            Selection.removeSelection(buffer);
            return false;
        }
        int line = mLayout.getLineForVertical(y);
        // The layout snaps a point past a line's end to its last character, so a tap on blank
        // space beside a short line could fire a link ending there; such touches are passed on.
        if (x < mLayout.getLineLeft(line) || x > mLayout.getLineRight(line)) {
            Selection.removeSelection(buffer);
            return false;
        }
        int offset = mLayout.getOffsetForHorizontal(line, x);
        ClickableSpan[] mLinks = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (mLinks.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            mLinks[0].onClick(widget);
            Selection.removeSelection(buffer);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(mLinks[0]), buffer.getSpanEnd(mLinks[0]));
        }
        return true;
    }
}
