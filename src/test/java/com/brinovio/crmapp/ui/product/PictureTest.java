package com.brinovio.crmapp.ui.product;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.entity.Action;
import com.brinovio.crmapp.ui.product.detail.page.activity.MarketMsgActivity;
import com.brinovio.crmapp.ui.product.detail.pic.PictureActivity;
import com.brinovio.crmapp.ui.product.detail.pic.zoomable.ZoomableDraweeView;

import org.junit.Test;

import java.net.URLEncoder;

import static com.brinovio.crmapp.ui.product.ProductScreens.find;
import static com.brinovio.crmapp.ui.product.ProductScreens.jumpIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 18: pictures from the route browse_pic, with zoom. */
public class PictureTest extends AppTestBase {

    /** The route opens one page per supported picture; two fingers zoom, up to three times. */
    @Test
    public void browsesPicturesAndZooms() throws Exception {
        signIn();
        Activity from = launch(MarketMsgActivity.class);
        String files = backend.getBaseUrl() + "/files/";
        String picList = "[{\"type\":\"png\",\"url\":\"" + files + "a.png\"},{\"type\":\"jpg\",\"url\":\"" + files + "b.png\"},"
                + "{\"type\":\"bmp\",\"url\":\"" + files + "c.bmp\"},{\"type\":\"gif\",\"url\":\"" + files + "d.png\"}]";
        JumpActionManager.getInstance().jump(from, new Action("zcmallcrm://browse_pic?picList=" + URLEncoder.encode(picList, "UTF-8"), true, "browse_pic"));
        Activity pictures = launchNextStarted();
        assertEquals(PictureActivity.class, pictures.getClass());
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        ZoomableDraweeView picture = find(pager.getChildAt(0), ZoomableDraweeView.class);
        assertNotNull(picture.getController());
        assertEquals(1f, drawnScale(picture), 0.001f);
        pinch(picture, 20, 40);
        assertEquals(2f, drawnScale(picture), 0.001f);
        pinch(picture, 20, 80);
        assertEquals(3f, drawnScale(picture), 0.001f);

        Activity empty = launch(PictureActivity.class, jumpIntent(PictureActivity.class, "picList", "[]"));
        assertEquals(1, ((ViewPager) empty.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(Screen.text(empty).contains("暂无图片"));
    }

    /** The scale the view applies when it draws. */
    private static float drawnScale(ZoomableDraweeView view) {
        final float[] values = new float[9];
        values[Matrix.MSCALE_X] = 1f;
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
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, y, x - from / 2));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y, x - from / 2, x + from / 2));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, y, x - to / 2, x + to / 2));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), y, x - to / 2, x + to / 2));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, y, x - to / 2));
    }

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
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
