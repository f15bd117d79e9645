/*
 * Singleton that owns the app's Bluetooth LE link. It scans for nearby devices and filters them
 * into a list adapter, binds BluetoothLeService to connect and write, and takes connection,
 * write-acknowledge and notification events both as broadcasts and as direct service callbacks.
 * Frames over 20 bytes are split into 20-byte pieces kept in mOver20List, and each successful
 * acknowledgement in writeBogData sends the next piece. Replies go through processInfo, which,
 * depending on attachedClass, either assembles SN and firmware-version answers on the robot list
 * screen or drives a step-by-step upload of music tracks and a tree on the block coding screen.
 * TYPE_COMMAND records which step the next reply answers, while mToalIndex and mTotallenth feed
 * the progress dialog.
 */
package pelbevel.mu.model;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.litesuits.bluetooth.LiteBluetooth;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.adapter.SurroundingBleAdapter;
import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnCharacteristicChangedListenner;
import pelbevel.mu.listener.OnCharacteristicWiteListenner;
import pelbevel.mu.listener.OnDataTransferFinishListenner;
import pelbevel.mu.listener.OnScanFinishListener;
import pelbevel.mu.netmodel.ReportDeviceModel;
import pelbevel.mu.service.BluetoothLeService;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.utils.BigDataUtils;
import pelbevel.mu.utils.HexUtil;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.UpLoadToSpaceBotUtils;

/**
 * 蓝牙工具类
 */
public class BleUtils {
	/**
	 * Application context, because getInstanse passes getApplicationContext; it is used for the
	 * system service, receiver registration, service binding, toasts and activity starts.
	 */
	Context mContext;
	/**
	 * processInfo compares this class name with AllRobotActivity and BlockCodingActivity. Any
	 * other value still counts the reply toward progress and copies it into mByte, but no further
	 * step follows.
	 */
	private String attachedClass;
	private static final String SERVICENAME = "0000ffe0-0000-1000-8000-00805f9b34fb";
	String CHARACTERNAME = "0000ffe1-0000-1000-8000-00805f9b34fb";
	private static final int REQUEST_ENABLE_BT = 200;

	/**
	 * 服务器返回的所有种类
	 */
	List<String> mRegList;
	/**
	 * 从机器人返回的
	 */
	List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> mRobotListBean;
	/**
	 * 搜索到的蓝牙设备列表
	 */
	List<DeviceModel> mDeviceList;
	/**
	 * After the tree upload ends, its completion dialog is shown on the main looper unless
	 * isBlockly is set.
	 */
	private CodingMissionModel missionModel;
	/**
	 * 扫描的时长
	 */
	private static final long TIME_OUT_SCAN = 10 * 1000L;

	/**
	 * The scan callback refreshes this adapter with the whole mDeviceList each time it adds a
	 * matching device, so it must be set before a scan can find one.
	 */
	SurroundingBleAdapter mAdapter;
	// 蓝牙适配器
	BluetoothAdapter mBluetoothAdapter;
	// 蓝牙管理器
	BluetoothManager mBluetoothManager;
	/**
	 * Created on the first scan and reused, so stopLeScan receives the same callback instance that
	 * startLeScan got.
	 */
	MyPeriodScanCallback mScanCallBack;
	// 服务
	public BluetoothLeService mBluetoothLeService;
	OnScanFinishListener onScanFinishListener;
	/**
	 * 上一次接收到的数据
	 */
	byte[] mByte;
	/**
	 * 上一次发送的数据
	 */
	byte[] mLastByte;


	/**
	 * 分包列表
	 */
	List<byte[]> mOver20List;

	/**
	 * 便携设备信息
	 */
	public ConnectedStateInfo mConnectedStateInfo;
	/**
	 * 连接后发送数据在分包时的索引
	 */
	int over20ListIndex;

	/**
	 * 累计接收到的数据条数
	 */
	int count;

	/**
	 * 累计接收到的数据长度
	 */
	int len = 0;

	/**
	 * Set by ContectedAndSendData; read when the connected broadcast arrives and when the SN reply
	 * is reported.
	 */
	private DeviceModel mSelectDevice;
	/**
	 * 根据条目矫正的对象下标
	 */
	private int index;
	/**
	 * Shared instance built lazily by getInstanse.
	 */
	static BleUtils instance;
	/**
	 * Bound to the looper of the thread that built the singleton. scanDevicesPeriod clears every
	 * pending message on it before each scan.
	 */
	Handler mHandler = new Handler();
	/**
	 * 128-byte pieces of the tree string, built at step 0 and sent one per reply at step 1.
	 */
	private List<byte[]> mTreeList;




	/**
	 * When true, writeData leaves TYPE_COMMAND unchanged for frames of 20 bytes or less. Longer
	 * frames still set it through write.
	 */
	private boolean isKuGeRobot;
	/**
	 * Used only when BlockCodingActivity.instance is null: while true, writeBogData does not count
	 * acknowledged pieces toward progress, so resent pieces do not advance the bar.
	 */
	private boolean isRepeatSend;



	/**
	 * 是否完成跳转页面操作
	 */
	private boolean mFinishRobotConnectBleActivity;

	/**
	 * Called at the end of the tree step (case 2), right after mTotallenth is reset to 0.
	 */
	OnDataTransferFinishListenner onDataTransferFinishListenner;
	/**
	 * Receives true on the connected broadcast and false on the disconnected one.
	 */
	OnBleConnectionStateChangedListenner onBleConnectionStateChangedListenner;

