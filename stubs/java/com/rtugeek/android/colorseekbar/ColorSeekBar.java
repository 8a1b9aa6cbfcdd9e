// Stand-in for com.rtugeek.android.colorseekbar (not served by any registry here): a colour bar from black
// through the hues to white; a drag reports the colour under the thumb.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    private OnColorChangeListener listener;
    private float fraction;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The attributes are ignored here, while the library's bar reads settings such as its colour
     * seeds, bar height and alpha bar from the layout; here the stops are always the fixed COLORS,
     * and alpha is always reported as 255.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    // the colour at a fraction (0..1) of the bar, blended between its two nearest stops
    private static int colorAt(float fraction) {
        float position = fraction * (COLORS.length - 1);
        int i = Math.min((int) position, COLORS.length - 2);
        float t = position - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            fraction = Math.max(0, Math.min(1, event.getX() / getWidth()));
            if (listener != null) {
                listener.onColorChangeListener(Math.round(fraction * 100), 255, colorAt(fraction));
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, y - y / 4, getWidth(), y + y / 4, paint);
        paint.setShader(null);
        paint.setColor(colorAt(fraction));
        canvas.drawCircle(fraction * getWidth(), y, y / 2, paint);
    }
}
