/*
 * Runs a three-step overlay tutorial over the block-coding screen that points at its save, load
 * and back controls in turn. The constructor binds the views, builds three overlay images and
 * wires the next button, and setBlockly or show then draws the first step. Each step, drawn by
 * setStrp1, rewrites the caption, removes the old overlay images and adds them again at the screen
 * position of that step's controls. counter tracks which step the next button draws, and at 3 the
 * button slides the mask away. With blockly false the tour shrinks to its last step alone.
 */
package pelbevel.mu.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.ui.activity.BlockCodingActivity;

public class IntroductionUtils {
    @Bind(R.id.activity_blockcoding_tv_intro2)
    TextView mTvIntro2;
    @Bind(R.id.activity_blockcoding_iv_save)
    ImageView mIvSave;
    @Bind(R.id.activity_blockcoding_iv_save1)
    ImageView mIvSave1;
    @Bind(R.id.activity_blockcoding_iv_load)
    ImageView mIvLoad;
    @Bind(R.id.activity_blockcoding_iv_load1)
    ImageView mIvLoad1;
    @Bind(R.id.activity_blockcoding_iv_gameback)
    ImageView mIvBack;
    @Bind(R.id.activity_blockcoding_iv_gameback1)
    ImageView mIvBack1;
    @Bind(R.id.activity_blockcoding_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.activity_blockcoding_bt_next)
    Button mBtNext;
    List<Integer> integerList;
    List<ImageView> imageViewList;
    /**
     * Captions and icons are indexed by step, 0 to 2, in the same order as mList and mList1; a
     * step outside that range throws.
     */
    int[] stringValue={R.string.saveintro, R.string.openintro, R.string.exitintro1};
    int[] drawableId= {
            R.mipmap.save,
            R.mipmap.load,
            R.mipmap.quit
    };
    private int[] location=new int[2];
     /**
      * Step the next button draws on its following click; 3 means the next click ends the tour.
      */
     int counter=1;
     ImageView imageView;
     ImageView imageView1;
     ImageView imageView2;
     BlockCodingActivity activity;
    /**
     * Controls the pointer images aim at, one per step; mList1 holds the second set whose
     * positions place imageView2.
     */
    List<ImageView> mList;
    List<ImageView> mList1;

    int step;
    private boolean blockly;

    public IntroductionUtils(BlockCodingActivity activity, View view) {
        ButterKnife.bind(this, view);
        imageView = new ImageView(activity);
        imageView1 = new ImageView(activity);
        imageView2 = new ImageView(activity);
        imageView.setImageResource(R.mipmap.clickhere);
        imageView1.setImageResource(R.mipmap.topbutton);
        this.activity = activity;
        mList = new ArrayList<>();
        mList1 = new ArrayList<>();
        mList.add(mIvSave);
        mList.add(mIvLoad);
        mList.add(mIvBack);
        mList1.add(mIvSave1);
        mList1.add(mIvLoad1);
        mList1.add(mIvBack1);

        // The mask is made visible and, if it sits more than 500 pixels down, animated back into
        // place; no step is drawn until setBlockly or show runs.
        mLayoutMask.setVisibility(View.VISIBLE);
        if (mLayoutMask.getTranslationY() > 500) {
            AnimationUtils.showTranslationY(mLayoutMask, activity);
        }
        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace from show: counter 1 draws step 1 and becomes 2, then step 2 is drawn and
                // counter becomes 3, and the third click hides the mask and detaches the three
                // overlay images.
                if (counter == 3) {
                    AnimationUtils.hideTranslationY(mLayoutMask, activity);
                    mLayoutMask.removeView(imageView);
                    mLayoutMask.removeView(imageView1);
                    mLayoutMask.removeView(imageView2);
                    return;
                }
                setStep(counter);
                counter++;
            }
        });
        // The empty listener makes the mask clickable, so taps on it are consumed rather than
        // reaching the views underneath.
        mLayoutMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public void setStep(int i) {
        // With blockly false, any step request shows step 2 with the alternate exit caption and
        // sets counter to 3, so the very next click closes the tour.
        if (blockly) {
            setStrp1(i);
        }else {
            LogUtils.d("!!!!!!!!!!!!1");
            setStrp1(2);
            mTvIntro2.setText(R.string.exitintro2);
            counter=3;
        }

    }

    private void setStrp1(int i) {
        step = i;
        imageView2.setImageResource(drawableId[i]);
        mTvIntro2.setText(stringValue[i]);
        // Removing first lets the same three views be added again at each step; adding a view that
        // still has a parent throws.
        mLayoutMask.removeView(imageView);
        mLayoutMask.removeView(imageView1);
        mLayoutMask.removeView(imageView2);
        mList.get(i).getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        mLayoutMask.addView(imageView1);
        // Padding equal to the control's screen coordinates shifts the image's content to that
        // spot inside the mask.
        imageView1.setPadding(x, y, 0, 0);

        mList.get(i).getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];

        imageView.setImageResource(R.mipmap.clickhere);
        mLayoutMask.addView(imageView);
        // The pointer sits 20dp left of the control and 15dp below its bottom edge; with density
        // 2, a control at (100, 40) that is 60 pixels high gives padding (60, 130).
        imageView.setPadding((int) (x1 - 20 * ScreenUtils.getScreenDensity(activity)), (int) (y1 + mList.get(i).getHeight() + 15 * ScreenUtils.getScreenDensity(activity)), 0, 0);
        mList1.get(i).getLocationOnScreen(location);
        int x2 = location[0];
        int y2 = location[1];
        imageView2.setPadding(x2, y2, 0, 0);
        mLayoutMask.addView(imageView2);
    }

    /**
     * Stores the mode before drawing step 0, because setStep reads it to choose between the full
     * tour and the single exit step.
     */
    public void setBlockly(boolean blockly) {
        this.blockly = blockly;
        setStep(0);
    }

    /**
     * Slides the mask in, resets counter to 1 and redraws the first step, so the tour can be
     * replayed after it was closed.
     */
    public void show() {
        AnimationUtils.showTranslationY(mLayoutMask, activity);
        counter=1;
        setStep(0);
    }
}
