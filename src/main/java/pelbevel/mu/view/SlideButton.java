/*
 * Draws a two-state slide switch from a track bitmap and a knob bitmap. While a finger is down,
 * the knob follows it within the track. On release, the side of the track it was let go on sets
 * isOpen and is reported to mListenner. When idle, the knob rests at the left when closed and at
 * the right when open.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnTriggleListenner;

public class SlideButton extends View {
    Bitmap mSlideBg;
    int height;
    int width;
    Bitmap mSlideButton;
    private boolean isOpen = false;
    private boolean isSliding = false;
    int currentX;
    OnTriggleListenner mListenner;

    /**
     * Both constructors load the bitmaps that onMeasure and onDraw read.
     */
    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size ignores the measure specs: it takes the track width and the taller of the two
        // bitmaps, so a 100x40 track and a 40x50 knob give 100x50.
        height = mSlideBg.getHeight() >= mSlideButton.getHeight() ? mSlideBg.getHeight() : mSlideButton.getHeight();
        width = mSlideBg.getWidth();
        setMeasuredDimension(mSlideBg.getWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is centered vertically, at (50 - 40) / 2 = 5 in that example, while the knob
        // is always drawn at y 0.
        canvas.drawBitmap(mSlideBg, 0, (height - mSlideBg.getHeight()) / 2, null);
        int x = 0;
        if (isSliding) {
            // While dragging, the knob is centered under the finger and clamped to 0 through width
            // minus knob width; with width 100 and knob 40, x 90 gives 70, clamped to 60, and x 10
            // gives 0.
            if (currentX - mSlideButton.getWidth() / 2 >= 0) {
                x = currentX - mSlideButton.getWidth() / 2;
            } else {
                x = 0;
            }
            if (x >= width - mSlideButton.getWidth()) {
                x = width - mSlideButton.getWidth();
            }
            canvas.drawBitmap(mSlideButton, x, 0, null);

        } else {
            if (!isOpen) {
                canvas.drawBitmap(mSlideButton, 0, 0, null);
            } else {
                canvas.drawBitmap(mSlideButton, width - mSlideButton.getWidth(), 0, null);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentX = (int) event.getX();
                isSliding = true;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                isSliding = false;
                // On release the state depends only on the release position: past half the width
                // is open, otherwise closed, and the listener is notified even when the state did
                // not change.
                if ((int) event.getX() > width / 2) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                if (mListenner!=null){
                    mListenner.onTriggle(isOpen);
                }
                break;
        }
        postInvalidate();
        // Returning true claims the whole gesture, so the MOVE and UP events reach this view.
        return true;
    }

    private void initBitmap() {
        mSlideBg = BitmapFactory.decodeResource(getResources(), R.mipmap.rbc_base2);

        mSlideButton = BitmapFactory.decodeResource(getResources(), R.mipmap.trigger);
    }

    public OnTriggleListenner getmListenner() {
        return mListenner;
    }

    public void setmListenner(OnTriggleListenner mListenner) {
        this.mListenner = mListenner;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        // Changes the state and redraws without notifying the listener.
        this.isOpen = isOpen;
        postInvalidate();
    }
}
