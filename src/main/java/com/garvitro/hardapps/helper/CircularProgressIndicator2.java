package com.garvitro.hardapps.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garvitro.hardapps.util.Constant;

/**
 * A percentage ring: a translucent white track, an arc from the top for the percentage with a dot
 * at its end, and "N%" in the middle. Used for the audience-poll bars and the result.
 */
public class CircularProgressIndicator2 extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;

    public CircularProgressIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        SetDefaultAttributes();
    }

    /**
     * Colours as ints; size is the ring's thickness in pixels.
     */
    public void SetAttributes(int progressColor, int dotColor, int textColor, int size) {
        trackPaint.setStrokeWidth(size);
        arcPaint.setStrokeWidth(size);
        arcPaint.setColor(progressColor);
        dotPaint.setColor(dotColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * The result screen's look: the app's progress and dot colours on a 10 dp ring.
     */
    public void SetDefaultAttributes() {
        int color = Color.parseColor(Constant.PROGRESS_COLOR);
        int size = Math.round(10 * getResources().getDisplayMetrics().density);
        SetAttributes(color, Color.parseColor(Constant.DOT_COLOR), color, size);
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Rounded to a whole percent; NaN (no questions) shows 0%.
     */
    public void setCurrentProgress(double percent) {
        this.percent = (int) Math.round(percent);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = arcPaint.getStrokeWidth();
        float radius = Math.min(cx, cy) - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        float sweep = 3.6f * percent;
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
        double end = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + radius * (float) Math.cos(end), cy + radius * (float) Math.sin(end), stroke * 0.7f, dotPaint);
        textPaint.setTextSize(radius * 0.6f);
        canvas.drawText(percent + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
