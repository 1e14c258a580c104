/*
 * Last raw position of one pointer id, which TouchSurfaceView uses to skip drags where the pointer
 * did not move.
 */
package com.garsanix.nongl;

class TouchPointer {
    float lastX, lastY;
    final TouchSurfaceView view;

    TouchPointer(TouchSurfaceView view) {
        this.view = view;
    }
}
