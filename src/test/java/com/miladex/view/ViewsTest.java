/*
 * Builds custom views directly and checks how they measure and lay out: AboutItem's inflated row
 * and setters, FixedRatioLayout's 4:3 box, PopupListView's height cap and CenterTextView's text
 * layout. fromXml passes an empty attribute set through LayoutInflater.createView, so views are
 * built with the same constructor a layout file uses. exactly builds the EXACTLY specs that every
 * measure call here passes.
 */
package com.miladex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miladex.base.FixedRatioLayout;

import net.cybrook.trackview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static int exactly(int size) {
        // An EXACTLY spec forces the given size on a plain view, so any smaller result comes from
        // the view's own onMeasure.
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /** Creates the view as a layout file's inflation does. */
    View fromXml(Class<? extends View> type) throws Exception {
        // A null prefix makes createView load the class by its full name. The empty attribute set
        // leaves every attribute at its default.
        return LayoutInflater.from(context).createView(context, type.getName(), null, Robolectric.buildAttributeSet().build());
    }

    @Test
    public void aboutItemInflatesItsRow() {
        // Built with null attributes, the item still inflates its row, so the ids below resolve.
        AboutItem item = new AboutItem(context, null);
        item.setText("Scan");
        item.setIcon(android.R.drawable.ic_menu_camera);
        item.setArrowMarginRight(10);
        item.setIconMarginLeft(4);
        assertEquals("Scan", ((TextView) item.findViewById(R.id.desc)).getText().toString());
        assertNotNull(item.findViewById(R.id.divider));
        assertNotNull(((BadgeView) item.findViewById(R.id.badge_view)));
        assertNotNull(((android.widget.ImageView) item.findViewById(butterknife.R.id.icon)).getDrawable());
        // The casts require arrow and icon to sit in a FrameLayout; the setters write these
        // margins directly.
        assertEquals(10, ((FrameLayout.LayoutParams) item.findViewById(R.id.arrow).getLayoutParams()).rightMargin);
        assertEquals(4, ((FrameLayout.LayoutParams) item.findViewById(butterknife.R.id.icon).getLayoutParams()).leftMargin);
    }

    @Test
    public void fixedRatioLayoutTakesTheLargestFourByThreeBox() throws Exception {
        FixedRatioLayout layout = (FixedRatioLayout) fromXml(FixedRatioLayout.class);
        View child = new View(context);
        layout.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // At 1000 by 600, height limits the box: 600 times 4/3 gives 800, which fits in 1000. The
        // child is then measured to that 800 width.
        layout.measure(exactly(1000), exactly(600));
        assertEquals(800, layout.getMeasuredWidth());
        assertEquals(600, layout.getMeasuredHeight());
        assertEquals(800, child.getMeasuredWidth());
        // At 600 by 600, width limits the box: 600 times 3/4 gives 450.
        layout.measure(exactly(600), exactly(600));
        assertEquals(600, layout.getMeasuredWidth());
        assertEquals(450, layout.getMeasuredHeight());
    }

    @Test
    public void popupListIsNeverTallerThan300dp() throws Exception {
        PopupListView list = (PopupListView) fromXml(PopupListView.class);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, java.util.Collections.nCopies(100, "row")));
        list.measure(exactly(200), exactly(2000));
        // A hundred rows would be far taller, yet the height stays 300 pixels, which is 300dp at
        // the default test density of one pixel per dp.
        assertEquals(300, list.getMeasuredHeight());
    }

    @Test
    public void centerTextViewCentresItsTextAfterASizeChange() throws Exception {
        CenterTextView view = (CenterTextView) fromXml(CenterTextView.class);
        view.setText("centred");
        // Laid out 200 pixels wide and drawn once before the private layout field is read.
        view.layout(0, 0, 200, 50);
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        // The text layout has no accessor, so the private field is read through reflection.
        Field field = CenterTextView.class.getDeclaredField("layout");
        field.setAccessible(true);
        StaticLayout layout = (StaticLayout) field.get(view);
        assertEquals(Layout.Alignment.ALIGN_CENTER, layout.getAlignment());
        // The layout width matches the view's 200-pixel width after the size change.
        assertEquals(200, layout.getWidth());
        assertEquals("centred", layout.getText().toString());
    }
}
