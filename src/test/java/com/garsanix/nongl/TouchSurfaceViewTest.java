/*
 * Sends synthetic MotionEvents to the example activity's touch view and checks, through NativeLog,
 * the touch calls that reach the native library: positions arrive as fractions of the view with y
 * counted from the bottom, and a quick run of moves is thinned. Each test counts the log first, so
 * only its own calls are compared.
 */
package com.garsanix.nongl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garsanix.nongl.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchSurfaceViewTest {
    private final View view = ((ViewGroup) Robolectric.buildActivity(ExampleActivity.class).setup().get()
            .findViewById(R.id.container)).getChildAt(0);
    private final float w = view.getWidth(), h = view.getHeight();

    /** An event whose pointers have ids 0, 1, ... at the given x, y pairs. */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times, meta and button state, device, edge flags, source and flags are 0, with
        // precision 1 on each axis.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void touchesReachTheNativeLibraryAsFractionsWithYFromTheBottom() throws InterruptedException {
        int before = NativeLog.calls().size();
        touch(MotionEvent.ACTION_DOWN, w / 2, h / 4);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, w / 2, h / 4, w / 4, h / 2);
        // The sleeps space the moves apart, since moves in a quick burst may be thinned, as the
        // next test checks.
        Thread.sleep(20);
        touch(MotionEvent.ACTION_MOVE, w / 2, h / 4, w / 4, h / 4);
        Thread.sleep(20);
        // pointer 0 stays where its last drag left it
        touch(MotionEvent.ACTION_MOVE, w / 2, h / 4, w / 2, h / 2);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, w / 2, h / 4, w / 2, h / 2);
        touch(MotionEvent.ACTION_UP, w, h);
        touch(MotionEvent.ACTION_CANCEL, 0, 0);
        // DOWN at (w/2, h/4) logs 0.5 and 1 - 0.25 = 0.75; UP at (w, h) logs 1 and 0; CANCEL at
        // (0, 0) logs 0 and 1.
        assertEquals(List.of("nativeOnTouchDown 0 0.5 0.75", "nativeOnTouchDown 1 0.25 0.5",
                "nativeOnTouchDrag 0 0.5 0.75", "nativeOnTouchDrag 1 0.25 0.75", "nativeOnTouchDrag 1 0.5 0.5",
                "nativeOnTouchUp 1 0.5 0.5", "nativeOnTouchUp 0 1 0", "nativeOnTouchCancel 0 0 1"), NativeLog.callsSince(before));
    }

    @Test
    public void movesInABurstAreThinned() {
        int before = NativeLog.calls().size();
        // No pause between the ten moves; the bounds allow any thinning that keeps at least one
        // drag.
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, i, i);
        int drags = NativeLog.callsSince(before).size();
        assertTrue("drags: " + drags, drags >= 1 && drags < 10);
    }
}
