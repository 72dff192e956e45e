// Stand-in for the scratch-card library's ScratchCard (in.myinnos.androidscratchcard, not available
// here): an opaque grey cover over what lies beneath; a finger clears it and the cleared fraction
// (0..1) is reported after each move.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a grey bitmap with a centred caption over the view, erases it along each finger move with
 * a round 40 dp clearing stroke, and after every move reports the share of fully transparent
 * points on a grid of about 50 by 50. Each size change rebuilds the cover uncleared.
 */
public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard card, float visiblePercent);
    }

    private static final int GRID = 50; // cleared fraction sampled on about GRID x GRID points

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cover;
    private Canvas coverCanvas;
    private float lastX, lastY;
    private OnScratchListener listener;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.GRAY);
        coverCanvas = new Canvas(cover);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(Math.min(w, h) / 8f);
        coverCanvas.drawText("Scratch here", w / 2f, h / 2f - (text.ascent() + text.descent()) / 2, text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) canvas.drawBitmap(cover, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden card scratches nothing, even under a finger that is still moving.
        if (getVisibility() != VISIBLE) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (coverCanvas != null) {
                    coverCanvas.drawLine(lastX, lastY, x, y, eraser);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                if (listener != null) listener.onScratch(this, clearedFraction());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Share of sampled cover pixels that are fully transparent. */
    private float clearedFraction() {
        if (cover == null) return 0f;
        int w = cover.getWidth(), h = cover.getHeight();
        int stepX = Math.max(1, w / GRID), stepY = Math.max(1, h / GRID);
        int cleared = 0, total = 0;
        for (int y = stepY / 2; y < h; y += stepY) {
            for (int x = stepX / 2; x < w; x += stepX) {
                total++;
                if (Color.alpha(cover.getPixel(x, y)) == 0) cleared++;
            }
        }
        return total == 0 ? 0f : (float) cleared / total;
    }
}
