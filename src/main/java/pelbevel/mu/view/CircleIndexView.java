/*
 * Shows a round tap control that cycles an index from 0 up to maxIndex-1 and back to 0, draws the
 * current index as one segment of a ring, and sends a command for that index. Each click plays a
 * sound, redraws at once, then starts a 500 ms timer. A newer click disposes the older timer, so
 * only the last index in a burst reaches wifiAdmin.sendMessage. The command comes from mList at
 * the current index, so addCommandClass has to have supplied an entry for every index the clicks
 * reach.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pelbevel.mu.R;
import pelbevel.mu.utils.GenerCommandUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.WifiAdmin;

public class CircleIndexView extends View {
    /**
     * Number of positions in the cycle, read from the first CircleIndexView attribute with a
     * default of 2; onDraw splits the ring into maxIndex-1 segments.
     */
    int maxIndex;
    int inDex=0;

    Context mContext;
    Paint mPaint;
    Paint mPaint1;
    float innerRadius;
    /**
     * Handle of the pending delayed send, kept so the next click can cancel it.
     */
    Disposable mDispossable;
    /**
     * Commands in index order; the timer reads the entry at inDex, and addCommandClass only
     * appends.
     */
    List<GenerCommandUtils.CommadClass>mList=new ArrayList<>();
    WifiAdmin wifiAdmin;
    public CircleIndexView(Context context) {
        this(context, null);
        mContext=context;
    }

    public CircleIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initPaint();
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.CircleIndexView);

        maxIndex=array.getInteger(0,2);
        array.recycle();
        initListenner();
        wifiAdmin=WifiAdmin.getInstance(mContext);
    }
    public void addCommandClass(GenerCommandUtils.CommadClass commadClass){
        mList.add(commadClass);
    }
    int[]instruction;
    public void setInstruction(int[]nums){
        this.instruction=nums;
    }
    private void initListenner() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancels the send scheduled by the previous click so it never fires; onSubscribe
                // below replaces the stored handle.
                if (mDispossable!=null)
                    mDispossable.dispose();
                SoundPoolUtils.getInstance(mContext).play();
                // Wraps past the last position: with maxIndex 3, clicks starting from 0 give 1, 2,
                // 0, 1.
                if (inDex<maxIndex-1){
                    inDex++;
                }else{
                    inDex=0;
                }
                setInDex(inDex);
                // 延迟发送命令，连续点击时只发送最后一次
                Observable
                        .timer(500,TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                LogUtils.d("onSubscribe");
                                // RxJava calls onSubscribe during subscribe, before the timer
                                // fires, so the handle is in place before any later click.
                                mDispossable=d;

                            }

                            @Override
                            public void onNext(Long value) {
                                LogUtils.d("onNext");
                                // inDex is read when the timer fires, not when the click happened;
                                // because each click cancels the previous timer, it holds the
                                // value set by the last click.
                                String command=GenerCommandUtils.generateCommand(mList.get(inDex));

                                wifiAdmin.sendMessage(command);
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d("onError");

                            }

                            @Override
                            public void onComplete() {
                                LogUtils.d("onComplete");

                            }
                        });

            }

        });
    }

    private void initPaint() {
        // This is 3 dp in pixels, used both as the ring's stroke width and as the inset of the arc
        // bounds; at density 2 it is 6 px.
        innerRadius = ScreenUtils.getScreenDensity(mContext)*3;
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mContext.getResources().getColor(R.color.remotebtn_bg));
        mPaint.setStrokeWidth(innerRadius);
        mPaint.setStyle(Paint.Style.STROKE);


        mPaint1=new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setDither(true);
        mPaint1.setColor(mContext.getResources().getColor(R.color.voicebg));



        mBitPaint=new Paint();
        mBitPaint.setAntiAlias(true);
        mBitPaint.setDither(true);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth=(int) (45*ScreenUtils.getScreenDensity(mContext));
        int mHeight=(int) (45*ScreenUtils.getScreenDensity(mContext));
        setMeasuredDimension(getMySize(mWidth,widthMeasureSpec),getMySize(mHeight,heightMeasureSpec));

    }

    /**
     * Uses the default only for UNSPECIFIED; AT_MOST and EXACTLY both return the parent's size, so
     * wrap_content fills all the space offered.
     */
    private int getMySize(int defaultSize,int measureSpec) {
        int mySize=defaultSize;
        int mode=MeasureSpec.getMode(measureSpec);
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



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.d("inDex"+inDex);
        // Integer angle per segment. With maxIndex 4 it is 120, so index 1 sweeps from -90 to 30,
        // index 2 from 30 to 150 and index 3 from 150 to 270, where -90 is the top of the ring and
        // angles run clockwise.
        int degree=360/(maxIndex-1);
        mPaint.setStrokeWidth(innerRadius);
        // Insetting by innerRadius keeps the stroke, which is centred on the arc, within the view.
        RectF rect=new RectF(innerRadius, innerRadius,
                getMeasuredWidth()-innerRadius, getMeasuredHeight()-innerRadius);
        if (inDex>=1){
            canvas.drawArc(rect, (inDex-1)*degree-90, degree, false, mPaint);
            LogUtils.d("开始"+(inDex-1)*degree+"end"+inDex*degree);
        }else{
            // Index 0 draws a zero-length arc, so the ring shows no segment.
            canvas.drawArc(rect, (-90), 0, false, mPaint);
        }
    }
    Bitmap bitmap;
    Drawable bgDrawable;
    Paint mBitPaint;
    /**
     * Stores the index and redraws without sending a command or checking the range; only the click
     * handler schedules a send.
     */
    public void setInDex(int inDex){
        this.inDex=inDex;
        invalidate();
    }
}