	public void setOnDataTransferFinishListenner(OnDataTransferFinishListenner onDataTransferFinishListenner) {
		this.onDataTransferFinishListenner = onDataTransferFinishListenner;
	}

	public OnDataTransferFinishListenner getOnDataTransferFinishListenner() {
		return onDataTransferFinishListenner;
	}

	public OnBleConnectionStateChangedListenner getOnBleConnectionStateChangedListenner() {
		return onBleConnectionStateChangedListenner;
	}

	public void setOnBleConnectionStateChangedListenner(OnBleConnectionStateChangedListenner onBleConnectionStateChangedListenner) {
		this.onBleConnectionStateChangedListenner = onBleConnectionStateChangedListenner;
		LogUtils.d("添加上回调");
	}

	public OnScanFinishListener getOnScanFinishListener() {
		return onScanFinishListener;
	}

	public void setOnScanFinishListener(OnScanFinishListener onScanFinishListener) {
		this.onScanFinishListener = onScanFinishListener;
	}

	/**
	 * 传输程序和音乐都叫这个名字
	 */
	private String tree;
	/**
	 * Expected number of progress steps and the divisor of the progress percent.
	 * setTotalMusicLenth and setTree add to it and setTotalLenth replaces it. It returns to 0 only
	 * when the tree step finishes with a finish listener set.
	 */
	private int mTotallenth;
	/**
	 * Steps done so far. processInfo adds one for each reply outside the robot list screen, and
	 * writeBogData adds one for each acknowledged write unless a resend is flagged.
	 */
	private int mToalIndex;
	/**
	 * Step awaiting a reply. On the block coding screen the values are 0 for the tree command, 1
	 * for tree pieces, 2 for tree done, 4 for the music command, 5 for music pieces and 6 for
	 * music done. On the robot list screen 1 means SN and 2 means version.
	 */
	int TYPE_COMMAND;
	private float totalMusicLenth;

	private ProgressDialog pdTransfer;
	private boolean mFirst = true;
	/**
	 * Like BlockCodingActivity.instance, it is told the last command sent and the time of each
	 * reply.
	 */
	private UpLoadToSpaceBotUtils loadUtils;
	private ProgressDialog pdNoDigitPd;
	public static final String CMD_GET_GetFirmwareVersion_String = "FFFE01101601000101D8";

	/**
	 * 获取SN
	 */
	public final int CMD_GETSN = 1;
	/**
	 * 获取固件版本

	 */
	public final int CMD_GETFirmwareVersion = 2;
	public static final String CMD_GETSNSTRING = "FFFE01101401000101DA";

	boolean mFirstEnter = true;

	/**
	 * 单条音乐传输
	 */
	private List<MusicTransferBean> musicTransferBeanList;
	/**
	 * Index into musicTransferBeanList of the track being sent.
	 */
	private int musicIndex;
	/**
	 * 128-byte pieces of the current track, rebuilt at step 4.
	 */
	private List<int[]> mMusicList;
	/**
	 * Index of the next piece in mMusicList to send at step 5.
	 */
	private int mMusicListIndex;
	/**
	 * Piece size for splitting tree and music payloads. It is separate from the 20-byte split done
	 * by write.
	 */
	private int PERBAONUM = 128;
	/**
	 * When set, scanDevicesPeriod does nothing. The constructor has already returned before
	 * enabling Bluetooth, registering the receiver or binding the service.
	 */
	public boolean mIsNotSupportBle = false;

	public void setMusicTransferBeanList(List<MusicTransferBean> musicTransferBeanList) {
		this.musicTransferBeanList = musicTransferBeanList;
	}

	public void setMusicIndex(int musicIndex) {
		this.musicIndex = musicIndex;
	}

	public void setTotalMusicLenth(float totalMusicLenth) {
		LogUtils.d("mTotallenthbug setTotalMusicLenth");
		this.totalMusicLenth = totalMusicLenth;
		// Adds one step per 20 bytes of writes and one per 128-byte piece, then scales the whole
		// total, including any earlier value, by 1.2. Example from 0 with length 2560: 128, then
		// 148, then 177 (177.6 truncated).
		mTotallenth += totalMusicLenth / 20;
		mTotallenth += totalMusicLenth / PERBAONUM;
		mTotallenth = (int) (mTotallenth * 1.2);
	}

	public int getTypeCammand() {
		return TYPE_COMMAND;
	}

	public void setTotalIndex(int index) {
		this.mToalIndex = index;
	}

	public void setTotalLenth(int totalLenth) {
		LogUtils.d("mTotallenth setTotalLenth" + this.mTotallenth);
		// Replaces the total, so estimates added earlier by setTree or setTotalMusicLenth are
		// discarded.
		this.mTotallenth =totalLenth;
	}

	public ConnectedStateInfo getmConnectedStateInfo() {
		return mConnectedStateInfo;
	}

	public void setmRegList(List<String> mRegList) {
		this.mRegList = mRegList;
	}

