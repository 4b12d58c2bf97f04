/*
 * Draws a tinted layer with a cut-out around a target rect and lays out child views around that
 * rect. Callers set the target and paddings. resetTargetRect folds the paddings into mTargetRect
 * and asks for layout and redraw. onLayout places each child from its LayoutParams anchor, fit
 * position and dp offsets, and onDraw paints the layer and then clears the hole. Without a target,
 * the whole view serves as the target for layout and no hole is cut.
 */
package com.r747223875.nfu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The guide's overlay: a tinted layer over the screen with a hole, a rounded rect or a circle, at
 * the target, and the delegates' views placed around the target by their anchor and fit position.
 */
public class GuideView extends ViewGroup {
    /**
     * Shapes of the hole around the target.
     */
    public static final int ROUNDRECT = 0;
    public static final int CIRCLE = 1;

    /**
     * Delegate anchors: the side of the target the view sits on, or over it.
     */
    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_TOP = 2;
    public static final int ANCHOR_RIGHT = 3;
    public static final int ANCHOR_BOTTOM = 4;
    /**
     * Any anchor other than the four sides, ANCHOR_OVER included, centres the view on the target.
     */
    public static final int ANCHOR_OVER = 5;

    /**
     * Delegate fit positions: lined up with the start, the centre or the end of the target.
     */
    public static final int FIT_CENTER = 16;
    public static final int FIT_START = 32;
    /**
     * Any other fit value lines the view up with the target's centre, as FIT_CENTER does.
     */
    public static final int FIT_END = 48;

    /**
     * A view shown in the guide. Offsets are in dp.
     */
    public interface Delegate {
        View getView(LayoutInflater inflater, ViewGroup parent);

        int getAnchor();

        int getFitPosition();

        int getXOffset();

        int getYOffset();
    }

    /**
     * Paints the tinted layer; its colour and alpha are set separately.
     */
    private final Paint mFullingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws with CLEAR, so whatever it covers in the saved layer becomes fully transparent.
     */
    private final Paint mEraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The target as given, kept so the paddings can be applied again from it each time one
     * changes.
     */
    private final Rect mRawTargetRect = new Rect();
    /**
     * The target grown by the paddings; both the hole and the child layout use it.
     */
    private final RectF mTargetRect = new RectF();
    private final RectF mFullingRect = new RectF();
    /**
     * False until setTargetRect; until then no hole is drawn and children are placed against the
     * whole view.
     */
    private boolean hasTarget = false;
    private boolean hasFullingRect = false;
    /**
     * When true the layer covers the target too, and no hole is cut.
     */
    private boolean mOverlayTarget = false;
    private int mCorner = 0;
    private int mStyle = ROUNDRECT;
    private int mPadding = 0;
    private int mPaddingLeft = 0;
    private int mPaddingTop = 0;
    private int mPaddingRight = 0;
    private int mPaddingBottom = 0;

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mFullingPaint.setColor(Color.BLACK);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setFullingColor(int color) {
        // Paint.setColor also sets the alpha from the colour, so the alpha is read first and put
        // back; e.g. after setFullingAlpha(150), a colour with full alpha still draws at 150.
        int alpha = mFullingPaint.getAlpha();
        mFullingPaint.setColor(color);
        mFullingPaint.setAlpha(alpha);
        invalidate();
    }

    public void setFullingAlpha(int alpha) {
        mFullingPaint.setAlpha(alpha);
        invalidate();
    }

    public void setHighTargetCorner(int corner) {
        mCorner = corner;
        invalidate();
    }

    public void setHighTargetGraphStyle(int style) {
        mStyle = style;
        invalidate();
    }

    public void setOverlayTarget(boolean overlayTarget) {
        mOverlayTarget = overlayTarget;
        invalidate();
    }

