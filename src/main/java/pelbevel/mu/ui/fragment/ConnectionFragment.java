/*
 * Shows a dialog that slides in from the bottom and connects to a device over Bluetooth LE or USB.
 * onCreateDialog inflates the layout, binds views and registers click handlers, then sets up the
 * BLE side. That setup shares a device list with bleUtils and the adapter, hands over name rules
 * and a robot list, and installs connection and scan-finish callbacks that rewrite the status
 * text. onStart sizes the window and starts a scan with a spinning refresh icon. mFirstClick
 * allows one connect attempt at a time: a list tap clears it, and a disconnect, finished progress
 * or dismiss sets it again.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.adapter.SurroundingBleAdapter;
import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnScanFinishListener;
import pelbevel.mu.listener.OnUsbInsetlistener;
import pelbevel.mu.model.AllRobotAndReportDeviceModel;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.DeviceModel;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.ToastUtil;

public class ConnectionFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Built in onCreateDialog and returned as this fragment's dialog.
     */
    private AlertDialog mAlertDialog;
    private View view;
    private USBUtils mUsbUtils;
    private WindowManager windowManager;
    private Context mContext;
    private BleUtils bleUtils;

    /**
     * Called from onDismiss when set; it may stay null.
     */
    OnDialogDissMissListener onDialogDissMissListener;

    @Bind(R.id.dialog_connection_iv_ble)
    ImageView mIvBle;
    @Bind(R.id.dialog_connection_iv_usb)
    ImageView mIvUsb;
    @Bind(R.id.dialog_connection_iv_close)
    ImageView mIvClose;
    @Bind(R.id.dialog_connection_ble_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.dialog_connection_iv_refresh)
    ImageView mIvRefresh;
    @Bind(R.id.dialog_connection_tv_tryagain)
    TextView mTvTry;
    @Bind(R.id.dialog_connection_tv_update)
    TextView mTvUpdate;
    @Bind(R.id.dialog_connection_layout_ble)
    LinearLayout mLayoutBle;
    @Bind(R.id.dialog_connection_layout_usb)
    RelativeLayout mLayoutUsb;
    @Bind(R.id.dialog_connection_tv_searchresult)
    TextView mTvResult;

    SurroundingBleAdapter surroundingBleAdapter;
    /**
     * This one list instance goes to both the adapter and bleUtils, so they share its contents,
     * and adapter positions from item taps index straight into it.
     */
    private List<DeviceModel> mDeviceList;
    /**
     * Spins the refresh icon while a scan runs; whether it is running decides if a refresh tap
     * starts another scan.
     */
    private ObjectAnimator objectAnimator;

    private List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> mRobotListBean;
    private ArrayList<String> mRegList;
    private AllRobotAndReportDeviceModel mInfoModel;

    /**
     * True while a tap on a listed device may start a connection.
     */
    private boolean mFirstClick = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_connection, null, false);

        // Binding has to come before initListenner and initBle, because both dereference the bound
        // view fields.
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();

        initListenner();
        initBle();
        // Loads the font from the asset "3.ttf" and applies it to the result text only.
        mTvResult.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "3.ttf"));

        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        return mAlertDialog;
    }

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }


    /**
     * Runs on every tap of the USB tab. It sets up the shared USBUtils instance, and on device
     * insertion it closes this dialog and shows a success toast.
     */
    private void initUsb() {
        mUsbUtils = USBUtils.getInstance(getActivity());
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mUsbUtils.initFliters();
        mUsbUtils.startService();
        mUsbUtils.setAppCompatActivity((AppCompatActivity) getActivity());
        mUsbUtils.setOnUsbInsetlistener(new OnUsbInsetlistener() {
            @Override
            public void usbInsert() {
                ConnectionFragment.this.dismiss();
                ToastUtil.showShort(getActivity(), R.string.connectedsuccessfully);
            }
        });
    }

    /**
     * Runs once from onCreateDialog, after binding, and prepares everything that onStart's scan
     * relies on.
     */
    private void initBle() {
        bleUtils = BleUtils.getInstanse(getActivity());
        bleUtils.setOnBleConnectionStateChangedListenner(new OnBleConnectionStateChangedListenner() {
            @Override
            public void onBleConnectionStateChanged(boolean connected) {
                // On a connection it shows a progress text that counts from 0 to 100 over 1000 ms.
                // The final frame carries the end value 100, so after about one second the dialog
                // closes and a success toast appears.
                if (connected) {
                    mTvUpdate.setVisibility(View.VISIBLE);
                    mTvTry.setText(R.string.conntected);
                    ValueAnimator animator1 = ValueAnimator.ofInt(0, 100).setDuration(1000);
                    animator1.start();
                    animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            try {
                                final int r = (int) valueAnimator.getAnimatedValue();
                                mTvUpdate.setText(getText(R.string.gujian_update).toString() + r + "%");
                                if (r == 100) {
                                    mFirstClick = true;
                                    mTvUpdate.setText(getText(R.string.gujian_update).toString() + r + "%");
                                    ConnectionFragment.this.dismiss();
                                    ToastUtil.showShort(mContext, R.string.connectedsuccessfully);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    // A failed or lost connection lets the next list tap try again.
                    ToastUtil.showShort(mContext, R.string.tryconnectagain);
                    mFirstClick = true;
                }
            }
        });

        mDeviceList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        surroundingBleAdapter = new SurroundingBleAdapter(mContext, mDeviceList);
        surroundingBleAdapter.setOnItemClickListenner(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // A second tap while a connect is pending does nothing, because mFirstClick
                    // stays false until a connection callback or a dismiss resets it.
                    if (mFirstClick) {
                        bleUtils.ContectedAndSendData(mDeviceList.get(position));
                        mTvTry.setText(R.string.connecting);
                        mFirstClick = false;
                    }
                } catch (Exception m) {

                }
            }
        });
        recyclerView.setAdapter(surroundingBleAdapter);
        bleUtils.setmAdapter(surroundingBleAdapter);
        bleUtils.setmDeviceList(mDeviceList);

        // Rules come from the "BLE REG" preference as a comma-separated string; for example "A,B"
        // becomes [A, B]. A missing or empty value falls back to two built-in names.
        String s = SharedPreferenceUtil.getInstance(mContext).getString("BLE REG", "");
        LogUtils.d("獲得規則" + s);
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            mRegList = new ArrayList<>();
            mRegList.addAll(Arrays.asList(split));
        } else {
            mRegList = new ArrayList<>();
            mRegList.add("PELBEVEL-SPACEBOT");
            mRegList.add("M-KUGE");
        }
        bleUtils.setmRegList(mRegList);

        mInfoModel = GetAllRobotAndReportDeviceModel.getInstance(mContext).model;
        // The robot list is handed to bleUtils only when the model is present. This path assumes
        // getData() and getRobotList() return non-null.
        if (null != mInfoModel) {
            mRobotListBean = mInfoModel.getData().getRobotList();
            for (AllRobotAndReportDeviceModel.DataBean.RobotListBean bean : mRobotListBean) {
                LogUtils.d("轮询RobotListBean" + bean.getName() + "bean.getId()" + bean.getId() + bean.getBluetoothStartName());
            }
            bleUtils.setmRobotListBean(mRobotListBean);
        }

        // One turn takes 1000 ms and repeats 10 more times, so the icon spins 11 turns, about 11
        // seconds, per start.
        objectAnimator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 360f);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(10);
        objectAnimator.setDuration(1000);
        bleUtils.setOnScanFinishListener(new OnScanFinishListener() {
            @Override
            public void finish() {
                // Chooses the status text from the adapter's list: an empty list shows the
                // no-device text, otherwise the scan-finished text.
                if (surroundingBleAdapter.getmList().size() == 0) {
                    mTvTry.setText(R.string.NodeviceFound);
                } else {
                    mTvTry.setText(R.string.scanfinish);
                }
            }
        });

        // The BLE tab starts selected with the scanning text, although the scan itself begins in
        // onStart.
        mIvBle.setActivated(true);
        mLayoutBle.setVisibility(View.VISIBLE);
        mLayoutUsb.setVisibility(View.GONE);
        mTvTry.setText(R.string.scaning);
    }

    private void initListenner() {
        mIvBle.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvUsb.setOnClickListener(this);
        mTvTry.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override //初始化窗口大小，宽度占满屏幕
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // ColorDrawable(0) makes the window background fully transparent.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each start of the fragment triggers a fresh scan. bleUtils is already set because
        // onCreateDialog runs before onStart.
        bleUtils.scanDevicesPeriod();
        objectAnimator.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told first; mFirstClick is then reset so the next showing accepts a
        // device tap.
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();
        }
        mFirstClick = true;
        super.onDismiss(dialog);
    }


    @Override
    public void onClick(View view) {
        // The click sound plays for every handled view, before the switch.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (view.getId()) {
            case R.id.dialog_connection_iv_close:
                dismiss();
                break;
            case R.id.dialog_connection_iv_ble:
                mIvBle.setActivated(true);
                mIvUsb.setActivated(false);
                mLayoutBle.setVisibility(View.VISIBLE);
                mLayoutUsb.setVisibility(View.GONE);

                break;
            case R.id.dialog_connection_iv_usb:
                mIvBle.setActivated(false);
                mIvUsb.setActivated(true);
                mLayoutBle.setVisibility(View.GONE);
                mLayoutUsb.setVisibility(View.VISIBLE);
                // The USB helper is set up again on each tap of this tab.
                initUsb();
                break;
            case R.id.dialog_connection_tv_tryagain:
                // The status text serves as the state. A tap rescans only when the text shows that
                // a scan has ended, either no device found or scan finished. While scanning or
                // connecting, taps have no effect.
                if (mTvTry.getText().toString().equals(mContext.getString(R.string.NodeviceFound))||mTvTry.getText().toString().equals(mContext.getString(R.string.scanfinish))) {
                    // When Bluetooth is off it only asks to enable it and returns, so the user has
                    // to tap again to scan.
                    if (!bleUtils.getEnable()) {
                        bleUtils.enableble();
                        return;
                    }
                    bleUtils.scanDevicesPeriod();
                    objectAnimator.start();
                    mTvTry.setText(R.string.scaning);

                } else {
                    if (mTvTry.getText().toString().equals(mContext.getString(R.string.tryconnectagain))) {
                    }
                }
                break;
            case R.id.dialog_connection_iv_refresh:
                // Taps while the icon is still spinning are ignored, so a running scan is not
                // restarted.
                if (!objectAnimator.isRunning()) {
                    bleUtils.scanDevicesPeriod();
                    objectAnimator.start();
                    mTvTry.setText(R.string.scaning);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("onPause()");
        // Ends the analytics page named "Connection Fragment"; onResume starts it under the same
        // name.
        MobclickAgent.onPageEnd("Connection Fragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("Connection Fragment");
        super.onResume();
    }
}
