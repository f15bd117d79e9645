/*
 * Builds the task list shown by a SelectMissionAdapter from a task-tree request. Callers pass the
 * adapter to setmAdapter, add query pairs with putParamter, which creates the request on first
 * use, and then call sendRequest; processJson rebuilds the list from the reply. After setmAdapter,
 * mList is the adapter's own list object, so changes here show once the adapter is notified.
 * getInstance discards any pending request.
 */
package pelbevel.mu.model;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.GetTaskTreeRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.SelectMissionAdapter;

import org.xutils.DbManager;
import org.xutils.x;

public class GetTaskTreeModel extends BaseModel {
    public String json;
    public TaskModel mTaskModel;
    public static GetTaskTreeModel instance;
    GetTaskTreeRequest mRequest;
    List<TaskModel.DataBean> mList;
    Context mContext;
    SelectMissionAdapter mAdapter;
    Gson mGson;
    private DbManager dbManager;
    private GetTaskTreeModel(Context context){
        super(context);
        mContext = context;
        mGson = new Gson();
        mList=new ArrayList<>();
        // Seeds the list with the blockly entry so it is not empty before any reply arrives.
        TaskModel.DataBean dataBean = new TaskModel.DataBean();
        dataBean.setName(mContext.getText(R.string.blockly).toString());
        mList.add(dataBean);


        // Requires the application context to be MyApplication, which supplies the database
        // config.
        dbManager = x.getDb(((MyApplication) mContext.getApplicationContext()).getDaoConfig());
    }

    public static GetTaskTreeModel getInstance(Context context) {
        if (instance == null) {
            instance = new GetTaskTreeModel(context);
        }
        if (instance.mRequest != null) {
            instance.mRequest = null;
        }
        return instance;
    }


    @Override
    protected void processJson(String result) {
        json = result;
        mList.clear();
        // After setmAdapter this is the same list that was just cleared, and notifying now empties
        // the view before the rebuild.
        mAdapter.getmList().clear();
        mAdapter.notifyDataSetChanged();
        TaskModel.DataBean dataBean = new TaskModel.DataBean();
        dataBean.setName(mContext.getText(R.string.blockly).toString());
        mList.add(dataBean);
        //当且仅当遥控器时
        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null &&ConnectedStateInfo.getInstance().getmConnectedDeviceModel().name.contains("M-KUGE")){
            TaskModel.DataBean dataBean1 = new TaskModel.DataBean();
            dataBean1.setName(mContext.getText(R.string.remotecontrol).toString());
            mList.add(dataBean1);
        }
        // Final order: the blockly entry, the remote-control entry when present, then the parsed
        // tasks. Example: with the remote-control entry and three tasks, the list has five items,
        // and index 0 is still the blockly entry.
        mTaskModel = mGson.fromJson(result, TaskModel.class);
        mList.addAll(mTaskModel.getData());
        //将图片置空
        mList.get(0).setTaskImage("");
        mAdapter.notifyDataSetChanged();
        // Clearing the request makes the next putParamter create a new request object.
        mRequest = null;
    }

    private void saveJson(String json) {
    }

    @Override
    protected void processErrorJson(String result) {

    }

    public void setmAdapter(SelectMissionAdapter adapter) {
        mAdapter = adapter;
        mList = (List<TaskModel.DataBean>) adapter.getmList();
    }

    public void putParamter(String key, String value) {
        if (mRequest == null) {
            mRequest = new GetTaskTreeRequest(mContext);
        }
        mRequest.setKeyandValue(key, value);
    }

    /**
     * Needs putParamter to have run since the last getInstance call or reply; otherwise mRequest
     * is null.
     */
    public void sendRequest() {
        mRequest.setmPost(false);
        mRequest.send(this);
    }
}
