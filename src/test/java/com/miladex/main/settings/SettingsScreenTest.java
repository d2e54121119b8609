package com.miladex.main.settings;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void start() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        for (String t : texts) System.out.println(t);
        assertTrue(texts.contains("3.7.08-fmp"));
    }
}
