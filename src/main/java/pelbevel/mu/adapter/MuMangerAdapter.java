/*
 * Drives a RecyclerView of device rows held in mList: a header, bound devices, a middle row and
 * nearby devices, each typed by its model's mType, plus one footer placed after the list. Tapping
 * a bound row connects to that device over BLE through the shared MUActivity.liteBluetooth.
 * Tapping a nearby row connects, finds the service named by serviceName, enables notifications and
 * writes a hex command; after two notification packets it cuts a serial out of the reply and sends
 * a bind request. The rename, unbind and manual-serial dialogs also send requests, and each reply
 * returns to onSuccess or onError, which choose their branch from the REQUESTCODE field set for
 * the latest request. A successful bind outside the update-choice flow pages through the
 * bound-device list into mResultBeanList and then rebuilds mList.
 */
package pelbevel.mu.adapter;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.litesuits.bluetooth.LiteBleGattCallback;
import com.litesuits.bluetooth.conn.BleCharactCallback;
import com.litesuits.bluetooth.conn.LiteBleConnector;
import com.litesuits.bluetooth.exception.BleException;
import com.litesuits.bluetooth.log.BleLog;
import com.litesuits.bluetooth.utils.BluetoothUtil;
import com.litesuits.bluetooth.utils.HexUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelbevel.mu.NetRequest.BindDeviceRequest;
import pelbevel.mu.NetRequest.ChangeDeviceNameRequest;
import pelbevel.mu.NetRequest.GetDeviceRequest;
import pelbevel.mu.NetRequest.UnBindDeviceRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.ConnectedDeviceInfo;
import pelbevel.mu.model.DeviceModel;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.NetDeviceModel;
import pelbevel.mu.ui.activity.ChoiceMuUpdateActivity;
import pelbevel.mu.ui.activity.MUActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;

/**
 * 管理 MU 设备
 */
public class MuMangerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RequestListener {
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_ITEM_BOUNDER = 1;   //说明是不带有header和footer的
    /**
     * Row type used for mType 2, and also for any mType other than 0, 1 and 3.
     */
    public static final int TYPE_Midder = 2;
    /**
     * Row type for mType 3, a nearby device that can be tapped to connect and bind.
     */
    public static final int TYPE_ITEM_SURROUNDER = 3;
    /**
     * The footer is chosen by position rather than by mType: it is the last adapter position, one
     * past the end of mList.
     */
    public static final int TYPE_FOOTER = 4;  //说明是带有Footer的

    /**
     * Rows in display order. The list is kept by reference, so the removals and rebuilds in
     * onSuccess change the caller's list in place.
     */
    private List<DeviceModel> mList;
    private Context mContext;
    /**
     * When true, the footer hides its progress bar and shows the end text; otherwise it shows the
     * loading text.
     */
    private boolean mNoMore = true;
    OnItemClickListener mOnItemClickListener;
    /**
     * Notification receive buffer. It is null between reads, and the notification callback
     * allocates it again when it is null.
     */
    byte[] mByte;
    /**
     * Number of notification packets received since the last nearby connect or completed read;
     * reaching two triggers the bind.
     */
    int count;
    String sn = "5B197D5A5B7E5E0E";
    /**
     * Tells the network callbacks which request the next reply belongs to. It is a single field,
     * so each send overwrites it and only the latest request's code is matched.
     */
    int REQUESTCODE;
    /**
     * The constructor casts the context to MUActivity, so any other context fails with
     * ClassCastException.
     */
    MUActivity instance;


    private static final Object TAG = MuMangerAdapter.class.getSimpleName();
    /**
     * Count of valid bytes at the start of mByte; bytes past it are unused.
     */
    int len = 0;
    /**
     * Collects bound devices across every fetched page. It is cleared before the list is reloaded
     * after a bind.
     */
    private List<NetDeviceModel.DataBean.ResultBean> mResultBeanList;
    /**
     * One-based page index for GetDeviceRequest. It is reset to 1 before a reload and advanced
     * while more pages remain.
     */
    private int currentpage = 1;

