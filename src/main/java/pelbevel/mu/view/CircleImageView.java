/*
 * Clips the ImageView's normal drawing to a circle using two offscreen layers in onDraw. A circle
 * mask is drawn first, then the image is blended onto it so only pixels inside the circle remain.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is cut to the largest circle that fits inside its padding. The
 * drawable is drawn as ImageView draws it (scaleType applies), then masked.
 */
public class CircleImageView extends ImageView {
    /**
     * The default paint colour is opaque, so the circle gives full coverage for the SRC_IN step.
     */
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLayerPaint = new Paint();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SRC_IN keeps this layer's pixels only where the layer below already has pixels, which is
        // inside the mask circle.
        mLayerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float contentWidth = width - getPaddingLeft() - getPaddingRight();
        float contentHeight = height - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // Example: a 100x80 view with 10px padding has an 80x60 content box, centre (50,40) and
        // radius 30.
        float radius = Math.min(contentWidth, contentHeight) / 2f;

        // The mask has to be in this layer before the SRC_IN layer opens. Restoring to this count
        // merges both layers through mLayerPaint and puts the result on the canvas.
        int save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(cx, cy, radius, mMaskPaint);
        canvas.saveLayer(0, 0, width, height, mLayerPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
