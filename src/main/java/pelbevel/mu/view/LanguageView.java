/*
 * A panel of numbered rows that reports the tapped row's number and grows in or shrinks out along
 * its width. initView inflates layout_languageview and expects each child to be a LinearLayout
 * holding an ImageView and then a TextView; it labels the rows 1, 2, 3 and so on, keeps their
 * images in imageViewList, and forwards taps as those numbers. show and hide run one shared scaleX
 * animator forward and in reverse, and isShow records which was called last.
 */
package pelbevel.mu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnItemClickListener;

public class LanguageView extends RelativeLayout {
    Context mContext;
    public List<ImageView> imageViewList;
    View view;
    boolean isShow;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener onItemClickListener;

    public boolean isShow() {
        return isShow;
    }

    ObjectAnimator objectAnimator;

    public LanguageView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        imageViewList = new ArrayList<>();
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_languageview, null, false);
        addView(view);
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            final LinearLayout linearLayout = (LinearLayout) ((ViewGroup) view).getChildAt(i);
            TextView tv = (TextView) linearLayout.getChildAt(1);
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            imageViewList.add(imageView);
            // Numbers start at 1, so the third row is labelled and reported as 3.
            final int finalI = i + 1;
            tv.setText("" + finalI);
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(finalI);

                }
            });
        }
        // The animator scales this view's width from 0 to 1; the 100 ms set here is replaced by
        // 300 ms whenever show runs.
        objectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f);
        objectAnimator.setDuration(100);
    }

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();

    }


    public void show() {
        // With the pivot on the right edge, the panel grows leftward from its right side.
        setPivotX(getWidth());
        objectAnimator.setDuration(300);
        objectAnimator.start();
        isShow = true;
    }

    public void hide() {
        // Reverse plays from the current scale back to 0, using the duration last set.
        objectAnimator.reverse();
        isShow = false;
    }
}
