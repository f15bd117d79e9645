/*
 * Runs the control screen for one robot. The two-argument constructor binds the views, reads the
 * robot id and identifier from the hosting ControlActivity's intent, parses the cached robot list
 * JSON, starts the staggered entrance animations and installs the click handlers. Three flags
 * track the connection state (none, BLE or USB), and initViewConnectState recomputes them from
 * ConnectedStateInfo. That method is called from onResume, from the BLE state listener, from the
 * USB insert and pull-out listeners and from onBleConnectionStateChanged. USB events only reach
 * this screen after setUsbUtils has been called, and the button handlers pass the robot id, and
 * sometimes the identifier, to the screens they open.
 */
package pelbevel.mu.uimodel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;

import pelbevel.mu.R;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.listener.OnAnimationUpdateListenner;
import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnUsbInsetlistener;
import pelbevel.mu.listener.OnUsbpulloutlistenner;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.ui.activity.AboutUsActivity;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.MissionSelectActivity;
import pelbevel.mu.ui.activity.PersonalInfoActivity;
import pelbevel.mu.ui.activity.RemoteControllerActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.ui.activity.SpaceBotControlActivity;
import pelbevel.mu.ui.activity.WebViewActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.ProgressIvCircle;

/**
 * Holds the bound views plus the robot and connection state, and the hosting activity forwards
 * onResume, back presses and the USB helper to it.
 */
public class ControlActivityModel extends UIBaseModel {

    @Bind(R.id.activity_control_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_control_iv_set)
    ImageView mIvSet;
    /**
     * This is the hosting activity: the code casts it to ControlActivity to read the intent and to
     * AppCompatActivity to finish it.
     */
    Context mContext;
    @Bind(R.id.activity_control_layout_freecreation)
    LinearLayout mLayoutCreation;
    @Bind(R.id.activity_control_layout_backmission)
    LinearLayout mLayoutBackMission;
    @Bind(R.id.activity_control_layout_controller)
    LinearLayout mLayoutController;
    @Bind(R.id.activity_controll_iv_loop)
    ImageView mIvLoop;
    @Bind(R.id.activity_controll_iv_ring)
    ImageView mIvRing;
    @Bind(R.id.activity_controll_iv_bg)
    ImageView mIvBg;
    @Bind(R.id.activity_controll_iv_progresscircle)
    ProgressIvCircle mIvPrrogressCircle;
    @Bind(R.id.activity_control_iv_rocket)
    ImageView mIvRocket;
    @Bind(R.id.activity_control_tv_tasklist)
    TextView mTvTaskList;
    int mScreeHight;
    @Bind(R.id.activity_control_airbnb)
    LottieAnimationView lottieAnimationView;
    @Bind(R.id.activity_control_layout_button)
    LinearLayout mLayoutButton;
    /**
     * Stays null when no robot list JSON has been cached, because parsing is skipped for an empty
     * string.
     */
    AllRobotBean allRobotBean;
    @Bind(R.id.activity_control_iv_ble)
    ImageView mIvBle;
    BleUtils bleUtils;
    /**
     * The screen width in pixels, used as the starting horizontal offset of the three slide-in
     * button rows.
     */
    int mScreenWidth;
    /**
     * The repeating blink on the connection icon, created lazily by whichever of
     * showDisConnectionDialog or initViewConnectState runs first and then shared by both, so there
     * is only one instance.
     */
    private ObjectAnimator objectAnimator;
    /**
     * Comes from the intent extra "id" and defaults to 0. The controller button checks it to
     * choose a remote-control screen, and every navigation intent passes it on.
     */
    int mRobotId;
    String mIdentifier;
    /**
     * Holds the settings menu popup. It is replaced by a new instance every time the menu is
     * opened and is kept so the next tap can dismiss it.
     */
    PopupWindow mPopWindow;

    /**
     * Only stores the context. Nothing is bound, so every view field stays null and no listeners
     * or animations are set up.
     */
    public ControlActivityModel(Context context) {
        super(context);
        mContext = context;
    }

