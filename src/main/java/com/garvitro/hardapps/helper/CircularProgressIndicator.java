/*
 * Draws a countdown dial. onDraw fits a white disc and grey ring inside the view, sweeps a
 * round-capped arc clockwise from twelve o'clock for currentProgress out of maxProgress, and
 * centres the current number in bold. Both setters only store a value and call invalidate, so the
 * caller drives the dial tick by tick.
 */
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
 * The question timer: a white disc with a grey ring, an arc for current/max drawn clockwise from
 * the top, and the current value in the middle.
 */
public class CircularProgressIndicator extends View {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int currentProgress;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 5 dp stroke converted to pixels; at density 2 it is 10 px.
        float stroke = 5 * getResources().getDisplayMetrics().density;
        discPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        // Copying the ring paint gives the arc the same stroke style and width before its cap and
        // colour are changed.
        arcPaint.set(ringPaint);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor(Constant.PROGRESS_COLOR));
        textPaint.setColor(Color.parseColor(Constant.PROGRESS_COLOR));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulled in by one stroke width so the stroke, which is centred on the circle, stays
        // inside the view. A 200x160 view with a 10 px stroke gives cx 100, cy 80 and radius 80 -
        // 10 = 70.
        float radius = Math.min(cx, cy) - arcPaint.getStrokeWidth();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, discPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // A start angle of -90 is the top. With float arithmetic, 15 of 30 sweeps 360 * 15 / 30 =
        // 180 degrees.
        canvas.drawArc(oval, -90, 360f * currentProgress / maxProgress, false, arcPaint);
        textPaint.setTextSize(radius * 0.8f);
        // drawText's y is the baseline. Ascent is negative, so subtracting half of ascent plus
        // descent centres the glyphs vertically on cy.
        canvas.drawText(String.valueOf(currentProgress), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
