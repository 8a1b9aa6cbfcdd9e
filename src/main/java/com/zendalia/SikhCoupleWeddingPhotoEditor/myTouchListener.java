/*
 * Turns touch events on an ImageView into changes of its image matrix: one finger drags the
 * picture, and two fingers zoom it about the point midway between them. Each gesture starts from
 * savedMatrix, the matrix at the moment the gesture began. Every move rebuilds the result from
 * savedMatrix rather than adding to the last frame, so the matrix always shows the total offset or
 * scale since the gesture started.
 */
package com.zendalia.SikhCoupleWeddingPhotoEditor;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

// Moves (one finger) and zooms (two fingers) the touched photo through its image matrix.
public class myTouchListener implements View.OnTouchListener {

    /**
     * Called on every first-finger touch, before that gesture is handled.
     */
    public interface PhotoClick {
        void onPhotoClick();
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final PhotoClick click;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger distance when the second finger went down; it is the divisor of the zoom scale.
     */
    private float oldDist = 1f;
    private int mode = NONE;

    public myTouchListener(PhotoClick click) {
        this.click = click;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                click.onPhotoClick();
                // Starts from the view's current image matrix, so a new gesture continues from
                // wherever the last one left the picture.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px start no zoom, which also keeps the scale's divisor
                // well away from zero.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    // The zoom pivot is fixed when the gesture starts and does not follow the
                    // fingers.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the down point: moving from (10,10) to (40,30)
                    // translates the saved matrix by (30,20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // Ratio of the current spacing to the starting spacing: 20 px growing to 40 px
                    // gives 2.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so a finger left on the screen moves
                // nothing until a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true consumes the event, so the rest of the gesture keeps coming to this
        // listener.
        return true;
    }

    private float spacing(MotionEvent event) {
        // Distance between pointers 0 and 1, so the event must hold at least two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
