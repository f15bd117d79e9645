/*
 * Screen that drives a Dfu object against a USB device and shows connection status, device info,
 * file info and progress. onCreate builds the Dfu for a fixed vendor and product id, hands it the
 * file label, context and progress bar, and wires the button to program(). Each onStart creates a
 * fresh Usb helper, registers its receiver and requests permission. The connection callback then
 * passes that Usb to the Dfu. onStop detaches the Usb from the Dfu and releases it, so the Dfu
 * only holds a device between a connection and the next stop.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.contrllor.Dfu;
import pelbevel.mu.contrllor.Usb;

public class DfuActivity extends AppCompatActivity implements Usb.OnUsbChangeListener, Handler.Callback {
    @Bind(R.id.activity_dfu_button)
    Button mDfuButton;
    @Bind(R.id.activity_dfu_progressbar)
    ProgressBar mProgressBar; /*进度条*/
    @Bind(R.id.activity_dfu_tv_info)
    TextView mTvInfo; /*设备信息*/
    @Bind(R.id.activity_dfu_tv_status)
    TextView mTvStatus; /*连接状态*/
    @Bind(R.id.activity_dfu_file_info)
    TextView mTvFile; /*文件信息*/

    private Usb mUsb;
    private Dfu mDfu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu);
        ButterKnife.bind(this);

        /*USB vendor id 与 product id*/
        mDfu = new Dfu(28015, 266);


        /*dfu 文件信息*/
        mDfu.setTextView(mTvFile);

        /*获取上下文*/
        mDfu.setmContext(this);
        /*获取进度条*/
        mDfu.setmProgressBar(mProgressBar);
        mProgressBar.setProgress(0);
        mDfuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every press; until onUsbConnected has run, and again after onStop, mDfu
                // has no Usb set.
                mDfu.program();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new helper on every start, so the instance registered here is the one onStop
        // unregisters.
        mUsb = new Usb(this);
        mUsb.setUsbManager((UsbManager) getSystemService(Context.USB_SERVICE));
        mUsb.setOnUsbChangeListener(this);
        /*USB 状态*/
        mUsb.setTextView(mTvStatus);
        // One receiver is registered under two filters: the permission reply action and device
        // attach.
        registerReceiver(mUsb.getmUsbReceiver(),
                new IntentFilter("com.android.example.USB_PERMISSION"));
        registerReceiver(mUsb.getmUsbReceiver(), new IntentFilter(
                UsbManager.ACTION_USB_DEVICE_ATTACHED));
        /*每次界面启动时请求一次USB权限*/
        mUsb.requestPermission(this, 28015, 266);
    }

    @Override
    protected void onStop() {
        super.onStop();
        /*USB 设备对象 清零*/
        mDfu.setmUsb(null);
        // The Dfu is cleared before the helper is released, so it no longer refers to a released
        // Usb.
        mUsb.release();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is ignored so onStop always completes.
        try {
            unregisterReceiver(mUsb.getmUsbReceiver());
        } catch (IllegalArgumentException e) {
        }
    }


    /**
     * Called through OnUsbConnectedListener once the device is connected; this is the only place
     * mDfu receives a non-null Usb.
     */
    @Override
    public void onUsbConnected() {
        mTvStatus.setText("Status:Conected");
        mTvInfo.setText("DeviceInfo:" + mUsb.getDeviceInfo(mUsb.getUsbDevice()));
        /*usb连接成功，设置DFU 设备对象*/
        mDfu.setmUsb(mUsb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page tracking, paired with the matching calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so any message routed here is left unhandled.
        return false;
    }
}
