/*
 * Keeps the layout's text as a fixed title, so each setDetail call replaces the previous detail
 * rather than appending to it.
 */
package com.miladex.main.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A settings row: its title from the layout, and a detail line under it once one is set.
 */
public class CheckedTextRow extends CheckedTextView {
    private final CharSequence title;

    public CheckedTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured in the constructor, before any setDetail call changes the text.
        title = getText();
    }

    public void setDetail(String detail) {
        setText(title + "\n" + detail);
    }
}
