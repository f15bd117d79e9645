/*
 * Full-screen three-column grid of entries for the connected robot. It holds a Blockly entry, plus
 * a remote-control entry when the connected device's name contains M-KUGE, and otherwise the task
 * list from the server. onCreate shows the copy cached in the xUtils database under this class's
 * name, and each onResume asks GetTaskTreeModel for the task tree and writes its json back into
 * that cache. A click is routed by connection state (a USB device, a connected device told apart
 * by name, or no connection, which leads to RobotConnectBleActivity), and open hands the chosen
 * task and the task tree to BlockCodingActivity.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.MyApplication;
import pelbevel.mu.R;
import pelbevel.mu.adapter.SelectMissionAdapter;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.GetTaskTreeModel;
import pelbevel.mu.model.HuanCunModel;
import pelbevel.mu.model.TaskModel;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 选择任务
 */

public class SelectMissionActivity extends UIBaseActivity{
    @Bind(R.id.activity_selectmission_recyclerview)
    RecyclerView mRecyclerView;
    SelectMissionAdapter mAdapter;
    /**
     * Backing list handed to the adapter. processJson and the M-KUGE branch put the fixed entries
     * at its head.
     */
    ArrayList<TaskModel.DataBean> mList;
    @Bind(R.id.activity_selectmission_iv_back)
    ImageView mIvBack;
    Context mContext;
    private int robotId;
    GetAllRobotAndReportDeviceModel model;

    GetTaskTreeModel getTaskTreeModel;

