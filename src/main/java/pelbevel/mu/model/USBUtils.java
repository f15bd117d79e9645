/*
 * Keeps one process-wide object that starts and binds UsbService, listens for its USB broadcasts
 * and, once permission is granted for a device whose vendor id equals SPACEBOTDEVICEID, asks the
 * device for its serial number and passes it on to a server request. Control runs from
 * startService to onServiceConnected, which stores usbService. Permission is then requested on
 * USB_ATTACHED or in the bind callback. The grant branch schedules SN writes and opens
 * ProgressActivity, and finally an Action_Get_Sn broadcast delivers the SN. The mHaveGetSN flag is
 * shared by the receiver and the delayed writes, and stops retries once an SN arrives. initFliters
 * and startService must come before any event, and clean undoes both.
 */
package pelbevel.mu.model;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnUsbInsetlistener;
import pelbevel.mu.listener.OnUsbpulloutlistenner;
import pelbevel.mu.netmodel.GetRobotBySnMode;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ProgressActivity;
import pelbevel.mu.utils.CmdUtils;
import pelbevel.mu.utils.HexUtil;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

/**
 * Use to deal with USB
 */

public class USBUtils {
    AppCompatActivity appCompatActivity;
    //显示的矩形
    View view;
    WindowManager windowManager;
    ActivityManager activityManager;
    private boolean show = true;//标记是否在编程界面

    /**
     * Supplies the activity that the grant branch uses to start ProgressActivity and that the SN
     * branch hands to GetRobotBySnMode. clean() sets it back to null; after that, those branches
     * stop at that use and the receiver's catch swallows the NullPointerException.
     */
    public void setAppCompatActivity(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Only reached through getInstance with the application context, so the singleton never holds
     * on to an activity context.
     */
    private USBUtils(Context context) {

        mContext = context;

        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_mask, null, false);
    }

    public static final int SPACEBOTDEVICEID = 28015;
    private Context mContext;
    private static USBUtils instance;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; the delayed
     * SN writes and the grant branch dereference it.
     */
    public UsbService usbService;

    private ProgressDialog pdTransfer;
    private String attachedClass;

    //=========================FM Monitor=========================
    OnUsbInsetlistener onUsbInsetlistener;

    /**
     * Fired from the Action_Get_Sn branch after the SN request has been sent.
     */
    public void setOnUsbInsetlistener(OnUsbInsetlistener onUsbInsetlistener) {
        this.onUsbInsetlistener = onUsbInsetlistener;
    }

    //==================================FM Monitor ==================================
    OnUsbpulloutlistenner onUsbpulloutlistenner;

    /**
     * Fired from the USB_DISCONNECTED branch after the device record is cleared.
     */
    public void setOnUsbpulloutlistenner(OnUsbpulloutlistenner onUsbpulloutlistenner) {
        this.onUsbpulloutlistenner = onUsbpulloutlistenner;
    }

    /**
     * Only drops the two listeners; the receiver and the service binding stay in place until
     * clean().
     */
    public void cleanListenner() {
        this.onUsbInsetlistener = null;
        this.onUsbpulloutlistenner = null;
    }
    //======================================================================


    public static USBUtils getInstance(Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            instance = new USBUtils(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Must follow a matching initFliters and startService: Android throws IllegalArgumentException
     * when unregistering a receiver that is not registered, or when unbinding a connection that is
     * not bound. Listeners are left as they are.
     */
    public void clean() {
        //取消广播的接受
        mContext.unregisterReceiver(mUsbReceiver);
        //解绑
        mContext.unbindService(usbConnection);
        appCompatActivity = null;
    }


    /**
     * Use for Get Sn and Type
     */
    private void GetSNmethod() {
        //延时调用 获取SN的方法
        Handler handler = new Handler(mContext.getMainLooper());
        // Two-stage request on the main looper. At 1600 ms the version-1 command is written, and
        // the service is told which reply type and firmware version to expect. At 3200 ms the
        // version-2 command is written, but only if no SN has arrived by then. Called at t=0 with
        // no reply, writes happen at 1.6 s and 3.2 s.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                usbService.write(HexUtil.hexStringToBytes("FFFE011014010101DA"));
                usbService.setTypeCommand(CmdUtils.GETSNCMD);
                usbService.setFirmWareVerdion(CmdUtils.MORPXVERSION1);
                LogUtils.d("版本1写入获得SN的信息");
            }
        };
        handler.postDelayed(runnable, 1600);

        Handler handler2 = new Handler(mContext.getMainLooper());
        Runnable runnable2 = new Runnable() {
            @Override
            public void run() {

                // mHaveGetSN is set by the Action_Get_Sn branch. The receiver also runs on the
                // main thread, so this check sees any SN that arrived before the delay ran out.
                if (!mHaveGetSN) {
                    usbService.write(HexUtil.hexStringToBytes("FFFE01101401000101DA"));
                    usbService.setTypeCommand(CmdUtils.GETSNCMD);
                    usbService.setFirmWareVerdion(CmdUtils.MORPXVERSION2);
                    LogUtils.d("版本2写入获得SN的信息");
                }
            }
        };
        handler2.postDelayed(runnable2, 3200);

    }

