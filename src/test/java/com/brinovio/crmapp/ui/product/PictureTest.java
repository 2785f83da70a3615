/*
 * Drives the product picture viewer end to end. It signs in, opens the product tab, picks a row,
 * and opens the third entry of the detail's document block. It then checks that the picture pager
 * holds two pages and pinches the first picture twice with synthetic two-pointer touches. After
 * each step it reads the scale the view applies while drawing. drawnScale and pinch work on their
 * own, and pinch builds every event through event.
 */
package com.brinovio.crmapp.ui.product;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.detail.pic.PictureActivity;
import com.brinovio.crmapp.ui.product.detail.pic.zoomable.ZoomableDraweeView;
import com.brinovio.crmapp.view._25ProductPdfEntryView;

import org.junit.Test;

import static com.brinovio.crmapp.ui.product.ProductScreens.find;
import static com.brinovio.crmapp.ui.product.ProductScreens.openProductTab;
import static com.brinovio.crmapp.ui.product.ProductScreens.shownProducts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Pictures from a product's documents (route browse_pic), with zoom. */
public class PictureTest extends AppTestBase {

    /** A product's document entry opens one page per picture; two fingers zoom, up to three times. */
    @Test
    public void browsesPicturesAndZooms() {
        signIn();
        ListView list = (ListView) openProductTab(launch(HomeActivity.class)).findViewById(R.id.lv_listview);
        // Waiting for all eight rows means the click below lands on a bound product row and not on
        // an empty list.
        waitFor("the products", () -> shownProducts(list).size() == 8);
        list.getChildAt(2).performClick();
        Activity detail = launchNextStarted();
        // The picture heading appears only once the detail has loaded, so the document entry view
        // exists when it is searched for.
        waitFor("the detail", () -> Screen.text(detail).contains("产品图片"));
        _25ProductPdfEntryView documents = find(detail.getWindow().getDecorView(), _25ProductPdfEntryView.class);
        ((ViewGroup) documents.findViewById(R.id.llContainer)).getChildAt(2).performClick();
        Activity pictures = launchNextStarted();
        assertEquals(PictureActivity.class, pictures.getClass());
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());

        ZoomableDraweeView picture = find(pager.getChildAt(0), ZoomableDraweeView.class);
        assertNotNull(picture.getController());
        // Before any gesture the drawn matrix has no zoom, so the horizontal scale is 1.
        assertEquals(1f, drawnScale(picture), 0.001f);
        pinch(picture, 20, 40);
        assertEquals(2f, drawnScale(picture), 0.001f);
        // Spreading the fingers from 20 to 80 is a factor of 4, which on top of 2 would give 8.
        // The expected 3 therefore relies on the view capping zoom at three times.
        pinch(picture, 20, 80);
        assertEquals(3f, drawnScale(picture), 0.001f);
    }

    /** The scale the view applies when it draws. */
    private static float drawnScale(ZoomableDraweeView view) {
        // The array starts zeroed except for the X scale, which is set to 1. If draw never calls
        // concat, the method reports 1 and not 0.
        final float[] values = new float[9];
        values[Matrix.MSCALE_X] = 1f;
        // The anonymous Canvas copies out the matrix of each concat call. The last call wins, and
        // the real concat still runs so drawing behaves as normal.
        view.draw(new Canvas() {
            @Override
            public void concat(Matrix matrix) {
                matrix.getValues(values);
                super.concat(matrix);
            }
        });
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers about the view's centre, from one distance apart to another. */
    private static void pinch(ZoomableDraweeView view, float from, float to) {
        // The fingers sit symmetrically on the horizontal line through the centre. For example, a
        // width of 100 and a spread of 20 put them at x 40 and 60.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, y, x - from / 2));
        // The pointer index 1 shifted into the action marks the second finger as the one going
        // down. The event carries both pointers.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y, x - from / 2, x + from / 2));
        // A single move jumps straight to the final spread, so the zoom factor is simply to
        // divided by from.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, y, x - to / 2, x + to / 2));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y, x - to / 2, x + to / 2));
        // The final up carries only the first pointer, because the second was lifted in the event
        // before.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, y, x - to / 2));
    }

    /**
     * Every event of one gesture shares the same down time. Each pointer's id equals its array
     * index, and all pointers share one y.
     */
    private static MotionEvent event(long down, int action, float y, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // After the coordinates come meta state 0, button state 0, precision 1 on both axes, and
        // zero for device, edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
