/*
 * A View that draws a filled pie wedge whose sweep follows a speed value. setSpeed maps speed to
 * an angle and calls invalidate to schedule a redraw. onDraw uses an oval twice the view's size
 * anchored at the top-left, so the circle's center is the view's bottom-right corner. The wedge
 * starts at 180 degrees and sweeps toward the top, covering the visible top-left quarter.
 * onMeasure chooses a 150dp default size, which is used only when the parent gives no constraint.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;

public class SpeedIndicator extends View {
    Context mContext;
    RectF mRectCircle;
    Paint mPaint;
    int speed;
    public SpeedIndicator(Context context) {
        super(context);
        this.mContext = context;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.remotebtn_bg));
    }

    public SpeedIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initPaint();
    }

    /**
     * UNSPECIFIED returns the default size. AT_MOST and EXACTLY both return the spec size, so
     * wrap_content fills the space offered instead of shrinking to the default.
     */
    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                //如果没有指定大小，就设置为默认大小
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                //如果测量模式是最大取值为size
                //我们将大小取最大值
                mySize = size;
                break;
            }
            case MeasureSpec.EXACTLY: {
                //如果是固定的大小，那就不要去改变它
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         *  设置wrap_content的默认宽 / 高值，这里取的是150dp
         */
        int defaultWidth = (int) (150 * ScreenUtils.getScreenDensity(mContext));
        int defaultHeight = (int) (150 * ScreenUtils.getScreenDensity(mContext));
        //设置宽高的测量值
        setMeasuredDimension(getMySize(defaultWidth,widthMeasureSpec), getMySize(defaultHeight,heightMeasureSpec));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With useCenter set to true, drawArc joins the arc to the center, which produces a filled
        // wedge.
        mRectCircle=new RectF(0,0,getMeasuredWidth()*2,getMeasuredHeight()*2);//画圆半径 ==整个view 宽
        canvas.drawArc(mRectCircle,180,speed,true,mPaint);
    }

    public void setSpeed(double speed) {
        // Maps speed 0–100 to 0–90 degrees, truncating toward zero: 50 gives 45.0 and then 45.
        // Values above 100 sweep past the top edge, beyond the view.
        this.speed = (int) (speed/100*90);
        invalidate();
    }
}
