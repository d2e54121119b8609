/*
 * A layout-inflatable frame with only the two-argument constructor; it adds nothing to FrameLayout
 * and draws no children of its own.
 */
package com.miladex.main.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the in-house ad slot: the ad service can't be had here, so the slot stays empty.
 */
public class InHouseAdsView extends FrameLayout {
    public InHouseAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
