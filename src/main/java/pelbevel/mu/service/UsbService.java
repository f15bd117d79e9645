/*
 * Bound Android service that finds a non-hub USB device, asks the user for permission, and opens
 * the device as a serial port with the usbserial library. It turns incoming bytes into hex-string
 * frames and passes them to a Handler supplied by the client. Control runs from onCreate, which
 * registers usbReceiver and scans devices, through requestUserPermission, whose answer arrives in
 * usbReceiver, to ConnectionThread, which opens and configures the port and attaches mCallback.
 * Clients reach the service through UsbBinder, install a Handler with setHandler, and set
 * typeCommand and the firmware version before calling write. mCallback uses those two values to
 * decide how many hex characters make a complete reply, and progress and failures are announced as
 * broadcasts using the ACTION_ constants.
 */
package pelbevel.mu.service;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.felhr.usbserial.CDCSerialDevice;
import com.felhr.usbserial.UsbSerialDevice;
import com.felhr.usbserial.UsbSerialInterface;
import com.litesuits.bluetooth.utils.HexUtil;

import java.util.HashMap;
import java.util.Map;

import pelbevel.mu.R;
import pelbevel.mu.model.AllRobotAndReportDeviceModel;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.utils.CmdUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;

public class UsbService extends Service {
    /**
     * Action strings this service broadcasts to report progress; ACTION_USB_ATTACHED and
     * ACTION_USB_DETACHED are the platform's own attach and detach actions, which usbReceiver also
     * listens for.
     */
    public static final String ACTION_USB_READY = "com.felhr.connectivityservices.USB_READY";
    public static final String ACTION_USB_ATTACHED = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    public static final String ACTION_USB_DETACHED = "android.hardware.usb.action.USB_DEVICE_DETACHED";
    public static final String ACTION_USB_MY_ATTACHED = "com.felhr.usbservice.USB_ATTACHED";
    public static final String ACTION_USB_PERMISSION_GRANTED = "com.felhr.usbservice.USB_PERMISSION_GRANTED";
    public static final String ACTION_USB_PERMISSION_NOT_GRANTED = "com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED";
    public static final String ACTION_USB_DISCONNECTED = "com.felhr.usbservice.USB_DISCONNECTED";
    public static final String ACTION_NO_USB = "com.felhr.usbservice.NO_USB";
    public static final String ACTION_USB_NOT_SUPPORTED = "com.felhr.usbservice.USB_NOT_SUPPORTED";
    public static final String ACTION_CDC_DRIVER_NOT_WORKING = "com.felhr.connectivityservices.ACTION_CDC_DRIVER_NOT_WORKING";
    public static final String ACTION_USB_DEVICE_NOT_WORKING = "com.felhr.connectivityservices.ACTION_USB_DEVICE_NOT_WORKING";
    /**
     * Values of Message.what the Handler receives: MESSAGE_FROM_SERIAL_PORT carries a String in
     * obj (a hex frame or "ERROR"), while CTS_CHANGE and DSR_CHANGE carry no payload.
     */
    public static final int MESSAGE_FROM_SERIAL_PORT = 0;
    public static final int CTS_CHANGE = 1;
    public static final int DSR_CHANGE = 2;
    /**
     * Static flag, true from onCreate until onDestroy, readable without a binding.
     */
    public static boolean SERVICE_CONNECTED = false;

    private Context context;
    private Handler mHandler;
    /**
     * Serial speed applied by ConnectionThread; findSerialPortDevice lowers it to 4800 for vendor
     * id 4292, and nothing here sets it back, so it stays 4800 for the rest of this service
     * instance.
     */
    private int BAUD_RATE = 115200;
    public boolean mUsbConnected;
    /**
     * Wall-clock time in milliseconds of the last non-empty chunk received; it is updated for
     * every command type, so it shows the port is answering even when no frame is complete yet.
     */
    public long lastFeedbackTime;

    /**
     * Device chosen by findSerialPortDevice and then used by requestUserPermission, usbReceiver
     * and ConnectionThread; it must be non-null before permission is requested.
     */
    public UsbDevice device;
    private UsbManager usbManager;
    private UsbDeviceConnection connection;
    private UsbSerialDevice serialPort;

