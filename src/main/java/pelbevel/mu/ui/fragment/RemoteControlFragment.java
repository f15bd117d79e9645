/*
 * Drives a robot remote-control screen in which a six-slot button panel, an on-screen joystick,
 * three LED selectors, a sound row and gamepad events each become hex command frames sent through
 * WifiAdmin. The selected robot index picks the icon, command and real-command tables, and hashMap
 * records which table entry each slot shows for each robot. initView builds these lists, then
 * initPanelView applies the slot map and setButtonEventHandler gives every slot its touch and
 * click handlers. In edit mode a slot tap opens PanelEditFragment, whose result rewrites the slot
 * map and rebuilds the panel. The joystick and gamepad share preTime for throttling.
 */
package pelbevel.mu.ui.fragment;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pelbevel.mu.R;
import pelbevel.mu.bean.RemoteControlBean;
import pelbevel.mu.listener.OnCharacterChangedListener;
import pelbevel.mu.listener.OnDialogDissmissListennerWithCharater;
import pelbevel.mu.listener.OnDirectionLsn;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnWheelTouchListener;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.BigDataUtils;
import pelbevel.mu.utils.GenerCommandUtils;
import pelbevel.mu.utils.InstructionUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.RemoteControlFragmentIntroductionUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ViewCharaterInterface;
import pelbevel.mu.utils.WifiAdmin;
import pelbevel.mu.view.CircleIndexView;
import pelbevel.mu.view.LanguageView;
import pelbevel.mu.view.PTZView2;
import pelbevel.mu.view.PannelEditView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlFragment extends BaseBackAnimationFragment implements OnCharacterChangedListener {
    /**
     * Labels shown in mTvIndex, indexed by index. Their order must match the robot order of the
     * three lists filled in initView.
     */
    String[] strindex = {"MoonRover", "MoonMech", "MoonBot"};
    /**
     * Selected robot, used as the index into strindex, hashMap and the icon and command lists. It
     * starts at 1 and changes only when the selector dialog returns a choice.
     */
    int index = 1;
    @Bind(R.id.dialog_remotecontrol_iv_tri)
    ImageView mIvTri;
    @Bind(R.id.dialog_remotecontrol_layout_controlchange)
    RelativeLayout mLayoutChange;
    @Bind(R.id.dialog_remotecontrol_layout_controledit)
    RelativeLayout mLayoutEdit;
    @Bind(R.id.dialog_romtecontrol_iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.dialog_remotecontrol_iv_wifi)
    ImageView mIvWifi;
    @Bind(R.id.dialog_remotecontrol_layout_wifi)
    RelativeLayout mLayoutWifi;
    @Bind(R.id.remotecontrol_led_head)
    RelativeLayout mLayoutHeadLed;
    @Bind(R.id.remotecontrol_led_eyes)
    RelativeLayout mLayoutEyesLed;
    @Bind(R.id.remotecontrol_led_control)
    RelativeLayout mLayoutControlLed;
    @Bind(R.id.remotecontrol_led_control_index)
    CircleIndexView circleIndexViewLedControl;
    @Bind(R.id.remotecontrol_led_head_index)
    CircleIndexView circleIndexViewLedHead;
    @Bind(R.id.remotecontrol_led_eyes_index)
    CircleIndexView circleIndexViewLedEye;
    @Bind(R.id.dialog_remotecontrol_ptzview)
    PTZView2 ptzView2;
    @Bind(R.id.dialog_control_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.dialog_remotecontrol_layout_bt)
    LinearLayout mLayoutBt;
    @Bind(R.id.dailog_remotecontrol_iv_sound)
    ImageView mIvSound;
    @Bind(R.id.dialog_remotecontrol_languageview)
    LanguageView languageView;
    @Bind(R.id.dialog_remotecontrol_tv_index)
    TextView mTvIndex;
    /**
     * Obtained in initView. Every outgoing frame in this class passes through it.
     */
    WifiAdmin wifiAdmin;
    /**
     * The six panel slots in the interleaved order built in initView: positions 0, 2 and 4 come
     * from the first row, and 1, 3 and 5 from the second.
     */
    List<PannelEditView> mViewsList;
    /**
     * Icon tables, indexed first by robot and then by a slot's entry value from hashMap.
     */
    List<int[]> mIntList;
    /**
     * Hex command tables, indexed like mIntList by robot and then by entry value.
     */
    List<String[]> mHexCommamdList;
    /**
     * Structured command tables, indexed like mIntList. An empty array for a robot leaves that
     * robot's slots marked empty.
     */
    List<GenerCommandUtils.CommadClass[]> mRealCommandList;
    /**
     * Time of the last joystick frame sent. The wheel callback skips frames within GAP of it;
     * gamepad stick frames are sent without that check but update it.
     */
    volatile Long preTime = 0L;
    /**
     * Created once in initView and reused by every showRemoteControlFragment call.
     */
    RemoteControlSelectFragment remoteControlSelectFragment;
    /**
     * True while the panel is in layout-edit mode. Slot touch listeners then return false, so taps
     * reach the click listener, which opens the editor instead of sending commands.
     */
    boolean isEdit;
    /**
     * Minimum milliseconds between throttled joystick frames.
     */
    private static final long GAP = 100;
    /**
     * Read from SharedPreferences in initView. It is true until the introduction overlay has been
     * shown once.
     */
    private boolean isFirstRemoteControlFragmentInit;
    /**
     * Controls that panelEdit makes unclickable on entering edit mode and clickable again on
     * leaving it.
     */
    List<View> mControlViewClicked = new ArrayList<>();

    /**
     * Hides the sound row first so it is not left open behind the robot selector.
     */
    @OnClick(R.id.dialog_remotecontrol_layout_controlchange)
    void remoteChange() {

        if (languageView.isShow()) {
            languageView.hide();
        }
        showRemoteControlFragment();
    }

    /**
     * The dismiss listener, set after show, receives the chosen robot index and resets the screen
     * for it. It rebuilds the slots, updates the label, leaves edit mode, clears every slot's
     * activated state, shows the eye LED row only for robot 2 and resets all three LED selectors
     * to index 0.
     */
    private void showRemoteControlFragment() {
        remoteControlSelectFragment.setIsFirstEnter(isRemoteControlFragmentFirstEnter);
        remoteControlSelectFragment.show(getActivity().getSupportFragmentManager(), "remoteControlSelectFragment");
        remoteControlSelectFragment.setOnDialogDissmissListennerWithCharater(new OnDialogDissmissListennerWithCharater<Integer>() {
            @Override
            public void dissmiss(Integer integer) {
                LogUtils.d("initPanelView 0, robot=" + integer + ", isEdit:" + isEdit);
                initPanelView(integer);
                index = integer;
                // The returned index must be 0, 1 or 2, because strindex has only three entries.
                mTvIndex.setText(strindex[index]);
                isRemoteControlFragmentFirstEnter = false;
                if (isEdit) {
                    for (PannelEditView pannelEditView : mViewsList) {
                        pannelEditView.setBackground(mContext.getResources().getDrawable(R.drawable.button_remotecontrol_m));
                    }
                    mIvEdit.setImageResource(R.mipmap.control_edit);
                    isEdit = false;
                }

                for (PannelEditView pannelEditView : mViewsList) {
                    pannelEditView.setActivated(false);
                }

                if (index == 2) {
                    mLayoutEyesLed.setVisibility(View.VISIBLE);
                } else {
                    mLayoutEyesLed.setVisibility(View.INVISIBLE);
                }
                circleIndexViewLedEye.setInDex(0);
                circleIndexViewLedControl.setInDex(0);
                circleIndexViewLedHead.setInDex(0);
            }
        });
    }

    /**
     * Toggles edit mode. Entering swaps every slot's background to the edit image and makes the
     * joystick, the LED selectors and the sound icon unclickable so they cannot fire while
     * editing. Leaving restores the normal background and clickability.
     */
    @OnClick(R.id.dialog_remotecontrol_layout_controledit)
    void panelEdit() {
        soundPlay();
        //点击设置成重新拼图的状态
        //点击设置回原来的（点击事件要恢复成点击事件）
        if (!isEdit) {
            for (PannelEditView pannelEditView : mViewsList) {
                pannelEditView.setBackground(mContext.getResources().getDrawable(R.mipmap.control_button_edit));
            }
            mIvEdit.setImageResource(R.mipmap.control_edit_over);
            isEdit = true;
            for (View v : mControlViewClicked) {
                v.setClickable(false);
            }
        } else {
            //此时点击设置回原来的点击事件
            for (PannelEditView pannelEditView : mViewsList) {
                pannelEditView.setBackground(mContext.getResources().getDrawable(R.drawable.button_remotecontrol_m));
            }
            mIvEdit.setImageResource(R.mipmap.control_edit);
            isEdit = false;
            for (View v : mControlViewClicked) {
                v.setClickable(true);
            }
        }
    }

    /**
     * Opens the network search screen through the hosting activity, so the cast fails unless the
     * fragment is attached to an AllRobotActivity.
     */
    @OnClick(R.id.dialog_remotecontrol_layout_wifi)
    void showWifiDialg() {
        soundPlay();
        WifiSearchFragment w = new WifiSearchFragment();
        ((AllRobotActivity) getActivity()).showFragment(w, "wifiSearchFragment");
    }

    /**
     * Toggles the sound row and the sound icon's activated state. When the row opens, its icons
     * show the buzzer image for robots 0 and 1 and the speak image for robot 2, matching the two
     * frame formats its item listener sends.
     */
    @OnClick(R.id.dailog_remotecontrol_iv_sound)
    void soundclick() {
        soundPlay();
        if (!languageView.isShow()) {
            languageView.show();
            mIvSound.setActivated(true);
            if (index != 2) {
                for (ImageView imageView : languageView.imageViewList) {
                    imageView.setImageResource(R.mipmap.remotecontrl_buzzer);
                }
            } else {
                for (ImageView imageView : languageView.imageViewList) {
                    imageView.setImageResource(R.mipmap.remotecontrl_speak);
                }
            }

        } else {
            languageView.hide();
            mIvSound.setActivated(false);
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_remotecontrol;
    }

    /**
     * Builds the screen once the layout is bound, and the order of its steps matters. The lists
     * and getHashMap must exist before initPanelView, and remoteControlSelectFragment must be
     * created before remoteChange is called near the end.
     */
    @Override
    protected void initView() {
        // The icon shows the connection state now. Handing WifiAdmin a weak reference lets it
        // update the icon later without keeping the view alive after the screen is gone.
        wifiAdmin = WifiAdmin.getInstance(getActivity());
        if (wifiAdmin.isWifiConnected()) {
            mIvWifi.setImageResource(R.mipmap.wifi);
        } else {
            mIvWifi.setImageResource(R.mipmap.nowifi);
        }

        wifiAdmin.setImageViewWeakReference(new WeakReference<>(mIvWifi));

        // This replaces the listener the view binder set on the same layout, if binding ran first,
        // so a tap opens the connect dialog instead of showWifiDialg.
        mLayoutWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiConnectFragment wifiConnectFragment =
                        new WifiConnectFragment();
                wifiConnectFragment.show(getActivity().getSupportFragmentManager(), "wifiConnectFragment");
                wifiConnectFragment.setRobotIndex(index);
            }
        });

        // Hides the sound row 100 ms after setup so it starts closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                (getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        languageView.hide();
                    }
                });
            }
        }, 100);


        languageView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                soundPlay();
                String hex;
                if (index != 2) {
                    hex = Integer.toHexString(175 + position);
                    String[] content = {"01"};
                    GenerCommandUtils.CommadClass commadClass = new GenerCommandUtils.CommadClass("80", "01", hex, content);
                    wifiAdmin.sendMessage(GenerCommandUtils.generateCommand(commadClass));
                } else {
                    String[] content = {"30", "32", "30", Integer.toString(position + 31)};
                    GenerCommandUtils.CommadClass commadClass = new GenerCommandUtils.CommadClass("76", "01", "01", content);
                    wifiAdmin.sendMessage(GenerCommandUtils.generateCommand(commadClass));
                }
            }
        });
        mViewsList = new ArrayList<>();
        // mLayoutBt must hold two LinearLayout rows, each with at least three PannelEditView
        // children, or these casts fail.
        LinearLayout linearLayout1 = (LinearLayout) mLayoutBt.getChildAt(0);
        LinearLayout linearLayout2 = (LinearLayout) mLayoutBt.getChildAt(1);

        // Alternates between the rows, so slot positions used by hashMap, PanelEditFragment and
        // the gamepad mapping all follow this zig-zag order.
        for (int i = 0; i < 3; i++) {
            mViewsList.add((PannelEditView) linearLayout1.getChildAt(i));
            mViewsList.add((PannelEditView) linearLayout2.getChildAt(i));
        }

        // This list and the two after it are indexed by robot in the same order as strindex.
        mIntList = new ArrayList<>();
        mIntList.add(ViewCharaterInterface.moonRoverSelfIndentify);
        mIntList.add(ViewCharaterInterface.moonMechSelfIndentify);
        mIntList.add(ViewCharaterInterface.moonBotIndentify);

        mHexCommamdList = new ArrayList<>();
        mHexCommamdList.add(ViewCharaterInterface.moonRoverInstruction);
        mHexCommamdList.add(ViewCharaterInterface.moonMechStringInstruction);
        mHexCommamdList.add(ViewCharaterInterface.moonBotStringInstruction);

        mRealCommandList = new ArrayList<>();
        mRealCommandList.add(ViewCharaterInterface.moonRoverInstructionRealCommad);
        mRealCommandList.add(ViewCharaterInterface.moonMechInstructionRealCommad);
        mRealCommandList.add(ViewCharaterInterface.moonBotInstructionRealCommad);

        //定义默认值
        getHashMap();
        LogUtils.d("initPanelView 1");
        // default robot is MoonMech
        initPanelView(index);

        // The control LED gets three commands, the head LED two and the eye LED five. All use type
        // 80 with a single payload byte, and each list is added with its 02 variant first.
        circleIndexViewLedControl.setInstruction(InstructionUtils.ledZhukong);
        circleIndexViewLedHead.setInstruction(InstructionUtils.ledVersion);
        circleIndexViewLedEye.setInstruction(InstructionUtils.ledEye);

        GenerCommandUtils.CommadClass commadClass = new GenerCommandUtils.CommadClass("80", "01", "C0", new String[]{"01"});
        GenerCommandUtils.CommadClass commadClass1 = new GenerCommandUtils.CommadClass("80", "01", "C1", new String[]{"01"});
        GenerCommandUtils.CommadClass commadClass2 = new GenerCommandUtils.CommadClass("80", "01", "C1", new String[]{"02"});
        circleIndexViewLedControl.addCommandClass(commadClass2);
        circleIndexViewLedControl.addCommandClass(commadClass);
        circleIndexViewLedControl.addCommandClass(commadClass1);

        GenerCommandUtils.CommadClass commadClass3 = new GenerCommandUtils.CommadClass("80", "01", "C2", new String[]{"01"});
        GenerCommandUtils.CommadClass commadClass4 = new GenerCommandUtils.CommadClass("80", "01", "C2", new String[]{"02"});
        circleIndexViewLedHead.addCommandClass(commadClass4);
        circleIndexViewLedHead.addCommandClass(commadClass3);

        GenerCommandUtils.CommadClass commadClass5 = new GenerCommandUtils.CommadClass("80", "01", "C3", new String[]{"01"});
        GenerCommandUtils.CommadClass commadClass6 = new GenerCommandUtils.CommadClass("80", "01", "C4", new String[]{"01"});
        GenerCommandUtils.CommadClass commadClass7 = new GenerCommandUtils.CommadClass("80", "01", "C5", new String[]{"01"});
        GenerCommandUtils.CommadClass commadClass8 = new GenerCommandUtils.CommadClass("80", "01", "C6", new String[]{"01"});
        GenerCommandUtils.CommadClass commadClass9 = new GenerCommandUtils.CommadClass("80", "01", "C6", new String[]{"02"});
        circleIndexViewLedEye.addCommandClass(commadClass9);
        circleIndexViewLedEye.addCommandClass(commadClass5);
        circleIndexViewLedEye.addCommandClass(commadClass6);
        circleIndexViewLedEye.addCommandClass(commadClass7);
        circleIndexViewLedEye.addCommandClass(commadClass8);

        // The four direction callbacks are left empty; movement is sent only from the
        // angle-and-speed listener below.
        ptzView2.setOnDirectionLsn(new OnDirectionLsn() {
            @Override
            public void top() {

            }

            @Override
            public void bottom() {

            }

            @Override
            public void left() {

            }

            @Override
            public void right() {

            }
        });
        ptzView2.setOnCharacterChangedListener(new OnCharacterChangedListener() {
            @Override
            public void onCharaterChanged(double angle, double speed) {

                // Drops any frame that arrives within GAP (100 ms) of the last frame recorded in
                // preTime, so the wheel sends about ten frames a second at most.
                if (System.currentTimeMillis() - preTime < GAP) {
                    return;
                }
                preTime = System.currentTimeMillis();
                LogUtils.d("速度" + speed + "角度" + angle);
                // Angle and speed are truncated to int, written in hex and left-padded to four
                // digits.
                String speedstr = Integer.toHexString((int) speed);
                String angleStr = Integer.toHexString((int) angle);
                speedstr = adjustSize(speedstr);
                angleStr = adjustSize(angleStr);
                // For example, angle 90 and speed 50 give "005a" and "0032", so the frame body
                // is "FFFE60800301000501005a0032" before the check value is added.
                String hex = "FFFE" + "60800301" + "0005" + "01" + angleStr + speedstr;
                wifiAdmin.sendMessage(BigDataUtils.generateCHK(hex));
            }
        });
        ptzView2.setOnWheelTouchListener(new OnWheelTouchListener() {
            @Override
            public void onRelease() {
                // On release a frame with zero angle and zero speed is sent, then sent once more
                // after 100 ms, since the loop runs a single time. An interrupt during the sleep
                // skips the repeat. The sleep blocks whichever thread delivers onRelease.
                wifiAdmin.sendMessage(BigDataUtils.generateCHK("FFFE60800301000501" + "0000" + "0000"));
                for (int i = 0; i < 1; i++) {
                    try {
                        Thread.sleep(100);
                        wifiAdmin.sendMessage(BigDataUtils.generateCHK("FFFE60800301000501" + "0000" + "0000"));
                    } catch (InterruptedException e) {
                        break;
                    }
                }

            }

            @Override
            public void onEnableDistance(MotionEvent motionEvent) {

            }
        });

        // Must exist before the remoteChange call below, which shows it.
        remoteControlSelectFragment = new RemoteControlSelectFragment();

        // The key defaults to true, so the first launch keeps the mask visible and schedules the
        // introduction. The flag is then stored as false, and later launches hide the mask at
        // once.
        isFirstRemoteControlFragmentInit = SharedPreferenceUtil.getInstance(getActivity()).getBoolean("remotecontrol fragment init", true);
        if (!isFirstRemoteControlFragmentInit) {
            mLayoutMask.setVisibility(View.GONE);
        }

        // Runs 200 ms later. The introduction helper is constructed only for its side effect, and
        // its reference is not kept.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstRemoteControlFragmentInit) {
                    RemoteControlFragmentIntroductionUtils introductionUtils = new RemoteControlFragmentIntroductionUtils((AppCompatActivity) getActivity(), view);
                    SharedPreferenceUtil.getInstance(getActivity()).putBoolean("remotecontrol fragment init", false);
                }
            }
        }, 200);

        // On the first entry the robot selector opens automatically. Its dismiss listener clears
        // the flag, which onStart and onResume check.
        if (isRemoteControlFragmentFirstEnter) {
            remoteChange();
        }

        // Filled after remoteChange has run; these are the views that panelEdit toggles.
        mControlViewClicked.add(ptzView2);
        mControlViewClicked.add(circleIndexViewLedEye);
        mControlViewClicked.add(circleIndexViewLedControl);
        mControlViewClicked.add(circleIndexViewLedHead);
        mControlViewClicked.add(mIvSound);
    }

    /**
     * Shared by every switch slot's delayed release in setButtonEventHandler.
     */
    Disposable disposable;
    int count = 0;

    /**
     * Installs handlers according to the slot kind. Empty slots get no touch listener here.
     * Two-command slots send their first command on press and their second on release or cancel.
     * Other non-switch slots resend while held. Switch slots clear their touch listener and act
     * only through the click listener. Each call replaces the view's earlier listeners, so
     * rebuilding the panel does not stack them.
     */
    private void setButtonEventHandler(final PannelEditView pannelEditView) {
        if (pannelEditView.isEmpty) {
        } else {
            if (pannelEditView.isTwoCommadView) {
                pannelEditView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Outside edit mode, returning true consumes the touch, so the View never
                        // turns it into a click and onClick does not run for this slot. Returning
                        // false in edit mode lets the click through to open the editor.
                        if (isEdit) {
                            return false;
                        }
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                wifiAdmin.sendMessage(pannelEditView.getmCommandHex());
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                wifiAdmin.sendMessage(pannelEditView.getmSecondCommandHex());
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            } else {
                if (!pannelEditView.isSwitch) {
                    pannelEditView.setOnTouchListener(new View.OnTouchListener() {
                        CommandThread commandThread;

                        @Override
                        public boolean onTouch(View v, MotionEvent e) {
                            if (isEdit) {
                                return false;
                            }
                            switch (e.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // A new thread is started for each press; the previous thread
                                    // was interrupted on its release.
                                    commandThread = new CommandThread();
                                    commandThread.start();
                                    pannelEditView.setActivated(true);
                                    LogUtils.d("Command Sequence Started");
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    if (commandThread != null) {
                                        commandThread.interrupt();
                                    }
                                    pannelEditView.setActivated(false);
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }

                        // Sends the command, then sleeps, shortening the pause by 10 ms each round
                        // until it reaches 50 ms. Sends therefore happen at about 0, 100, 190,
                        // 270, 340, 400, 450 and 500 ms, then every 50 ms. An interrupt ends the
                        // loop through the sleep; if it arrives during sendMessage, the next sleep
                        // throws at once.
                        class CommandThread extends Thread {
                            @Override
                            public void run() {
                                int mDelay = 100;
                                try {
                                    while (true) {
                                        wifiAdmin.sendMessage(pannelEditView.getmCommandHex());
                                        Thread.sleep(mDelay);
                                        if (mDelay > 50){
                                            mDelay -= 10;
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    LogUtils.d("Command Sequence Stopped");
                                }
                            }
                        }

                    });
                }  else {
                    //如果是开关型的，先设置监听为null，然后再在clickListener里面具体设置
                    pannelEditView.setOnTouchListener(null);
                }

            }

        }



        // Set for every slot kind, including empty ones, so in edit mode any slot that has been
        // through this method can be opened in the editor.
        pannelEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlay();

                if (isEdit) {
                    //生成fragment
                    PanelEditFragment panelEditFragment = new PanelEditFragment();
                    panelEditFragment.show(getActivity().getSupportFragmentManager(), "panelEditFragment");
                    panelEditFragment.setIndex(index);
                    // Passes the clicked slot's position in mViewsList so the result can name the
                    // slot to change. The delete option is offered only when the slot has a
                    // character.
                    panelEditFragment.setClickIndex(mViewsList.indexOf(pannelEditView));
                    panelEditFragment.setShowDeleteFlag(pannelEditView.getViewCharacter() == null ? false : true);

                    //设置监听，重新刷新Panel界面
                    panelEditFragment.setOnDialogDissmissListennerWithCharater(new OnDialogDissmissListennerWithCharater<int[]>() {
                        @Override
                        public void dissmiss(int[] ints) {

                            //设置监听，重新刷新Panel界面
                            int key = ints[0];
                            int value = ints[1];
                            // Stores ints[1] as the entry for slot ints[0] under the current
                            // robot; an entry of 0 marks the slot empty when the panel is rebuilt,
                            // and the rebuild reinstalls its handlers.
                            hashMap.get(index).put(key, value);

                            LogUtils.d("initPanelView 2");
                            initPanelView(index);

                        }
                    });
                } else {
                    LogUtils.d(
                            "pannelEditView.isTwoCommadView:)" + pannelEditView.isTwoCommadView
                            + ", pannelEditView.isSwitch:" + pannelEditView.isSwitch
                                    + ", pannelEditView.isEmpty:" + pannelEditView.isEmpty);

                    //点击某个View，然后发送指令
                    //处理各种命令
                    //是空就不处理点击事件
                    if (pannelEditView.isEmpty) {
                    } else {
                        if (pannelEditView.isTwoCommadView) {
                            //是长按类型，之前已经处理
                        } else {
                            //开关类型，要分辨是否已经之前点击已经是激活态
                            if (pannelEditView.isSwitch) {
                                // Tapping an active switch turns it off at once but sends its
                                // second command only when a 500 ms timer fires, delivered on the
                                // main thread.
                                if (pannelEditView.isActivated()) {
                                    pannelEditView.setActivated(false);
                                    Observable.timer(500, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<Long>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    LogUtils.d("onSubscribe");
                                                    disposable = d;
                                                }

                                                @Override
                                                public void onNext(Long aLong) {
                                                    LogUtils.d("onNext");
                                                    ++count;
                                                    wifiAdmin.sendMessage(pannelEditView.getmSecondCommandHex());

                                                    if (count == 2) {
                                                        disposable.dispose();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    LogUtils.d("onError");

                                                }

                                                @Override
                                                public void onComplete() {
                                                    LogUtils.d("onComplete");

                                                }
                                            });
                                } else {
                                    //如果非激活态下，那么需要把其它设置成非激活态
                                    for (PannelEditView pannelEditView1 : mViewsList) {
                                        // Tapping an inactive switch makes it the only active
                                        // slot: every other slot is deactivated, then its first
                                        // command is sent and it is marked active.
                                        if (pannelEditView1.isActivated()) {
                                            pannelEditView1.setActivated(false);
                                        }
                                    }
                                    wifiAdmin.sendMessage(pannelEditView.getmCommandHex());
                                    pannelEditView.setActivated(true);
                                }

                            }
                        }
                    }

                }

            }
        });
    }

    /**
     * Left-pads with zeros to four characters, so "5a" becomes "005a" and "0" becomes "0000".
     * Longer strings, such as the eight-digit hex of a negative int, come back unchanged.
     */
    private String adjustSize(String str) {
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(str);
        while (strBuffer.toString().length() < 4) {
            strBuffer = new StringBuilder().append(0).append(strBuffer);
        }
        return strBuffer.toString();
    }

    /**
     * Maps each robot index to a map from slot position (0 to 5) to table entry, where entry 0
     * means the slot is empty.
     */
    HashMap<Integer, HashMap<Integer, Integer>> hashMap;
    
    /**
     * Sets the default layouts. Robot 0 shows entries 1 to 4 in slots 0 to 3 and leaves slots 4
     * and 5 empty. Robots 1 and 2 fill all six slots with entries 1 to 6. Each call replaces any
     * edited layout with these defaults.
     */
    private void getHashMap() {
        //在这里初始化Hashmap，
        hashMap = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            //为0时
            if (i == 0) {
                HashMap<Integer, Integer> hashMap1 = new HashMap<>();
                for (int j = 0; j < 6; j++) {
                    if (j < 4) {
                        hashMap1.put(j, j + 1);
                    } else {
                        hashMap1.put(j, 0);
                    }
                }
                hashMap.put(0, hashMap1);
            } else {
                HashMap<Integer, Integer> hashMap2 = new HashMap<>();
                for (int k = 0; k < 6; k++) {
                    hashMap2.put(k, k + 1);
                }
                hashMap.put(i, hashMap2);
            }
        }


    }


    /**
     * Clears every slot's image and marks it empty, then applies robot i's slot map. A non-zero
     * entry sets the icon and hex command from that robot's tables. The slot becomes non-empty
     * only if the robot's real-command table has entries; otherwise setButtonEventHandler skips
     * its touch handler. A zero entry clears the character and touch listener. Every position 0 to
     * 5 must be in the map, because map.get is unboxed to int.
     */
    private void initPanelView(int i) {
        LogUtils.d("InitPanelView for robot " + i);
        for (PannelEditView pannelEditView : mViewsList) {
            pannelEditView.setImageDrawable(null);
            pannelEditView.setIsEmptyCommand(true);
        }

        HashMap<Integer, Integer> map = hashMap.get(i);
        for (int j = 0; j < mViewsList.size(); j++) {
            int annotation = map.get(j);
            if (annotation != 0) {
                mViewsList.get(j).setImageResource(mIntList.get(i)[annotation]);
                mViewsList.get(j).setmCommandHex(mHexCommamdList.get(i)[annotation]);
                if (mRealCommandList.get(i).length != 0) {
                    mViewsList.get(j).setCommadClass(mRealCommandList.get(i)[annotation]);
                    mViewsList.get(j).setIsEmptyCommand(false);
                }
                setButtonEventHandler(mViewsList.get(j));
            } else {
                mViewsList.get(j).setViewCharacter(null);
                mViewsList.get(j).setOnTouchListener(null);
            }
        }
    }


    /**
     * Required by OnCharacterChangedListener but left empty. Joystick movement comes from the
     * listener attached to ptzView2 in initView.
     */
    @Override
    public void onCharaterChanged(double angle, double speed) {
    }

    /**
     * True until a robot has been chosen in the selector. While it is true, onStart and onResume
     * skip their robot-specific steps.
     */
    boolean isRemoteControlFragmentFirstEnter = true;

    /**
     * Refreshes the label on returning to this screen, once a robot has been chosen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isRemoteControlFragmentFirstEnter) {
            mTvIndex.setText(strindex[index]);
        }
    }

    /**
     * Registers for gamepad events, paired with the unregister in onStop. After the first choice
     * it announces the selected robot 200 ms later; the second payload byte is 03 for robot 0, 02
     * for robot 1 and 01 for robot 2.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        ptzView2.setClickable(true);
        if (!isRemoteControlFragmentFirstEnter) {
            GenerCommandUtils.CommadClass commadClass;
            if (index == 0) {
                commadClass = new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "03", "00"});
            } else {
                if (index == 1) {
                    commadClass = new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "02", "00"});
                } else {
                    commadClass = new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "01", "00"});

                }
            }
            wifiAdmin.sendMessageWithDelay(GenerCommandUtils.generateCommand(commadClass), 200);

            if (index == 2) {
                mLayoutEyesLed.setVisibility(View.VISIBLE);
            } else {
                mLayoutEyesLed.setVisibility(View.INVISIBLE);
            }
            LogUtils.d("RemoteControlFragment onStart");
        }
    }

    /**
     * Unregisters first, so no gamepad event is handled after the exit command has been sent.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        LogUtils.d("onStop");
        wifiAdmin.sendMessage(GenerCommandUtils.generateCommand(GenerCommandUtils.exitCommad));
    }

    /**
     * Handles gamepad events on the main thread. A scanCode of -1 carries stick movement, and its
     * frame is built in the same format as the wheel's. Other events press panel slots: A presses
     * slot 0, B slot 1, X and L2 slot 2, and Y and R2 slot 3. In the zig-zag slot order, A and X
     * are in the first row and B and Y in the second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemoteControlBean remoteControlBean) {

        // Sent without the throttle, once per event. preTime records the frame, so the wheel's
        // throttle still counts it.
        if (remoteControlBean.scanCode == -1) {
            int angle = remoteControlBean.angel;
            int percent = remoteControlBean.percent;
            String percentStr = Integer.toHexString(percent);
            String val = "FFFE60800301000501" + adjustSize(Integer.toHexString(angle)) + adjustSize(percentStr);
            wifiAdmin.sendMessage(BigDataUtils.generateCHK(val));
            preTime = System.currentTimeMillis();
            return;

        } else {
            switch (remoteControlBean.keyCode) {
                case KeyEvent.KEYCODE_BUTTON_A://a
                    makeTouchEvent(mViewsList.get(0));
                    break;
                case KeyEvent.KEYCODE_BUTTON_B:
                    makeTouchEvent(mViewsList.get(1));
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                    makeTouchEvent(mViewsList.get(2));
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    makeTouchEvent(mViewsList.get(3));
                    break;

                case KeyEvent.KEYCODE_BUTTON_L2:
                    makeTouchEvent(mViewsList.get(2));
                    break;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    makeTouchEvent(mViewsList.get(3));
                    break;
            }
        }
        // Button events then pass through the throttle and update preTime. The frame below is sent
        // only when keyCode is -1 on an event whose scanCode is not -1.
        if (System.currentTimeMillis() - preTime < GAP) {
            return;
        }
        preTime = System.currentTimeMillis();
        LogUtils.d(remoteControlBean.toString());
        if (remoteControlBean.keyCode == -1) {
            int angle = remoteControlBean.angel;
            int percent = remoteControlBean.percent;
            LogUtils.d("速度" + percent + "角度" + angle);
            String percentStr = Integer.toHexString(percent);
            String val = "FFFE60800301000501" + adjustSize(Integer.toHexString(angle)) + adjustSize(percentStr);
            wifiAdmin.sendMessage(BigDataUtils.generateCHK(val));
        }

    }

    /**
     * Synthesizes a press and an immediate release at a point 5 px inside mLayoutBack's top-left
     * corner. A two-command slot sends its first and then its second command. A repeating slot
     * sends once before the interrupt stops its thread at the first sleep.
     */
    public void makeTouchEvent(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mLayoutBack.getLeft() + 5, mLayoutBack.getTop() + 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mLayoutBack.getLeft() + 5, mLayoutBack.getTop() + 5, 0));

    }


}
