/*
 * Drives the block-coding screen's toolbar, arrow and run button from a root view. The constructor
 * binds the annotated views, starts the arrow's idle bounce, registers the arrow click handler and
 * schedules the run button's entrance. Arrow clicks and dissToolBar slide the toolbar by
 * density-scaled amounts, and mIvTriClickFirst chooses the direction. setIsBlockly picks which
 * toolbar children show and stores the mode that the click handler reads for its slide distance.
 */
package pelbevel.mu.uimodel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;

public class BlockCodingActivityModel extends BaseModel {

    /**
     * 箭头
     */
    @Bind(R.id.activity_blockcoding_iv_tri)
    ImageView mIvTri;
    /**
     * 工具栏
     */
    @Bind(R.id.activity_blockcoding_layout_toolbar)
    LinearLayout mLayoutToolBar;
    @Bind(R.id.activity_blockcoding_layout_help)
    ImageView mIvHelp;
    @Bind(R.id.activity_blockcoding_layout_toolbar_child)
    LinearLayout mLayoutToolBarChild;
    @Bind(R.id.activity_blockcoding_layout_run)
    RelativeLayout mLayoutRun;


    private final View mRootView;

    /**
     * True means the next arrow click plays the prepared rightward toolbar slide, and false means
     * it slides the toolbar left. Each click flips it.
     */
    private boolean mIvTriClickFirst = true;
    Context mContext;

    Handler handler = new Handler();

    public BlockCodingActivityModel(Context context, View rootView) {
        super(context);
        mRootView = rootView;
        mContext = context;
        // Binding has to come first, because initAnimation and initListenner read the bound views,
        // which stay null until this runs.
        ButterKnife.bind(this, mRootView);
        initAnimation();
        initListenner();
        soundPoolUtils = SoundPoolUtils.getInstance(mContext);
        mIvTri.animate().rotation(180);
    }


    SoundPoolUtils soundPoolUtils;

    private void initListenner() {
        mIvTri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPoolUtils.play();
                float start;
                if (mIvTriClickFirst) {
                    objectAnimatorToolBar.start();
                    mIvTri.animate().rotation(0);
                } else {
                    // Slide distance in dp is 350 outside block mode and 410 in it. Outside block
                    // mode, setIsBlockly has already pushed the toolbar 60dp right, and 350 + 60 =
                    // 410. At density 2, 410dp is 820px.
                    int pix = 350;
                    if (isBlockly) pix = 410;
                    start = mLayoutToolBar.getTranslationX();
                    float end = mLayoutToolBar.getTranslationX() - pix * ScreenUtils.getScreenDensity(mContext);
                    ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", start, end).start();
                    mIvTri.animate().rotation(180);
                }
                mIvTriClickFirst = !mIvTriClickFirst;
            }
        });
    }

    /**
     * Plays the rightward slide and sets the flag to false, so the next arrow click slides the
     * toolbar back left.
     */
    public void dissToolBar() {
        objectAnimatorToolBar.start();
        mIvTriClickFirst = false;
        mIvTri.animate().rotation(0);

    }

    ObjectAnimator objectAnimatorToolBar;

    private void initAnimation() {
        //三角
        float start = mIvTri.getTranslationX();
        float end = mIvTri.getTranslationX() + 5;
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvTri, "translationX", start - 5, end);
        objectAnimator.setDuration(300);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        // Cancel leaves the animator not started, so the check lets the bounce start again when
        // the arrow is reattached.
        mIvTri.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!objectAnimator.isStarted()) objectAnimator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objectAnimator.cancel();
            }
        });
        //工具栏
        start = mLayoutToolBar.getTranslationX();
        // Start and end are fixed here, so each later start runs from this initial offset to 410dp
        // right of it, whatever the toolbar's translation is by then.
        end = mLayoutToolBar.getTranslationX() + 410 * ScreenUtils.getScreenDensity(mContext);
        objectAnimatorToolBar = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", start, end);
        //run按钮
        mLayoutRun.setVisibility(View.GONE);
        // After 1800ms the run button appears 300px right of its resting offset and slides back to
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutRun.setVisibility(View.VISIBLE);
                float start = mLayoutRun.getTranslationX();
                float end = start + 300;
                ObjectAnimator.ofFloat(mLayoutRun, "translationX", end, start).start();

            }
        }, 1800);


    }

    /**
     * Needs at least five children: children 0 to 2 show in block mode, and children 3 and 4 show
     * otherwise.
     */
    public void setIsBlockly(boolean isBlockly) {
        this.isBlockly = isBlockly;
        if (isBlockly) {
            mLayoutToolBarChild.getChildAt(0).setVisibility(View.VISIBLE);
            mLayoutToolBarChild.getChildAt(1).setVisibility(View.VISIBLE);
            mLayoutToolBarChild.getChildAt(2).setVisibility(View.VISIBLE);
            mLayoutToolBarChild.getChildAt(3).setVisibility(View.GONE);
            mLayoutToolBarChild.getChildAt(4).setVisibility(View.GONE);
        } else {
            mLayoutToolBarChild.getChildAt(0).setVisibility(View.GONE);
            mLayoutToolBarChild.getChildAt(1).setVisibility(View.GONE);
            mLayoutToolBarChild.getChildAt(2).setVisibility(View.GONE);
            mLayoutToolBarChild.getChildAt(3).setVisibility(View.VISIBLE);
            mLayoutToolBarChild.getChildAt(4).setVisibility(View.VISIBLE);
            // Each call with false adds another 60dp to the right, which is 180px at density 3.
            float start = mLayoutToolBar.getTranslationX();
            float end = mLayoutToolBar.getTranslationX() + 60 * ScreenUtils.getScreenDensity(mContext);
            ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", start, end).start();

        }
    }

    private boolean isBlockly;

    /**
     * Both JSON callbacks ignore the text they receive.
     */
    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
