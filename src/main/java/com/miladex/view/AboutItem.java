/*
 * Builds a row holding an icon, a description and an arrow. The constructor inflates the row into
 * itself and caches the child views, and the setters then change those cached views. The margin
 * setters take dp values and convert them with DeviceProfile.dpToPixels.
 */
package com.miladex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miladex.base.DeviceProfile;

import net.cybrook.trackview.R;

public class AboutItem extends FrameLayout {
    private ImageView iconView;
    private ImageView arrowView;
    private TextView descView;

    public AboutItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs once from the constructor, and it must run before any setter, since every setter
     * dereferences a cached child.
     */
    protected void initViews() {
        setBackgroundResource(R.drawable.ab_selectable_background);
        // Passing this as the root attaches the inflated views directly under this FrameLayout.
        inflate(getContext(), R.layout.view_about_item, this);
        iconView = findViewById(butterknife.R.id.icon);
        arrowView = findViewById(R.id.arrow);
        descView = findViewById(R.id.desc);
        findViewById(R.id.divider);
        findViewById(R.id.badge_view);
    }

    public void setArrowMarginRight(int marginRight) {
        // The cast requires the arrow's params to be MarginLayoutParams, and the margin is changed
        // on the existing params object in place.
        FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.MarginLayoutParams)arrowView.getLayoutParams();
        layoutParams.rightMargin = (int) DeviceProfile.dpToPixels(marginRight);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Works like setArrowMarginRight, but it sets the icon's left margin, again given in dp.
     */
    public void setIconMarginLeft(int left) {
        FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.MarginLayoutParams)iconView.getLayoutParams();
        layoutParams.leftMargin = (int) DeviceProfile.dpToPixels(left);
    }

    public void setText(String text) {
        descView.setText(text);
    }

    /**
     * This overload treats its argument as a string resource id, not as a number to display.
     */
    public void setText(int resId) {
        descView.setText(resId);
    }
}