    /**
     * Holds HuanCunModel rows, each pairing a class name with the raw json cached for that screen.
     */
    DbManager dbManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗体全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selectmission);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mList = new ArrayList<>();

        mAdapter = new SelectMissionAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mContext = this;
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The database is opened from the application's DaoConfig, so this cast needs
        // MyApplication as the app class.
        dbManager = x.getDb(((MyApplication)mContext.getApplicationContext()).getDaoConfig());
        model = GetAllRobotAndReportDeviceModel.getInstance(this);
        USBUtils.getInstance(getApplicationContext()).setAppCompatActivity(this);
        //获取缓存
        try{
            // Walks the cached rows and loads the first one saved under this class name. A row
            // that fails to load is deleted, and the search continues with the next matching row.
            List<HuanCunModel> all = dbManager.findAll(HuanCunModel.class);
            if (all!=null){
                for (HuanCunModel bean : all
                        ) {
                    if (bean.className.equals(SelectMissionActivity.class.getName())){

                        try {
                            LogUtils.d("处理缓存了");
                            processJson(bean.huancun);
                            break;
                        }
                        catch (Exception e){
                            dbManager.delete(bean);
                            continue;
                        }
                    }

                }
            }
            else {
                // Reached only when findAll gives null. With an M-KUGE device the grid still gets
                // its two fixed entries, without any tasks.
                if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel()!=null && ConnectedStateInfo.getInstance().getmConnectedDeviceModel().name.contains("M-KUGE")){
                    mAdapter.getmList().clear();
                    TaskModel.DataBean bean = new TaskModel.DataBean();
                    bean.setName(mContext.getText(R.string.blockly).toString());
                    mList.add(bean);
                    TaskModel.DataBean bean1 = new TaskModel.DataBean();
                    bean1.setName(mContext.getText(R.string.remotecontrol).toString());
                    mList.add(bean1);
                    mAdapter.notifyDataSetChanged();

                }

            }


        }
        catch (Exception e){
            // Database errors are only logged, and the grid keeps whatever was added so far.
            e.printStackTrace();
        }






        // Positions past the fixed entries (Blockly, plus remote control for M-KUGE) hold the
        // server's tasks as TaskModel.DataBean.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.d("被点击了");
                // A USB connection takes precedence over a wireless one. Both pass the device's
                // identifier and id on to open.
                if (mAdapter.getmList()!=null) {
                    if (ConnectedStateInfo.getInstance().getmUsbDevice()!=null){
                        if (position==0){
                            open(position, ConnectedStateInfo.getInstance().getUsbDeviceAttachBean().getIdentifier(), ConnectedStateInfo.getInstance().getUsbDeviceAttachBean().getId());
                        }
                        else {
                            // On USB, a task opens only when at least one of its sub-tasks is
                            // completed. Otherwise the click does nothing.
                            if (((TaskModel.DataBean) mAdapter.getmList().get(position)).getCompletedSubTaskNum()!=0){
                                open(position, ConnectedStateInfo.getInstance().getUsbDeviceAttachBean().getIdentifier(), ConnectedStateInfo.getInstance().getUsbDeviceAttachBean().getId());
                            }
                        }
                    }
                    else {
                        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel()!=null){
                            // The connected device is told apart by substrings of its name. A name
                            // matching neither PELBEVEL-SPACEBOT nor M-KUGE makes every click do
                            // nothing.
                            if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel().name.contains("PELBEVEL-SPACEBOT")) {
                                if (position==0){
                                    String identifier = ConnectedStateInfo.getInstance().getmConnectedDeviceModel().identifier;
                                    LogUtils.d("identifier" + identifier);
                                    open(position, identifier, ConnectedStateInfo.getInstance().getmConnectedDeviceModel().id);
                                }
                                else {
                                    // A task with no sub-tasks shows a toast. A task with
                                    // sub-tasks but none completed is ignored.
                                    if (((TaskModel.DataBean) mAdapter.getmList().get(position)).getTotalSubTaskNum()==0){
                                        ToastUtil.showShort(mContext, R.string.nosubtask);
                                    }
                                    else {
                                        if (((TaskModel.DataBean) mAdapter.getmList().get(position)).getCompletedSubTaskNum()!=0){
                                            LogUtils.d("identifier" + ConnectedStateInfo.getInstance().getmConnectedDeviceModel().identifier);
                                            open(position, ConnectedStateInfo.getInstance().getmConnectedDeviceModel().identifier, ConnectedStateInfo.getInstance().getmConnectedDeviceModel().id);

                                        }

                                    }


                                }
                            }
                            else if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel().name.contains("M-KUGE")) {
                                if (position==0){
                                    String identifier = ConnectedStateInfo.getInstance().getmConnectedDeviceModel().identifier;
                                    LogUtils.d("identifier" + identifier);
                                    open(position, identifier, ConnectedStateInfo.getInstance().getmConnectedDeviceModel().id);
                                }
                                else if (position==1){
                                    // Position 1 is the remote-control entry that M-KUGE lists
                                    // carry.
                                    Intent intent = new Intent();

                                    intent.setClass(mContext, RemoteControllerActivity.class);
                                    startActivity(intent);
                                }
                                else {
                                    if (((TaskModel.DataBean) mAdapter.getmList().get(position)).getTotalSubTaskNum()==0){
                                        ToastUtil.showShort(mContext, R.string.nosubtask);
                                    }
                                    else {
                                        if (((TaskModel.DataBean) mAdapter.getmList().get(position)).getCompletedSubTaskNum()!=0){
                                            LogUtils.d("identifier" + ConnectedStateInfo.getInstance().getmConnectedDeviceModel().identifier);
                                            open(position, ConnectedStateInfo.getInstance().getmConnectedDeviceModel().identifier, ConnectedStateInfo.getInstance().getmConnectedDeviceModel().id);

                                        }

                                    }


                                }}
                        }
                        else {
                          // No device is connected at all, so this goes to the connection screen
                          // and closes this one.
                          Intent intent = new Intent();
                          intent.setClass(mContext, RobotConnectBleActivity.class);
                          startActivity(intent);
                          finish();
                      } }

                }
                else {

                  // Reached when the adapter has no list.
                  Intent intent = new Intent();
                  intent.setClass(mContext, RobotConnectBleActivity.class);
                  startActivity(intent);
                  finish();
                  LogUtils.d("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                }



              }
        });
    }

    /**
     * Position 0 (Blockly) opens free coding; a task opens in BlockCodingActivity, which reads the
     * task tree from TaskTreeBeanInstance.
     */
    private void open(int position, String identifier, int robotId) {
        if (position == 0) {
            BlockCodingActivity.startActivity(mContext, -1, identifier, robotId);
            return;
        }
        // The tasks come from the singleton's mTaskModel, which processJson sets from the cache.
        List<TaskModel.DataBean> tasks = GetTaskTreeModel.getInstance(this).mTaskModel.getData();
        Gson gson = new Gson();
        // Wraps the task array as {"data":{"taskList":[...]}} so Gson can read it back as a
        // TaskTreeBean. That bean is stored for BlockCodingActivity.
        TaskTreeBeanInstance.getInstance().setModel(gson.fromJson("{\"data\":{\"taskList\":" + gson.toJson(tasks) + "}}", TaskTreeBean.class));
        // The index is the item's place in the task list, not in the grid. With entries [Blockly,
        // A, B], clicking position 2 passes 1. The index is -1 if the item is not in that list.
        BlockCodingActivity.startActivity(mContext, tasks.indexOf(mAdapter.getmList().get(position)), identifier, robotId);
    }

    /**
     *
     * @param json   缓存
     */
    private void processJson(String json) {
        // Rebuilds the list from scratch: the Blockly entry first, then either the remote-control
        // entry or the cached tasks.
        mAdapter.getmList().clear();
        Gson gson = new Gson();
        TaskModel.DataBean bean =  new TaskModel.DataBean();
        bean.setName(mContext.getText(R.string.blockly).toString());
        mList.add(bean);
        // With an M-KUGE device the json is not parsed at all, so a bad cache row is not detected
        // on this path.
        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null && ConnectedStateInfo.getInstance().getmConnectedDeviceModel().name.contains("M-KUGE")) {
            TaskModel.DataBean bean1 =  new TaskModel.DataBean();
            bean1.setName(mContext.getText(R.string.remotecontrol).toString());
            mList.add(bean1);
        } else {
            TaskModel taskModel = gson.fromJson(json, TaskModel.class);
            // Shares the parsed tasks with open through the GetTaskTreeModel singleton.
            GetTaskTreeModel.getInstance(this).mTaskModel = taskModel;
            // Malformed json or a reply without data throws out of here to onCreate, which then
            // deletes the row.
            mList.addAll(taskModel.getData());
            // Entry 0 is the Blockly entry added above, not the first task.
            mList.get(0).setTaskImage("");
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);    //统计时长
        MobclickAgent.onPageStart(getLocalClassName()); //统计页面
        // Runs on every resume, so the task request is sent again each time the screen returns to
        // the front.
        getData();

    }

    private void getData() {
        // The robot id arrives as a string extra. If the extra is missing, null is passed as the
        // parameter.
        String robotid = getIntent().getStringExtra("ROBOT ID");
        getTaskTreeModel = GetTaskTreeModel.getInstance(this);
        getTaskTreeModel.setmAdapter(mAdapter);
        getTaskTreeModel.putParamter("robotId",robotid);
        getTaskTreeModel.sendRequest();
        // Reads the model's json right after sendRequest, and caches only a non-empty value.
        if (!TextUtils.isEmpty(getTaskTreeModel.json)){
            try {
                List<HuanCunModel> all = dbManager.findAll(HuanCunModel.class);
                boolean iscunzai = false;
                if (all!=null){

                    // Unlike onCreate, this overwrites every row with this class name, not just
                    // the first.
                    for (HuanCunModel bean:all
                            ) {
                        if (bean.className.equals(SelectMissionActivity.class.getName())){
                            bean.huancun = getTaskTreeModel.json;
                            dbManager.update(bean);
                            iscunzai=true;
                        }

                    }
                }
                // When no matching row exists yet, a new one is saved so the next onCreate has a
                // cache to show.
                if (!iscunzai){
                    HuanCunModel bean = new HuanCunModel();
                    bean.className = SelectMissionActivity.class.getName();
                    bean.huancun = getTaskTreeModel.json;
                    dbManager.save(bean);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }






    @Override
    protected void onPause() {
        super.onPause();
        // Closes the timing and page records opened in onResume.
        MobclickAgent.onPause(this);  //统计时长
        MobclickAgent.onPageEnd(getLocalClassName());
    }
    public int getRobotId() {

        return robotId;
    }

}