    /**
     * Kind of reply mCallback expects next, set by the client through setTypeCommand before
     * writing the matching command.
     */
    private int typeCommand;

    /**
     * Firmware generation; when it equals CmdUtils.MORPXVERSION2, each expected reply in mCallback
     * is one byte (two hex characters) longer.
     */
    private int morpxversion;

    private int total;

    private ProgressDialog mProgressDialog;

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * True only after ConnectionThread has opened serialPort; it guards the close calls and makes
     * attach events skip rescanning.
     */
    private boolean serialPortConnected;
    private IBinder binder = new UsbBinder();
    /**
     * Vendor id of the last accepted device; mCallback checks it for the single-byte
     * acknowledgement.
     */
    private int venderId;

    /**
     * Hex characters accumulated across read callbacks, two per byte; the switch in mCallback
     * clears it once a frame is handled.
     */
    String data = "";


    /**
     * Handed out by onBind so a bound client can call getService and then use write, setHandler
     * and the setters directly.
     */
    public class UsbBinder extends Binder {
        public UsbService getService() {
            return UsbService.this;
        }
    }

    /**
     * Receives each chunk read from the serial port, appends it to data as hex, and, depending on
     * typeCommand, waits for more, forwards a complete frame to mHandler, or discards it. Frame
     * sizes are counted in hex characters, so 18 means 9 bytes. Any exception is printed and ends
     * the processing of that chunk.
     */
    private UsbSerialInterface.UsbReadCallback mCallback = new UsbSerialInterface.UsbReadCallback() { // 实现回调方法

        @Override
        public void onReceivedData(byte[] arg0) {
            try {

                // Empty reads change nothing, not even lastFeedbackTime.
                if (arg0.length == 0) {
                    return;
                }
                String s = HexUtil.encodeHexStr(arg0);
                // True only when the whole chunk is exactly the single byte 0x06.
                boolean b = s.equals("06");
                // For vendor 4292 that byte ends a transfer: on the UI thread of
                // BlockCodingActivity a toast is shown and, if its progress dialog is open, the
                // dialog is closed and mIsDataTransfer reset. The byte is still appended to data
                // below.
                if (venderId == 4292 && b) {
                    BlockCodingActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(context, R.string.datetransfersucessfully);
                            if (BlockCodingActivity.instance.pd.isShowing()) {
                                BlockCodingActivity.instance.pd.dismiss();
                                BlockCodingActivity.instance.mIsDataTransfer = false;
                            }
                        }
                    });
                }
                lastFeedbackTime = System.currentTimeMillis();
                // A reply may arrive split over several chunks, so bytes are appended and the
                // length checks below decide when a frame is whole; e.g. a 10-byte reply arriving
                // as 4 + 6 bytes gives 8 characters, then 20.
                data = data.concat(s);