    /**
     * Padding on every side of the target, used for the sides without their own.
     */
    public void setPadding(int padding) {
        mPadding = padding;
        resetTargetRect();
    }

    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
        resetTargetRect();
    }

    public void setPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
        resetTargetRect();
    }

    public void setPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
        resetTargetRect();
    }

    public void setPaddingBottom(int paddingBottom) {
        mPaddingBottom = paddingBottom;
        resetTargetRect();
    }

    /**
     * The target, in this view's coordinates. The paddings grow it (negative ones shrink it).
     */
    public void setTargetRect(Rect rect) {
        mRawTargetRect.set(rect);
        hasTarget = true;
        resetTargetRect();
    }

    /**
     * Limits the tinted layer to this area; without it the layer covers the whole view.
     */
    public void setFullingRect(Rect rect) {
        mFullingRect.set(rect);
        hasFullingRect = true;
        invalidate();
    }

    private void resetTargetRect() {
        // A side padding of 0 falls back to mPadding, so with mPadding 8 and mPaddingLeft 0 the
        // left edge moves out by 8, while mPaddingLeft 4 moves it by 4.
        mTargetRect.set(mRawTargetRect.left - (mPaddingLeft != 0 ? mPaddingLeft : mPadding),
                mRawTargetRect.top - (mPaddingTop != 0 ? mPaddingTop : mPadding),
                mRawTargetRect.right + (mPaddingRight != 0 ? mPaddingRight : mPadding),
                mRawTargetRect.bottom + (mPaddingBottom != 0 ? mPaddingBottom : mPadding));
        // The children are placed from mTargetRect, so they need a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus lets the back key reach the guide's key listener.
        requestFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the full size the parent offers in every spec mode; children may be at most that
        // size.
        setMeasuredDimension(width, height);
        for (int index = 0; index < getChildCount(); index++) {
            View mChild = getChildAt(index);
            ViewGroup.LayoutParams mParams = mChild.getLayoutParams();
            mChild.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, mParams.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, mParams.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float density = getResources().getDisplayMetrics().density;
        // Without a target, anchors and fit positions work against the whole view.
        RectF mTarget = hasTarget ? mTargetRect : new RectF(0, 0, getWidth(), getHeight());
        for (int index = 0; index < getChildCount(); index++) {
            View mChild = getChildAt(index);
            LayoutParams mParams = (LayoutParams) mChild.getLayoutParams();
            int width = mChild.getMeasuredWidth();
            int height = mChild.getMeasuredHeight();
            float left, top;
            switch (mParams.targetAnchor) {
                case ANCHOR_LEFT:
                    // Left and top anchors put the view's far edge on the target's edge by
                    // subtracting the view's size.
                    left = mTarget.left - width;
                    top = fitVertical(mTarget, height, mParams.targetParentPosition);
                    break;
                case ANCHOR_TOP:
                    left = fitHorizontal(mTarget, width, mParams.targetParentPosition);
                    top = mTarget.top - height;
                    break;
                case ANCHOR_RIGHT:
                    left = mTarget.right;
                    top = fitVertical(mTarget, height, mParams.targetParentPosition);
                    break;
                case ANCHOR_BOTTOM:
                    left = fitHorizontal(mTarget, width, mParams.targetParentPosition);
                    top = mTarget.bottom;
                    break;
                default:
                    left = mTarget.centerX() - width / 2f;
                    top = mTarget.centerY() - height / 2f;
                    break;
            }
            // Offsets are in dp: 10 at density 2 moves the view 20 pixels. Example: ANCHOR_BOTTOM
            // with FIT_CENTER, a target from x 100 to 300 with bottom 260, and a child 120 wide
            // give left 140 and top 260 before offsets.
            left += mParams.offsetX * density;
            top += mParams.offsetY * density;
            // Positions are truncated to whole pixels, and the child keeps its measured size.
            mChild.layout((int) left, (int) top, (int) left + width, (int) top + height);
        }
    }

    private static float fitHorizontal(RectF target, int width, int fitPosition) {
        if (fitPosition == FIT_START) {
            return target.left;
        } else if (fitPosition == FIT_END) {
            return target.right - width;
        }
        return target.centerX() - width / 2f;
    }

    private static float fitVertical(RectF target, int height, int fitPosition) {
        if (fitPosition == FIT_START) {
            return target.top;
        } else if (fitPosition == FIT_END) {
            return target.bottom - height;
        }
        return target.centerY() - height / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The tint is drawn into an offscreen layer so the CLEAR paint erases only the tint, not
        // what lies under this view.
        int mSaveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        if (hasFullingRect) {
            canvas.drawRect(mFullingRect, mFullingPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFullingPaint);
        }
        if (hasTarget && !mOverlayTarget) {
            if (mStyle == CIRCLE) {
                // The radius is half the longer side: a 100 by 60 target gets radius 50 around its
                // centre.
                float radius = Math.max(mTargetRect.width(), mTargetRect.height()) / 2f;
                canvas.drawCircle(mTargetRect.centerX(), mTargetRect.centerY(), radius, mEraserPaint);
            } else {
                canvas.drawRoundRect(mTargetRect, mCorner, mCorner, mEraserPaint);
            }
        }
        canvas.restoreToCount(mSaveCount);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Only width and height are copied; anchor, fit position and offsets start at their
        // defaults.
        return new LayoutParams(params.width, params.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Children with other params get them converted by generateLayoutParams, which onLayout
        // relies on when it casts to this LayoutParams.
        return params instanceof LayoutParams;
    }

    /**
     * Where a delegate's view goes: its anchor on the target, its fit position along that side and
     * its offsets in dp.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int offsetX = 0;
        public int offsetY = 0;
        /**
         * The defaults put a view below the target, centred along it, with no offset.
         */
        public int targetAnchor = ANCHOR_BOTTOM;
        public int targetParentPosition = FIT_CENTER;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
