package com.zendalia.SikhCoupleWeddingPhotoEditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

// What a user's hand and time do to the app in Robolectric.
final class Ui {

    // the screen size, as SplashActivity records it before any other screen opens
    static void recordScreen() {
        android.util.DisplayMetrics metrics = org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Constants.width = metrics.widthPixels;
        Constants.height = metrics.heightPixels;
    }

    // lets animations end, and AsyncTasks and Glide finish on their own threads
    static void settle() {
        // 100 rounds of 50 ms looper time and a 10 ms sleep give 5 s of looper time. They also
        // give at least 1 s of real time, so other threads can post back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is wrapped, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    // a touch on the screen at a point of the window
    static boolean touch(Activity activity, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        // Sent through the decor view, the touch reaches whatever view lies at the point, as a
        // real tap would.
        return activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    static void drag(Activity activity, float[] from, float[] to) {
        // A drag is a single MOVE straight to the end point, with no steps between.
        touch(activity, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(activity, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(activity, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    // a point of a view, in window coordinates, after the view's matrix
    static float[] at(View view, Matrix matrix, float x, float y) {
        float[] point = {x, y};
        // A null matrix means the point is already in the view's own coordinates.
        if (matrix != null) {
            matrix.mapPoints(point);
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[]{location[0] + point[0], location[1] + point[1]};
    }

    static float[] centre(View view) {
        return at(view, null, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object object, String name) {
        // getDeclaredField sees only the object's own class. An inherited field needs the form
        // that takes the class.
        return field(object, object.getClass(), name);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object object, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    // FileProvider keeps its roots in a static cache, while Robolectric gives each test new folders
    static void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) field(null, androidx.core.content.FileProvider.class, "sCache")).clear();
    }
}
