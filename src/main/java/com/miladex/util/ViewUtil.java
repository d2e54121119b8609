/*
 * Visibility helpers; setVisible maps false to GONE, not INVISIBLE, so a hidden view gives up its
 * layout space.
 */
package com.miladex.util;

import android.view.View;

public class ViewUtil {
    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void setVisible(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }
}