    public ControlActivityModel(Context context, View view) {
        super(context);
        mContext = context;
        //注解
        ButterKnife.bind(this, view);
        // The click handlers read mRobotId and mIdentifier only when a click happens, so
        // installing them before those fields are assigned below still gives them the final
        // values.
        initListenner();
        mScreeHight = ScreenUtils.getScreenHeight(mContext);
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        //接受传值
        mRobotId = ((ControlActivity) mContext).getIntent().getIntExtra("id", 0);
        mIdentifier = ((ControlActivity) mContext).getIntent().getStringExtra("identfier");
        // An empty default means nothing has been cached, and in that case allRobotBean is left
        // null.
        String json = SharedPreferenceUtil.getInstance(mContext).getString("AllRobotActivityJson", "");

        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            allRobotBean = gson.fromJson(json, AllRobotBean.class);
        }
        bleUtils = BleUtils.getInstanse(mContext);

        initAnimator();
        // setOnClickListener replaces any earlier listener, so the handlers created by this second
        // call are the ones in effect.
        initListenner();
        bleUtils.cleanlistener();
        // The handler only logs the reported boolean. The icon state is rebuilt from
        // ConnectedStateInfo rather than taken from the callback argument.
        bleUtils.setOnBleConnectionStateChangedListenner(new OnBleConnectionStateChangedListenner() {
            @Override
            public void onBleConnectionStateChanged(boolean bleConnectionState) {
                LogUtils.d("1111111111111" + bleConnectionState);
                initViewConnectState();
            }
        });


    }

    public int getmRobotId() {
        return mRobotId;
    }

    /**
     * Choreographs the entrance. The three button rows slide in from the right edge at 0, 300 and
     * 600 ms. At 600 ms the inner loop and outer ring grow in. When the outer ring reaches full
     * scale the progress circle starts drawing, and when the circle reports -360 the background,
     * rocket and task-list label fade in. The inner loop keeps rotating indefinitely.
     */
    private void initAnimator() {
        //创造按钮平移动画
        ValueAnimator valueAnimatorController = ValueAnimator.ofFloat(mScreenWidth, 0);
        // AnticipateOvershootInterpolator first pulls the value past the start and then past the
        // end, so near the finish the translation goes negative before it settles at 0.
        valueAnimatorController.setInterpolator(new AnticipateOvershootInterpolator());
        valueAnimatorController.setDuration(1000);
        valueAnimatorController.start();
        valueAnimatorController.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();

                // Values below -1 are remapped before use. Example: -100 becomes -100*0.3+50 = 20,
                // which is positive, so it becomes -20*0.08+15 = 13.4. In contrast -200 becomes
                // -60+50 = -10, which is not positive and is used as is.
                if (animatedValue < -1) {
                    animatedValue = (animatedValue * 0.3f) + 50;
                    if (animatedValue > 0) {
                        animatedValue = -animatedValue * 0.08f + 15;
                    }
                }
                mLayoutCreation.setTranslationX(animatedValue);

            }
        });
        //先隐藏任务和遥控器按钮
        mLayoutBackMission.setVisibility(View.GONE);
        mLayoutController.setVisibility(View.GONE);

        ValueAnimator backMissionAnimator = ValueAnimator.ofFloat(mScreenWidth, 0);
        backMissionAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        backMissionAnimator.setDuration(1000);
        // A 300 ms delay here, and 600 ms for the controller row, staggers the rows so they arrive
        // one after another.
        backMissionAnimator.setStartDelay(300);
        backMissionAnimator.start();
        backMissionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                // The row is revealed on the first frame, when its translation already places it
                // off screen at the right.
                if (mLayoutBackMission.getVisibility() == View.GONE) {
                    mLayoutBackMission.setVisibility(View.VISIBLE);
                }
                if (animatedValue < -1) {
                    animatedValue = (animatedValue * 0.3f) + 50;
                    if (animatedValue > 0) {
                        animatedValue = -animatedValue * 0.08f + 15;
                    }
                }
                mLayoutBackMission.setTranslationX(animatedValue);
            }
        });

        //遥控器
        ValueAnimator controllerAnimator = ValueAnimator.ofFloat(mScreenWidth, 0);
        controllerAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        controllerAnimator.setDuration(1000);
        controllerAnimator.setStartDelay(600);
        controllerAnimator.start();
        controllerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                if (mLayoutController.getVisibility() == View.GONE) {
                    mLayoutController.setVisibility(View.VISIBLE);
                }
                if (animatedValue < -1) {
                    animatedValue = (animatedValue * 0.3f) + 50;
                    if (animatedValue > 0) {
                        animatedValue = -animatedValue * 0.08f + 15;
                    }
                }
                mLayoutController.setTranslationX(animatedValue);

            }
        });

        //内环

        ValueAnimator valueAnimatior = ValueAnimator.ofFloat(0, 1).setDuration(500);
        valueAnimatior.setInterpolator(new DecelerateInterpolator());
        valueAnimatior.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mIvLoop.setVisibility(View.VISIBLE);
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                mIvLoop.setScaleX(animatedValue);
                mIvLoop.setScaleY(animatedValue);
                mIvLoop.setAlpha(animatedValue);
            }
        });
        valueAnimatior.setStartDelay(600);
        valueAnimatior.start();
