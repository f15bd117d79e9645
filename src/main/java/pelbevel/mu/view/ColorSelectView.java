/*
 * Builds a palette panel by inflating a layout of row groups of ColorBlockView children, giving
 * them the colours in order and making them a single-choice group. A click highlights only the
 * clicked block and passes its position to the linked WifiConnectStateView as the left or right
 * eye setting. The orientation attribute chooses which eye, and it also picks the margin side and
 * the frame background. setWifiConnectStateView has to be called before the first click, since the
 * handler uses that field directly.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;

public class ColorSelectView extends FrameLayout {
    /**
     * Orientation comes from the first ColorSelectView attribute, default LEFT; the one- and
     * three-argument constructors never read it, so they always act as LEFT.
     */
    int orentantion;
    static final int LEFT=0;
    static final int RIGHT=1;
    Context mContext;
     WifiConnectStateView wifiConnectStateView;

    public ColorSelectView(@NonNull Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public ColorSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.ColorSelectView);
        orentantion=array.getInt(0,0);
        array.recycle();
        initView();
    }

    public ColorSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }
    List<ColorBlockView>mViewsList;
    /**
     * Colour for each block by its flattened position; the layout may hold at most six blocks, or
     * colors[i] goes out of range.
     */
    int[]colors={0xffdd3744,0xfffff45c,0xff00a0e9,0xff8fc31f,0xff8957a1,0xffffffff};
    private void initView() {

        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
        // The inflated root and each of its children are cast to ViewGroup, and the children's
        // layout params to MarginLayoutParams, so the layout has to be built that way.
        View view=layoutInflater.inflate(R.layout.lauout_colorselect,null,false);
        this.addView(view);
        ViewGroup viewGroup= (ViewGroup) view;
        int childCount=viewGroup.getChildCount();
        mViewsList=new ArrayList<>();
        for (int i=0;i<childCount;i++){

            ViewGroup view1= (ViewGroup) viewGroup.getChildAt(i);
            if (orentantion==LEFT){
                MarginLayoutParams params= (MarginLayoutParams) view1.getLayoutParams();
                // LEFT gives each row a 5 dp end margin and RIGHT a start margin; at density 3
                // that is 15 px.
                params.setMarginEnd((int) (ScreenUtils.getScreenDensity(mContext)*5));
                view1.requestLayout();
            }else{
                MarginLayoutParams params= (MarginLayoutParams) view1.getLayoutParams();
                params.setMarginStart((int) (ScreenUtils.getScreenDensity(mContext)*5));
                view1.requestLayout();
            }

            int count1=view1.getChildCount();
            for (int j=0;j<count1;j++){
                ColorBlockView colorBlockView= (ColorBlockView) view1.getChildAt(j);
                // Blocks are collected row by row, so a block's position counts across all rows.
                mViewsList.add(colorBlockView);

            }
        }

        for (int i=0;i<mViewsList.size();i++){
            final ColorBlockView colorBlockView=mViewsList.get(i);
            colorBlockView.setColor(colors[i]);
            // finalI is the value passed to the eye setter; the anonymous listener needs a final
            // copy of i.
            final int finalI = i;
            colorBlockView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for(ColorBlockView colorBlockView1:mViewsList){
                               colorBlockView1.setSelected(false);
                            }
                            colorBlockView.setSelected(true);
                            if (orentantion==LEFT){
                                wifiConnectStateView.setLeftEye(finalI);
                            }else{
                                wifiConnectStateView.setRightEye(finalI);
                            }

                        }
                    });
        }
        if(orentantion==LEFT){
            view.setBackground(mContext.getResources().getDrawable(R.mipmap.kuang_wificonncet_l));
        }else{
            view.setBackground(mContext.getResources().getDrawable(R.mipmap.kuang_wificonnect_r));
        }
    }

    public void setWifiConnectStateView(WifiConnectStateView wifiConnectStateView) {
        this.wifiConnectStateView=wifiConnectStateView;
    }
    /**
     * Clears only the highlight; the linked WifiConnectStateView is not told.
     */
    public void cleanState(){
        for(ColorBlockView colorBlockView1:mViewsList){
            colorBlockView1.setSelected(false);
        }
    }
}
