/*
 * Draws the view's text through a StaticLayout with centered lines, in place of TextView's own
 * drawing, since onDraw never calls super. The layout is rebuilt only in onSizeChanged, from the
 * current text, size and colour. onDraw therefore relies on a size change having happened first.
 */
package com.miladex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with every line centered, using a StaticLayout
 * rebuilt whenever the view size changes.
 */
public class CenterTextView extends TextView {
    private TextPaint paint;
    private StaticLayout layout;

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void prepareLayout() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());

        // The layout is as wide as the whole view, with no padding subtracted, and uses a line
        // spacing of 1.0 with no extra space.
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.f, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn from the canvas origin, with no padding offset.
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepareLayout();
    }
}
