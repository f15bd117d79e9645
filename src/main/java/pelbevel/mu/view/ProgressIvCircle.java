/*
 * A circular progress indicator that draws one arc starting at the top of the view. A one-second
 * linear ValueAnimator drives the sweep angle from 0 to -360, so the arc grows counter-clockwise
 * into a full ring; each frame stores the angle, tells the optional listener and redraws.
 * startDraw starts the animation unless it is already running.
 */
package pelbevel.mu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnAnimationUpdateListenner;
import pelbevel.mu.utils.ScreenUtils;

public class ProgressIvCircle extends View {
    OnAnimationUpdateListenner listener;
    ValueAnimator valueAnimator;
    Paint mPaint;
    int angle = 0;
    Context mContext;
    Bitmap mBitmapRound;
    RectF rect;

    public OnAnimationUpdateListenner getListener() {
        return listener;
    }

    public void setListener(OnAnimationUpdateListenner listener) {
        this.listener = listener;
    }

    public ProgressIvCircle(Context context) {
        super(context);
        this.mContext = context;
        mBitmapRound = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.rcround);
    }

    /**
     * Neither this constructor nor the one-argument one creates mPaint or valueAnimator; onDraw
     * and startDraw rely on the (Context, AttributeSet) constructor used for XML inflation.
     */
    public ProgressIvCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public ProgressIvCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Negative sweep values make drawArc run counter-clockwise; the final value -360 leaves a
        // closed ring drawn after the animation ends.
        valueAnimator = ValueAnimator.ofInt(0, -360);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                angle = value;
                if (listener != null) listener.updateValue(value);
                invalidate();
            }
        });
        mBitmapRound = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.rcround);
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1 * ScreenUtils.getScreenDensity(mContext));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Wrap-content sizes fall back to 230 dp, e.g. 460 px at density 2; when neither dimension
        // is AT_MOST, the size chosen by super.onMeasure stands.
        int defaultHight = (int) (230 * ScreenUtils.getScreenDensity(mContext));
        int defaultWidht = (int) (230 * ScreenUtils.getScreenDensity(mContext));
        int widhtMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int hightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int hightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (widhtMode == View.MeasureSpec.AT_MOST && hightMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidht, defaultHight);

        } else if (widhtMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidht, hightSize);

        } else if (hightMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHight);

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect = new RectF(0, 0, getWidth(), getHeight());
        // Start angle 270 is the top of the oval in drawArc's degrees, counted clockwise from
        // three o'clock, and the arc spans the whole view bounds.
        canvas.drawArc(rect, 270, angle, false, mPaint);
    }

    public void startDraw() {
        // The running check keeps repeated calls from restarting the sweep midway; once finished,
        // a call starts it again from 0.
        if (!valueAnimator.isRunning()) valueAnimator.start();
    }
}
