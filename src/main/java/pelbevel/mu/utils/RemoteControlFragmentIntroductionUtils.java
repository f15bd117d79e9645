/*
 * Runs a four-step overlay tutorial on the remote-control screen that highlights the edit, change,
 * sound and back controls in that order. The constructor binds the views, collects the four
 * targets in mViewsList and draws step 0 at once. Each press of next advances step and redraws,
 * and the press after step 3 slides the mask away and detaches the overlay images.
 */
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

public class RemoteControlFragmentIntroductionUtils {

    int step;
    @Bind(R.id.dialog_control_tv_intro2)
    TextView mTvIntro2;
    @Bind(R.id.dialog_control_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.dialog_control_bt_next)
    Button mBtNext;
    Context mContext;
    List<View> mViewsList;
    @Bind(R.id.dialog_layout_back)
    RelativeLayout mLayoutBack;
    @Bind(R.id.dialog_remotecontrol_layout_controledit)
    RelativeLayout mLayoutControlEdit;
    @Bind(R.id.dialog_remotecontrol_layout_controlchange)
    RelativeLayout mLayoutControlChange;
    @Bind(R.id.dailog_remotecontrol_iv_sound)
    ImageView mIvSound;
    /**
     * One caption per step, in the same order as mViewsList; step must be 0 to 3.
     */
    int[] stringValue = {R.string.rcinfo1, R.string.rcinfo2, R.string.rcinfo3,R.string.rcinfo4};
    int[] location = new int[2];
    ImageView imageView;
    ImageView imageView1;

    public RemoteControlFragmentIntroductionUtils(Context context, View view) {
        ButterKnife.bind(this, view);
        mContext = context;
        mViewsList = new ArrayList<>();
        mViewsList.add(mLayoutControlEdit);
        mViewsList.add(mLayoutControlChange);
        mViewsList.add(mIvSound);
        mViewsList.add(mLayoutBack);
        imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.clickhere);
        imageView1 = new ImageView(mContext);
        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From step 0, three presses draw steps 1, 2 and 3, and the fourth press closes
                // the tour without changing step.
                if (step==3){
                    AnimationUtils.hideTranslationY(mLayoutMask, mContext);
                    mLayoutMask.removeView(imageView);
                    mLayoutMask.removeView(imageView1);
                    return;
                }
                step++;
                setStep(step);
            }
        });
        // The empty listener keeps taps on the mask from passing to the controls beneath it.
        mLayoutMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        setStep(0);

    }
    private void setStep(int i) {
        step = i;
        mTvIntro2.setText(stringValue[i]);
        // Old overlays are detached before being added again, since a view that still has a parent
        // cannot be added.
        mLayoutMask.removeView(imageView);
        mLayoutMask.removeView(imageView1);
        mViewsList.get(i).getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        mViewsList.get(i).setDrawingCacheEnabled(true);
        // A bitmap made from the target's drawing cache is shown at the target's screen position,
        // so the control appears above the mask.
        imageView1.setImageBitmap(Bitmap.createBitmap(mViewsList.get(i).getDrawingCache()));
        mLayoutMask.addView(imageView1);
        imageView1.setPadding(x, y, 0, 0);

        mViewsList.get(i).getLocationOnScreen(location);
        int x1 = location[0];
        int y1 = location[1];
        imageView.setImageResource(R.mipmap.clickhere);
        mLayoutMask.addView(imageView);
        // Steps 0 to 2 place the pointer 10dp left of the control and 15dp below it; at step 3 the
        // back control gets it 20dp to the right, overlapping the control's lower 15dp. With
        // density 2, a back control at (300, 50) that is 40 pixels high gives padding (340, 60).
        if (i==0||i==1||i==2){
            imageView.setPadding((int) (x1 - 10 * ScreenUtils.getScreenDensity(mContext)), (int) (y1 + mViewsList.get(i).getHeight() + 15 * ScreenUtils.getScreenDensity(mContext)), 0, 0);
        }else {
            imageView.setPadding((int) (x1 + 20 * ScreenUtils.getScreenDensity(mContext)), (int) (y1 + mViewsList.get(i).getHeight() - 15 * ScreenUtils.getScreenDensity(mContext)), 0, 0);
        }

    }
}
