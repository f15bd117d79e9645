/*
 * A FrameLayout that guides the user through joining a PELBEVEL-MU Wi-Fi network named after two
 * chosen eye colours, and shows how the connection is going. The two-argument constructor inflates
 * the layout and wires everything up in initView. There, a shared WifiAdmin scans, a scan listener
 * keeps matching results in mList, and connect success or failure callbacks move the view between
 * its four states. setLeftEye and setRightEye record the chosen colour indexes. The connect button
 * builds the SSID from them and either connects at once or rescans up to a retry limit;
 * setViewState stores connectState, notifies onStateChangedListenner and redraws texts, eyes and
 * the shaking icon.
 */
package pelbevel.mu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnWifiConnectSucessListenner;
import pelbevel.mu.listener.OnWifiScanFinishLister;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.WifiAdmin;

public class WifiConnectStateView extends FrameLayout {

    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.tv_connect)
    TextView tvConnect;
    @Bind(R.id.iv4)
    ImageView iv4;
    OnWifiConnectSucessListenner onWifiConnectSucessListenner;
    WifiAdmin wifiAdmin;
    ObjectAnimator objectAnimatorIv4;
    /**
     * Holds one of the STATE_ constants and decides what a tap on tvConnect does.
     */
    int connectState;
    public static final int STATE_INIT = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CONNECTFAILED = 3;
    int[] colors = new int[]{0xffdd3744, 0xfffff45c, 0xff00a0e9, 0xff8fc31f, 0xff8957a1, 0xffffffff};
    /**
     * Indexed in step with colorsIndex, so index 2 is both the blue LED image and the letter B.
     */
    int[] draawableId = new int[]{R.mipmap.led_red, R.mipmap.led_yellow, R.mipmap.led_blue, R.mipmap.led_green
            , R.mipmap.led_purple, R.mipmap.led_white};


    /**
     * The position of a letter is the eye index stored in leftIndex and rightIndex.
     */
    String[] colorsIndex = {"R", "Y", "B", "G", "P", "W"};

    /**
     * -1 means no colour has been chosen for that eye; STATE_INIT resets both to -1.
     */
    int leftIndex = -1;
    int rightIndex = -1;
    private Context mContext;
    //存放从wifiAdmin的中list搜索到的morpx的设备
    List<ScanResult> mList = new ArrayList<>();
    Disposable disposable;

    /**
     * Unlike the two-argument constructor, this one does not call initView, so the bound views,
     * wifiAdmin and the animator stay unset.
     */
    public WifiConnectStateView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public WifiConnectStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WifiConnectStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setOnWifiConnectSucessListenner(OnWifiConnectSucessListenner onWifiConnectSucessListenner) {
        this.onWifiConnectSucessListenner = onWifiConnectSucessListenner;
    }

    private void initView() {

        View v = LayoutInflater.from(mContext).inflate(R.layout.wificonnectstateview, null, false);
        // Fills the six annotated fields from v through the generated ViewBinder.
        ButterKnife.bind(this, v);
        addView(v);
        // This runs before wifiAdmin and objectAnimatorIv4 are assigned. STATE_INIT uses the
        // animator only when it is set, but the other states need both.
        setViewState(STATE_INIT);
        // Tapping in STATE_INIT tries to connect, in STATE_CONNECTED disconnects, and in
        // STATE_CONNECTFAILED returns to the start; a tap while connecting does nothing.
        tvConnect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectState == STATE_INIT) {
                    // Both eyes must be chosen first; otherwise a toast is shown and the state
                    // stays unchanged.
                    if (leftIndex == -1 || rightIndex == -1) {
                        ToastUtil.showShort(mContext, R.string.wificonnecttvnotice);
                        return;
                    }
                    // The SSID is "PELBEVEL-MU-" followed by the left and right eye letters. Left
                    // index 2 and right index 0 give "PELBEVEL-MU-BR".
                    final String wifiName = "PELBEVEL-MU-" + colorsIndex[leftIndex] + colorsIndex[rightIndex];
                    LogUtils.d("wifiName" + wifiName);
                    //去搜索链表中找有没有wifi
                    boolean found = false;
                    // Searches the results of the last scan first, matching with contains, and
                    // connects to the first hit using the fixed key and type.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).SSID.contains(wifiName)) {
                            wifiAdmin.connectWifi(mList.get(i).SSID, "12345678", 2);
                            found = true;
                            setViewState(STATE_CONNECTING);
                            break;
                        }
                    }
                    // No match among the cached results: the retry counter is reset, the view
                    // shows connecting, and a fresh scan runs with a listener that keeps
                    // rescanning.
                    if (!found) {
                        scanRetries = 0;
                        setViewState(STATE_CONNECTING);
                        wifiAdmin.startScanWifi();
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                                wifiAdmin.setOnWifiScanFinishLister(new OnWifiScanFinishLister() {
                                    @Override
                                    public void onWifiScanFinish() {
                                        mList.clear();
                                        List<ScanResult> scanResultList = wifiAdmin.getScanResultList();
                                        for (ScanResult scanResult : scanResultList) {
                                            // Only networks with the PELBEVEL-MU prefix are kept,
                                            // as in the first listener; the logged strength is
                                            // level plus 100.
                                            if (scanResult.SSID.startsWith("PELBEVEL-MU")) {
                                                LogUtils.d("获得的scanResult.SSID" + scanResult.SSID + "信号强度" +
                                                        (scanResult.level + 100));
                                                mList.add(scanResult);
                                            }
                                        }
                                        String wifiName = "PELBEVEL-MU-" + colorsIndex[leftIndex] + colorsIndex[rightIndex];
                                        LogUtils.d("wifiName" + wifiName);
                                        //去搜索链表中找有没有wifi
                                        boolean found = false;
                                        for (int j = 0; j < mList.size(); j++) {
                                            LogUtils.d("Found wifi" + mList.get(j).SSID);
                                            // This rescan path matches with startsWith, while the
                                            // first pass over the cache uses contains.
                                            if (mList.get(j).SSID.startsWith(wifiName)) {
                                                wifiAdmin.connectWifi(mList.get(j).SSID, "12345678", 2);
                                                setViewState(STATE_CONNECTING);
                                                found = true;
                                                e.onComplete();
                                            }
                                        }
                                        if (!found) {
//                                            重发
                                            if (scanRetries > 4) {
                                                e.onNext(1);
                                                e.onComplete();
                                            } else {
                                                scanRetries++;
                                                wifiAdmin.startScanWifi();
                                            }
                                            LogUtils.d("K" + scanRetries);
                                        }
                                    }
                                });
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposable = d;
                                    }

                                    @Override
                                    public void onNext(Integer value) {
                                        LogUtils.d("连接失败");
                                        setViewState(STATE_CONNECTFAILED);
                                        wifiAdmin.setOnWifiScanFinishLister(null);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                        LogUtils.d("找到了，在连接了");
                                        wifiAdmin.setOnWifiScanFinishLister(null);
                                    }
                                });
                    }
                } else if (connectState == STATE_CONNECTED) {
                    // Disconnecting and going back to STATE_INIT also clears both eye choices.
                    wifiAdmin.disConnectWiFi();
                    setViewState(STATE_INIT);
                } else if (connectState == STATE_CONNECTFAILED) {
                    setViewState(STATE_INIT);
                }
            }
        });

        wifiAdmin = WifiAdmin.getInstance(mContext);
        // Must precede the scans below so that scan-finish events reach the listener.
        wifiAdmin.registerReceiver();
        // Starts the first scan on an io thread; there is no observer, so nothing is reported
        // back.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {

                wifiAdmin.startScanWifi();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        // Rebuilds mList from each finished scan, so it only ever holds the latest PELBEVEL-MU
        // results.
        wifiAdmin.setOnWifiScanFinishLister(new OnWifiScanFinishLister() {
            @Override
            public void onWifiScanFinish() {
                mList.clear();
                List<ScanResult> scanResultList = wifiAdmin.getScanResultList();
                for (ScanResult scanResult : scanResultList) {
                    if (scanResult.SSID.startsWith("PELBEVEL-MU")) {
                        LogUtils.d("获得的scanResult.SSID" + scanResult.SSID + "信号强度" +
                                (scanResult.level + 100));
                        mList.add(scanResult);
                    }
                }
            }
        });
        // On success, STATE_CONNECTED reads the current SSID to show the eye colours.
        wifiAdmin.setOnWifiConnectSucessListenner(new OnWifiConnectSucessListenner() {
            @Override
            public void connectedSuccess() {
                LogUtils.d("连接成功");
                setViewState(STATE_CONNECTED);
            }
        });
        wifiAdmin.setOnWifiConnectFailedListenner(new WifiAdmin.onWifiConnectFailedListenner() {
            @Override
            public void onWifiConnectFailed() {
                setViewState(STATE_CONNECTFAILED);
            }
        });
        connectState = STATE_INIT;
        float value = iv4.getTranslationX();
        // Shakes iv4 from 5 pixels left of its position to 5 pixels right; from translationX 0 it
        // swings between -5 and 5 every 300 ms, forever, until cancelled.
        objectAnimatorIv4 = ObjectAnimator.ofFloat(iv4, "translationX", value - 5, value + 5);
        objectAnimatorIv4.setDuration(300);
        objectAnimatorIv4.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimatorIv4.setRepeatCount(ObjectAnimator.INFINITE);
    }

    /**
     * Told about every state change before the views are updated.
     */
    onStateChangedListenner onStateChangedListenner;

    public void setOnStateChangedListenner(WifiConnectStateView.onStateChangedListenner onStateChangedListenner) {
        this.onStateChangedListenner = onStateChangedListenner;
    }

    /**
     * Counts rescans in the search started by a tap; the click handler resets it before each new
     * search.
     */
    int scanRetries = 0;


    /**
     * 两个眼睛加载对应颜色
     */
    public void setLeftEye(final int index) {
        // index must be between 0 and 5, because it indexes draawableId directly; the image is
        // loaded with Glide and the index is remembered for the SSID.
        iv1.setVisibility(VISIBLE);
        Glide.with(mContext).load(draawableId[index]).into(iv1);
        leftIndex = index;
    }

    public void setRightEye(int index) {
        iv2.setVisibility(VISIBLE);
        Glide.with(mContext).load(draawableId[index]).into(iv2);
        rightIndex = index;
    }


    /**
     * Stores the state and notifies the listener before redrawing; a value that matches none of
     * the four constants only does those two things.
     */
    public void setViewState(int i) {
        connectState = i;
        if (onStateChangedListenner != null) {
            onStateChangedListenner.onStateChanged(i);
        }
        switch (i) {
            case STATE_INIT:
                leftIndex = -1;
                rightIndex = -1;
                // Null on the first call from initView, before the animator is built.
                if (objectAnimatorIv4 != null) {
                    objectAnimatorIv4.cancel();
                }
                tv1.setText(R.string.wificonnecttv1);
                tv2.setVisibility(VISIBLE);
                tv2.setText(R.string.wificonnecttv11);
                iv1.setVisibility(GONE);
                iv2.setVisibility(GONE);
                tvConnect.setText(R.string.wifistartconnect);
                iv4.setVisibility(INVISIBLE);
                break;
            // Leaves the eye images and the visibility of tv2 as they were.
            case STATE_CONNECTING:
                tv1.setText(R.string.wificonnecttv2);
                tv2.setText(R.string.wificonnecttv21);
                tvConnect.setText(R.string.wificonnecttv22);
                iv4.setVisibility(INVISIBLE);
                break;
            case STATE_CONNECTED:
                // Quotes are stripped and the two letters after the last hyphen are taken. In
                // "PELBEVEL-MU-BR" the last hyphen is at 8, giving "B" and "R". At least two
                // characters must follow that hyphen.
                String ssidAll = wifiAdmin.getCurrentWifi().getSSID().replaceAll("\"", "");
                int index = ssidAll.lastIndexOf("-");
                String ssid1 = ssidAll.substring(index + 1, index + 2);
                String ssid2 = ssidAll.substring(index + 2, index + 3);
                // Eyes already chosen before connecting are kept; otherwise they are read from the
                // SSID, so "B" gives leftIndex 2. A letter outside R, Y, B, G, P, W leaves -1,
                // which setLeftEye cannot index.
                if (leftIndex == -1) {
                    for (int j = 0; j < colorsIndex.length; j++) {
                        if (colorsIndex[j].equals(ssid1)) {
                            leftIndex = j;
                            break;
                        }
                    }
                }
                setLeftEye(leftIndex);
                if (rightIndex == -1) {
                    for (int k = 0; k < colorsIndex.length; k++) {
                        if (colorsIndex[k].equals(ssid2)) {
                            rightIndex = k;
                            break;
                        }
                    }
                }
                setRightEye(rightIndex);
                tvConnect.setText(R.string.wificonnecttv31);
                tv1.setText(R.string.wificonnecttv3);
                tv2.setVisibility(INVISIBLE);
                iv4.setVisibility(INVISIBLE);
                break;
            case STATE_CONNECTFAILED:
                // Hides the eyes but keeps leftIndex and rightIndex until the next tap returns to
                // STATE_INIT.
                iv4.setVisibility(VISIBLE);
                objectAnimatorIv4.start();
                tv1.setText(R.string.wificonnecttv41);
                tv2.setText(R.string.wificonnecttv42);
                tvConnect.setText(R.string.wificonnecttv43);
                iv1.setVisibility(GONE);
                iv2.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the endless shake, so it is restarted here if the view comes back in
        // the failed state.
        if (objectAnimatorIv4 != null && connectState == STATE_CONNECTFAILED) {
            objectAnimatorIv4.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it does not keep running on a detached view.
        if (objectAnimatorIv4 != null) {
            objectAnimatorIv4.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Receives the STATE_ value that was passed to setViewState.
     */
    public interface onStateChangedListenner {
        void onStateChanged(int state);
    }
}
