/*
 * A horizontal progress bar with a centred label, a title followed by a percentage, drawn as two
 * thin tracks on either side of the text. Each track is a 4 dp tall bar with 2 dp round caps;
 * progress 0 to 49 fills part of the left track, and 50 to 100 fills the left fully and then the
 * right. setProgress and setText update the label and redraw, and startAnimation runs a 2.4 second
 * decelerating count from 0 to 90 through the same fields.
 */
package pelbevel.mu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import pelbevel.mu.R;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;

public class ProgressView extends View {
    Paint mPaint;
    Context mContext;
    Paint mPaintText;
    Paint mPaintProgress;
    Rect mRect;
    Rect mRectText = new Rect();
    ValueAnimator valueAnimator;
    String text;
    /**
     * mTitle is the label's prefix; text is the full string that is measured and drawn.
     */
    String mTitle;

    /**
     * Only the (Context, AttributeSet) constructor creates the paints and the animator; views made
     * with the other two constructors have none.
     */
    public ProgressView(Context context) {
        super(context, null);
        this.mContext = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.color_gray_deep));
        mPaintText = new Paint();
        mPaintText.setTextSize(17 * ScreenUtils.getScreenDensity(mContext));
        mPaintText.setStrokeWidth(5 * ScreenUtils.getScreenDensity(mContext));
        mPaintText.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        mPaintText.setAntiAlias(true);
        mPaint.setAntiAlias(true);
        mPaintProgress = new Paint();
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        // The animation stops at 90, so the label reads 90% at its end; reaching 100 takes a
        // setProgress call.
        valueAnimator = ValueAnimator.ofInt(0, 90).setDuration(2400);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progress = value;
                text = mTitle + " " + value + "%";
                invalidate();
            }
        });

    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

    }

    public void startAnimation() {
        valueAnimator.start();
    }

    int progress;

    /**
     * setProgress(0) right after rewrites text as the title followed by " 0%", so the bare title
     * is not what gets drawn.
     */
    public void setText(String t) {
        mTitle = t;
        text = t;
        invalidate();
        setProgress(0);

    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values from 0 to 100 map onto the two tracks in onDraw; the label becomes mTitle, a space,
     * the number and a percent sign.
     */
    public void setProgress(int p) {
        progress = p;
        text = mTitle + " " + progress + "%";
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An empty label is replaced by the identifydevice string so there is always text to
        // measure and draw.
        if (TextUtils.isEmpty(text)) text = mContext.getString(R.string.identifydevice);
        mPaintText.getTextBounds(text, 0, text.length(), mRectText);
        int textHieght = mRectText.height();
        LogUtils.d("textHeight" + textHieght);
        // Height is the text height but never below 10 dp; width defaults to 500 dp, e.g. 1000 px
        // at density 2.
        textHieght = Math.max((int) (10 * ScreenUtils.getScreenDensity(mContext)), textHieght);
        int defaultHight = textHieght;
        int defaultWidht = (int) (500 * ScreenUtils.getScreenDensity(mContext));
        int widhtMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int hightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int hightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (widhtMode == View.MeasureSpec.AT_MOST && hightMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidht, defaultHight);

        } else if (widhtMode == View.MeasureSpec.AT_MOST) {
            // With only the width AT_MOST, the height is the larger of the default and the given
            // size.
            setMeasuredDimension(defaultWidht, defaultHight > hightSize ? defaultHight : hightSize);

        } else if (hightMode == View.MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHight);

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text bounds are measured again because the label changes with progress and both tracks
        // are placed around its width.
        mPaintText.getTextBounds(text, 0, text.length(), mRectText);
        LogUtils.d("getMeasuredHeight()" + getMeasuredHeight());
        canvas.drawCircle(2 * ScreenUtils.getScreenDensity(mContext), getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaint);
        // Left track: from 2 dp to 5 dp short of the text's left edge, 2 dp above and below the
        // vertical centre; it is kept in mRect for the left fill.
        Rect mTempRect = new Rect((int) (2 * ScreenUtils.getScreenDensity(mContext)), (int) (getMeasuredHeight() / 2 - 2 * ScreenUtils.getScreenDensity(mContext)),
                (int) ((getMeasuredWidth() / 2 - mRectText.width() / 2) - 5 * ScreenUtils.getScreenDensity(mContext)), (int) (getMeasuredHeight() / 2 + 2 * ScreenUtils.getScreenDensity(mContext)));
        mRect = mTempRect;
        canvas.drawRect(mTempRect, mPaint);
        canvas.drawCircle((int) ((getMeasuredWidth() / 2 - mRectText.width() / 2) - 5 * ScreenUtils.getScreenDensity(mContext)), getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaint);
        canvas.drawText(text, getMeasuredWidth() / 2 - mRectText.width() / 2, getMeasuredHeight() / 2 + mRectText.height() / 2, mPaintText);
        canvas.drawCircle(7 * ScreenUtils.getScreenDensity(mContext) + getMeasuredWidth() / 2 + mRectText.width() / 2, getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaint);
        // Right track: from 7 dp past the text's right edge to 2 dp short of the view's right
        // side.
        mTempRect = new Rect((int) (7 * ScreenUtils.getScreenDensity(mContext) + getMeasuredWidth() / 2 + mRectText.width() / 2), (int) (getMeasuredHeight() / 2 - 2 * ScreenUtils.getScreenDensity(mContext)),
                (int) (getMeasuredWidth() - 2 * ScreenUtils.getScreenDensity(mContext)), (int) (getMeasuredHeight() / 2 + 2 * ScreenUtils.getScreenDensity(mContext)));
        // right-hand track, its width scales the second half of the progress
        Rect rightRect = mTempRect;
        canvas.drawRect(mTempRect, mPaint);
        canvas.drawCircle((int) (getMeasuredWidth() - 2 * ScreenUtils.getScreenDensity(mContext)), getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaint);

        // At zero only the unfilled tracks and caps are drawn.
        if (progress == 0) return;
        canvas.drawCircle(2 * ScreenUtils.getScreenDensity(mContext), getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaintProgress);
        if (progress < 50) {
            // The fill's right edge is track width times progress over 50, measured from x = 0: a
            // 200 px track at progress 25 gives 200 * 25 / 50 = 100 px.
            double greeceroe = mRect.width() * progress;
            mTempRect = new Rect((int) (2 * ScreenUtils.getScreenDensity(mContext)), (int) (getMeasuredHeight() / 2 - 2 * ScreenUtils.getScreenDensity(mContext)),
                    (int) ((greeceroe / 50)), (int) (getMeasuredHeight() / 2 + 2 * ScreenUtils.getScreenDensity(mContext)));
            canvas.drawRect(mTempRect, mPaintProgress);
            return;
        }
        // From 50 up, the whole left track and both of its caps are drawn filled.
        canvas.drawCircle(2 * ScreenUtils.getScreenDensity(mContext), getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaintProgress);
        mTempRect = new Rect((int) (2 * ScreenUtils.getScreenDensity(mContext)), (int) (getMeasuredHeight() / 2 - 2 * ScreenUtils.getScreenDensity(mContext)),
                (int) ((getMeasuredWidth() / 2 - mRectText.width() / 2) - 5 * ScreenUtils.getScreenDensity(mContext)), (int) (getMeasuredHeight() / 2 + 2 * ScreenUtils.getScreenDensity(mContext)));
        mRect = mTempRect;
        canvas.drawRect(mTempRect, mPaintProgress);
        canvas.drawCircle((int) ((getMeasuredWidth() / 2 - mRectText.width() / 2) - 5 * ScreenUtils.getScreenDensity(mContext)), getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaintProgress);

        // The right fill grows from the right track's start by its width times (progress - 50) /
        // 50: a 300 px track at progress 80 gives 300 * 30 / 50 = 180 px.
        double greeceroe = rightRect.width() * (progress - 50);
        canvas.drawCircle(7 * ScreenUtils.getScreenDensity(mContext) + getMeasuredWidth() / 2 + mRectText.width() / 2, getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaintProgress);
        mTempRect = new Rect((int) (7 * ScreenUtils.getScreenDensity(mContext) + getMeasuredWidth() / 2 + mRectText.width() / 2), (int) (getMeasuredHeight() / 2 - 2 * ScreenUtils.getScreenDensity(mContext)),
                (int) (7 * ScreenUtils.getScreenDensity(mContext) + getMeasuredWidth() / 2 + mRectText.width() / 2 + ((int) (greeceroe / 50))), (int) (getMeasuredHeight() / 2 + 2 * ScreenUtils.getScreenDensity(mContext)));
        canvas.drawRect(mTempRect, mPaintProgress);
        // The far right cap is filled only at exactly 100.
        if (progress == 100)
            canvas.drawCircle((int) (getMeasuredWidth() - 2 * ScreenUtils.getScreenDensity(mContext)), getMeasuredHeight() / 2, 2 * ScreenUtils.getScreenDensity(mContext), mPaintProgress);


    }
}