//        外环

        ValueAnimator valueAnimatiors = ValueAnimator.ofFloat(0.1f, 1).setDuration(1000);
        valueAnimatiors.setInterpolator(new AccelerateInterpolator());
        valueAnimatiors.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                mIvRing.setVisibility(View.VISIBLE);
                mIvRing.setScaleX(animatedValue);
                mIvRing.setScaleY(animatedValue);
                // The progress circle is shown and started only when an update reports exactly 1,
                // the end value of this animator.
                if (animatedValue == 1) {
                    mIvPrrogressCircle.setVisibility(View.VISIBLE);
                    mIvPrrogressCircle.startDraw();
                }

            }
        });

        // Using the keyframes 0, 1, 0 makes the ring fade in and back out again over 1000 ms,
        // while the scale animator with the same 600 ms delay grows it.
        ValueAnimator valueAnimatior0 = ValueAnimator.ofFloat(0, 1, 0).setDuration(1000);
        valueAnimatior0.setInterpolator(new AccelerateInterpolator());
        valueAnimatior0.setStartDelay(600);
        valueAnimatior0.start();
        valueAnimatior0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                mIvRing.setAlpha(animatedValue);
            }
        });

        valueAnimatiors.setStartDelay(600);
        valueAnimatiors.start();

//        画完圆圈以后的渲染

        ObjectAnimator ivAlphaobjectAnimatior = ObjectAnimator.ofFloat(mIvBg, "alpha", 0, 0.6f).setDuration(500);
        ivAlphaobjectAnimatior.setInterpolator(new LinearInterpolator());

        ObjectAnimator iv_rocketobjectAnimatior = ObjectAnimator.ofFloat(mIvRocket, "alpha", 0, 1).setDuration(500);
        iv_rocketobjectAnimatior.setInterpolator(new LinearInterpolator());

        // The rocket rises 20 dp into place. For example, at a density of 3 it starts 60 px lower
        // than its resting position.
        ObjectAnimator iv_rocketRotationobjectAnimatior = ObjectAnimator.ofFloat(mIvRocket, "translationY", ScreenUtils.getScreenDensity(mContext) * 20, 0).setDuration(500);
        iv_rocketRotationobjectAnimatior.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator tv_rocketobjectAnimatior = ObjectAnimator.ofFloat(mTvTaskList, "alpha", 0, 1).setDuration(500);
        tv_rocketobjectAnimatior.setInterpolator(new LinearInterpolator());

        ObjectAnimator tv_rocketobjectRotationAnimatior = ObjectAnimator.ofFloat(mTvTaskList, "translationY", ScreenUtils.getScreenDensity(mContext) * 20, 0).setDuration(500);
        tv_rocketobjectRotationAnimatior.setInterpolator(new AccelerateInterpolator());
        // The label rises 200 ms after the rocket. The start listener makes it visible only when
        // this rise begins, so it stays hidden during the delay even though its fade starts at
        // once.
        tv_rocketobjectRotationAnimatior.setStartDelay(200);
        tv_rocketobjectRotationAnimatior.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mTvTaskList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        mIvPrrogressCircle.setListener(new OnAnimationUpdateListenner() {
            @Override
            public void updateValue(int value) {
                // Only the value -360 triggers the reveal, and every other value the circle
                // reports is ignored.
                if (value == -360) {
                    mIvRing.setVisibility(View.VISIBLE);
                    mIvBg.setVisibility(View.VISIBLE);

                    ivAlphaobjectAnimatior.start();

                    mIvRocket.setVisibility(View.VISIBLE);
                    iv_rocketobjectAnimatior.start();
                    iv_rocketRotationobjectAnimatior.start();

                    tv_rocketobjectAnimatior.start();
                    tv_rocketobjectRotationAnimatior.start();


                }
            }
        });

