// Stand-in for com.crystal.crystalrangeseekbar (not served by any registry here): a seek bar whose range
// comes from the layout's min_value and max_value; a drag reports the whole value under the thumb.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.R;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {
    private final float minValue;
    private final float maxValue;
    private float value;
    private OnSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only min_value and max_value are read here, while the library also takes settings such
        // as min_start_value and steps from the layout; this stub ignores those, so the start
        // value comes only from setMinStartValue.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CrystalSeekbar);
        minValue = a.getFloat(R.styleable.CrystalSeekbar_min_value, 0);
        maxValue = a.getFloat(R.styleable.CrystalSeekbar_max_value, 100);
        a.recycle();
        value = minValue;
    }

    public void setMinStartValue(float start) {
        value = Math.max(minValue, Math.min(maxValue, start));
        invalidate();
    }

    // the listener hears the current value at once, then each change
    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
        listener.valueChanged(Math.round(value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float fraction = Math.max(0, Math.min(1, event.getX() / getWidth()));
            value = minValue + fraction * (maxValue - minValue);
            if (listener != null) {
                listener.valueChanged(Math.round(value));
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = (value - minValue) / (maxValue - minValue) * getWidth();
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(y / 4);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, y, y / 2, paint);
    }
}
