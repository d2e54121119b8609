/*
 * Caps the list's height at 300dp by replacing the parent's height spec with an AT_MOST spec. The
 * list can be shorter than that cap but never taller, while the width follows the parent's
 * request.
 */
package com.miladex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.miladex.base.DeviceProfile;

/**
 * A {@link ListView} implementation which restricts its maximum height to 300dp.
 */
public class PopupListView extends ListView {

    public PopupListView(Context context) {
        super(context);
    }

    public PopupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped entirely, so the list's height limit is 300dp
        // whatever height the parent offers.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) DeviceProfile.dpToPixels(300.0f), MeasureSpec.AT_MOST));
    }
}
