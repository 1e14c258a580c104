/*
 * GL view that turns Android touch events into native down, up, cancel and drag calls. Coordinates
 * are divided by the view size, with y flipped so 0 is the bottom. Moves are throttled to one per
 * 16 ms, and each pointer's last position filters out drags where it did not move.
 */
package com.garsanix.nongl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

class TouchSurfaceView extends GLSurfaceView {
    private long lastMoveTime;
    private TouchPointer[] touchPointers;
    final GameActivity owner;

    public TouchSurfaceView(GameActivity owner, Context context) {
        super(context);
        this.owner = owner;
    }

    private float normalizeX(float x) { return x / this.getWidth(); }
    private float normalizeY(float y) {
        float height = this.getHeight();
        // Example: height 800 and y 200 give 0.75.
        return (height - y) / height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchPointers == null) {
            // Created on the first touch; drags from pointer ids 20 and above are never sent.
            touchPointers = new TouchPointer[20];
            for (int i = 0; i < touchPointers.length; ++i) {
                touchPointers[i] = new TouchPointer(this);
            }
        }
        int action = event.getAction();
        long timeStamp = System.currentTimeMillis();

        // throttle move events to about 60 per second
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            // A dropped move is still reported as consumed; ACTION_UP later carries the final
            // position.
            if (timeStamp - lastMoveTime < 16) {
                return true;
            } else {
                lastMoveTime = timeStamp;
            }
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL: {
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
                NONGLNatives.nativeOnTouchCancel(event.getPointerId(pointerIndex), normalizeX(event.getX(pointerIndex)), normalizeY(event.getY(pointerIndex)));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Takes the index of the pointer that changed from the action's upper bits;
                // getPointerId maps it to the stable id that native code sees.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
                NONGLNatives.nativeOnTouchDown(event.getPointerId(pointerIndex), normalizeX(event.getX(pointerIndex)), normalizeY(event.getY(pointerIndex)));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
                NONGLNatives.nativeOnTouchUp(event.getPointerId(pointerIndex), normalizeX(event.getX(pointerIndex)), normalizeY(event.getY(pointerIndex)));
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Only the first finger is down, so index 0 and the plain getX/getY give its
                // coordinates.
                NONGLNatives.nativeOnTouchDown(event.getPointerId(0), normalizeX(event.getX()), normalizeY(event.getY()));
                break;
            }
            case MotionEvent.ACTION_UP: {
                NONGLNatives.nativeOnTouchUp(event.getPointerId(0), normalizeX(event.getX()), normalizeY(event.getY()));
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int pointerIndex = 0, n = event.getPointerCount(); pointerIndex < n; pointerIndex++) {
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    int pointerId = event.getPointerId(pointerIndex);

                    // Raw coordinates are compared, so an event where only some pointers moved
                    // sends drags for those pointers only.
                    if (pointerId < touchPointers.length && (touchPointers[pointerId].lastX != x || touchPointers[pointerId].lastY != y)) {
                        NONGLNatives.nativeOnTouchDrag(pointerId, normalizeX(x), normalizeY(y));
                        touchPointers[pointerId].lastX = x;
                        touchPointers[pointerId].lastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_SCROLL:
                if (Build.VERSION.SDK_INT < 12) {
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so its later events keep arriving.
        return true;
    }
}