	public void setmAdapter(SurroundingBleAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	public void setmDeviceList(List<DeviceModel> mDeviceList) {
		this.mDeviceList = mDeviceList;
	}

	public void setmRobotListBean(List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> mRobotListBean) {
		this.mRobotListBean = mRobotListBean;
	}

	LiteBluetooth liteBluetooth;

	private BleUtils(final Context ctx) {
		mContext = ctx;
		mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		// Without an adapter the instance keeps mConnectedStateInfo null, registers no receiver
		// and binds no service.
		if (mBluetoothAdapter == null) {
			LogUtils.d("不知此蓝牙");
			ToastUtil.showShort(mContext, R.string.donotsupportble);
			mIsNotSupportBle=true;
			return;
		}
		// This only asks the user to turn Bluetooth on. Binding below goes ahead whatever the user
		// answers.
		enableble();
		mConnectedStateInfo = ConnectedStateInfo.getInstance();
		initFilters();
		LogUtils.d("开启Service");
		Intent gattServiceIntent = new Intent(mContext,
				BluetoothLeService.class);
		// BIND_AUTO_CREATE starts the service if needed, but mBluetoothLeService stays null until
		// onServiceConnected runs.
		mContext.bindService(gattServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);

	}

	public boolean getEnable() {
		return mBluetoothAdapter.isEnabled();
	}

	public void enableble() {
		// 蓝牙是否打开
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enable = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// NEW_TASK is required because mContext is the application context, not an activity.
			enable.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mContext.startActivity(enable);
		}
	}

	private void initFilters() {
		final IntentFilter filters = new IntentFilter();
		filters.addAction("com.pelbevel.mu.ACTION_GATT_CONNECTED");
		filters.addAction("com.pelbevel.mu.ACTION_GATT_CONNECTSTATE_CHANGED");
		filters.addAction("com.pelbevel.mu.ACTION_GATT_SERVICES_DISCOVERED");
		filters.addAction("com.pelbevel.mu.ACTION_DATA_AVAILABLE");
		filters.addAction("com.pelbevel.mu.ACTION_DATA_DATA_WRITE_OK");
		filters.addAction("com.pelbevel.mu.ACTION_GATT_CONNECTSTATE_DISCONECTED");
		// Registered on the application context, so the receiver follows the singleton rather than
		// any screen.
		mContext.registerReceiver(mGattUpdateReceiver, filters);
	}

public void clean() {
}

	public void cleanlistener() {
	}


