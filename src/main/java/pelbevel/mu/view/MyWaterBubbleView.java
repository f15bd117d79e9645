/*
 * Draws up to three concentric stroked rings that keep growing and fading from a shared centre,
 * like ripples. The first ring's radius sets off the second and third rings. Each ring goes back
 * to its start size and opacity when it reaches the largest radius. Every draw queues a handler
 * message 80 ms later. That message moves all active rings forward and invalidates the view, so
 * drawing and the handler drive each other in a loop. The view measures itself at 200 density
 * units plus padding unless its size is exact.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;

public class MyWaterBubbleView extends View {

    /**
     * These flags switch on the second and third rings; the shown code never sets them back to
     * false, so once started those rings keep cycling.
     */
    private boolean mSecond;
    private boolean mThird;
    private Paint paint, paint1, paint2;
    // 255:  完全不透明
    // 0:    完全透明
    // 透明度可从大范围变为小的
    private int RADIUS = 80;
    private final int ALPHA = 180;
    private final int colors[] = new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.BLACK,
            Color.CYAN, Color.GRAY, Color.GRAY, Color.MAGENTA};
    public float cx = 180F; // 园的圆心为x
    public float cy = 180F;
    private float radius = RADIUS;
    private float radius1, radius2;
    private boolean isRunning = true;
    /**
     * Only alpha2 takes ALPHA here; alpha and alpha1 start at zero and are given ALPHA in the
     * constructor.
     */
    private int alpha, alpha1, alpha2 = ALPHA;
    private boolean increase = true;
    /**
     * Set to cx in the constructor, so a ring resets when its radius equals the distance from the
     * centre to the view's left and top edges.
     */
    private int MaxRADIUS;

    Context mContext;

    public MyWaterBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cx = ScreenUtils.getScreenDensity(context) * 120;
        cy = cx;
        // Density is cast to int before scaling, so at density 2 each ring starts at radius 160
        // while MaxRADIUS is 240.
        radius = (int) ScreenUtils.getScreenDensity(context) * 80;
        RADIUS = (int) ScreenUtils.getScreenDensity(context) * 80;
        radius1 = (int) ScreenUtils.getScreenDensity(context) * 80;
        radius2 = (int) ScreenUtils.getScreenDensity(context) * 80;
        alpha = ALPHA;
        alpha1 = ALPHA;
        MaxRADIUS = (int) cx;
        this.mContext = context;
        init();
    }

    public MyWaterBubbleView(Context context) {
        this(context, null);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((int) ScreenUtils.getScreenDensity(mContext) * 1);
        paint.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth((int) ScreenUtils.getScreenDensity(mContext) * 1);
        paint1.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth((int) ScreenUtils.getScreenDensity(mContext) * 1);
        paint2.setColor(mContext.getResources().getColor(R.color.colorPrimary));
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
                // Each tick adds 3 to the radius and takes 3 from the alpha; at density 2 the
                // first ring goes from 160 to 241 in 27 ticks and ends with alpha 99.
                alpha -= 3;
                paint.setAlpha(alpha);
                radius += 3;
                // At density 2 the second ring starts on tick 10 (radius 190) and the third on
                // tick 20 (radius 220).
                if (radius >= (int) ScreenUtils.getScreenDensity(mContext) * 95) {
                    mSecond = true;
                }
                if (radius >= (int) ScreenUtils.getScreenDensity(mContext) * 110) {
                    mThird = true;
                }
                if (radius >= MaxRADIUS) {
                    radius = RADIUS;
                    alpha = ALPHA;
                }

            // Later rings grow on the same ticks as the first, so they trail it by a fixed number
            // of steps.
            if (mSecond) {
                    radius1 += 3;
                    alpha1 -= 3;
                    paint1.setAlpha(alpha1);
                    if (radius1 >= MaxRADIUS) {
                        radius1 = RADIUS;
                        alpha1 = ALPHA;
                    }
                }
            if (mThird) {
                    radius2 += 3;
                    alpha2 -= 3;
                    paint2.setAlpha(alpha2);
                    if (radius2 >= MaxRADIUS) {
                        radius2 = RADIUS;
                        alpha2 = ALPHA;
                    }
                }
            invalidate();
            return true;
        }
    });


    @Override
    protected void onDraw(Canvas canvas) {
        if (isRunning) {
                canvas.drawCircle(cx, cy, radius, paint);
            }
        if (mSecond) {
                canvas.drawCircle(cx, cy, radius1, paint1);
            }
        if (mThird) {
                canvas.drawCircle(cx, cy, radius2, paint2);
            }
        // Removing the pending message first leaves at most one queued tick, even when the view is
        // redrawn for other reasons.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 80);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int w = widthSize;
        int h = heightSize;
        // For AT_MOST and UNSPECIFIED modes the view asks for 200 density units plus padding, for
        // example 400 px plus padding at density 2.
        if (widthMode != MeasureSpec.EXACTLY) {
            w = (int) (ScreenUtils.getScreenDensity(mContext) * 200 + getPaddingRight() + getPaddingLeft());
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            h = (int) (ScreenUtils.getScreenDensity(mContext) * 200)
                    + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(w, h);
    }

}
