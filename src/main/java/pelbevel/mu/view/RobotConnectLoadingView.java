/*
 * Draws a loading bar: a row of small dots across the vertical middle, plus one big dot that jumps
 * one slot right on each tick and wraps back to the start. A background thread sleeps 100 ms per
 * loop and posts a delayed message to handler. Because handler binds to the looper of the thread
 * that built the view, it advances tempWidthBig there and requests a redraw. Detaching stops the
 * loop and clears queued ticks; reattaching restarts it only when detaching was what stopped it.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import pelbevel.mu.R;

public class RobotConnectLoadingView extends View {
    Context mContext;
    Bitmap btpBig;
    Bitmap btpSmall;
    /**
     * The big dot's x position; it starts at half a big plus half a small dot width.
     */
    int tempWidthBig = 0;
    int btSmallWidth;
    int btSmallHeight;
    int btBigWidth;
    int btBigHeight;
    volatile boolean mIsRunning = true;
    /**
     * The thread currently allowed to tick; any loop whose thread is no longer this one exits, so
     * a restart never leaves two tickers running.
     */
    volatile Thread mTicker;
    /**
     * Set only when detaching stopped a running ticker, so reattaching resumes it, but a view
     * stopped by setmIsRunning(false) stays stopped.
     */
    boolean mStoppedByDetach;

    public RobotConnectLoadingView(Context context) {
        this(context, null);
    }

    public RobotConnectLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotConnectLoadingView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        btpSmall = drawableToBitmap(getResources()
                .getDrawable(R.drawable.dot_small));
        btpBig = drawableToBitmap(getResources()
                .getDrawable(R.drawable.dot_big));
        btSmallHeight = btpSmall.getHeight();
        btSmallWidth = btpSmall.getWidth();
        btBigHeight = btpBig.getHeight();
        btBigWidth = btpBig.getWidth();
        // Example: a 20 px big dot and a 10 px small dot give a start of 10 + 5 = 15.
        tempWidthBig = btBigWidth / 2 + btSmallWidth / 2;
        // Field initializers run before this body, so the handler exists when the thread starts.
        // Roughly every 100 ms it queues a tick delayed by 50 ms, until setmIsRunning(false) or
        // the view is detached.
        startTicker();

    }

    private void startTicker() {
        mTicker = new Thread() {
            @Override
            public void run() {
                while (mIsRunning && mTicker == this) {
                    try {
                        Thread.sleep(100);
                        handler.sendEmptyMessageDelayed(0, 50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        mTicker.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStoppedByDetach) {
            mStoppedByDetach = false;
            mIsRunning = true;
            startTicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mIsRunning) {
            mIsRunning = false;
            mStoppedByDetach = true;
        }
        // Drops ticks already queued so none of them redraw the detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void setmIsRunning(boolean mIsRunning) {
        this.mIsRunning = mIsRunning;
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick moves one slot of big plus small width; with 20 and 10 px and a 200 px
            // measured width, the positions run 15, 45 and on to 195, then 225 reaches the width
            // and resets to 15.
            tempWidthBig += btBigWidth;
            tempWidthBig += btSmallWidth;
            if (tempWidthBig >= getMeasuredWidth()) {
                tempWidthBig = btBigWidth / 2 + btSmallWidth / 2;
            }
            postInvalidate();
            return true;
        }
    });

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact size, 200 dp plus padding is used and any AT_MOST limit is ignored;
            // at density 2 with no padding that is 400 px.
            width = (int) ((getPaddingLeft() + getPaddingRight()) + 200 * getResources()
                    .getDisplayMetrics().density);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) ((getPaddingTop() + getPaddingBottom()) + 200 * getResources()
                    .getDisplayMetrics().density);
        }
        /**
         * 保存测量宽度和测量高度
         */
        setMeasuredDimension(width, height);
    }

    Paint mPaint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        int currentNum = 0;
        // Each pass skips a big-dot width, draws a small dot, then skips a small-dot width, so
        // with 20 and 10 px small dots land at 20, 50, 80 and so on.
        while (currentNum <= getWidth()) {
            currentNum += btBigWidth;
            canvas.drawBitmap(btpSmall, currentNum, getHeight() / 2 - btSmallHeight / 2, mPaint);
            currentNum += btSmallWidth;
        }
        canvas.drawBitmap(btpBig,
                tempWidthBig,
                getHeight() / 2 - btBigHeight / 2,
                mPaint);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable returns its own bitmap; other drawables are drawn into a new ARGB_8888
        // bitmap of their intrinsic size, and createBitmap throws when that size is not positive.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }
}
