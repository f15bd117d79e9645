package pelbevel.mu.utils;

import android.content.Context;
import android.graphics.Bitmap;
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
import pelbevel.mu.uimodel.AllRobotActivityModel;

/**
 * Runs a three-step overlay tour of the robot hub over the robot pager, the toolbar triangle and
 * the help icon, drawn on the hub's mask. stringValue and mViewsList are indexed together.
 */
public class AllRobotActivityIntroductionUtils {

    int step;
    @Bind(R.id.activity_allrobot_tv_intro2)
    TextView mTvIntro2;
    @Bind(R.id.activity_allrobot_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.activity_allrobot_bt_next)
    Button mBtNext;
    @Bind(R.id.activity_allrobot_robot_viewpager)
    View mRobotViewPager;
    @Bind(R.id.activity_allrobot_iv_tri)
    ImageView mIvTri;
    @Bind(R.id.activity_allrobot_layout_help)
    ImageView mIvHelp;
    Context mContext;
    List<View> mViewsList;
    int[] stringValue = {R.string.allrobotintro1, R.string.allrobotintro2, R.string.allrobotintro3};
    int[] location = new int[2];
    ImageView imageView;
    ImageView imageView1;

    public AllRobotActivityIntroductionUtils(AllRobotActivityModel model, View view) {
        ButterKnife.bind(this, view);
        mContext = model.mContext;
        mViewsList = new ArrayList<>();
        mViewsList.add(mRobotViewPager);
        mViewsList.add(mIvTri);
        mViewsList.add(mIvHelp);
        imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.clickhere);
        imageView1 = new ImageView(mContext);
        mLayoutMask.setVisibility(View.VISIBLE);
        // A mask that sits more than 500 px down was slid away by an earlier tour, so it is
        // animated back in.
        if (mLayoutMask.getTranslationY() > 500) {
            AnimationUtils.showTranslationY(mLayoutMask, mContext);
        }
        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step == 2) {
                    AnimationUtils.hideTranslationY(mLayoutMask, mContext);
                    mLayoutMask.removeView(imageView);
                    mLayoutMask.removeView(imageView1);
                    return;
                }
                setStep(step + 1);
            }
        });
        // The empty listener keeps taps on the mask from reaching the hub under it.
        mLayoutMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // On the first launch the model builds this before the hub has been laid out, so the first
        // step waits until the targets have a size and a position.
        view.post(new Runnable() {
            @Override
            public void run() {
                setStep(0);
            }
        });
    }

    private void setStep(int i) {
        step = i;
        mTvIntro2.setText(stringValue[i]);
        mLayoutMask.removeView(imageView);
        mLayoutMask.removeView(imageView1);
        View target = mViewsList.get(i);
        target.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // A snapshot of the target is drawn over the mask at the target's own screen position, so
        // it stays lit while the rest is dimmed.
        target.setDrawingCacheEnabled(true);
        Bitmap cache = target.getDrawingCache();
        if (cache != null) {
            imageView1.setImageBitmap(Bitmap.createBitmap(cache));
            mLayoutMask.addView(imageView1);
            imageView1.setPadding(x, y, 0, 0);
        }
        target.setDrawingCacheEnabled(false);
        mLayoutMask.addView(imageView);
        // The hand points at the middle of the robot pager; for the toolbar icons it sits 10 dp
        // left of the icon and 15 dp below it.
        float density = ScreenUtils.getScreenDensity(mContext);
        if (i == 0) {
            imageView.setPadding(x + target.getWidth() / 2, y + target.getHeight() / 2, 0, 0);
        } else {
            imageView.setPadding((int) (x - 10 * density), (int) (y + target.getHeight() + 15 * density), 0, 0);
        }
    }
}
