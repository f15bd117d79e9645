/*
 * Screen with a grid of eight slots. Each slot can be given a project, and in download mode a tap
 * sends that slot's behavior tree over Bluetooth. The slide switch sets isDownloadMode. A
 * normal-mode tap remembers the slot and opens the project picker, or the login screen when no
 * token is stored. The picker's result fetches the project by id, parses it with Gson and stores
 * it in hashMap under that slot. A download-mode tap writes only when a device is connected, no
 * transfer is running, the slot has a project and BlockCodingActivity.instance exists; the
 * transfer-finish listener then clears the busy flag.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pelbevel.mu.NetRequest.GetProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.ButtonAdapter;
import pelbevel.mu.bean.ButtonBean;
import pelbevel.mu.listener.OnDataTransferFinishListenner;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnTriggleListenner;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.ProjectModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.SlideButton;

public class TempControlActivity extends UIBaseActivity {
    @Bind(R.id.activity_tempcontrol_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_tempcontrol_slidebutton)
    SlideButton slideButton;
    @Bind(R.id.activity_tempcontrol_recyclerview)
    RecyclerView mRecyclerView;
    ButtonAdapter mAdapter;
    List<ButtonBean> mList;
    Context mContext;
    /**
     * Number of slots built in onCreate.
     */
    int TOTAL = 8;
    int REQUESTCODE = 200;
    boolean isDownloadMode;
    /**
     * Keyed by the adapter position passed to onItemClick; onActivityResult also uses that value
     * as the index into mList.
     */
    HashMap<Integer,ProjectModel> hashMap;
    BleUtils bleUtils;
    /**
     * True from a download write until BleUtils reports the transfer finished, which blocks a
     * second write in the meantime.
     */
    boolean isDataTransfering;
    OnDataTransferFinishListenner mTransferFinishListenner;
    /**
     * Slot from the last normal-mode tap, read when the picker's result comes back.
     */
    int mSelectedPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activty_tempcontrol);
        ButterKnife.bind(this);
        mContext = this;
        // Six columns, so the eight slots form one row of six and a second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ButtonAdapter(this);
        mList = new ArrayList<>();
        for (int i = 1; i <= TOTAL; i++) {
            ButtonBean buttonBean = new ButtonBean();
            // Bean positions run from 1 to 8, while list indexes and adapter positions run from 0
            // to 7.
            buttonBean.setPosition(i);
            mList.add(buttonBean);
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmList(mList);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        slideButton.setmListenner(new OnTriggleListenner() {
            @Override
            public void onTriggle(boolean isDown) {
                // Only this flag chooses between picking a project and sending one in the
                // item-click handler.
                isDownloadMode = isDown;
                LogUtils.d("isDownloadMode" + isDownloadMode);
            }
        });
        hashMap = new HashMap<>();
        bleUtils = BleUtils.getInstanse(this);
        bleUtils.setAttachedClass(BlockCodingActivity.class.getName());
        mTransferFinishListenner = new OnDataTransferFinishListenner() {
            @Override
            public void onFinish() {
                isDataTransfering = false;
            }
        };
        // The same listener object is kept in a field, so onDestroy can tell whether it is still
        // the one installed.
        bleUtils.setOnDataTransferFinishListenner(mTransferFinishListenner);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // A normal-mode tap records the slot and, with a token present, picks a project
                // for it.
                if(!isDownloadMode){
                    mSelectedPosition = position;
                    String token = SharedPreferenceUtil.getInstance(mContext).getString("token", "");
                    if (TextUtils.isEmpty(token)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginAndRegActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProjectActivity.class);
                        intent.putExtra("from console", true);
                        startActivityForResult(intent, REQUESTCODE);
                    }
                }else {
                    // Without a connected device model nothing is written and a toast asks the
                    // user to connect Bluetooth.
                    if(ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null){
                        if(!isDataTransfering){
                            // The map returns null for any slot that has not yet been given a
                            // project.
                            ProjectModel projectModel =  hashMap.get(position);
                            if(projectModel == null){
                                ToastUtil.showShort(mContext,R.string.havenotchosenproject);
                            }else {
                                if(BlockCodingActivity.instance == null){
                                    ToastUtil.showShort(mContext,"你应该去加载一下项目的全部语音");
                                }else {
                                    LogUtils.d("~~~~~~~~~~~~~");
                                    // The flag is set before the write, so a tap during the
                                    // transfer gets the data-is-transferring toast instead.
                                    isDataTransfering = true;
                                    // The fixed command string is written first, and the project's
                                    // behavior tree is handed to BleUtils after it.
                                    bleUtils.writeData("FFFE012B1001000101C3",0);
                                    bleUtils.setTree(projectModel.getData().getBehaviorTree());
                                }

                            }
                        }else {
                            ToastUtil.showShort(mContext,R.string.dataistransferring);
                        }
                    }else {
                        ToastUtil.showShort(mContext,"你还没连接蓝牙，去连接蓝牙！");
                    }

                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves the slot unchanged; a missing
        // ProjectID extra gives 0.
        if (resultCode == RESULT_OK) {
            int projectID = data.getIntExtra("ProjectID",0);
            LogUtils.d("projectID"+projectID);
            GetProjectRequest getProjectRequest = new GetProjectRequest(mContext);
            getProjectRequest.setKeyandValue("id",""+projectID);
            getProjectRequest.setmPost(false);
            getProjectRequest.send(new RequestListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Gson gson = new Gson();
                        // A parse failure, or a null result that fails on getData, falls into the
                        // catch block and shows the same network-error toast as onError.
                        ProjectModel projectModel = gson.fromJson(response,ProjectModel.class);
                        LogUtils.d("tree"+ projectModel.getData().getBehaviorTree());
                        // Picking a project again for the same slot replaces the earlier map
                        // entry.
                        hashMap.put(mSelectedPosition,projectModel);
                        mList.get(mSelectedPosition).setAttached(true);
                        // Passing the list again gives the adapter the slot's new attached state.
                        mAdapter.setmList(mList);

                    }catch (Exception e){
                        ToastUtil.showShort(mContext,R.string.interneterror);
                    }

                }

                @Override
                public void onRequest() {

                }

                @Override
                public void onError(String errorCode) {
                    ToastUtil.showShort(mContext,R.string.interneterror);
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen below may have set its own listener in its onResume already.
        if (bleUtils.getOnDataTransferFinishListenner() == mTransferFinishListenner) {
            bleUtils.setOnDataTransferFinishListenner(null);
        }
    }
}
