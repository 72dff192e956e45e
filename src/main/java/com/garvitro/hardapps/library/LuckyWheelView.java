package com.garvitro.hardapps.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.garvitro.hardapps.library.model.LuckyItem;

import java.util.List;

/**
 * A prize wheel: one pie slice per item in its colour, with its text and icon, and a fixed pointer
 * at the top. A spin turns the wheel and stops with the target slot under the pointer.
 */
public class LuckyWheelView extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private List<LuckyItem> items;
    private Drawable[] icons;
    private int round = 1;
    /**
     * Clockwise rotation of the wheel in degrees; 0 puts slot 0 under the pointer.
     */
    private float angle;
    private ValueAnimator spin;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        pointerPaint.setColor(Color.parseColor("#D32F2F"));
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        icons = new Drawable[items.size()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = ContextCompat.getDrawable(getContext(), items.get(i).icon);
        }
        invalidate();
    }

    /**
     * Full turns a spin makes before it settles.
     */
    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Clockwise offset of slot i's centre from slot 0's, in degrees. Drawing and spinning both use
     * it: slot i is drawn at this offset, so turning the wheel to round * 360 minus it brings slot
     * i back under the pointer.
     */
    private float slotAngle(int i) {
        return i * 360f / items.size();
    }

    /**
     * Spins from the current position, then reports index + 1 to the listener. Ignored while a
     * spin is running.
     */
    public void startLuckyWheelWithTargetIndex(final int index) {
        if (spin != null && spin.isRunning()) {
            return;
        }
        spin = ValueAnimator.ofFloat(angle % 360, round * 360f - slotAngle(index));
        spin.setDuration(round * 300L);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.LuckyRoundItemSelected(index + 1);
            }
        });
        spin.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float size = Math.min(cx, cy);
        float tip = size * 0.08f;
        float radius = size - tip;
        float sweep = 360f / items.size();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(radius * 0.12f);
        int iconHalf = (int) (radius * 0.1f);
        int iconY = (int) (cy - radius * 0.45f);

        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            // Turned so that this slot's centre points straight up.
            canvas.save();
            canvas.rotate(slotAngle(i), cx, cy);
            slicePaint.setColor(item.color);
            canvas.drawArc(oval, -90 - sweep / 2, sweep, true, slicePaint);
            canvas.drawText(item.text, cx, cy - radius * 0.72f, textPaint);
            icons[i].setBounds((int) cx - iconHalf, iconY - iconHalf, (int) cx + iconHalf, iconY + iconHalf);
            icons[i].draw(canvas);
            canvas.restore();
        }
        canvas.restore();

        pointer.reset();
        pointer.moveTo(cx - tip, cy - size);
        pointer.lineTo(cx + tip, cy - size);
        pointer.lineTo(cx, cy - radius + tip);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
