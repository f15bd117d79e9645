/*
 * Lays out children in a fixed pattern chosen by child index. Even children up to 8 form a top row
 * placed left to right. Even children from 10 on form a lower row at two thirds of the height,
 * placed right to left starting under child 8. Odd children are connectors sized from the child
 * before them: horizontal in the top row, vertical for child 9, and horizontal again in the lower
 * row. The single in-order pass lays out each neighbour before its connector.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import pelbevel.mu.utils.LogUtils;

public class IndexLayout extends ViewGroup {
    Context mContent;
    public IndexLayout(Context context) {
        super(context);
        mContent=context;

    }

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent=context;
    }

    public IndexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContent=context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the children with this view's own specs so onLayout can read their measured
        // sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ArrayList<View> mList=new ArrayList<>();
        int mWidth=this.getWidth();
        int mHeight=this.getHeight();
        LogUtils.d("l"+l+"t"+t);

        int count=this.getChildCount();
        int kj_r=0;
        for(int i=0;i<count;i++){
            if (i%2==0){//偶数位为正常位置
                if (i<10){
                    View imageButton= this.getChildAt(i);
                    int width=imageButton.getMeasuredWidth();
                    int height=imageButton.getMeasuredHeight();
                    int m_top=t/4;
                    imageButton.layout(l, m_top, l+width, m_top+height);
                    // Child 8's right edge becomes the right end of the lower row.
                    if (i==8){
                        kj_r=imageButton.getRight();
                    }

                    // Step to the next top-row item is (layout width - 1.5 × item width) / 4; with
                    // width 1000 and item 100, l advances from 0 to 212.
                    l=(int)(l+(getWidth()-width*1.5)/4.0);//水平间距复制对称
                }else{
                    View imageButton= this.getChildAt(i);
                    int width=imageButton.getMeasuredWidth();
                    t=mHeight*2/3;
                    imageButton.layout(kj_r-width, t, kj_r, t+imageButton.getMeasuredHeight());
                    kj_r=(int)(kj_r-(getWidth()-width*1.5)/4.0);//水平间距复制对称
                }

            }else{//奇数位置是中间的按钮
                if (i<9){
                    View imageButton= this.getChildAt(i);
                    float width=imageButton.getMeasuredWidth();
                    float height=imageButton.getMeasuredHeight();
                    View imageButton1= this.getChildAt(i-1);

                    // Connector width is the same step computed with the connector's own width,
                    // less half the previous item's width: a 1000 layout, 50 connector and 100
                    // item give 231 - 50 = 181, and the height keeps the measured aspect ratio.
                    int m_l=(int)((getWidth()-width*1.5)/4.0);//水平间距复制对称
                    m_l-=imageButton1.getWidth()/2;

                    float m_width=m_l;
                    float m_height=height*m_width/width;
                    int l_r=imageButton1.getRight();

                    // Starts at the previous item's right edge, centred on its vertical middle.
                    int l_t=(int)(imageButton1.getTop()+imageButton1.getHeight()/2-m_height/2);
                    imageButton.layout(l_r, l_t, (int)(l_r+m_width), (int)(l_t+m_height));

                }else if (i==9){
                    View imageButton= this.getChildAt(i);
                    float width=imageButton.getMeasuredWidth();
                    float height=imageButton.getMeasuredHeight();
                    View imageButton1= this.getChildAt(i-1);

                    int l_t=imageButton1.getBottom();
                    // This reads child 10, so a child 9 needs a child 10 after it.
                    int bottom=this.getChildAt(i+1).getTop();
                    // Width is the measured aspect ratio times half the layout height; the
                    // connector is centred under child 8 and reaches from its bottom down to two
                    // thirds of the height.
                    float m_width=width/height*mHeight/2.0f;

                    int l_l=(int)(imageButton1.getLeft()+imageButton1.getWidth()/2-m_width/2);

                    
                    imageButton.layout(l_l, l_t, (int)(l_l+m_width), mHeight*2/3);

                }else{
                    View imageButton= this.getChildAt(i);
                    float width=imageButton.getMeasuredWidth();
                    float height=imageButton.getMeasuredHeight();
                    View imageButton1= this.getChildAt(i-1);
                    // Lower-row connectors end at the left edge of the item before them and extend
                    // leftwards by the same width formula; the top centres the measured height,
                    // while the drawn height is scaled to the new width.
                    int m_r=imageButton1.getLeft();
                    int m_l=(int)((getWidth()-width*1.5)/4.0);//水平间距复制对称
                    m_l-=imageButton1.getWidth()/2;
                    int l_t=(int)(mHeight*2/3+imageButton1.getHeight()/2-height/2);
                    imageButton.layout(m_r-m_l, l_t, m_r, (int)(l_t+m_l*height/width));
                }
            }
        }


    }
}
