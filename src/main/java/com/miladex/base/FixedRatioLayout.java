/*
 * Fits the largest box with a fixed 4:3 width-to-height ratio inside the size the parent offers.
 * It then hands that box to FrameLayout as exact specs, so this view and its children share the
 * same size.
 */
package com.miladex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A Layout with fixed width/height ratio.
 */
public class FixedRatioLayout extends FrameLayout {

    private float ratio = 4f / 3f;

    private int width = 0;
    private int height = 0;

    public FixedRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // If heightSize is 0 and widthSize is positive, r is infinite, so the first branch runs
        // and both sides become 0.
        float r = (float) widthSize / heightSize;

        // An offer of 800x400 gives r 2.0, so height stays 400 and width becomes 533. An offer of
        // 300x600 gives r 0.5, so width stays 300 and height becomes 225.
        if (r >= ratio) {
            height = heightSize;
            width = (int)(height * ratio);
        } else {
            width = widthSize;
            height = (int)(width / ratio);
        }

        // Children are measured against the final box, which also sets this view's own size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
