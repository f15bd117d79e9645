/*
 * Draws a pill-shaped track with a pill two units wide that slides along it to follow a paged
 * view. setSize sets the number of pages and re-measures, making the track (size + 1) units of 50
 * dp wide and 8 dp high. setPosition and setProgress move the sliding pill and redraw. Position
 * plus progress, multiplied by the unit width, gives the pill's left edge.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import pelbevel.mu.R;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;

public class MissionViewPagerIndicator extends View {
    int position;
    /**
     * Fraction of the way to the next page, added to position when drawing.
     */
    float progress;
    int mUnitWidth;
    Paint mPaint1;
    Paint mPaint2;
    Context mContext;
    private int size;

    public MissionViewPagerIndicator(Context context) {
        super(context);
        this.mContext = context;
        // The code-only constructor draws the track in colorPrimaryBg1 with a DST transfer mode,
        // while the XML constructor uses colorPrimaryBg2 with no transfer mode.
        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setDither(true);
        mPaint1.setColor(mContext.getResources().getColor(R.color.colorPrimaryBg1));
        mPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setDither(true);
        mPaint2.setColor(mContext.getResources().getColor(R.color.colorPrimary));
    }

    public MissionViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setDither(true);
        mPaint1.setColor(mContext.getResources().getColor(R.color.colorPrimaryBg2));

        mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setDither(true);
        mPaint2.setColor(mContext.getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.d("onMeasure");
        mUnitWidth = (int) (50 * ScreenUtils.getScreenDensity(mContext));

        int height = (int) (8 * ScreenUtils.getScreenDensity(mContext));
        // Example: density 2 and size 3 give a 100 px unit and a 400 x 16 px content size.
        int width1 = mUnitWidth * (size + 1);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height2 = MeasureSpec.getSize(heightMeasureSpec);
        // If both modes are AT_MOST, the view keeps its content size. If only the width is
        // AT_MOST, it keeps the content width and takes the larger height. If only the height is
        // AT_MOST, it takes the offered width with an 8 dp height. Otherwise the size set by
        // super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width1, height);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (height > height2) {
                setMeasuredDimension(width1, height);
            } else {
                setMeasuredDimension(width1, height2);
            }
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // background track: rounded ends joined by a rectangle
        RectF rectFTotalLfetArc = new RectF(0, 0, getMeasuredHeight(), getMeasuredHeight());
        canvas.drawArc(rectFTotalLfetArc, 90, 180, true, mPaint1);

        // The 4 dp inset is half of the 8 dp content height, so the rectangle meets the two half
        // circles at their centres.
        Rect rectTotal2 = new Rect((int) (4 * ScreenUtils.getScreenDensity(mContext)), 0, (int) (getMeasuredWidth() - 4 * ScreenUtils.getScreenDensity(mContext)), getMeasuredHeight());
        canvas.drawRect(rectTotal2, mPaint1);
        RectF rectFTotalLary = new RectF(getMeasuredWidth() - getMeasuredHeight(), 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawArc(rectFTotalLary, -90, 180, true, mPaint1);

        // moving indicator, shifted by the current page and scroll progress
        int positionMove = (int) ((position + progress) * mUnitWidth);
        RectF rectFLfetArc = new RectF(positionMove, 0, positionMove + getMeasuredHeight(), getMeasuredHeight());
        canvas.drawArc(rectFLfetArc, 90, 180, true, mPaint2);

        // The bar runs from half a height right of the left arc's start to half a height short of
        // two units, so the pill spans positionMove to positionMove + 2 units. Example: position
        // 1, progress 0.5, unit 100 and height 16 give a pill from 150 to 350. At position size -
        // 1, the pill ends exactly at the track's end.
        Rect rect2 = new Rect((int) (rectFLfetArc.right - getMeasuredHeight() / 2), 0, (int) (rectFLfetArc.right - getMeasuredHeight() * 3 / 2 + 2 * mUnitWidth), getMeasuredHeight());
        canvas.drawRect(rect2, mPaint2);

        RectF rectFLary = new RectF(rect2.right - getMeasuredHeight() / 2, 0, rect2.right + getMeasuredHeight() / 2, getMeasuredHeight());
        canvas.drawArc(rectFLary, -90, 180, true, mPaint2);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtils.d("changed" + changed + "left" + left + "top" + top);
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        // The raw AT_MOST constant serves as both specs, with a size of 0, so onMeasure takes its
        // first branch and sets the content size.
        measure(MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
    }
}
