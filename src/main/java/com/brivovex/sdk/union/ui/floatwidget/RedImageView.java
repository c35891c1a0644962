/*
 * ImageView that can draw a red dot in its top-right corner. setHideRedPoint switches the dot and
 * forces a redraw.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 右上角可带小红点的图标
 */
public class RedImageView extends ImageView {
    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot starts hidden until a caller asks for it.
     */
    private boolean hideRedPoint = true;

    public RedImageView(Context context) {
        this(context, null);
    }

    public RedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        redPaint.setColor(Color.RED);
    }

    public void setHideRedPoint(boolean hideRedPoint) {
        this.hideRedPoint = hideRedPoint;
        // invalidate is what makes onDraw run again so the dot appears or disappears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hideRedPoint) {
            // The radius is a tenth of the shorter side. For a 144 px view, r is 14.4 and the
            // center is at (129.6, 14.4), so the dot touches the top and right edges.
            float r = Math.min(getWidth(), getHeight()) / 10f;
            canvas.drawCircle(getWidth() - r, r, r, redPaint);
        }
    }
}
