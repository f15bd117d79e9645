/*
 * Runs a remote-control screen that sends string commands over a shared BLE helper while four
 * direction pads are held down. onCreate binds the views and registers a connection listener plus
 * the pad, toggle and icon listeners. onResume calls initConnectState, which on the first
 * connected resume schedules an entry sequence and records this class on the helper. The
 * isBleConnected flag is kept by the listener, initConnectState and the disconnect dialog, and it
 * is checked before each write is sent or scheduled. isRemoteMode, set by the slide toggle, and
 * isButtonPressed, set by the centre button, together choose which command a pad sends. The
 * Bluetooth icon pulses through objectAnimator while no device is connected.
 */
package pelbevel.mu.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.listener.OnTriggleListenner;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.ui.fragment.ConnectionFragment;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.view.SlideButton;

public class RemoteControllerActivity extends UIBaseActivity implements View.OnClickListener {
    /**
     * 遥控器 组件
     */
    @Bind(R.id.activity_remotecontroller_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_remotecontroller_iv_up)
    ImageView mIvUp;
    @Bind(R.id.activity_remotecontroller_iv_left)
    ImageView mIvLeft;
    @Bind(R.id.activity_remotecontroller_iv_right)
    ImageView mIvRight;
    @Bind(R.id.activity_remotecontroller_iv_down)
    ImageView mIvDown;
    @Bind(R.id.activity_remotecontroller_slidebutton)
    SlideButton mSlideButton;
    @Bind(R.id.activity_remotecontroller_bt)
    RelativeLayout mButton;
    @Bind(R.id.activity_remotecontroller_iv_ble)
    ImageView mIvBle;
    /**
     * 遥控器模式
     */
    Boolean isRemoteMode = true;
    /**
     * Read from the "id" intent extra in onCreate, defaulting to 0 when the extra is missing.
     */
    int mRobotId;

