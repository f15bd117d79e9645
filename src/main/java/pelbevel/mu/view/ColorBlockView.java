/*
 * Draws a colour swatch as a rounded rectangle filled in its colour and inset by GAP. While
 * selected, it also draws a rounded outline in the primary colour around the full bounds. setColor
 * and setSelected each change one piece of state and redraw, and ColorSelectView uses both to keep
 * a single swatch highlighted.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;

public class ColorBlockView extends View {
    private int color;
    private Paint mPaint;
    private Paint mPaint1=new Paint();
    /**
     * Inset of the fill, 1 dp, leaving room for the selection outline around it.
     */
    private float GAP;
    private int mRadius;
    private Context mContext;
    public ColorBlockView(Context context) {
        super(context);
        this.mContext=context;
    }

    /**
     * Only this constructor sets GAP and mRadius; views built with the other two keep both at 0,
     * which gives an uninset fill with square corners.
     */
    public ColorBlockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.ColorBlockView);
        color=array.getColor(0, 0xffdd3744);
        array.recycle();
        GAP=1*ScreenUtils.getScreenDensity(mContext);
        mRadius= (int) (5*ScreenUtils.getScreenDensity(mContext));
        initPaint();
    }

    public ColorBlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.ColorBlockView);
        // This constructor's default fill is opaque yellow, not the red default of the
        // two-argument constructor.
        color=array.getColor(0, 0xffffff00);
        array.recycle();
        initPaint();
    }

    private void initPaint() {
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the outer rectangle's edge, so only its inner half shows: at 2
        // dp that is 1 dp, exactly GAP, so it meets the fill.
        mPaint.setStrokeWidth(2*ScreenUtils.getScreenDensity(mContext));

        mPaint1.setAntiAlias(true);
        mPaint1.setDither(true);
        mPaint1.setStyle(Paint.Style.FILL);
        mPaint1.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth=(int) (50*ScreenUtils.getScreenDensity(mContext));
        int mHeight=(int) (50*ScreenUtils.getScreenDensity(mContext));
        setMeasuredDimension(getMySize(mWidth,widthMeasureSpec),getMySize(mHeight,heightMeasureSpec));

    }

    /**
     * Works as in CircleIndexView: the 50 dp default applies only to UNSPECIFIED.
     */
    private int getMySize(int defaultSize,int measureSpec) {
        int mySize=defaultSize;
        int mode= MeasureSpec.getMode(measureSpec);
        int size=MeasureSpec.getSize(measureSpec);
        switch (mode){
            case MeasureSpec.UNSPECIFIED:{
                mySize=defaultSize;
            }break;
            case MeasureSpec.AT_MOST:{
                mySize=size;
            }break;
            case MeasureSpec.EXACTLY:{
                mySize=size;
            }break;
        }
        return mySize;
    }

    /**
     * Selection lives only in this field: setSelected below does not call the superclass, so
     * View's own selected state stays unchanged.
     */
    boolean isSelected;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect=new RectF(0, 0,
                getMeasuredWidth(), getMeasuredHeight());
        RectF rect1=new RectF(GAP, GAP,
                getMeasuredWidth()-GAP, getMeasuredHeight()-GAP);
        // Fill first, then the outline, so the outline lies on top.
        canvas.drawRoundRect(rect1,mRadius,mRadius, mPaint1);
        if(isSelected){
            canvas.drawRoundRect(rect,mRadius,mRadius, mPaint);
        }

    }
    public void setColor(int color){
        this.color=color;
        mPaint1.setColor(color);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.isSelected=selected;
        invalidate();
    }
}