                // A typeCommand with no case here leaves data growing until a later command type
                // clears it.
                switch (typeCommand) {

                    // For these types the bytes are not sent on; they are cleared here.
                    case 200://返回的数据不处理
                        data = "";
                        break;
                    case 8:
                        data = "";
                        break;
                    case 7:
                        data = "";
                        break;
                    case 3:
                        data = "";
                        break;
                    case 0: //空电机回读
                        if (morpxversion == CmdUtils.MORPXVERSION2) {
                            // 20 characters is the 10-byte reply for MORPXVERSION2; the other
                            // branch expects 9 bytes.
                            if (data.length() == 20) {
                                LogUtils.d("data" + data);

                                mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                data = "";
                            }
                        } else {
                            if (data.length() == 18) {//回读18个
                                LogUtils.d("data" + data);

                                mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                data = "";
                            }
                        }
                        break;
                    case 4:
                        // Same lengths as case 0, written as one condition; the frame is forwarded
                        // without any marker check.
                        if (data.length() == (morpxversion == CmdUtils.MORPXVERSION2 ? 20 : 18)) {
                            LogUtils.d("data" + data);
                            mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                            data = "";
                        }
                        break;
                    case 6: //舵机全部回读
                        // A full frame is 28 characters (14 bytes) for MORPXVERSION2, else 26. The
                        // marker is the second-to-last byte, characters length-4 to length-2; for
                        // a 28-character frame those are characters 24 and 25.
                        if (data.length() == (morpxversion == CmdUtils.MORPXVERSION2 ? 28 : 26)) {
                            String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);

                            LogUtils.d("获得的校验位" + jiaoYanWei);
                            if (jiaoYanWei.equals("55")) {
                                //返回到上一级处理
                                mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                data = "";
                            } else {
                                // A full frame with the wrong marker is dropped without telling
                                // the handler.
                                data = "";
                            }
                        }
                        break;
                    case 1:
                        // Two reply shapes are accepted: a short frame (20 characters here) whose
                        // marker byte is b0, and a long frame (28) whose marker is 55; a long
                        // frame with any other marker sends "ERROR" instead.
                        if (morpxversion == CmdUtils.MORPXVERSION2) {
                            if (data.length() >= 18) {

                                // A short frame whose marker is not b0 is not cleared, so later
                                // bytes are appended to it and it is checked again only if it
                                // grows to the long length.
                                if (data.length() == 20) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);
                                    LogUtils.d("获得的校验位" + jiaoYanWei);
                                    if (jiaoYanWei.equals("b0")) {
                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    }
                                } else if (data.length() == 28) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);
                                    LogUtils.d("获得的校验位" + jiaoYanWei);
                                    if (jiaoYanWei.equals("55")) {
                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    } else {
                                        // Tells the handler the long reply was bad, using the
                                        // String "ERROR" in place of a frame.
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, "ERROR").sendToTarget();

                                        data = "";
                                    }
                                }
                            }
                        } else {
                            // Same scheme as the MORPXVERSION2 branch with both lengths one byte
                            // shorter: 18 and 26 characters.
                            if (data.length() >= 18) {

                                if (data.length() == 18) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);
                                    LogUtils.d("获得的校验位" + jiaoYanWei);
                                    if (jiaoYanWei.equals("b0")) {
                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    }
                                } else if (data.length() == 26) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);
                                    LogUtils.d("获得的校验位" + jiaoYanWei);
                                    if (jiaoYanWei.equals("55")) {
                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    } else {
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, "ERROR").sendToTarget();

                                        data = "";
                                    }
                                }
                            }
                        }
                        break;

                    // Like type 6, a full-length frame with a wrong marker is discarded silently.
                    case 2:
                        if (morpxversion == CmdUtils.MORPXVERSION2) {
                            if (data.length() == 28) {
                                String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);

                                LogUtils.d("获得的校验位" + jiaoYanWei);
                                if (jiaoYanWei.equals("55")) {
                                    //返回到上一级处理
                                    mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                    data = "";

                                } else {
                                    data = "";
                                }
                            }
                        } else {
                            if (data.length() == 26) {
                                String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);

                                LogUtils.d("获得的校验位" + jiaoYanWei);
                                if (jiaoYanWei.equals("55")) {
                                    //返回到上一级处理
                                    mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                    data = "";

                                } else {
                                    data = "";
                                }
                            }
                        }
                        break;
                    case 5:
                        // Same two shapes as case 1, except that the short frame's marker must be
                        // 30 rather than b0.
                        if (morpxversion == CmdUtils.MORPXVERSION2) {
                            if (data.length() >= 18) {
                                if (data.length() == 20) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);
                                    if (jiaoYanWei.equals("30")) {
                                        LogUtils.d("获得的校验位" + jiaoYanWei);
                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    }
                                } else if (data.length() == 28) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);
                                    LogUtils.d("获得的校验位" + jiaoYanWei);
                                    if (jiaoYanWei.equals("55")) {
                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    } else {
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, "ERROR").sendToTarget();

                                        data = "";

                                    }
                                }
                            }
                        } else {
                            if (data.length() >= 18) {

                                if (data.length() == 18) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);

                                    if (jiaoYanWei.equals("30")) {
                                        LogUtils.d("获得的校验位" + jiaoYanWei);

                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    }
                                } else if (data.length() == 26) {
                                    String jiaoYanWei = data.substring(data.length() - 4, data.length() - 2);
                                    LogUtils.d("获得的校验位" + jiaoYanWei);
                                    if (jiaoYanWei.equals("55")) {
                                        //返回到上一级处理
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, data).sendToTarget();
                                        data = "";
                                    } else {
                                        mHandler.obtainMessage(MESSAGE_FROM_SERIAL_PORT, "ERROR").sendToTarget();

                                        data = "";
                                    }
                                }
                            }

                        }
                        break;
                    case 9:
                    case 16:
                        if (data.length() >= 50) {//固件版本信息为50个十六进制字符,版本号不小于112时标记为新版本
                            LogUtils.d("获得固件的版本信息" + data);
                            // Characters 34 to 39 are bytes 17 to 19, read as three text digits;
                            // e.g. the characters "313132" decode to "112". If they are not
                            // decimal digits, parseInt throws and the catch below swallows it;
                            // data is already cleared by then.
                            String version = data.substring(34, 40);
                            data = "";
                            String hexVersion = new String(pelbevel.mu.utils.HexUtil.decodeHex(version.toCharArray()), "UTF-8");//将十六进制转成字符串
                            LogUtils.d("version" + hexVersion);


                            int versionHardWare = Integer.parseInt(hexVersion);
                            if (versionHardWare >= 112) {
                                // The flag is stored on the shared attach bean from
                                // ConnectedStateInfo and written back, so other code reading that
                                // bean sees the device as the new version.
                                AllRobotAndReportDeviceModel.DataBean.RobotListBean usbDeviceAttachBean = ConnectedStateInfo.getInstance().getUsbDeviceAttachBean();
                                usbDeviceAttachBean.setNewVersion(true);
                                ConnectedStateInfo.getInstance().setUsbDeviceAttachBean(usbDeviceAttachBean);
                            }
                            data = "";
                        }
                        break;
                    // Serial number reply: 32 hex characters (16 bytes) are taken and broadcast as
                    // the String extra SN of an Action_Get_Sn intent, although the local variable
                    // is named version.
                    case CmdUtils.GETSNCMD:
                        if (morpxversion == CmdUtils.MORPXVERSION2) {

                            if (data.length() >= 50) {
                                LogUtils.d("data" + data);

                                // For MORPXVERSION2 the field starts at character 16 (byte 8) once
                                // at least 50 characters are buffered; the other branch starts one
                                // byte earlier at 14 and waits for 48.
                                String version = data.substring(16, 48);
                                LogUtils.d("获得固件的版本信息" + version);
                                Intent mIntent = new Intent("Action_Get_Sn");
                                mIntent.putExtra("SN", version);
                                sendBroadcast(mIntent);
                                data = "";
                            }
                        } else {
                            if (data.length() >= 48) {
                                String version = data.substring(14, 46);
                                LogUtils.d("获得固件的版本信息" + version);
                                Intent mIntent = new Intent("Action_Get_Sn");
                                mIntent.putExtra("SN", version);
                                sendBroadcast(mIntent);
                                data = "";
                            }
                        }

                        break;


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };//定义回调接口


    /**
     * Both line-change callbacks post only a notification, not the new signal level, and post
     * nothing while no Handler is set.
     */
    private UsbSerialInterface.UsbCTSCallback ctsCallback = new UsbSerialInterface.UsbCTSCallback() {
        @Override
        public void onCTSChanged(boolean b) {
            if (mHandler != null)
                mHandler.obtainMessage(CTS_CHANGE).sendToTarget();
        }
    };

    private UsbSerialInterface.UsbDSRCallback dsrCallback = new UsbSerialInterface.UsbDSRCallback() {
        @Override
        public void onDSRChanged(boolean b) {
            if (mHandler != null)
                mHandler.obtainMessage(DSR_CHANGE).sendToTarget();
        }
    };

    private void showErrorInfo() {
        ((BlockCodingActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(context, "传输的数据包的位置是" + data.substring(14, 22));
            }
        });
        data = "";
    }

    /*
     * onCreate will be executed when service is started. It configures an
     * IntentFilter to listen for incoming Intents (USB ATTACHED, USB DETACHED...)
     * and looks for attached usb devices.
     */
    @Override
    public void onCreate() {
        // context is the service itself; the broadcasts and toasts in the callbacks go through it.
        this.context = this;
        serialPortConnected = false;
        UsbService.SERVICE_CONNECTED = true;
        setFilter();
        // usbManager must be assigned before findSerialPortDevice, which reads its device list.
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // This only records a device and broadcasts; the port opens after the client calls
        // requestUserPermission and permission is granted.
        findSerialPortDevice();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UsbService.SERVICE_CONNECTED = false;
        // Unregisters the receiver registered in onCreate and closes an open serial port.
        unregisterReceiver(usbReceiver);
        // serialPort exists only after ConnectionThread created it, so the flag guards the close.
        if (serialPortConnected) {
            serialPort.close();
            serialPortConnected = false;
        }
    }

    //The next and following methods are used by the activity for communicate with the serial port.

    public void write(byte[] data) {
        // Bytes written before the port exists are dropped; the reply is parsed by whatever
        // typeCommand is set when it arrives.
        if (serialPort != null)
            serialPort.write(data);
    }

    /**
     * Must be set before replies arrive, because mCallback posts complete frames to this handler.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    /**
     * Records the device to open and announces it; opening waits for requestUserPermission. With
     * several devices attached, device ends as the last non-hub entry visited, and is null if
     * there is none.
     */
    private void findSerialPortDevice() {
        // Marks every attached usb device except usb root hubs as connected
        HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
        if (!usbDevices.isEmpty()) {
            UsbDevice found = null;
            for (Map.Entry<String, UsbDevice> entry : usbDevices.entrySet()) {
                device = entry.getValue();
                int deviceVID = device.getVendorId();
                int devicePID = device.getProductId();

                LogUtils.d("deviceVID" + deviceVID + "devicePID" + devicePID + "device.getDeviceName()" + device.getDeviceName());
                if (deviceVID == 0x1D6B || devicePID == 1 || devicePID == 2 || devicePID == 3) {// 排除1D6B的usb集线器
                    // The activity's flag is cleared only while no device has been accepted yet,
                    // so a hub visited after an accepted device does not undo its true value.
                    if (found == null && null != BlockCodingActivity.instance) {
                        BlockCodingActivity.instance.mUsbConnected = false;
                    }
                    connection = null;
                    // Puts device back to the last accepted entry, or null, so a skipped entry
                    // never stays selected.
                    device = found;
                } else {
                    if (null != BlockCodingActivity.instance) {
                        BlockCodingActivity.instance.mUsbConnected = true;
                    }
                    mUsbConnected = true;
                    found = device;
                    this.venderId = deviceVID;
                    // Vendor 4292 is opened at 4800 baud; the value is read when ConnectionThread
                    // configures the port.
                    if (deviceVID == 4292) {
                        BAUD_RATE = 4800;
                    }

                    // Sent once per accepted device; requestUserPermission then asks for access to
                    // device.
                    UsbService.this.sendBroadcast(new Intent(ACTION_USB_MY_ATTACHED));
                }
            }
        } else {
            // There is no USB devices connected.
            sendBroadcast(new Intent(ACTION_NO_USB));
        }
    }

    /**
     * Registers usbReceiver for the private permission action plus the platform attach and detach
     * actions; onDestroy unregisters it.
     */
    private void setFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(ACTION_USB_DETACHED);
        filter.addAction(ACTION_USB_ATTACHED);
        registerReceiver(usbReceiver, filter);
    }

    /*
     * Receive the permission response, (ACTION_USB_PERMISSION), and create the connection.
     * 收到许可回复（ACTION_USB_PERMISSION）,然后创建连接。
     * */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent arg1) {
            // ACTION_USB_PERMISSION arrives from the PendingIntent built in requestUserPermission.
            if (arg1.getAction().equals(ACTION_USB_PERMISSION)) {
                // A refusal falls through with no broadcast and no change of state.
                boolean granted = arg1.getExtras().getBoolean(UsbManager.EXTRA_PERMISSION_GRANTED);
                if (granted) // User accepted our USB connection. Try to open the device as a serial port
                {
                    Intent arg0 = new Intent(ACTION_USB_PERMISSION_GRANTED);
                    context.sendBroadcast(arg0);
                    try {
                        // The device is opened here on the receiver's thread, while the driver is
                        // created and configured on ConnectionThread; an exception thrown in this
                        // block is ignored.
                        connection = usbManager.openDevice(device);
                        new ConnectionThread().start();
                    } catch (Exception e) {
                    }
                }
            } else if (arg1.getAction().equals(ACTION_USB_ATTACHED)) {
                // With a port already open, new attachments are ignored; otherwise the rescan only
                // updates device and rebroadcasts, and does not open anything.
                if (!serialPortConnected) {
                    findSerialPortDevice();
                }

            } else if (arg1.getAction().equals(ACTION_USB_DETACHED)) {
                // Usb device was disconnected. send an intent to the Main Activity
                Intent arg0 = new Intent(ACTION_USB_DISCONNECTED);
                context.sendBroadcast(arg0);
                // The close is guarded because serialPort may never have been created; both flags
                // are cleared either way.
                if (serialPortConnected) {
                    serialPort.close();
                }
                serialPortConnected = false;
                mUsbConnected = false;
            }
        }
    };

    /*
     * Request user permission. The response will be received in the BroadcastReceiver
     * 请求用户许可。答复将被接收在BroadcastReceiver
     */
    public void requestUserPermission() {
        // Request code 0 and flags 0; the system delivers the user's answer as
        // ACTION_USB_PERMISSION, with EXTRA_PERMISSION_GRANTED, to usbReceiver. device must
        // already be set by findSerialPortDevice.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(device, mPendingIntent); //获取权限之后的广播会在usbReceiver里接收
    }

    /**
     * Creates a driver for device over connection, opens it and configures it, reporting success,
     * failure to open or lack of a driver by broadcast through context. An exception is swallowed,
     * leaving serialPortConnected false unless open had already succeeded.
     */
    private class ConnectionThread extends Thread {
        @Override
        public void run() {
            try {
                // Returns null when the library has no driver for this device.
                serialPort = UsbSerialDevice.createUsbSerialDevice(device, connection);

                if (serialPort != null) {
                    if (serialPort.open()) {
                        // Set as soon as open succeeds, before the port settings are applied.
                        serialPortConnected = true;//打开了端口

                        // Port settings: BAUD_RATE, 8 data bits, 1 stop bit, no parity, no flow
                        // control.
                        serialPort.setBaudRate(BAUD_RATE);
                        serialPort.setDataBits(UsbSerialInterface.DATA_BITS_8);//默认是8
                        serialPort.setStopBits(UsbSerialInterface.STOP_BITS_1);//默认是1
                        serialPort.setParity(UsbSerialInterface.PARITY_NONE);//    Not necessary
                        serialPort.setFlowControl(UsbSerialInterface.FLOW_CONTROL_OFF);//    Not necessary
                        // From here on, incoming bytes go to mCallback and line changes go to the
                        // CTS and DSR callbacks.
                        serialPort.read(mCallback);
                        serialPort.getCTS(ctsCallback);
                        serialPort.getDSR(dsrCallback);

                        // Everything went as expected. Send an intent to MainActivity
                        Intent intent = new Intent(ACTION_USB_READY);
                        context.sendBroadcast(intent);
                    } else {
                        // Serial port could not be opened, maybe an I/O error or if CDC driver was chosen, it does not really fit
                        if (connection != null)
                            connection.close();
                        // Send an Intent to Main Activity
                        if (serialPort instanceof CDCSerialDevice) {
                            Intent intent = new Intent(ACTION_CDC_DRIVER_NOT_WORKING);
                            context.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent(ACTION_USB_DEVICE_NOT_WORKING);
                            context.sendBroadcast(intent);
                        }
                    }
                } else {
                    // No driver for given device, even generic CDC driver could not be loaded
                    if (connection != null)
                        connection.close();
                    Intent intent = new Intent(ACTION_USB_NOT_SUPPORTED);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Call before write so mCallback measures the reply by the right rule; data is not cleared
     * here, so characters left from an earlier reply stay in front.
     */
    public void setTypeCommand(int commandType) {
        this.typeCommand = commandType;
    }

    public int getTypeCommand() {
        return this.typeCommand;
    }

    public ProgressDialog getmProgressDialog() {
        return mProgressDialog;
    }

    public void setmProgressDialog(ProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Chooses between the two sets of frame lengths in mCallback; MORPXVERSION2 adds one byte to
     * each.
     */
    public void setFirmWareVerdion(int morpxversion) {
        this.morpxversion = morpxversion;
    }

    public int getMorpxversion() {
        return morpxversion;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service by itself after its
        // process is killed; it lives while bound or until started again.
        return START_NOT_STICKY;
    }
}
