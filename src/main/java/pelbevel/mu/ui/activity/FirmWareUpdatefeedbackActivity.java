/*
 * Downloads a firmware image for a chosen device and then flashes it over USB. startActivity
 * passes the firmware id and the device number as string extras. onCreate binds the views, builds
 * the download address from those two values and starts an xUtils download to MU/MU.bin on
 * external storage, with the stored token sent as a header. When the file arrives, a mode-choice
 * dialog opens. Picking the USB icon sets up the Dfu and Usb helpers and requests permission, and
 * onUsbConnected then starts programming. A download error swaps the loading layout for the
 * failure layout, and onDestroy cancels the download and releases USB.
 */
package pelbevel.mu.ui.activity;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import pelbevel.mu.NetRequest.MyRequestMap;
import pelbevel.mu.R;
import pelbevel.mu.contrllor.Dfu;
import pelbevel.mu.contrllor.Usb;
import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FirmWareUpdatefeedbackActivity extends AppCompatActivity implements View.OnClickListener ,Usb.OnUsbChangeListener, Handler.Callback{
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
    @Bind(R.id.activity_updatefeedback_progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.activity_updatefeedback_button_back)
    Button mButtonBack;
    @Bind(R.id.activity_updatefeedback_button_retry)
    Button mButtonRetry;
    @Bind(R.id.activity_updatefeedback_layout_downloading)
    LinearLayout mLayoutLoading;
    @Bind(R.id.activity_updatefeedback_layout_faile)
    LinearLayout mLayoutFail;
    @Bind(R.id.activity_updatefeedback_layout_success)
    LinearLayout mLayoutSucess;

    @Bind(R.id.tv1)
    TextView mTv1;
    @Bind(R.id.tv2)
    TextView mTv2;
    /**
     * Both are read as string extras in onCreate and sent as the two request values of the
     * download address.
     */
    String id,deviceId;

    /**
     * Step counter shared by mNumIncrease and the message handler, both of which reset it to 0
     * when they show success.
     */
    int i = 0;
    Runnable mNumIncrease;
    private String url;
    DownloadManager downloadManager;
    AlertDialog dialog;
    AlertDialog.Builder builder;
    Handler mHandler;
    private Usb mUsb;
    private Dfu mDfu;
    /**
     * Handle of the running download, kept so that onDestroy can cancel it.
     */
    private org.xutils.common.Callback.Cancelable mDownloadCancelable;
    /**
     * Handles message code 200 by setting the progress bar to 1000 and swapping the loading layout
     * for the success layout; any other code is ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 200)
            {
                LogUtils.d("$$$$$$$$$$$$$$$$$$$$$");
                mProgressBar.setProgress(1000);
                i = 0;
                mLayoutLoading.setVisibility(View.GONE);
                mLayoutSucess.setVisibility(View.VISIBLE);
            }

        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatefeedback);
        ButterKnife.bind(this);
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(getText(R.string.gujian_update));
        mHandler = new Handler();
        mProgressBar.setProgress(0);
        // Both extras are strings; startActivity below converts the device number to a string
        // before storing it.
        id = getIntent().getStringExtra("id");
        deviceId = getIntent().getStringExtra("deviceId");
        String path = Environment.getExternalStorageDirectory() + "/MU/";
        File dir = new File(path);
        // Creates the MU folder on first use so that the download target's parent directory
        // exists.
        if (!dir.exists()) {
            LogUtils.d("创建文件夹");
            dir.mkdirs();
        }
        // The image is always saved under the same name, MU.bin; with auto-rename turned off
        // below, each download writes to that file.
        File file = new File(dir, "MU.bin");
        //获取文件位置
        String filePath = file.getAbsolutePath();
        MyRequestMap myRequestMap = new MyRequestMap();
        myRequestMap.put("deviceId",deviceId);
        myRequestMap.put("id",id);
        // The map's string form, taken after send(), is appended to the firmware download address
        // to form the request URL.
        myRequestMap.send();
        //获得网址+打印下
        url= ConstantUrl.getInstance().FIRMWAREDOWNLOAD;
        url=url.concat(myRequestMap.toString());
        LogUtils.d("Get的信息地址"+url);
        RequestParams params = new RequestParams(url);
        params.setAutoResume(true);//设置是否在下载是自动断点续传
        params.setAutoRename(false);//设置是否根据头信息自动命名文件
        params.setSaveFilePath(filePath);
        // Runs the download on its own priority executor with a pool size of 2.
        params.setExecutor(new PriorityExecutor(2, true));
        params.setCancelFast(false);
        params.setHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        // Sends the token saved in shared preferences; if none is stored, an empty string is sent.
        params.setHeader("TOKEN",SharedPreferenceUtil.getInstance(this).getString("token",""));
        mDownloadCancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                    LogUtils.d("获得的文件的大小"+result.length());
                View view = LayoutInflater.from(FirmWareUpdatefeedbackActivity.this).inflate(R.layout.modeupdate, null);
                ImageView iv_mode_bluetooth = (ImageView) view.findViewById(R.id.iv_mode_bluetooth);
                ImageView iv_mode_usb = (ImageView) view.findViewById(R.id.iv_mode_usb);
                ImageView iv_info_bluetooth = (ImageView) view.findViewById(R.id.iv_info_bluetooth);
                ImageView iv_info_usb = (ImageView) view.findViewById(R.id.iv_info_usb);
                builder = new AlertDialog.Builder(FirmWareUpdatefeedbackActivity.this);

                iv_mode_bluetooth.setOnClickListener(FirmWareUpdatefeedbackActivity.this);
                iv_mode_usb.setOnClickListener(FirmWareUpdatefeedbackActivity.this);
                iv_info_bluetooth.setOnClickListener(FirmWareUpdatefeedbackActivity.this);
                iv_info_usb.setOnClickListener(FirmWareUpdatefeedbackActivity.this);

                builder.setCancelable(true);
                builder.setTitle(FirmWareUpdatefeedbackActivity.this.getString(R.string.modeupdate));
                builder.setView(view);
                // Kept in the dialog field so that onClick can dismiss it.
                dialog = builder.show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mLayoutLoading.setVisibility(View.GONE);
                mLayoutFail.setVisibility(View.VISIBLE);
            }
            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("tag","取消"+Thread.currentThread().getName());
            }
            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });
        //自己写的进度条
        mNumIncrease =new Runnable() {
            @Override
            public void run() {
                    if(i < 100){
                        i++;
                        mProgressBar.setProgress(i);
                        mHandler.postDelayed(mNumIncrease, 1000);
                    }else {
                        i = 0;
                        mLayoutLoading.setVisibility(View.GONE);
                        mLayoutSucess.setVisibility(View.VISIBLE);
                    }
                }
        };
        initListener();
    }
    //展示
    private void showDialog() {
        // Builds the same mode-choice dialog as the download-success path, using the same icons
        // and the same click handling.
        View view = LayoutInflater.from(this).inflate(R.layout.modeupdate, null);
        ImageView iv_mode_bluetooth = (ImageView) view.findViewById(R.id.iv_mode_bluetooth);
        ImageView iv_mode_usb = (ImageView) view.findViewById(R.id.iv_mode_usb);
        ImageView iv_info_bluetooth = (ImageView) view.findViewById(R.id.iv_info_bluetooth);
        ImageView iv_info_usb = (ImageView) view.findViewById(R.id.iv_info_usb);
        builder = new AlertDialog.Builder(this);

        iv_mode_bluetooth.setOnClickListener(this);
        iv_mode_usb.setOnClickListener(this);
        iv_info_bluetooth.setOnClickListener(this);
        iv_info_usb.setOnClickListener(this);

        builder.setCancelable(true);
        builder.setTitle(getString(R.string.modeupdate));
        builder.setView(view);
        dialog = builder.show();
    }
    //点击事件
    private void initListener() {
        // The back button closes the screen.
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mButtonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    //跳转方法
    public static void startActivity(ChoiceMuUpdateActivity activity, int deviceNo,String id) {
        // Stores both values as string extras, converting the device number with ""+ (3 becomes
        // "3"), to match the getStringExtra reads in onCreate.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("deviceId",""+deviceNo);
        intent.setClass(activity, FirmWareUpdatefeedbackActivity.class);
        activity.startActivity(intent);
    }
    //点击事件
    @Override
    public void onClick(View v) {
        // Only the USB mode icon is handled; a tap on the Bluetooth icon or either info icon does
        // nothing.
        switch (v.getId()) {
        case R.id.iv_mode_usb:
            dialog.dismiss();
            // Dfu gets the same two numbers, 28015 and 266, that are passed to requestPermission
            // below.
            mDfu = new Dfu(28015,266);
            mDfu.setTextView(mTv2);
            mDfu.setmContext(this);
            mDfu.setmProgressBar(mProgressBar);
            mProgressBar.setProgress(0);
            // Sets up the Usb helper with the system USB service, this activity as its change
            // listener and tv1 for status. Its receiver is then registered for the permission
            // broadcast and for device attach, and permission is requested. onUsbConnected
            // continues once the device is ready.
            mUsb = new Usb(this);
            mUsb.setUsbManager((UsbManager) getSystemService(USB_SERVICE));
            mUsb.setOnUsbChangeListener(this);
            mUsb.setTextView(mTv1);
            //注册权限
            registerReceiver(mUsb.getmUsbReceiver(), new IntentFilter( "com.android.example.USB_PERMISSION"));
            //注册插入
            registerReceiver(mUsb.getmUsbReceiver(), new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));
            //请求
            mUsb.requestPermission(this, 28015, 266);
            break;
        }
    }
    @Override
    public void onUsbConnected() {
        // Only reached after onClick has created mDfu and mUsb, since that is where this listener
        // is registered; the connected helper is handed to Dfu before program() starts.
        mDfu.setmUsb(mUsb);

         mTv1.setText("DeviceInfo:" + mUsb.getDeviceInfo(mUsb.getUsbDevice()));
        mDfu.program();

    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Cancels the download if one exists, so that its callbacks no longer update this
        // activity's views.
        if(mDownloadCancelable != null)
            mDownloadCancelable.cancel();
        // Drops Dfu's reference to the USB helper before the helper is released.
        if(mDfu != null)
            mDfu.setmUsb(null);
        if(mUsb != null) {
            mUsb.release();
            // A single unregister removes the receiver for both filters registered in onClick; if
            // the receiver was never registered, the IllegalArgumentException is ignored.
            try{
                unregisterReceiver(mUsb.getmUsbReceiver());
            }
            catch (IllegalArgumentException e1) {

            }
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the local class name, and onPause ends the same page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