    /**
     * Sent 1500 ms after an a5a5a5a5a5 write, both on the first connected resume and when the
     * toggle returns to remote mode.
     */
    String ENTERCODESTRING = "a6a6a6a6a6";
    /**
     * Sent when the toggle is opened, and on leaving through the back icon or the back key while
     * connected.
     */
    String ENTERREMOTECONTROLLSTRING = "a7a7a7a7a7";
    /**
     * Shown from the Bluetooth icon while disconnected; when it is dismissed, initConnectState
     * re-reads the connection so the flag and icon catch up.
     */
    private ConnectionFragment connectionFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(R.layout.activity_remotecontroller);
        // Must follow setContentView so the lookups find the inflated layout; all later listener
        // setup dereferences these fields.
        ButterKnife.bind(this);
        // Main-looper handler that delays the entry writes; onClick and onBackPressed clear it on
        // exit.
        mHandler = new Handler(Looper.getMainLooper());
        bleUtils = BleUtils.getInstanse(getApplicationContext());
        bleUtils.cleanlistener();
        bleUtils.setOnBleConnectionStateChangedListenner(new OnBleConnectionStateChangedListenner() {
            @Override
            public void onBleConnectionStateChanged(boolean isConnected) {
                // The isConnected argument is ignored, and connection is judged by whether the
                // helper holds a connected device model. On connect the pulse is paused rather
                // than cancelled and the icon is forced fully opaque. On disconnect any old
                // animator is cancelled and replaced by a fresh pulse that runs from alpha 0 to 1
                // over 500 ms and reverses forever.
                if (bleUtils.getmConnectedStateInfo().getmConnectedDeviceModel() != null) {
                    isBleConnected = true;
                    if (objectAnimator != null) {
                        objectAnimator.pause();
                    }
                    mIvBle.setAlpha(1.0f);
                } else {
                    isBleConnected = false;
                    if (objectAnimator != null) {
                        objectAnimator.cancel();
                    }
                    objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0.0f, 1.0f);
                    objectAnimator.setDuration(500);
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    objectAnimator.start();
                }
            }
        });
        try {
            // Initial flag taken from the current device model, before any connection callback has
            // arrived.
            isBleConnected = (bleUtils.getmConnectedStateInfo().getmConnectedDeviceModel() != null);
            mRobotId = getIntent().getIntExtra("id", 0);
            // Same disconnected test as the listener, so the icon already blinks on the first
            // frame when no device is connected.
            if (bleUtils.getmConnectedStateInfo().getmConnectedDeviceModel() == null) {
                isBleConnected = false;
                objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0.0f, 1.0f);
                objectAnimator.setDuration(500);
                objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.start();
            }
            initListener();
            connectionFragment = new ConnectionFragment();
            connectionFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
                @Override
                public void dialogDissmiss() {
                    initConnectState();
                }
            });
            mIvBle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When disconnected, the icon opens the connection fragment; when connected,
                    // it asks for confirmation before disconnecting.
                    if (!isBleConnected) {
                        connectionFragment.show(getSupportFragmentManager(), "connectionFragment");
                    } else {
                        LogUtils.d("DDDDDDD");
                        AlertDialog.Builder builder = new AlertDialog.Builder(RemoteControllerActivity.this);
                        builder.setTitle(R.string.disconnectbluetoothconnection);
                        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After disconnecting, the pulse is restarted and the flag cleared
                                // at once, without waiting for the connection listener. The
                                // animator is created here only if no earlier path has made one.
                                bleUtils.mBluetoothLeService.disconnect();
                                if (objectAnimator == null) {
                                    objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0.0f, 1.0f);
                                    objectAnimator.setDuration(500);
                                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                                }
                                objectAnimator.start();
                                isBleConnected = false;
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the connection screen or another activity
        // refreshes the flag and icon.
        initConnectState();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    /**
     * Syncs isBleConnected with the helper's device model. When connected, it records this class
     * on the helper. On the first connected call only, it schedules a5a5a5a5a5 at 100 ms and
     * ENTERCODESTRING at 1500 ms, then clears mFirstInit so later resumes do not resend them. If
     * the first call happens while disconnected, mFirstInit stays true and the sequence runs on
     * the first call that finds a device.
     */
    private void initConnectState() {
        if (bleUtils.getmConnectedStateInfo().getmConnectedDeviceModel() != null) {
            isBleConnected = true;
            // The icon image and alpha are reset only when a pulse was running.
            if (objectAnimator != null && objectAnimator.isRunning()) {
                objectAnimator.pause();
                mIvBle.setAlpha(1.0f);
                mIvBle.setImageResource(R.drawable.drawableble);
            }
            // Recorded on every connected call, not only the first.
            bleUtils.setAttachedClass(RemoteControllerActivity.class.getName());
            if (mFirstInit) {
                // Example: a first connected resume at time t writes a5a5a5a5a5 near t+100 ms and
                // ENTERCODESTRING near t+1500 ms. Both are removed if the back icon or back key is
                // used before they run.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleUtils.writeData("a5a5a5a5a5", 0);
                    }
                }, 100);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleUtils.writeData(ENTERCODESTRING, 0);
                    }
                }, 1500);
                mFirstInit = false;
            }
        } else {
            // Only the flag changes here; starting the icon pulse is left to the connection
            // listener and onCreate.
            isBleConnected = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }


    /**
     * True until the entry sequence has been scheduled once for this activity instance.
     */
    boolean mFirstInit = true;

    BleUtils bleUtils;
    /**
     * Created in onCreate; exit paths remove all its pending callbacks so no delayed entry write
     * fires after the exit command.
     */
    Handler mHandler;

    /**
     * Each pad writes one command on ACTION_DOWN and one on ACTION_UP. The touch listeners return
     * true and consume the events, so of the click listeners set here only the back icon's reaches
     * onClick. ACTION_CANCEL on a pad is handled like ACTION_UP, writing the release command.
     */
    private void initListener() throws Exception {
        mIvBack.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvUp.setOnClickListener(this);
        mIvDown.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // The centre button only records whether it is held, and the pads read isButtonPressed to
        // pick their alternative command. Only ACTION_UP clears it, so a cancelled touch leaves it
        // true until the next release.
        mButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mButton.setPressed(true);
                        isButtonPressed = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        mButton.setPressed(false);
                        isButtonPressed = false;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Up pad: in remote mode it writes 2000 on press and 2400 on release. Otherwise it writes
        // ac on press while the centre button is held, a8 if it is not, and b0 on release.
        // Example: with the toggle open and the button held, pressing writes ac and releasing
        // writes b0.
        mIvUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.d("isBleConnected" + isBleConnected);
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2000", 0);
                            } else {
                                if (isButtonPressed) {
                                    bleUtils.writeData("ac", 0);
                                } else {
                                    bleUtils.writeData("a8", 0);
                                }
                            }
                        }
                        // The pressed state is set even when disconnected, so the pad still gives
                        // visual feedback without sending anything.
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2400", 0);
                            } else {
                                bleUtils.writeData("b0", 0);
                            }
                        }
                        v.setPressed(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Down pad, same pattern: 2100 in remote mode, otherwise ad or a9 on press; 2400 or b0 on
        // release.
        mIvDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2100", 0);
                            } else {
                                if (isButtonPressed) {
                                    bleUtils.writeData("ad", 0);
                                } else {
                                    bleUtils.writeData("a9", 0);
                                }
                            }
                        }
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2400", 0);
                            } else {
                                bleUtils.writeData("b0", 0);
                            }
                        }
                        v.setPressed(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Left pad, same pattern: 2200 in remote mode, otherwise ae or aa on press; 2400 or b0 on
        // release.
        mIvLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2200", 0);
                            } else {
                                if (isButtonPressed) {
                                    bleUtils.writeData("ae", 0);
                                } else {
                                    bleUtils.writeData("aa", 0);
                                }
                            }
                        }
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2400", 0);
                            } else {
                                bleUtils.writeData("b0", 0);
                            }
                        }
                        v.setPressed(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Right pad, same pattern: 2300 in remote mode, otherwise af or ab on press; 2400 or b0 on
        // release.
        mIvRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2300", 0);
                            } else {
                                if (isButtonPressed) {
                                    bleUtils.writeData("af", 0);
                                } else {
                                    bleUtils.writeData("ab", 0);
                                }
                            }
                        }
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isBleConnected) {
                            if (isRemoteMode) {
                                bleUtils.writeData("2400", 0);
                            } else {
                                bleUtils.writeData("b0", 0);
                            }
                        }
                        v.setPressed(false);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // An open toggle means the alternative mode. isRemoteMode is set before the connection
        // check, so the mode change holds even when nothing is sent.
        mSlideButton.setmListenner(new OnTriggleListenner() {
            @Override
            public void onTriggle(boolean isOpen) {
                isRemoteMode = !isOpen;

                if (!isBleConnected) {
                    return;
                }
                // Returning to remote mode repeats the entry sequence, writing a5a5a5a5a5 now and
                // ENTERCODESTRING after 1500 ms; leaving remote mode sends
                // ENTERREMOTECONTROLLSTRING once.
                if (isRemoteMode) {
                    bleUtils.writeData("a5a5a5a5a5", 0);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bleUtils.writeData(ENTERCODESTRING, 0);
                        }
                    }, 1500);
                } else {
                    bleUtils.writeData(ENTERREMOTECONTROLLSTRING, 0);
                }
            }
        });
    }

    /**
     * Held state of the centre button, written by its touch listener and read by the four pads
     * outside remote mode.
     */
    Boolean isButtonPressed = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_remotecontroller_iv_back:
                // Pending entry writes are dropped first, so a delayed ENTERCODESTRING cannot
                // follow the exit command.
                mHandler.removeCallbacksAndMessages(null);
                if (isBleConnected) {
                    bleUtils.writeData(ENTERREMOTECONTROLLSTRING, 0);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        mHandler.removeCallbacksAndMessages(null);
        if (isBleConnected) {
            bleUtils.writeData(ENTERREMOTECONTROLLSTRING, 0);
        }
        super.onBackPressed();
    }

    /**
     * Written by the connection listener, initConnectState and the disconnect dialog; every
     * command write checks it first.
     */
    boolean isBleConnected;
    /**
     * Created in the disconnected paths; stays null until the first disconnected state is seen.
     */
    ObjectAnimator objectAnimator;
}
