/*
 * Touch handler for a TextView with ClickableSpans that consumes only touches landing on a link. A
 * down on a link selects the link's text as a highlight, and an up on a link clicks it and clears
 * the selection. Every other touch clears the selection and returns false.
 */
package com.simple.lib.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for text whose view is neither clickable nor focusable: a touch on a link clicks
 * it, any other touch is left unhandled, so the view's parent (a list row) still gets it.
 */
public class TextLinkMovementMethod extends LinkMovementMethod {

    private static TextLinkMovementMethod sInstance;

    /**
     * Created on the first call and shared afterwards.
     */
    public static TextLinkMovementMethod getInstance() {
        if (sInstance == null) sInstance = new TextLinkMovementMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // getOffsetForHorizontal snaps to the nearest character, so a touch right of a short
        // line's end would land on a span ending there; the getLineRight check treats such touches
        // as hitting no link.
        ClickableSpan[] links = x <= layout.getLineRight(line) ? buffer.getSpans(offset, offset, ClickableSpan.class) : new ClickableSpan[0];
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
            Selection.removeSelection(buffer);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        return true;
    }

}
