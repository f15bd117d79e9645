/*
 * Sends a task-status update as a POST through UpdateTaskStatusRequest. When BaseModel hands back
 * the result, a MissionCompletedDialog is shown with the subtask's name and level. Callers set
 * parameters, dialog, subtask and level before sendRequest. The context must be an
 * AppCompatActivity, because the dialog is shown through its support fragment manager.
 */
package pelbevel.mu.model;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

import pelbevel.mu.NetRequest.UpdateTaskStatusRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.listener.OnDialogShowListener;
import pelbevel.mu.view.MissionCompletedDialog;

public class UpDateTaskStatusModel extends BaseModel {

    private int level;
    Context mContext;
    UpdateTaskStatusRequest mRequest;
    UpdatestatusmodelInfo info;

    public void setListener(OnDialogShowListener listener) {
        this.listener = listener;
    }

    OnDialogShowListener listener;

    public UpDateTaskStatusModel(Context context) {
        super(context);
        mContext = context;
        mRequest = new UpdateTaskStatusRequest(context);
    }

    public void putParamter(String k, String v) {
        mRequest.setKeyandValue(k, v);
    }

    /**
     * Passing this model as the callback routes the reply to processJson or to processErrorJson.
     */
    public void sendRequest() {
        mRequest.setmPost(true);
        mRequest.send(this);
    }
    MissionCompletedDialog dialog;

    public void setDialog(MissionCompletedDialog dialog) {
        this.dialog = dialog;
    }

    Gson gson;

    /**
     * The dialog appears only if Gson gave a non-null object (an empty body yields null). The
     * listener is notified either way.
     */
    @Override
    protected void processJson(String json) {

        gson = new Gson();
        info = gson.fromJson(json, UpdatestatusmodelInfo.class);
        showMissionDialog();
        if (listener != null) {
            listener.dialogshow();
        }


    }

    private void showMissionDialog() {
        if (info != null) {
            // A resent last chunk can complete the mission twice; the dialog is shown once.
            if (dialog != null && !dialog.isAdded()) {
                // showNow commits at once, so isAdded() is true for any repeat call. subtaskbean
                // must be set, or getName throws.
                dialog.showNow(((AppCompatActivity) mContext).getSupportFragmentManager(), "missiondialog");

                dialog.setText(subtaskbean.getName());
                dialog.setTextLevel(mContext.getString(R.string.level) + level);
                dialog.setIsRight(true);
            }
        }

    }

    @Override
    protected void processErrorJson(String json) {
        // The error path shows the same success content, for example "level" text followed by 3
        // when setlevel(3) was called.
        if (dialog != null && !dialog.isAdded()) {
            dialog.showNow(((AppCompatActivity) mContext).getSupportFragmentManager(), "missiondialog");
            String text = mContext.getString(R.string.youhavefinsh) + mContext.getString(R.string.rowcode);
            dialog.setText(subtaskbean.getName());
            dialog.setTextLevel(mContext.getString(R.string.level) + level);
            dialog.setIsRight(true);
        }
    }

    public void setSubTaskBean(TaskTreeBean.DataBean.TaskListBean.SubTaskBean subtaskbean) {
        this.subtaskbean = subtaskbean;
    }

    private TaskTreeBean.DataBean.TaskListBean.SubTaskBean subtaskbean;

    public void setlevel(int level) {
        this.level = level;
    }
}