    /**
     * The context must be an MUActivity, both for the cast below and for the runOnUiThread calls
     * in the BLE callbacks.
     */
    public MuMangerAdapter(Context context, List<DeviceModel> list) {
        this.mContext = context;
        this.mList = list;
        this.instance = (MUActivity) context;
        mResultBeanList = new ArrayList<>();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces the list reference and redraws all rows, the footer included.
     */
    public void setmList(List<DeviceModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setmNoMore(boolean mNoMore) {
        this.mNoMore = mNoMore;
        notifyDataSetChanged();
    }

    /**
     * Any viewType that is not 0 to 3 gets a footer holder, which is how TYPE_FOOTER (4) is
     * handled.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_head_mumanageadapter, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM_BOUNDER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bounddevicemumanageradapter, parent, false);
            return new BoundDeviceItemViewHolder(view);
        } else if (viewType == TYPE_Midder) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_middlemuadapter, parent, false);
            return new MiddleViewHolder(view);
        } else if (viewType == TYPE_ITEM_SURROUNDER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_surroundingmu, parent, false);
            return new SurroundDeviceViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mumaner_footer, parent, false);
            return new FootViewHolder(view);
        }

    }

    /**
     * Header, bound and nearby rows read mList at the same position, while the footer branch never
     * reads mList because its position equals mList.size().
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BoundDeviceItemViewHolder) {

            final DeviceModel model = mList.get(position);
            BoundDeviceItemViewHolder holder1 = (BoundDeviceItemViewHolder) holder;
            holder1.mTvName.setText(model.name);
            holder1.mTvAdress.setText(model.address);

            // A model with id -1 is the placeholder that onSuccess adds after the last bound
            // device is unbound; it shows the no-device text instead of name, address and status.
            if (model.id == -1) {
                ((BoundDeviceItemViewHolder) holder).mTvStatus.setVisibility(View.GONE);
                ((BoundDeviceItemViewHolder) holder).mTvName.setVisibility(View.GONE);
                ((BoundDeviceItemViewHolder) holder).mTvAdress.setVisibility(View.GONE);
                ((BoundDeviceItemViewHolder) holder).mTvNODevice.setVisibility(View.VISIBLE);
            } else {
                ((BoundDeviceItemViewHolder) holder).mTvName.setVisibility(View.VISIBLE);
                ((BoundDeviceItemViewHolder) holder).mTvAdress.setVisibility(View.VISIBLE);
                ((BoundDeviceItemViewHolder) holder).mTvNODevice.setVisibility(View.GONE);
                ((BoundDeviceItemViewHolder) holder).mTvStatus.setVisibility(View.VISIBLE);
            }


            // In manage mode the rename/unbind layout replaces the status text, but the status
            // text and colour are still set below because the click handler compares that text
            // later.
            if (model.mFlagmanaged) {
                ((BoundDeviceItemViewHolder) holder).mLayoutManager.setVisibility(View.VISIBLE);
                ((BoundDeviceItemViewHolder) holder).mTvStatus.setVisibility(View.GONE);
            } else {
                ((BoundDeviceItemViewHolder) holder).mLayoutManager.setVisibility(View.GONE);
                if (model.id != -1) {
                    ((BoundDeviceItemViewHolder) holder).mTvStatus.setVisibility(View.VISIBLE);
                } else {
                    ((BoundDeviceItemViewHolder) holder).mTvStatus.setVisibility(View.GONE);
                }
            }


            // The status text set here is what the row click reads back to decide between
            // connecting and showing a toast, so changing these strings changes the click
            // behaviour.
            if (model.connectable) {
                ((BoundDeviceItemViewHolder) holder).mTvStatus.setTextColor(0xff52db47);
                ((BoundDeviceItemViewHolder) holder).mTvStatus.setText(mContext.getText(R.string.connectable));
            } else {
                ((BoundDeviceItemViewHolder) holder).mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                ((BoundDeviceItemViewHolder) holder).mTvStatus.setText(mContext.getText(R.string.unconnectable));
            }
            ((BoundDeviceItemViewHolder) holder).mTvRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRenameDialog(model);
                }
            });

            ((BoundDeviceItemViewHolder) holder).mTvUnbound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnbindDialog(model);
                }
            });


            ((BoundDeviceItemViewHolder) holder).mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows in manage mode and the id -1 placeholder ignore taps.
                    if (model.mFlagmanaged) {
                        return;
                    }
                    /**
                     * 没有绑定的时候点击
                     */
                    if (model.id == -1) {
                        return;
                    }
                    // The action is chosen by comparing the displayed status with resource
                    // strings. "unconnectable" gives an out-of-range toast, "connectable" starts a
                    // connect, and any other text, such as the connected text set by the GATT
                    // callback, gives an already-connected toast.
                    if (((BoundDeviceItemViewHolder) holder).mTvStatus.getText().equals(mContext.getString(R.string.unconnectable))) {
                        ToastUtil.showShort(mContext, R.string.devicenotinscape);
                        return;
                    }
                    if (((BoundDeviceItemViewHolder) holder).mTvStatus.getText().equals(mContext.getString(R.string.connectable))) {
                        mConnectBoundedDevice((BoundDeviceItemViewHolder) holder, model);
                    } else {
                        ToastUtil.showShort(mContext, R.string.conntected);
                    }

                }
            });
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).mTvAddSn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer's add-serial text opens the manual bind dialog.
                    showEnterSnDialog();
                }
            });
            if (mNoMore) {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.END));
            } else {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.load));
            }
        } else if (holder instanceof SurroundDeviceViewHolder) {
            final DeviceModel model = mList.get(position);
            ((SurroundDeviceViewHolder) holder).mTvSurroundDevice.setText(model.name);
            ((SurroundDeviceViewHolder) holder).mTvAdress.setText(model.address);
            ((SurroundDeviceViewHolder) holder).mLayoutSurrounding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a nearby row starts the connect, read-serial and bind flow for that
                    // model.
                    ContectedAndSendData(model);
                }
            });
        } else if (holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) holder).mTvManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 1 is the first row after the header. A userSn of "-1" marks the
                    // placeholder made from an empty bound-device page, so there is nothing to
                    // manage and the toggle is ignored.
                    if ("-1".equals(mList.get(1).userSn)) {
                        return;
                    }

                    // Switches every bound row (mType 1) into or out of manage mode together, then
                    // flips the shared flag so the next tap reverses it.
                    if (!managed) {
                        for (DeviceModel model : mList) {
                            if (model.mType == 1) {
                                model.mFlagmanaged = true;
                            }
                        }
                    } else {
                        for (DeviceModel model : mList) {
                            if (model.mType == 1) {
                                model.mFlagmanaged = false;
                            }
                        }
                    }
                    notifyDataSetChanged();
                    managed = !managed;
                }
            });
        }
    }

    /**
     * Built on the first bound-device connect and reused by later ones, together with the holder
     * and model it captured then. A nearby-device connect detaches it and uses mSurroundBack.
     */
    LiteBleGattCallback mBack;
    /**
     * The nearby-device connect's own callback, built afresh on each such connect. A bound-device
     * connect detaches it.
     */
    LiteBleGattCallback mSurroundBack;
    /**
     * Characteristics of the service matched by serviceName in the latest discovery. Both
     * callbacks replace it, and index 0 is used as the characteristic to record and talk to.
     */
    List<BluetoothGattCharacteristic> mBluetoothGattCharacteristicList;

    /**
     * 连接已绑定的设备
     */
    private void mConnectBoundedDevice(final BoundDeviceItemViewHolder holder, final DeviceModel model) {
        // Because mBack is built once, later connects reuse the holder and model captured by the
        // first call.
        LogUtils.d("WWWWWWWWWWWWWWWW");
        if (mBack == null) {
            mBack = new LiteBleGattCallback() {

                @Override
                public void onConnectSuccess(BluetoothGatt gatt, int status) {
                    // Service discovery is started first; its result arrives in
                    // onServicesDiscovered, which fills the characteristic list.
                    gatt.discoverServices();
                    ((MUActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**
                             * 连接成功后 leftMenu  内容
                             */
                            instance.mBtBlockly.setActivated(true);
                            holder.mTvStatus.setText(mContext.getText(R.string.conntected));
                            holder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_deep_blue));

                            // Records the connected device in the shared ConnectedDeviceInfo
                            // singleton, which is then read outside this adapter.
                            ConnectedDeviceInfo.getInstance().setAddress(model.address);
                            ConnectedDeviceInfo.getInstance().setmServerName(serviceName);
                            ConnectedDeviceInfo.getInstance().setmDevice(model.device);
                        }
                    });
                }

                @Override
                public void onConnectFailure(BleException exception) {

                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    BluetoothUtil.printServices(gatt);
                    // get the involved UUIDs
                    if (gatt != null) {
                        for (BluetoothGattService service : gatt.getServices()) {
                            BleLog.i("BluetoothUtil", "service: " + service.getUuid());
                            // warning! only get the 0000ffe0-0000-1000-8000-00805f9b34fb
                            if (("" + service.getUuid()).equals("" + serviceName)) {
                                mBluetoothGattCharacteristicList = new ArrayList<BluetoothGattCharacteristic>();
                                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                    BleLog.d("BluetoothUtil",
                                            "  characteristic: " + characteristic.getUuid()
                                                    + " value: " + Arrays.toString(characteristic.getValue()));
                                    for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                                        BleLog.v("BluetoothUtil",
                                                "        descriptor: " + descriptor.getUuid()
                                                        + " value: " + Arrays.toString(descriptor.getValue()));
                                    }
                                    mBluetoothGattCharacteristicList.add(characteristic);
                                }
                                // Stops at the first matching service, so later services cannot
                                // overwrite the collected list.
                                break;
                            }
                        }
                    }

                    for (BluetoothGattCharacteristic characteristic : mBluetoothGattCharacteristicList) {
                        LogUtils.d("获得的端口信息是" + characteristic.getUuid());
                    }
                    // get(0) needs a matching service with at least one characteristic; if none is
                    // found, the list still holds an earlier discovery's value, or null on the
                    // first connect.
                    ConnectedDeviceInfo.getInstance().setmCharacterName(mBluetoothGattCharacteristicList.get(0).getUuid() + "");


                }

                @Override
                public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                    // The connected branch repeats the UI update from onConnectSuccess but takes
                    // the address from the GATT device rather than the model.
                    if (newState == BluetoothGatt.STATE_CONNECTED) {
                        ((MUActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                instance.mBtBlockly.setActivated(true);
                                holder.mTvStatus.setText(mContext.getText(R.string.conntected));
                                holder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_deep_blue));
                                //放入 ConnectedDevice
                                ConnectedDeviceInfo.getInstance().setAddress(gatt.getDevice().getAddress());
                                ConnectedDeviceInfo.getInstance().setmServerName(serviceName);
                            }
                        });

                    } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                        ((MUActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                instance.mBtBlockly.setActivated(false);
                                // On disconnect the callback detaches itself; the next tap passes
                                // mBack to connect again, which reattaches it.
                                MUActivity.liteBluetooth.removeGattCallback(mBack);
                                holder.mTvStatus.setText(mContext.getText(R.string.unconnectable));
                                holder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                                ConnectedDeviceInfo.getInstance().clean();
                            }
                        });
                    }
                    LogUtils.d("过去的状态" + status);
                    LogUtils.d("现在的状态" + newState);
                }
            };
        }

        LogUtils.d("dizhia" + model.address);
        // The nearby callback is removed first so that only one of the two callbacks reacts to
        // this connection's events.
        if (mSurroundBack != null) {
            MUActivity.liteBluetooth.removeGattCallback(mSurroundBack);
        }
        MUActivity.liteBluetooth.connect(model.device, false, mBack);

    }

    DeviceModel mChangeModel;

    /**
     * 其余设备获得数据
     *
     * @param mChangeModel
     */
    private void ContectedAndSendData(DeviceModel mChangeModel) {

        // Resets the packet counter so the two-packet read starts from zero for this device.
        count = 0;
        // Kept for onSuccess and onError, which remove, record or forget this device once the bind
        // reply arrives.
        this.mChangeModel = mChangeModel;
        // Both callbacks are detached before connecting, so neither the bound-row callback nor an
        // older nearby callback handles this connection.
        if (mBack != null) {
            MUActivity.liteBluetooth.removeGattCallback(mBack);
        }
        if (mSurroundBack != null) {
            MUActivity.liteBluetooth.removeGattCallback(mSurroundBack);
        }
            mSurroundBack = new LiteBleGattCallback() {

                @Override
                public void onConnectSuccess(BluetoothGatt gatt, int status) {
                    // Discovery must finish before the write, because onServicesDiscovered sets
                    // characterName, which the connector uses.
                    gatt.discoverServices();
                }

                @Override
                public void onConnectFailure(BleException exception) {

                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    BluetoothUtil.printServices(gatt);
                    // get the involved UUIDs
                    if (gatt != null) {
                        for (BluetoothGattService service : gatt.getServices()) {
                            BleLog.i("BluetoothUtil", "service: " + service.getUuid());
                            // warning! only get the 0000ffe0-0000-1000-8000-00805f9b34fb
                            if (("" + service.getUuid()).equals("" + serviceName)) {
                                mBluetoothGattCharacteristicList = new ArrayList<BluetoothGattCharacteristic>();
                                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                    BleLog.d("BluetoothUtil",
                                            "  characteristic: " + characteristic.getUuid()
                                                    + " value: " + Arrays.toString(characteristic.getValue()));
                                    for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                                        BleLog.v("BluetoothUtil",
                                                "        descriptor: " + descriptor.getUuid()
                                                        + " value: " + Arrays.toString(descriptor.getValue()));
                                    }
                                    mBluetoothGattCharacteristicList.add(characteristic);
                                }
                                break;
                            }
                        }
                    }

                    for (BluetoothGattCharacteristic characteristic : mBluetoothGattCharacteristicList) {
                        LogUtils.d("获得的端口信息是" + characteristic.getUuid());
                    }
                    // The first characteristic of the matched service becomes the target for both
                    // notifications and the write; this needs the same non-empty match as the
                    // bound-device path.
                    characterName = mBluetoothGattCharacteristicList.get(0).getUuid() + "";
                    ((MUActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The command is written only after discovery, from the UI thread. The
                            // reply arrives through the notification callback enabled inside
                            // writeDataToCharacteristic.
                            writeDataToCharacteristic("FFFE011014010101DA");    //往服务中传值
                        }
                    });
                }

                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    LogUtils.d("过去的状态" + status);
                    LogUtils.d("现在的状态" + newState);
                }
            };
        // Unlike the bound path, each nearby connect passes a freshly built callback.
        MUActivity.liteBluetooth.connect(mChangeModel.device, false, mSurroundBack);
    }


    /**
     * Created once on first use and reused; each use calls withUUIDString again to point it at the
     * current service and characteristic.
     */
    LiteBleConnector connector;
    /**
     * Lowercase service UUID string. It is compared with discovered services and stored into
     * ConnectedDeviceInfo after a connect.
     */
    String serviceName = "0000ffe0-0000-1000-8000-00805f9b34fb";
    /**
     * Set from the first characteristic found by the nearby-device discovery; it is null until one
     * has run.
     */
    String characterName;

    /**
     * 写入数据
     *
     * @param message
     */
    private void writeDataToCharacteristic(final String message) {
        // Any exception from the hex conversion or the connector calls is caught and printed, so a
        // failed write leaves no other trace.
        try {
            byte[] message_bytes = hexStringToBytes(message);
            BleLog.i(TAG, "orgin DATA: " + Arrays.toString(message_bytes) + "");
            if (connector == null) {
                connector = MUActivity.liteBluetooth.newBleConnector();
            }
            connector.withUUIDString(serviceName, characterName, null);
            // Notifications are enabled before the write so that reply packets sent right after
            // the command are collected.
            enableNotificationOfCharacteristic();
            write(message_bytes, connector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the buffer to 128 empty bytes and the length to 0 before subscribing, so bytes from a
     * previous read are not mixed in.
     */
    private void enableNotificationOfCharacteristic() {
        mByte = new byte[128];
        len = 0;
        LogUtils.d(mBluetoothGattCharacteristicList.get(0).getUuid() + "");
        connector.withUUIDString(serviceName, characterName, null).enableCharacteristicNotification(new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                LogUtils.d("Notification characteristic Success, DATA: " + Arrays.toString(characteristic.getValue()));
                byte[] value = characteristic.getValue();
                if (value == null) {
                    return;
                }
                // The buffer is null after a completed read, so a later packet starts a new
                // 128-byte buffer.
                if (mByte == null) {
                    mByte = new byte[128];
                    len = 0;
                }
                // The buffer grows before copying when the packet would overflow it. Example: len
                // 120 with a 20-byte packet needs 140 > 128, so a buffer of max(256, 140) = 256
                // bytes is made and the first 120 bytes are copied.
                if (len + value.length > mByte.length) {
                    byte[] grown = new byte[Math.max(2 * mByte.length, len + value.length)];
                    System.arraycopy(mByte, 0, grown, 0, len);
                    mByte = grown;
                }
                System.arraycopy(value, 0, mByte, len, value.length);
                len = len + value.length;
                count++;
                // Once more than 1004 bytes are held, the buffer is replaced by one of twice the
                // length. Example: len 1010 gives 2020 bytes with the first 1010 copied.
                if (len > 1004) {
                    byte[] tem_byte = mByte;
                    mByte = new byte[2 * len];
                    System.arraycopy(tem_byte, 0, mByte, 0, len);
                }
                // After the second packet the whole buffer, trailing unused zero bytes included,
                // is hex-encoded. Hex characters 14 to 45 are bytes 7 to 22, which is 16 bytes or
                // 32 characters. The 128-byte starting size keeps that range inside the string.
                if (count >= 2) {
                    String ss = HexUtil.encodeHexStr(mByte);
                    LogUtils.d("接受得到的数据是：    " + HexUtil.encodeHexStr(mByte));
                    count = 0;
                    String readSn = ss.substring(14, 46);
                    // Clearing the buffer and the counter means that further packets start a new
                    // two-packet read.
                    mByte = null;
                    LogUtils.d("获得的sn" + readSn);
                    BindDeviceRequest mBindDeviceRequest = new BindDeviceRequest(mContext);
                    mBindDeviceRequest.setKeyandValue("userSn", readSn);
                    // REQUESTCODE is set before send so that the reply takes the bind branch in
                    // onSuccess.
                    REQUESTCODE = BindDeviceRequest.REQUESTCODE;
                    mBindDeviceRequest.send(MuMangerAdapter.this);
                }
            }

            @Override
            public void onFailure(BleException exception) {
                BleLog.i(TAG, "Notification characteristic failure: " + exception);
            }
        });
    }


    /**
     * The write callbacks are empty, so a write's success or failure is not reported anywhere.
     */
    private void write(byte[] message_bytes, LiteBleConnector connector) {
        connector.writeCharacteristic(message_bytes, new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onFailure(BleException exception) {
            }
        });
    }


    /**
     * Returns null for null or empty input and throws on an odd length. Otherwise each pair of
     * characters becomes one byte, high digit shifted left 4 and ORed with the low digit. Example:
     * "DA" gives 13 << 4 | 10 = 218, stored as the byte -38.
     */
    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        if (hexString.length() % 2 != 0) {
            throw new RuntimeException("Hex  bit string length must be even");
        }
        int length = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();

        byte[] d = new byte[length];

        for (int i = 0; i < length; i++) {

            int pos = i * 2;

            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));

        }

        return d;

    }


    /**
     * Looks the character up among uppercase hex digits, then among lowercase ones; a non-hex
     * character yields -1.
     */
    private short charToByte(char c) {
        int indexOf = "0123456789ABCDEF".indexOf(c);
        return (short) (byte) (indexOf == -1 ? "0123456789abcdef".indexOf(c) : indexOf);

    }


    /**
     * Shared by the serial and rename dialogs; each opening creates a new EditText and replaces
     * this field, and the positive button reads the current field.
     */
    EditText mEdittext;
    /**
     * Id of the row being unbound, matched against mList in the unbind branch of onSuccess.
     */
    int mDeleteId;

    /**
     * 绑定 MU
     */
    private void showEnterSnDialog() {

        mEdittext = new EditText(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(mContext.getString(R.string.entersn));
        builder.setIcon(android.R.drawable.ic_dialog_info).setView(mEdittext);
        builder.setPositiveButton(mContext.getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Emptiness is checked on the trimmed text, so a serial made only of spaces is
                // rejected.
                if (TextUtils.isEmpty(mEdittext.getText().toString().trim())) {
                    ToastUtil.showShort(mContext, mContext.getString(R.string.emptyalert));
                    return;
                }
                BindDeviceRequest mBindDeviceRequest = new BindDeviceRequest(mContext);
                // Emptiness is checked after trimming, so input of only spaces is rejected above.
                mBindDeviceRequest.setKeyandValue("userSn", mEdittext.getText().toString().trim());
                REQUESTCODE = BindDeviceRequest.REQUESTCODE;
                mBindDeviceRequest.send(MuMangerAdapter.this);
                mEdittext.setText("");
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(mContext.getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Whether bound rows are currently in manage mode; the header toggle flips it after updating
     * the rows.
     */
    boolean managed;

    /**
     * The rename target and new name are held until the reply arrives, because onSuccess applies
     * the name only when the server reports code 0.
     */
    DeviceModel mRenameModel;
    String mRenameName;

    /**
     * 重命名
     *
     * @param model
     */
    private void showRenameDialog(final DeviceModel model) {

        mEdittext = new EditText(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle(mContext.getString(R.string.devicename));
        mEdittext.setText(model.name);
        builder.setIcon(android.R.drawable.ic_dialog_info).setView(mEdittext);
        builder.setPositiveButton(mContext.getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TextUtils.isEmpty(mEdittext.getText().toString())) {
                    ToastUtil.showShort(mContext, mContext.getString(R.string.emptyalert));
                    return;
                }
                ChangeDeviceNameRequest changeDeviceNameRequest = new ChangeDeviceNameRequest(mContext);
                changeDeviceNameRequest.setKeyandValue("id", "" + model.id);
                changeDeviceNameRequest.setKeyandValue("name", mEdittext.getText().toString());
                REQUESTCODE = ChangeDeviceNameRequest.REQUESTCODE;
                mRenameModel = model;
                mRenameName = mEdittext.getText().toString();
                changeDeviceNameRequest.send(MuMangerAdapter.this);
                // The row leaves manage mode before the server replies; the change is redrawn on
                // the next notifyDataSetChanged.
                model.mFlagmanaged = false;  //完成重命名 继续为可点击状态
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * 处理 解绑
     */
    private void showUnbindDialog(final DeviceModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(mContext.getString(R.string.alert));
        builder.setMessage(mContext.getString(R.string.unbounddevice));
        builder.setPositiveButton(mContext.getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UnBindDeviceRequest mUnBindDeviceRequest = new UnBindDeviceRequest(mContext);
                mUnBindDeviceRequest.setKeyandValue("id", "" + model.id);
                // Remembered so that the unbind branch of onSuccess knows which row to remove.
                mDeleteId = model.id;
                mUnBindDeviceRequest.send(MuMangerAdapter.this);
                REQUESTCODE = UnBindDeviceRequest.REQUESTCODE;
            }
        });
        builder.setNegativeButton(mContext.getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    @Override
    public int getItemCount() {
        if (mList == null || mList.size() == 0) {
            return 0;
        } else {
            return mList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            if (mList.get(position).mType == 0) {
                return TYPE_HEADER;
            } else if (mList.get(position).mType == 1) {
                return TYPE_ITEM_BOUNDER;
            } else if (mList.get(position).mType == 3) {
                return TYPE_ITEM_SURROUNDER;
            } else {
                return TYPE_Midder;
            }
        }
    }

    /**
     * ViewHolder
     */

    public static class SurroundDeviceViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_surroundingmu_tv_name)
        TextView mTvSurroundDevice;
        @Bind(R.id.item_surroundingmu_tv_adress)
        TextView mTvAdress;
        @Bind(R.id.item_surroundingmu_layout)
        RelativeLayout mLayoutSurrounding;

        public SurroundDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the middle row, which has a single text view.
     */
    public static class MiddleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_middlemuadapter_tv_surroundingdevice)
        TextView mTvSurroundDevice;

        public MiddleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the header, whose manage text carries the toggle listener set in
     * onBindViewHolder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_head_mumanageradapter_tv_boundeddevice)
        TextView mTvBoundedDevice;
        @Bind(R.id.item_head_mumanageradapter_tv_manager)
        TextView mTvManager;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for a bound-device row; the manager layout holds the rename and unbind actions shown
     * in manage mode.
     */
    public static class BoundDeviceItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_bounddevicemanageradapter_tv_name)
        TextView mTvName;
        @Bind(R.id.item_bounddevicemanageradapter_tv_adress)
        TextView mTvAdress;
        @Bind(R.id.item_bounddevicemanageradapter_tv_status)
        TextView mTvStatus;
        @Bind(R.id.item_bounddevicemanageradapter_tv_rename)
        TextView mTvRename;
        @Bind(R.id.item_bounddevicemanageradapter_tv_unbound)
        TextView mTvUnbound;
        @Bind(R.id.item_bounddevicemanageradapter_tv_nodevice)
        TextView mTvNODevice;
        @Bind(R.id.layout_item_devicemanger)
        RelativeLayout mLayout;
        @Bind(R.id.item_bounddevicemanageradapter_layout_manager)
        LinearLayout mLayoutManager;


        public BoundDeviceItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holder for the footer, which shows load state and hosts the add-serial action.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recyclerview_progressBar_load)
        ProgressBar mProgressBar;
        @Bind(R.id.recyclerview_tv_load)
        TextView mTvLoad;
        @Bind(R.id.mumaner_footer_tv_addsn)
        TextView mTvAddSn;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 网络回调
     */


    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        if (REQUESTCODE == BindDeviceRequest.REQUESTCODE) {  //绑定和注册接口
            LoginErrorInfo model = gson.fromJson(result, LoginErrorInfo.class);
            // Code 0 means success. parseInt throws NumberFormatException if the code is not
            // numeric.
            if (Integer.parseInt(model.code) == 0) {  //说明注册成功
                /**
                 * 修改 leftmenu ui
                 */
                mList.remove(mChangeModel);
                notifyDataSetChanged();
                instance.mBtBlockly.setActivated(true);
                if (mChangeModel != null) {
                    ConnectedDeviceInfo.getInstance().setmDevice(mChangeModel.device);    //记录信息
                    ConnectedDeviceInfo.getInstance().setAddress(mChangeModel.address);
                    ConnectedDeviceInfo.getInstance().setmServerName(serviceName);
                    // Needs the characteristic list from the nearby discovery that started this
                    // bind.
                    ConnectedDeviceInfo.getInstance().setmCharacterName(mBluetoothGattCharacteristicList.get(0).getUuid() + "");

                    ConnectedDeviceInfo.getInstance().setMu1(false);
                }
                mChangeModel = null;
                // When MUActivity was entered from the update-choice screen, that screen is opened
                // instead of reloading the list, and the flag is cleared.
                if (instance.mFromChoiceMuUpdate) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChoiceMuUpdateActivity.class);
                    mContext.startActivity(intent);
                    instance.mFromChoiceMuUpdate = false;  //回来的时候置为false
                } else {
                    // The accumulator and page are reset so the reload does not repeat devices
                    // from an earlier load.
                    mResultBeanList.clear();
                    currentpage = 1;
                    GetDeviceRequest request = new GetDeviceRequest(mContext);
                    REQUESTCODE = GetDeviceRequest.REQUESTCODE;
                    request.setKeyandValue("currentPage", "" + currentpage);
                    request.setKeyandValue("pageSize", "30");
                    request.setmPost(false);
                    request.send(this);
                }
            } else {
                ToastUtil.showShort(mContext, model.message);
                // A rejected bind drops the BLE connection opened for the nearby device and
                // forgets that device.
                if (MUActivity.liteBluetooth.getBluetoothGatt() != null) {
                    MUActivity.liteBluetooth.getBluetoothGatt().disconnect();
                }
                mChangeModel = null;
            }
        } else if (REQUESTCODE == ChangeDeviceNameRequest.REQUESTCODE) {   //重命名接口
            LoginErrorInfo model = gson.fromJson(result, LoginErrorInfo.class);
            if (Integer.parseInt(model.code) == 0) {  //说明重命名成功
                mRenameModel.name = mRenameName;
                notifyDataSetChanged();
            } else {
                ToastUtil.showShort(mContext, model.message);
            }
        } else if (REQUESTCODE == UnBindDeviceRequest.REQUESTCODE) {  //解除绑定请求
            // The loop breaks right after removing, because continuing a for-each over a list that
            // was just changed would throw ConcurrentModificationException.
            for (DeviceModel model : mList) {
                if (model.id == mDeleteId) {
                    mList.remove(model);
                    break;
                }
            }
            // i stays 1 only if no bound row (mType 1) remains after the removal.
            int i = 1;
            for (DeviceModel model : mList) {
                if (model.mType == 1) {
                    i = 0;
                }
            }
            // With no bound rows left, a placeholder with id -1 is put at index 1, just after the
            // header, and onBindViewHolder shows the no-device text for it.
            if (i == 1) {
                DeviceModel model = new DeviceModel();
                model.id = -1;
                model.mType = 1;
                model.address = "-1";
                model.name = "first";
                mList.add(1, model);
            }

            notifyDataSetChanged();
        } else if (REQUESTCODE == GetDeviceRequest.REQUESTCODE) {
            NetDeviceModel model = gson.fromJson(result, NetDeviceModel.class);


            // An empty page adds a placeholder bean with id -1 and userSn "-1"; the header's
            // manage toggle checks for that userSn.
            if (model.getData().getResult().size() != 0) {
                mResultBeanList.addAll(model.getData().getResult());
                LogUtils.d("~~~~~~~~~~~`" + model.getData().getResult().get(0).getName());
            } else {
                NetDeviceModel.DataBean.ResultBean resultBean = new NetDeviceModel.DataBean.ResultBean();
                resultBean.setId(-1);
                resultBean.setUserSn("-1");
                mResultBeanList.add(resultBean);
            }
            // While pages remain, the next page is fetched, and its reply comes back here.
            // Example: with a total of 3 pages, pages 1, 2 and 3 are gathered before the rebuild.
            if (model.getData().getPageInfo().getTotalPage() > currentpage) {
                currentpage++;
                initBoundedDeviceList();
            } else {
                // The rebuild keeps the nearby rows, clears the list, then adds the header, the
                // bound rows from every page, the middle row and the kept nearby rows, in that
                // order.
                List<DeviceModel> mSortDevice = new ArrayList<>();
                for (DeviceModel model1 : mList) {
                    if (model1.mType == 3) {
                        mSortDevice.add(model1);
                    }
                }
                mList.clear();

                DeviceModel model1 = new DeviceModel();
                model1.mType = 0;  //注册部分的
                model1.address = "2C:12:7u";
                mList.add(model1);
                for (NetDeviceModel.DataBean.ResultBean bean : mResultBeanList) {
                    DeviceModel model2 = new DeviceModel();
                    model2.name = bean.getName();
                    model2.userSn = bean.getUserSn();
                    model2.snLocked = bean.getSnLocked();
                    model2.mType = 1;
                    model2.mFlagBound = true;
                    model2.address = model2.userSn;
                    model2.id = bean.getId();
                    // Skips a bound row that DeviceModel.equals reports as already present.
                    if (!mList.contains(model2)) {
                        mList.add(model2);
                        LogUtils.d("~~~~~~~~~~~~~~" + model2.name);
                    }
                }
                DeviceModel model3 = new DeviceModel();
                model3.mType = 2;  //添加部分的
                model3.address = "2C:12:7u";
                mList.add(model3);
                mList.addAll(mSortDevice);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Sends the bound-device page request for currentpage and routes its reply to the list branch
     * of onSuccess.
     */
    private void initBoundedDeviceList() {
        GetDeviceRequest request = new GetDeviceRequest(mContext);
        REQUESTCODE = GetDeviceRequest.REQUESTCODE;
        request.setKeyandValue("currentPage", "" + currentpage);
        request.setKeyandValue("pageSize", "30");
        request.setmPost(false);
        request.send(this);
    }


    @Override
    public void onError(String error) {
        ToastUtil.showShort(mContext, R.string.interneterror);
        if (REQUESTCODE == BindDeviceRequest.REQUESTCODE && mChangeModel != null) {
            if (MUActivity.liteBluetooth.getBluetoothGatt() != null) {
                MUActivity.liteBluetooth.getBluetoothGatt().disconnect();
            }
            mChangeModel = null;
        }
    }


    /**
     * A class rather than an interface; callers subclass it and override onClick, which does
     * nothing by default.
     */
    public static class OnItemClickListener {
        public void onClick(DeviceModel model) {

        }
    }

}