//        内部环旋转效果
        ObjectAnimator innerObjectAnimator = ObjectAnimator.ofFloat(mIvLoop, "rotation", 0, -360).setDuration(15000);
        innerObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
        innerObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerObjectAnimator.setInterpolator(new LinearInterpolator());
        innerObjectAnimator.start();

    }

    private void initListenner() {
        // This single Intent is used only by the back handler, which sets its target class each
        // time before starting it.
        Intent intent = new Intent();
        //设置按钮监听
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as backpressed: it opens the robot list with the current id and
                // finishes this screen.
                intent.setClass(mContext, AllRobotActivity.class);
                intent.putExtra("id", mRobotId);
                mContext.startActivity(intent);
                ((AppCompatActivity) mContext).finish();
            }
        });
        mIvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The settings icon toggles the menu. If the menu was never created or is not
                // showing, a new one is built and shown; if it is showing, it is dismissed.
                // Failures while building are printed and not passed on.
                if (mPopWindow == null) {
                    try {
                        initPopWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    } else {
                        try {
                            initPopWindow();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        //创造
        mLayoutCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string concatenation turns a null identifier into the text "null" instead of
                // passing null to the block-coding screen.
                BlockCodingActivity.startActivity(mContext, -1, "" + mIdentifier,mRobotId);
            }
        });
        // Tapping the inner loop opens mission selection with the robot id and identifier, but
        // without the "Back to Last" flag.
        mIvLoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, MissionSelectActivity.class);
                intent.putExtra("id", mRobotId);
                intent.putExtra("identfier", mIdentifier);
                mContext.startActivity(intent);
            }
        });
        mLayoutController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按机器人ID进入对应的遥控界面
                if (mRobotId == 14) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, RemoteControllerActivity.class);
                    intent.putExtra("id", mRobotId);
                    mContext.startActivity(intent);
                } else if (mRobotId == 13) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SpaceBotControlActivity.class);
                    intent.putExtra("id", mRobotId);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext, R.string.functionnotopen);
                }
            }
        });
        //返回上一个任务列表
        mLayoutBackMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, MissionSelectActivity.class);
                intent.putExtra("id", mRobotId);
                intent.putExtra("identfier", mIdentifier);
                // This flag is the only thing that separates this entry into mission selection
                // from the one opened by tapping the inner loop.
                intent.putExtra("Back to Last", true);
                mContext.startActivity(intent);
            }
        });


        mIvBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are checked in the order no connection, then BLE, then USB. Before
                // initViewConnectState has run, all three are false and a tap does nothing.
                if (mNoConnection) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, RobotConnectBleActivity.class);
                    intent.putExtra("origin_class", "ControlActivity");
                    intent.putExtra("id", mRobotId);
                    mContext.startActivity(intent);
                } else if (mIsBleConnection) {
                    showDisConnectionDialog();
                } else if (mIsUsbConnection) {
                    ToastUtil.showShort(mContext, R.string.USBisconnected);
                }

            }
        });
    }

    //ble断开连接dialog
    private void showDisConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.disconnectbluetoothconnection);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Disconnects and closes the BLE service, then clears the connected device model,
                // so the next initViewConnectState sees no BLE device.
                bleUtils.mBluetoothLeService.disconnect();
                bleUtils.mBluetoothLeService.close();
                ConnectedStateInfo.getInstance().setmConnectedDeviceModel(null);
                //彻底不连接
                if (objectAnimator == null) {
                    objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0, 1);
                    objectAnimator.setDuration(500);
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                }
                objectAnimator.start();
                mIsBleConnection = false;
                mNoConnection = true;
                mIsUsbConnection = false;
                dialogInterface.dismiss();

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Inflates the menu again on every call and stores the new popup in mPopWindow. The menu is
     * placed just below the settings icon, with its right edge lined up with the icon's content.
     */
    private void initPopWindow() throws Exception {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_itemselect, null, false);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch, together with the non-null transparent background set below, lets a tap
        // outside the popup dismiss it.
        mPopWindow.setOutsideTouchable(true);
        TextView mTvPersonalInfo = (TextView) view.findViewById(R.id.layout_item_select_personal);
        TextView mTvAboutUs = (TextView) view.findViewById(R.id.layout_select_item_aboutus);
        TextView mTvFaqs = (TextView) view.findViewById(R.id.layout_select_item_faq);
        Intent intent = new Intent();
        mTvPersonalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(mContext, PersonalInfoActivity.class);
                mContext.startActivity(intent);
                mPopWindow.dismiss();

            }
        });
        mTvAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the language code "zh" selects the Chinese page, and every other locale
                // gets the English one.
                String language = mContext.getResources().getConfiguration().locale.getLanguage();
                if (language.equals("zh")) {
                    AboutUsActivity.startActivity(mContext, "http://www.robotdocs.example/res/doc/app2.1/introduction/cn.html");
                } else {
                    AboutUsActivity.startActivity(mContext, "http://www.robotdocs.example/res/doc/app2.1/introduction/en.html");
                }
                mPopWindow.dismiss();
            }
        });

        mTvFaqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //根据语言决定要展现的URL
                String language = mContext.getResources().getConfiguration().locale.getLanguage();
                if (language.equals("zh")) {
                    WebViewActivity.startActivity(mContext, "http://www.robotdocs.example/res/doc/app2.1/faqs/cn.html");
                } else {
                    WebViewActivity.startActivity(mContext, "http://www.robotdocs.example/res/doc/app2.1/faqs/en.html");
                }
                mPopWindow.dismiss();
            }
        });

        //获取控制部件的位置
        int[] positions = new int[2];
        //左上角为起点
        mIvSet.getLocationOnScreen(positions);
        // InputDevice.SOURCE_UNKNOWN is 0, which as a measure spec means unspecified with size 0.
        // The popup content is therefore measured at its natural size, which is needed to know its
        // width before it is shown.
        view.measure(InputDevice.SOURCE_UNKNOWN, InputDevice.SOURCE_UNKNOWN);

        int mWidth = view.getMeasuredWidth();
        // The popup's left edge is the icon's left edge minus the popup width, plus the icon
        // width, minus its right padding. Example: icon at 900, width 100, padding 10 and popup
        // width 300 give 690, so the popup spans 690 to 990.
        int x = positions[0] - mWidth + mIvSet.getMeasuredWidth() - mIvSet.getPaddingRight();
        // Places the popup below the icon, with a 3 dp gap. Example: an icon top of 50, a height
        // of 100, a left padding of 10 and a density of 3 give 50+100-10+9 = 149.
        int y = (int) (positions[1] + mIvSet.getMeasuredHeight() - mIvSet.getPaddingLeft() + ScreenUtils.getScreenDensity(mContext) * 3);

        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setAnimationStyle(R.style.AnimBottom);
        // With NO_GRAVITY, x and y are screen coordinates measured from the top-left corner, which
        // matches getLocationOnScreen.
        mPopWindow.showAtLocation(mIvSet, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Does nothing here. The views are bound in the constructor, and clicks go to the listeners
     * installed by initListenner.
     */
    @Override
    public void setContentView(View view) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        initViewConnectState();
    }

    /**
     * Leaves exactly one flag true. If there is neither a BLE nor a USB device, the icon blinks.
     * If there is a BLE device, the BLE icon is shown, and BLE takes priority when both are
     * present. If there is only a USB device, the USB icon is shown. The blink is paused first so
     * that a state change to connected stops it.
     */
    private void initViewConnectState() {
        if (objectAnimator != null) {
            objectAnimator.pause();
        }
        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() == null && ConnectedStateInfo.getInstance().getmUsbDevice() == null) {
            LogUtils.d("no");
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0, 1);
                objectAnimator.setDuration(500);
                objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            // Calling start again, even on a paused animator, restarts the blink from the
            // beginning of its cycle.
            objectAnimator.start();
            mNoConnection = true;
            mIsUsbConnection = false;
            mIsBleConnection = false;
        } else if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
            LogUtils.d("ble");
            if (objectAnimator != null) {
                objectAnimator.pause();
            }
            // The pause can leave the icon partly transparent in the middle of a fade, so alpha is
            // reset to fully opaque.
            mIvBle.setAlpha(1);
            mIvBle.setImageResource(R.drawable.drawableble);
            mIsBleConnection = true;
            mNoConnection = false;
            mIsUsbConnection = false;
        } else if (ConnectedStateInfo.getInstance().getmUsbDevice() != null) {
            LogUtils.d(" usb");
            if (objectAnimator != null) {
                objectAnimator.pause();
            }
            mIvBle.setAlpha(1);
            mIvBle.setImageResource(R.drawable.drawableusb);
            mNoConnection = false;
            mIsUsbConnection = true;
            mIsBleConnection = false;
        }
    }

    /**
     * These base-class hooks are left empty, because this screen makes no network requests and
     * builds its views in the constructor.
     */
    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }

    @Override
    void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initHuancun() {

    }

    /**
     * Called by the host on back press. Instead of only finishing, it explicitly reopens the robot
     * list with the current id.
     */
    public void backpressed() {
        Intent intent = new Intent();
        intent.setClass(mContext, AllRobotActivity.class);
        intent.putExtra("id", mRobotId);
        mContext.startActivity(intent);
        ((AppCompatActivity) mContext).finish();
    }

    private USBUtils usbUtils;

    /**
     * Both USB plug-in and pull-out events rebuild the icon state. cleanListenner runs first so
     * that handlers from an earlier screen are removed before these are added.
     */
    public void setUsbUtils(USBUtils usbUtils) {
        this.usbUtils = usbUtils;
        //移除之前的listenner 添加新的
        usbUtils.cleanListenner();

        usbUtils.setOnUsbpulloutlistenner(new OnUsbpulloutlistenner() {
            @Override
            public void usbPullout() {
                initViewConnectState();
            }
        });
        usbUtils.setOnUsbInsetlistener(new OnUsbInsetlistener() {
            @Override
            public void usbInsert() {
                initViewConnectState();

            }
        });

    }

    /**
     * All three flags are false until initViewConnectState or the disconnect dialog sets them, and
     * after that exactly one of them is true.
     */
    private boolean mIsBleConnection;
    private boolean mNoConnection;
    private boolean mIsUsbConnection;

    /**
     * Rebuilds the icon state from ConnectedStateInfo, then shows one of two short toasts
     * depending on whether the reported state is connected.
     */
    public void onBleConnectionStateChanged(boolean bleConnectionState) {
        initViewConnectState();
        if (bleConnectionState) {
            ToastUtil.showShort(mContext, "11111111");
        } else {
            ToastUtil.showShort(mContext, "2222222");
        }

    }

    public void disconnect() {
    }
}