	/**
	 * Later calls ignore ctx and return the existing instance.
	 */
	public static BleUtils getInstanse(final Context ctx) {
		if (instance == null) {
			LogUtils.d("为空啦");
			instance = new BleUtils(ctx.getApplicationContext());
		}


		return instance;
	}
	/**
	 * 按周期搜索
	 */
	public void scanDevicesPeriod() {
		// Without an adapter no scan runs and the finish listener is never called.
		if(!mIsNotSupportBle) {
			if (mScanCallBack == null) {
				mScanCallBack = new MyPeriodScanCallback();
			}
			mHandler.removeCallbacksAndMessages(null);
			mBluetoothAdapter.startLeScan(mScanCallBack);
			// A new call replaces the pending stop. The scan ends TIME_OUT_SCAN, 10 s, after the
			// latest call, and the finish listener runs once.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on mHandler's looper.
					mBluetoothAdapter.stopLeScan(mScanCallBack);
					if (onScanFinishListener != null) {
						onScanFinishListener.finish();
					}
				}

			}, TIME_OUT_SCAN);
		}
	}
	Handler handler;
	{
		handler = new Handler();
	}

	/**
	 * 连接蓝牙设备
	 *
	 * @param device
	 */
	public void ContectedAndSendData(DeviceModel device) {
		// The posted task reads this field, not the parameter, so if a second call comes before
		// the post runs, both connects go to the newer device.
		mSelectDevice = device;
		new Handler(mContext.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					mBluetoothLeService.connect(mSelectDevice.address);
					UsedSlotIdInfo.getInstance().clean();
				}
			});

	}

	/**
	 * 直接写入需要发送的数据
	 */
	private void writeDataToCharacteristic(String result) {
		// Sends the frame in one write with no splitting and keeps it in mLastByte. Parse and
		// write errors are only printed.
		try {
			byte[] txValue = HexUtil.hexStringToBytes(result);
			mLastByte = txValue;
			LogUtils.d("发送的数据: " + Arrays.toString(txValue));
			mBluetoothLeService.WriteValue(txValue);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 设置没有获取到sn和版本号也能进入的主动标志
	 *
	 * @param shouldFinishRobotConnectBleActivity
	 */
	public void setShouldFinishRobotConnectBleActivity(boolean shouldFinishRobotConnectBleActivity) {
		mFinishRobotConnectBleActivity = shouldFinishRobotConnectBleActivity;
	}

	/**
	 * 传入字符智取,输入时转为对应的字节数组
	 */
	public void writeData(String state, int sendMode) {
		// Frames over 20 bytes go through write, which splits them. Shorter frames go out in a
		// single write.
		if (!isKuGeRobot) {
			byte[] txValue = HexUtil.hexStringToBytes(state);
			if (txValue.length > 20) {
				write(txValue, sendMode);
			} else {
				mBluetoothLeService.WriteValue(txValue);
			}
			// Only this branch stores sendMode for short frames.
			TYPE_COMMAND = sendMode;
		} else {
			byte[] txValue = HexUtil.hexStringToBytes(state);
			if (txValue.length > 20) {
				write(txValue, sendMode);
			} else {
				mBluetoothLeService.WriteValue(txValue);
			}
		}

	}

	/**
	 * 写入字节数组
	 */
	private void write(byte[] data, int cammand) {
		// BigDataUtils.getmList splits the payload into 20-byte pieces and only the first is sent
		// here; writeBogData sends the rest one per successful acknowledgement. over20ListIndex is
		// not reset here, only when a list finishes in writeBogData.
		if (data.length > 20) {
			if (mOver20List != null) {
				mOver20List.clear();
			}

			mOver20List = BigDataUtils.getmList(data, 20);
			LogUtils.d("***************************");
			mBluetoothLeService.WriteValue(mOver20List.get(0));
		} else {
			mBluetoothLeService.WriteValue(data);
		}
		TYPE_COMMAND = cammand;
	}

	/**
	 * 设置当前界面的名称(注意,要在取消监听之前重置名称)
	 */
	public void setAttachedClass(String attachedClass) {
		this.attachedClass = attachedClass;
	}

	public void setMissionModel(CodingMissionModel missionModel) {
		this.missionModel = missionModel;
	}

	/**
	 * 设置行为树
	 */
	public void setTree(String tree) {
		LogUtils.d("mTotallenthbug setTree");
		this.tree = tree;
		// Adds one step per 20 bytes of the tree's default-charset bytes, plus one. For example,
		// 250 bytes gives 12 + 1 = 13. Each call adds again.
		mTotallenth += tree.getBytes().length / 20;
		mTotallenth++;
	}

	public void setPdTransfer(ProgressDialog pdTransfer) {
		this.pdTransfer = pdTransfer;
	}

	/**
	 * 接收反馈的数据
	 * @param notifyInfo
	 * @return 是否对接收到的数据进行接受处理
	 */
	public boolean processInfo(String notifyInfo) {
		// On the robot list screen, mByte is a buffer allocated once and then appended to across
		// replies at offset len.
		if (AllRobotActivity.class.getName().equals(attachedClass)) {
			LogUtils.d("获得反馈的信息" + notifyInfo + attachedClass);
			if (mByte == null) {
				mByte = new byte[30];
			}
		} else {
			// On any other screen, each reply counts as one progress step and mByte is replaced by
			// exactly this reply.
			mToalIndex++;
			if (pdTransfer != null) {
				// With no estimate yet, setTree supplies one before the division. For example,
				// mToalIndex 5 and mTotallenth 13 give 5 * 100 / 13 = 38.
				if (mTotallenth == 0) {
					setTree(tree);
				}
				pdTransfer.setProgress(mToalIndex * 100 / mTotallenth);
				LogUtils.d(mToalIndex + "mToalIndex * 100 / mTotallenth"+ mToalIndex * 100 / mTotallenth);
			}
			mByte = new byte[HexUtil.hexStringToBytes(notifyInfo).length];
			System.arraycopy(HexUtil.hexStringToBytes(notifyInfo), 0, mByte, 0,
					HexUtil.hexStringToBytes(notifyInfo).length);
		}
		// Two replies are joined into one answer. When the joined length passes 100, the buffer
		// grows to len * 2 and keeps the first len bytes.
		if (AllRobotActivity.class.getName().equals(attachedClass)) {
			// 累加长度
			int startPosition = len;
			// 将当前数据长度和上一条数据长度相加
			len += HexUtil.hexStringToBytes(notifyInfo).length;
			System.arraycopy(HexUtil.hexStringToBytes(notifyInfo), 0, mByte,
					startPosition, HexUtil.hexStringToBytes(notifyInfo).length);
			count++;
			if (len > 100) {
				byte[] byte2 = new byte[len * 2];
				System.arraycopy(mByte, 0, byte2, 0, len);
				mByte = byte2;
			}
			// After the second reply the counters reset and the whole buffer is hex-encoded,
			// including any zero bytes past the received data.
			if (count >= 2) {
				String encodeHexStr = com.litesuits.bluetooth.utils.HexUtil.encodeHexStr(mByte);
				LogUtils.d("接受得到的数据是：    "
						+ com.litesuits.bluetooth.utils.HexUtil
						.encodeHexStr(mByte));
				count = 0;
				len = 0;
				switch (TYPE_COMMAND) {

					case 2:
						// Hex characters 14 to 34 are bytes 7 to 16 of the joined buffer (10
						// bytes), decoded as UTF-8 for the log only.
						String version = encodeHexStr.substring(14, 34);

						try {
							byte[] decodeHex = HexUtil.decodeHex(version.toCharArray());
							LogUtils.d("version" + new String(decodeHex,"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Only the first version reply after connecting resizes mByte to 24 bytes
						// and goes on to enterBlockCodingActivity.
						if (mFirst) {
							mByte = new byte[24];
							mFirst = false;
							LogUtils.d("是不是來自可視化編程" + mFinishRobotConnectBleActivity);
							enterBlockCodingActivity();
						}
						break;

					case 1:
						// Hex characters 16 to 48 are bytes 8 to 23 (16 bytes), kept as hex text
						// and reported with the selected device's address, name and id.
						String sn = encodeHexStr.substring(16, 48);
						mByte = new byte[64];
						LogUtils.d("获得的sn" + sn);

						ReportDeviceModel reportDeviceModel = new ReportDeviceModel(
								mContext);
						reportDeviceModel.setKeyAndValue("communicationMode",
								"0");
						reportDeviceModel.setKeyAndValue("deviceId",
								AppInfo.getInstance().mDeviceId);
						reportDeviceModel.setKeyAndValue("mac",
								mSelectDevice.address);
						reportDeviceModel.setKeyAndValue("name",
								mSelectDevice.name);
						reportDeviceModel.setKeyAndValue("platform", "1");
						reportDeviceModel.setKeyAndValue("robotId",
								mSelectDevice.id + "");
						reportDeviceModel.setKeyAndValue("sn", sn);
						reportDeviceModel.send();
						break;

					default:
						break;
				}
			}
			// The robot list path always returns false.
			return false;
		} else {
			if (BlockCodingActivity.class.getName().equals(attachedClass)) {
				try {
					String commamnd = HexUtil.encodeHexStr(mByte);
					if(BlockCodingActivity.instance !=null){
						// Records that a reply arrived and clears the resend flag, on the activity
						// and on loadUtils alike.
						BlockCodingActivity.instance.mLastFeedBackTime =System.currentTimeMillis();
						BlockCodingActivity.instance.mIsRepeatSend =false;
					}
					if(loadUtils !=null){
						loadUtils.setLastFeedBackTime(System.currentTimeMillis());
						loadUtils.setIsRepeat(false);
					}
					LogUtils.d("接受得到的数据是：    "
							+ commamnd +attachedClass);
					// A reply whose hex has no "ff" anywhere returns without advancing any step.
					if (!commamnd.contains("ff")) {
						return true;
					}
					switch (TYPE_COMMAND) {
						// Reply after a track's last piece. With 3 tracks, musicIndex 2 is at
						// least 2, so the list is cleared and the fixed tree start command goes
						// out with mode 0. musicIndex 0 instead becomes 1, and the next track
						// starts.
						case 6:
							LogUtils.d("TYPE_MUSIC_DATA");
							LogUtils.d("音乐数据写入完成2");
							LogUtils.d("mMusicIndex" + mMusicListIndex);
							mMusicListIndex = 0;
							LogUtils.d("mMusicTansferBeanList.size()" + musicTransferBeanList.size());
							if (musicIndex >= musicTransferBeanList.size() - 1) {
								musicIndex = 0;
								musicTransferBeanList.clear();
								LogUtils.d("写入行为树传输指令");
								String command = "FFFE012B1001000101C3";
								writeData(command, 0);
								if(BlockCodingActivity.instance !=null){
									BlockCodingActivity.instance.mLastCommamnd =command;
								}
							} else {
								musicIndex++;
								try {
									sendMusicDateFor();
								} catch (Exception e) {
									ToastUtil.showShort(mContext,R.string.transfererror);
								}
							}
							index = 0;
							break;
						// Reply to a track's start command. It builds the header frame and the
						// 128-byte piece list for the current track, and the mode-5 header makes
						// the next reply land in case 5. An empty track list stops here.
						case 4:
							LogUtils.d("TYPE_MUSIC_CAMMAND");

							if (musicTransferBeanList.size() == 0) {
								return true;
							}


							mMusicListIndex = 0;
							byte[] soundHeaderBytes = BigDataUtils.getCharacterBytesble(
									musicTransferBeanList.get(musicIndex).mMusicByte, PERBAONUM);

							mMusicList = BigDataUtils.getMusicListble(
									musicTransferBeanList.get(musicIndex).mMusicByte, PERBAONUM);

							writeData(HexUtil.encodeHexStr(soundHeaderBytes), 5);
							String commamnd1 = HexUtil.encodeHexStr(soundHeaderBytes);

							if(BlockCodingActivity.instance !=null){
								BlockCodingActivity.instance.mLastCommamnd =commamnd1;
							}
							if(loadUtils !=null){
								loadUtils.setmLastCommamnd(commamnd1);
							}



							break;
						case 5:
							LogUtils.d("TYPE_MUSIC_INFO");

							// A reply with "ee" at byte 7 (hex characters 14 to 16) sends nothing
							// and keeps the same step.
							if (!commamnd.substring(14, 16).equals("ee")) {
								byte[] dataBytesMusicList = BigDataUtils.getDataBytesble(mMusicList, mMusicListIndex);
								writeData(HexUtil.encodeHexStr(dataBytesMusicList), 5);
								if(BlockCodingActivity.instance !=null){
									BlockCodingActivity.instance.mLastCommamnd =HexUtil.encodeHexStr(dataBytesMusicList);
								}
								if(loadUtils !=null){
									loadUtils.setmLastCommamnd(HexUtil.encodeHexStr(dataBytesMusicList));
								}
								mMusicListIndex++;
								LogUtils.d(" mMusicListIndex;" + mMusicListIndex);
								LogUtils.d("mMusicList.size()" + mMusicList.size());

								// Example with 3 pieces: three replies send pieces 0, 1 and 2. The
								// index then equals 3, so the step becomes 6.
								if (mMusicListIndex == mMusicList.size()) {
									LogUtils.d("音乐数据写入完成1");
									TYPE_COMMAND = 6;
								}
							}
							break;


						case 2:
							// 数据下载完毕后处理
							try {
								LogUtils.d("TYPE_TREE_DATA");
								if(BlockCodingActivity.instance !=null){
									BlockCodingActivity.instance.mIsDataTransfer =false;
								}

								// Blocks the calling thread for 1.5 s before posting the dialog.
								Thread.sleep(1500);
								new Handler(mContext.getMainLooper())
										.post(new Runnable() {
											@Override
											public void run() {
												if (missionModel != null) {
													if (!missionModel.isBlockly) {
														missionModel
																.showMissionCompleteDialog();
													}
												}
											}
										});
								// mTotallenth is reset only when a finish listener is set.
								if (onDataTransferFinishListenner != null) {
									mTotallenth = 0;
									onDataTransferFinishListenner.onFinish();
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							break;
						case 1:
							// 字符
							LogUtils.d("TYPE_TREE_CHARACTER");

							// Same piece loop as case 5, but for tree pieces, with write and mode
							// 1. After the last piece the step becomes 2.
							if (!commamnd.substring(14, 16).equals("ee")) {
								LogUtils.d("index" + index);
								LogUtils.d("mList.size" + mTreeList.size());
								byte[] dataBytes2 = BigDataUtils.getDataBytesByte(mTreeList, index);

								write(dataBytes2, 1);
								String encodeHexStr1 = HexUtil.encodeHexStr(dataBytes2);
								LogUtils.d("commamd" + encodeHexStr1);
								if(BlockCodingActivity.instance !=null){
									BlockCodingActivity.instance.mLastCommamnd =encodeHexStr1;
								}
								if(loadUtils !=null){
									loadUtils.setmLastCommamnd(encodeHexStr1);
								}
								index++;
								LogUtils.d("index" + index);
								if (index == mTreeList.size()) {
									TYPE_COMMAND = 2;
								}
							}
							break;
						case 0:
							LogUtils.d("TYPE_TREE_COMMAND");
							// Splits the tree into 128-byte pieces and sends the header with mode
							// 1, so the next reply lands in case 1 starting at piece 0.
							if (!commamnd.substring(14, 16).equals("ee")) {
								index = 0;
								byte[] characterBytes = BigDataUtils.getCharacterBytes(tree, PERBAONUM);
								mTreeList = BigDataUtils.getmList(tree, PERBAONUM);
								write(characterBytes, 1);
								String encodeHexStr2 = HexUtil.encodeHexStr(characterBytes);
								if(BlockCodingActivity.instance !=null){
									BlockCodingActivity.instance.mLastCommamnd =encodeHexStr2;
								}
								if(loadUtils !=null){
									loadUtils.setmLastCommamnd(encodeHexStr2);
								}
								mByte = new byte[24];
							}
							break;
						default:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any error while handling the reply shows a toast on the main looper.
					new Handler(mContext.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showShort(mContext, R.string.transfererror);
						}
					});
				}

				return false;
			}

		}
		return false;
	}

	/**
	 * 读写后根据索引修改需要写入的字节数组
	 *
	 */
	private void writeBogData(int status) {
		if (mOver20List != null) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				LogUtils.d("onCharacteristicWrite Failed write, retrying");
				if (over20ListIndex < mOver20List.size()) {
					mBluetoothLeService.WriteValue(mOver20List.get(over20ListIndex));
				}
				if (mOver20List != null) {
					LogUtils.d("进度重试" + over20ListIndex + "/"
							+ mOver20List.size());
				}
			} else {

				if (mOver20List != null) {
					over20ListIndex++;
					if(BlockCodingActivity.instance !=null){
						// The activity's resend flag wins when the activity exists, and the field
						// isRepeatSend is used otherwise.
						if(BlockCodingActivity.instance.mIsRepeatSend){

						}else {
							mToalIndex++;
						}
					}else {
						if(isRepeatSend){

						}else {
							mToalIndex++;
						}
					}

					if (pdTransfer != null) {

						LogUtils.d("mTotallenth"+mTotallenth);
						// Progress is skipped while the total is 0.
						if(mTotallenth!=0){
							pdTransfer.setProgress(mToalIndex * 100 / mTotallenth);
						}

					}

					if (over20ListIndex < mOver20List.size()) {
						LogUtils.d("进度" + over20ListIndex + "/"
								+ mOver20List.size());
						// Each piece is 20 bytes or less, so write sends it directly and stores
						// the same TYPE_COMMAND again.
						write(mOver20List.get(over20ListIndex), TYPE_COMMAND);
					} else {
						over20ListIndex = 0;
						mOver20List.clear();
					}
				}
			}
		}
	}

	/**
	 * 广播事件接收器
	 */
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();

				if (action.equals("com.pelbevel.mu.ACTION_GATT_CONNECTED")) {
					// The device chosen in ContectedAndSendData becomes the connected device.
					ConnectedStateInfo.getInstance().setmConnectedDeviceModel(mSelectDevice);
					if (onBleConnectionStateChangedListenner != null) {
						onBleConnectionStateChangedListenner.onBleConnectionStateChanged(true);
					}
					// mFirst is shared with the version-reply branch of processInfo, which clears
					// it. A disconnect sets it again.
					if (mFirst) {
						// Device names with this fixed marker are not reported on connect. All
						// others are reported at once with the same fields as the SN report, apart
						// from sn.
						if (mSelectDevice.name.contains("SPACEBOT")) {
							LogUtils.d("获取SN的指令");

						} else {
							ReportDeviceModel reportDeviceModel = new ReportDeviceModel(
									mContext);
							reportDeviceModel
									.setKeyAndValue("communicationMode",
											"0");
							reportDeviceModel.setKeyAndValue("deviceId",
									AppInfo.getInstance().mDeviceId);
							reportDeviceModel.setKeyAndValue("mac",
									mSelectDevice.address);
							reportDeviceModel.setKeyAndValue("name",
									mSelectDevice.name);
							reportDeviceModel.setKeyAndValue("platform", "1");
							reportDeviceModel.setKeyAndValue("robotId",
									mSelectDevice.id + "");
							reportDeviceModel.send();
						}
					}
				} else if (action.equals("com.pelbevel.mu.ACTION_GATT_CONNECTSTATE_DISCONECTED")) {
					LogUtils.d("断开连接11111");
					ConnectedStateInfo.getInstance().setmConnectedDeviceModel(null);
					mFirst = true;
					if (onBleConnectionStateChangedListenner != null) {
						onBleConnectionStateChangedListenner.onBleConnectionStateChanged(false);
					}


				} else if (action.equals("com.pelbevel.mu.ACTION_DATA_DATA_WRITE_OK")) {
					LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~");
					// A missing status extra counts as GATT_FAILURE, which makes writeBogData
					// resend the current piece.
					int status = intent.getIntExtra("com.pelbevel.mu.OK_DATA", BluetoothGatt.GATT_FAILURE);
					writeBogData(status);
				} else if (action.equals("com.pelbevel.mu.ACTION_DATA_AVAILABLE")) {
					final String notifyInfo = intent.getStringExtra("com.pelbevel.mu.EXTRA_DATA");
					LogUtils.d("notifyInfo" + notifyInfo);
					// Empty payloads are dropped before processInfo.
					if (TextUtils.isEmpty(notifyInfo)) {
						return;
					}
					if (processInfo(notifyInfo)) {
						return;
					}
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * 蓝牙服务连接回调
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(final ComponentName className,
									   final IBinder service) {
			// The cast works only for a binder from the in-process LocalBinder.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
					.getService();
			if (mBluetoothLeService != null) {
				LogUtils.d("~~~~~~~~~~持有了mBluetoothLeService对象~~~~~~~~~~~~");
				// Direct service callbacks go into the same handlers as the write-acknowledge and
				// data broadcasts.
				mBluetoothLeService.setOnCharacteristicWiteListenner(new OnCharacteristicWiteListenner() {
					@Override
					public void onCharacteristicWite(int status) {
						writeBogData(status);
					}
				});

				mBluetoothLeService.setOnCharacteristicChangedListenner(new OnCharacteristicChangedListenner() {
					@Override
					public void onCharacteristicChanged(String value) {
						processInfo(value);
					}
				});


			}
			// A failed initialize only shows a toast.
			if (!mBluetoothLeService.initialize()) {
				ToastUtil.showShort(mContext, "Unable to initialize Bluetooth");
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName componentName) {
			LogUtils.d("断开Service");
			// Writes need the service again, so the field stays null until the next
			// onServiceConnected.
			mBluetoothLeService = null;
		}

	};

	public void setPdNoDigitPd(ProgressDialog pdNoDigitPd) {
		this.pdNoDigitPd = pdNoDigitPd;
	}

	public void setIsRepeatSend(boolean isRepeatSend) {
		this.isRepeatSend = isRepeatSend;
	}

	public void setLoadUtils(UpLoadToSpaceBotUtils loadUtils) {
		this.loadUtils = loadUtils;
	}

	/**
	 * 扫描用的回调
	 */
	private class MyPeriodScanCallback implements BluetoothAdapter.LeScanCallback {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi,
							 byte[] scanRecord) {
			// A DeviceModel is built for every scan result. Unnamed devices get the localized
			// unknown-device label, so name matching always has text.
			DeviceModel mDeviceModel = new DeviceModel();

			mDeviceModel.device = device;
			mDeviceModel.name = device.getName();
			if (TextUtils.isEmpty(mDeviceModel.name)) {
				mDeviceModel.name = mContext.getText(R.string.unknowDevice).toString();
			}
			mDeviceModel.address = device.getAddress();
			mDeviceModel.rssi = rssi;
			mDeviceModel.scanRecord = scanRecord;
			// A device is kept only if its name contains some mRegList entry and mDeviceList does
			// not already contain an equal DeviceModel. With mRegList null nothing is kept.
			if (mRegList != null) {
				for (String string : mRegList) {
					if (mDeviceModel.name.contains(string)) {
						if (!mDeviceList.contains(mDeviceModel)) {
							if (mRobotListBean != null) {
								// The loop does not break, so id and identifier come from the last
								// robot entry whose prefix appears in the name. Entries with an
								// empty prefix are skipped.
								for (int i = 0; i < mRobotListBean.size(); i++) {
									LogUtils.d("查看前缀名" + mRobotListBean.get(i).getBluetoothStartName());
									if (!TextUtils.isEmpty(mRobotListBean.get(i).getBluetoothStartName())) {
										if (mDeviceModel.name.contains(mRobotListBean.get(i).getBluetoothStartName())) {
											LogUtils.d("mDeviceModel.name" + mDeviceModel.name);
											LogUtils.d("mRobotListBean.get(i).getBluetoothStartName()" + mRobotListBean.get(i).getBluetoothStartName());
											mDeviceModel.id = mRobotListBean.get(i).getId();
											mDeviceModel.identifier = mRobotListBean.get(i).getIdentifier();
											LogUtils.d("mDeviceModel.id" + mDeviceModel.id + "mDeviceModel.identifier" + mDeviceModel.identifier);
										}
									}
								}

							} else {
								LogUtils.d("mRobotListBean为空");
							}

							mDeviceList.add(mDeviceModel);
							mAdapter.setmList(mDeviceList);
							mAdapter.notifyDataSetChanged();
						}
						// Stops after the first matching entry, so one scan result adds at most
						// one item.
						break;
					}
				}
			}
		}
	}

	public void setIsKuGeRobot(boolean isKuGeRobot) {
		this.isKuGeRobot = isKuGeRobot;
	}

	/**
	 * 配对蓝牙设备
	 *
	 * @param device
	 */
	private void pairDevice(BluetoothDevice device) {
		try {
			LogUtils.d("pairDevice()Start Pairing...");
			// Calls createBond by reflection and ignores any error.
			Method m = device.getClass().getMethod("createBond");
			m.invoke(device);
			LogUtils.d("pairDevice()Pairing finished.");
		} catch (Exception e) {
		}
	}

	/**
	 * 进行单条音乐传输
	 */
	private void sendMusicDateFor() {
		String slotId = musicTransferBeanList.get(musicIndex).slotId;
		// Tracks with slot id 9 or more are skipped. The method recurses to the next track, or,
		// after the last one, sends the tree start command and adds the tree's steps through
		// setTree.
		if (Integer.parseInt(slotId) >= 9) {

			musicIndex++;
			if (musicIndex > musicTransferBeanList.size() - 1) {
				musicIndex = 0;
				LogUtils.d("写入行为树传输指令");
				String command = "FFFE012B1001000101C3";
				writeData(command, 0);
				setTree(tree);
			} else {
				sendMusicDateFor();

			}
		} else {
			// Only slot ids below 9 get here. With one digit, the 17-character prefix plus the
			// digit gives 18 hex characters, which is 9 bytes.
			String musicUUid = "FFFE0126100100010" + slotId;

			byte[] byte2 = HexUtil.hexStringToBytes(musicUUid);

			// 字节总长度(加一是因为最后包含校验位)
			byte[] byte3 = new byte[byte2.length + 1];
			// 校验位num
			int num3 = 0x00;
			// 数据位对应的index
			int index = 0;
			for (byte num : byte2) {
				// Bytes are signed, so a byte of 0xFF adds -1. The checksum is the inverse of the
				// sum, cut to one byte. For example, a sum of 0x30 gives 0xCF.
				num3 += num;
				byte3[index++] = num;
			}
			// 校验位
			byte3[byte3.length - 1] = (byte) (~num3);
			LogUtils.d(Arrays.toString(byte3));
			LogUtils.d(HexUtil.encodeHexStr(byte3));
			String encodeHexStr = HexUtil.encodeHexStr(byte3);
			// Mode 4 makes the reply to this frame land in case 4 of processInfo.
			writeData(encodeHexStr, 4);
			if(BlockCodingActivity.instance !=null){
				BlockCodingActivity.instance.mLastCommamnd =encodeHexStr;
			}if(loadUtils !=null){
				loadUtils.setmLastCommamnd(encodeHexStr);
			}
		}

	}

	/**
	 * 进入编程页面
	 */
	public void enterBlockCodingActivity() {
		LogUtils.d("~~~~~~~~走了这里~~~~~~~~");
		// RobotConnectBleActivity.instance is cleared when that screen is destroyed; without it
		// there is no screen to close or to start from.
		if (RobotConnectBleActivity.instance == null) {
			return;
		}
		// Once navigation has happened, later calls only close RobotConnectBleActivity.instance.
		if (mFinishRobotConnectBleActivity) {
			LogUtils.d("dess");
			RobotConnectBleActivity.instance.finish();
		} else {

			// Nothing happens while the block coding screen is the attached one.
			if (!attachedClass.equals(BlockCodingActivity.class.getName())) {

				if (mFirstEnter) {
					mFirstEnter = false;
					Intent intent1 = new Intent();
					intent1.setClass(mContext,
							ControlActivity.class);
					if (ConnectedStateInfo.getInstance()
							.getmConnectedDeviceModel() != null) {
						// A connected device with id 0 gets fixed defaults: 13 and one identifier,
						// or 14 and another when its name contains the second marker.
						if (ConnectedStateInfo.getInstance()
								.getmConnectedDeviceModel().id == 0) {
							ConnectedStateInfo.getInstance()
									.getmConnectedDeviceModel().id = 13;
							ConnectedStateInfo.getInstance()
									.getmConnectedDeviceModel().identifier = "3429d1bc64b41929";
							if (ConnectedStateInfo.getInstance()
									.getmConnectedDeviceModel().name
									.contains("M-KUGE")) {
								ConnectedStateInfo.getInstance()
										.getmConnectedDeviceModel().id = 14;
								ConnectedStateInfo.getInstance()
										.getmConnectedDeviceModel().identifier = "3378321ae9745cd6";
							}
						}
						intent1.putExtra("id",
								ConnectedStateInfo.getInstance()
										.getmConnectedDeviceModel().id);
						intent1.putExtra("identfier",
								ConnectedStateInfo.getInstance()
										.getmConnectedDeviceModel().identifier);
					} else {
						// With no connected device, the same first defaults go into the intent.
						intent1.putExtra("id",
								13 );
						intent1.putExtra("identfier",
								"3429d1bc64b41929");
					}


					// Starts ControlActivity from the connect screen, then closes the connect
					// screen and any existing block coding or control screen instances.
					RobotConnectBleActivity.instance.startActivity(intent1);
					RobotConnectBleActivity.instance.finish();
					if (BlockCodingActivity.instance != null) {
						BlockCodingActivity.instance.finish();
					}
					if (ControlActivity.instance != null) {
						ControlActivity.instance.finish();
					}
					mFinishRobotConnectBleActivity = true;
					mFirstEnter = true;

				}
			}
		}
	}
}
