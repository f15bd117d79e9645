package pelbevel.mu.utils;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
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

/**
 * Runs a four-step overlay tour of the SpaceBot console over the edit, steer, recorder and back
 * controls. stringValue and mViewsList are indexed together and must keep the same order.
 */
public class ControlFragmentIntroductionUtils {

    int step;
    @Bind(R.id.dialog_control_tv_intro2)
    TextView mTvIntro2;
    @Bind(R.id.dialog_control_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.dialog_control_bt_next)
    Button mBtNext;
    @Bind(R.id.dialog_control_layout_edit)
    RelativeLayout mLayoutEdit;
    @Bind(R.id.dialog_control_tv_steer)
    TextView mTvSteer;
    @Bind(R.id.dialog_control_tv_recorder)
    TextView mTvRecorder;
    @Bind(R.id.dialog_control_layout_back)
    RelativeLayout mLayoutBack;
    AppCompatActivity mActivity;
    List<View> mViewsList;
    int[] stringValue = {R.string.rcinfo1, R.string.rcinfo2, R.string.rcinfo3, R.string.rcinfo4};
    int[] location = new int[2];
    ImageView imageView;
    ImageView imageView1;

    public ControlFragmentIntroductionUtils(AppCompatActivity activity, View view) {
        ButterKnife.bind(this, view);
        mActivity = activity;
        mViewsList = new ArrayList<>();
        mViewsList.add(mLayoutEdit);
        mViewsList.add(mTvSteer);
        mViewsList.add(mTvRecorder);
        mViewsList.add(mLayoutBack);
        imageView = new ImageView(mActivity);
        imageView.setImageResource(R.mipmap.clickhere);
        imageView1 = new ImageView(mActivity);
        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the last step the mask slides away with its overlays.
                if (step == 3) {
                    AnimationUtils.hideTranslationY(mLayoutMask, mActivity);
                    mLayoutMask.removeView(imageView);
                    mLayoutMask.removeView(imageView1);
                    return;
                }
                setStep(step + 1);
            }
        });
        // The empty listener keeps taps on the mask from reaching the console under it.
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
        mLayoutMask.removeView(imageView);
        mLayoutMask.removeView(imageView1);
        View target = mViewsList.get(i);
        target.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // A snapshot of the control is drawn over the mask at the control's own screen position,
        // so it stays lit while the rest is dimmed. A control not laid out yet has no snapshot.
        target.setDrawingCacheEnabled(true);
        Bitmap cache = target.getDrawingCache();
        if (cache != null) {
            imageView1.setImageBitmap(Bitmap.createBitmap(cache));
            mLayoutMask.addView(imageView1);
            imageView1.setPadding(x, y, 0, 0);
        }
        target.setDrawingCacheEnabled(false);

        mLayoutMask.addView(imageView);
        // The hand sits 10 dp left of the control and 15 dp below it; for the back button at the
        // top left it sits 20 dp to the right and reaches 15 dp up into it.
        float density = ScreenUtils.getScreenDensity(mActivity);
        if (i == 3) {
            imageView.setPadding((int) (x + 20 * density), (int) (y + target.getHeight() - 15 * density), 0, 0);
        } else {
            imageView.setPadding((int) (x - 10 * density), (int) (y + target.getHeight() + 15 * density), 0, 0);
        }
    }
}