    private void GetSN() {
        Handler handler = new Handler(mContext.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                usbService.write(HexUtil.hexStringToBytes("FFFE011014010101DA"));
                usbService.setTypeCommand(CmdUtils.GETSNCMD);
                LogUtils.d("版本1写入获得SN的信息");
            }
        };
        handler.postDelayed(runnable, 1600);

        Intent intent = new Intent(mContext, ProgressActivity.class);
        appCompatActivity.startActivity(intent);
    }

    /**
     * Reset to false on each permission grant and set to true when an SN broadcast arrives; read
     * by every delayed retry.
     */
    boolean mHaveGetSN = false;

    /**
     * Registers one receiver for the six UsbService actions plus the SN broadcast. Any exception
     * during registration is swallowed, so a failure leaves no receiver and no sign of it.
     */
    public void initFliters() {
        try {
            // 注册广播接收者

            filter = new IntentFilter();
            // 注册广播
            filter.addAction("com.felhr.usbservice.USB_PERMISSION_GRANTED"); // USB PERMISSION GRANTED
            filter.addAction("com.felhr.usbservice.NO_USB"); // NO USB CONNECTED
            filter.addAction("com.felhr.usbservice.USB_DISCONNECTED"); // USB DISCONNECTED
            filter.addAction("com.felhr.usbservice.USB_NOT_SUPPORTED"); // USB NOT SUPPORTED
            filter.addAction("com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED"); // USB PERMISSION NOT GRANTED
            filter.addAction("com.felhr.usbservice.USB_ATTACHED"); // USB ATTACHED
            filter.addAction("Action_Get_Sn");
            mContext.registerReceiver(mUsbReceiver, filter);
        } catch (Exception e) {
        }
    }

    /*
         * Notifications from UsbService will be received here.
         * 开启的服务接收到了usb的插拔信息
         */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        // Dispatches on the action string. Every branch is inside one try/catch, so a null action
        // (switching on a null String throws) or a null usbService, device or activity ends
        // handling silently.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (intent.getAction()) {
                    case "com.felhr.usbservice.USB_PERMISSION_GRANTED": // USB PERMISSION GRANTED
                        // A device with a different vendor id reaches the break with nothing done,
                        // and so does any grant while setShow(false) is in effect.
                        LogUtils.d("usbService.device.getDeviceId()" + usbService.device.getDeviceId());
                        LogUtils.d("usbService.device.getVendorId()" + usbService.device.getVendorId());
                        //如果vendorid等于我们定义
                        if (usbService.device.getVendorId() == SPACEBOTDEVICEID) {
                            //连接成功

                            LogUtils.d("Connected");
                            //显示进度条

                            if (show)//在编程界面才能让开启获取sn的（里面也有启动加载sn的弹出窗）
                            {
                                // Cleared first so that an SN from an earlier connection cannot
                                // suppress retries for this one.
                                mHaveGetSN = false;
                                GetSNmethod();
                                ConnectedStateInfo.getInstance().setmUsbDevice(usbService.device);
                                // Third stage: at 4000 ms, if there is still no SN, GetSNmethod
                                // runs again. For a grant at t=0 with no reply, writes then happen
                                // at 1.6, 3.2, 5.6 and 7.2 s.
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!mHaveGetSN) {
                                            GetSNmethod();
                                        }
                                    }
                                };
                                handler.postDelayed(runnable, 4000);

                                // Opened at once, while the delayed writes are still pending.
                                Intent progressIntent = new Intent(mContext, ProgressActivity.class);
                                appCompatActivity.startActivity(progressIntent);

                            } else {
                                return;
                            }

                        }

                        break;
                    case "com.felhr.usbservice.NO_USB": // NO USB CONNECTED
                        break;
                    case "com.felhr.usbservice.USB_DISCONNECTED": // USB DISCONNECTED
                        // Hides the transfer dialog passed in through setPdTransfer and resets its
                        // bar for its next use.
                        if (pdTransfer != null) {
                            if (pdTransfer.isShowing()) {
                                pdTransfer.dismiss();
                                pdTransfer.setProgress(0);

                            }
                        }

                        // Tells the block-coding screen, if it exists, that the state is now 0,
                        // then clears the device recorded on grant.
                        if (BlockCodingActivity.instance != null) {
                            BlockCodingActivity.instance.usbConnectStateChanged(0);
                        }
                        ToastUtil.showShort(mContext, "USB Disconnected");
                        LogUtils.d("USB Disconnected");
                        ConnectedStateInfo.getInstance().setmUsbDevice(null);
                        if (onUsbpulloutlistenner != null) {

                            onUsbpulloutlistenner.usbPullout();
                        }

                        break;
                    case "com.felhr.usbservice.USB_NOT_SUPPORTED": // USB NOT SUPPORTED
                        break;
                    case "com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED": // USB PERMISSION NOT GRANTED
                        break;
                    case "com.felhr.usbservice.USB_ATTACHED": // USB ATTACHED
                        ToastUtil.showShort(context, "USB ATTACHED");
                        // If the attach arrives before binding has finished, nothing is requested
                        // here; onServiceConnected covers that case through mUsbConnected.
                        if (usbService != null) {
                            // if UsbService was correctly bound, request permission
                            usbService.requestUserPermission();
                        }
                        break;
                    case "Action_Get_Sn":

                        // Set before anything else so that pending fallback writes skip
                        // themselves.
                        mHaveGetSN = true;


                        String SN = intent.getStringExtra("SN");
                        LogUtils.d("Receiver" + StringUtils.characterToUpperCase(SN));
                        //请求服务器拿到code
                        GetRobotBySnMode mGetRobotBySnMode = new GetRobotBySnMode(appCompatActivity);
                        mGetRobotBySnMode.setAttchedClassString(appCompatActivity.getClass().getName());
                        mGetRobotBySnMode.setKeyAndValue("sn", StringUtils.characterToUpperCase(SN));
                        mGetRobotBySnMode.setSN(StringUtils.characterToUpperCase(SN));
                        mGetRobotBySnMode.send();
                        if (onUsbInsetlistener != null) {
                            onUsbInsetlistener.usbInsert();
                        }
                        break;

                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Starting the service as well as binding it keeps it alive after unbindService. The start is
     * skipped when UsbService.SERVICE_CONNECTED is already true, but binding happens on every
     * call.
     */
    public void startService() {
        //开启服务
        if (!UsbService.SERVICE_CONNECTED) {
            Intent startService = new Intent(mContext, UsbService.class);
            mContext.startService(startService);
        }
        //绑定到服务
        Intent bindingIntent = new Intent(mContext, UsbService.class);
        mContext.bindService(bindingIntent, usbConnection, Context.BIND_AUTO_CREATE);
    }


    /*
 * 服务连接之后的，一端 这是我们的 客户端 ，另一端则是 服务器端
 */
    private final ServiceConnection usbConnection = new ServiceConnection() {

        // The binder is cast to UsbService.UsbBinder, so this works only with the in-process
        // service. If a device was already connected before binding, permission is asked for here
        // instead.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils.d("实例化usbService");
            usbService = ((UsbService.UsbBinder) binder).getService();
            //服务器端已经连接
            if (usbService.mUsbConnected) {
                usbService.requestUserPermission();
            }
        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            usbService = null;

        }
    };
    /**
     * Rebuilt on each initFliters call.
     */
    IntentFilter filter;

    public void setAttachedClass(String attachedClass) {
        this.attachedClass = attachedClass;
    }

    /**
     * This dialog is only touched on disconnect.
     */
    public void setPdTransfer(ProgressDialog pdTransfer) {
        this.pdTransfer = pdTransfer;
    }

    /**
     * When false, permission grants for a matching device trigger no SN query, no device record
     * and no progress screen.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    public final static String GETSOFTWAREVERSION1 = "FFFE011017010101D7";//1
    public final static String GETSOFTWAREVERSION2 = "FFFE01101701000101D7";//2
}
