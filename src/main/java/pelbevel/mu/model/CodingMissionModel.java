/*
 * Runs the mission flow of a block-coding screen. It reads the shared TaskTreeBeanInstance tree at
 * a task index (position) and a sub-task index (subPosition), and pushes that sub-task's data into
 * a WebView through JavaScript calls. setPosition must run before setSubPosition or showDialog,
 * because it creates the MissionDialog those methods check for. injectJs feeds the function, sound
 * attachments and sidebar to the page, then calls setload after 100 ms and loads a workspace XML
 * after 300 ms. judge stores the result that showMissionCompleteDialog later records locally and
 * sends through UpDateTaskStatusModel. nectbuttonclick moves to the next sub-task, and
 * reportLastTaskStatus reads the current workspace back from JavaScript for an unfinished
 * sub-task.
 */
package pelbevel.mu.model;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.listener.OnDialogShowListener;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnSetSubPositionListenner;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.fragment.MissionSelectFragment;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.BackgroundStoryDialog;
import pelbevel.mu.view.MissionCompletedDialog;
import pelbevel.mu.view.MissionDialog;
import pelbevel.mu.view.MissionIndexLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every method walks
 * model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition), so the
 * tree must be loaded and both indexes must be in range before any call, or the list lookup
 * throws.
 */
public class CodingMissionModel {
    Context mContext;
    BlockCodingActivity activity;
    TaskTreeBeanInstance model;
    /**
     * Task index into getTaskList(); it starts at 0 and changes only through setPosition.
     */
    private int position = 0;
    /**
     * Cached open flag; it is refreshed only when isOpen() is called, so reading the field
     * directly can give a stale value.
     */
    boolean isOpen;
    /**
     * Sub-task index within the current task; the constructor sets it to 0, and setSubPosition and
     * nectbuttonclick move it.
     */
    private int subPosition ;
    /**
     * One-shot flag: the 300 ms runnable in the two-argument injectJs reads it and then resets it
     * to false, so each setIsBackLastMission(true) affects only the next injection.
     */
    private boolean isBackLastMission;
    WebView mWebview;
    MissionIndexLayout mLayoutMessage;
    RelativeLayout mLayoutAlert;
    /**
     * Parsed sound attachments of the current sub-task; getRightProjectAttachment clears and
     * refills this same list, and it may be handed by reference to
     * BlockCodingActivity.instance.projectAttachment.
     */
    private ArrayList<ProjectAttachmentBean> projectAttachment = new ArrayList<>();
    private MissionSelectFragment missionSelectFragment;

    /**
     * The cast makes this class usable only with a BlockCodingActivity context; any other Context
     * throws ClassCastException. new Handler() with no arguments binds to the looper of the
     * constructing thread, so every delayed runnable posted through this field runs on that
     * thread.
     */
    public CodingMissionModel(Context mContext) {
        this.mContext = mContext;
        activity = (BlockCodingActivity) mContext;
        model = TaskTreeBeanInstance.getInstance();
        subPosition = 0;
        handler = new Handler();
    }

    public TaskTreeBeanInstance getModel() {
        return model;
    }

    /**
     * Each call re-parses the attachment JSON for the current indexes before returning the list,
     * so it also triggers the side effects of getRightProjectAttachment, such as initSoundDilog
     * and, for a completed sub-task, the loadvoice call.
     */
    public ArrayList<ProjectAttachmentBean> getProjectAttachment() {
        getRightProjectAttachment(position, subPosition);
        return projectAttachment;
    }

    /**
     * The assigned list is replaced again on the next parse only if it is this same object,
     * because getRightProjectAttachment clears and fills whatever list the field holds at that
     * time.
     */
    public void setProjectAttachment(ArrayList<ProjectAttachmentBean> projectAttachment) {
        this.projectAttachment = projectAttachment;
    }


    /**
     * A sub-task counts as open only when getIsOpen() equals exactly 1; any other value, including
     * 0, gives false.
     */
    public boolean isOpen() {
        isOpen = model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition)
                .getIsOpen() == 1;
        return isOpen;
    }

    public void setmWebview(WebView mWebview) {
        this.mWebview = mWebview;
    }

    /**
     * When the task tree is loaded, the index bar gets the sub-task list of the current task and
     * its size as the maximum. If the tree is not loaded, only the reference is kept and no
     * listener is attached.
     */
    public void setmLayoutMessage(MissionIndexLayout mLayoutMessage) throws Exception {
        this.mLayoutMessage = mLayoutMessage;
        if (model.getModel() != null) {
            mLayoutMessage.setData(model.getModel().getData().getTaskList().get(position).getSubTask());
            mLayoutMessage.setMax(model.getModel().getData().getTaskList().get(position).getSubTask().size());
            mLayoutMessage.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The listener's position parameter is the clicked sub-task index, which
                    // shadows the task index field, so the click is routed to setSubPosition. Any
                    // exception from that call is swallowed here.
                    LogUtils.d("position" + position);
                    try {
                        setSubPosition(position);
                    } catch (Exception e) {

                    }

                }


            });
        }
    }

    public void setmLayoutAlert(RelativeLayout mLayoutAlert) {
        this.mLayoutAlert = mLayoutAlert;
    }

    /**
     * The alert layout's first child must be a TextView, or the cast throws ClassCastException;
     * when no alert layout has been set, the message is only logged.
     */
    public void initmLayout(String str, boolean extra) {
        LogUtils.d("显示的信息" + str);
        if (this.mLayoutAlert != null) {
            TextView childAt = (TextView) mLayoutAlert.getChildAt(0);
            childAt.setText(str);
        }
    }

    /**
     * The dialog is created lazily on the first call and reused afterwards. Until this method has
     * run, setSubPosition skips all dialog work and showDialog does nothing.
     */
    public void setPosition(int position) {
        this.position = position;
        if (dialog == null) {
            dialog = new MissionDialog();
        }
    }

    public int getPosition() {
        return position;
    }

    public int getSubPosition() {
        return subPosition;
    }

    MissionDialog dialog;

    /**
     * The dialog is shown only if it is not already attached. Its text and image are filled 100 ms
     * later, because show() commits a fragment transaction that completes after this method
     * returns.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "missiondialog");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The null check guards only the description and image; the completed-count
                    // line below dereferences model again without a check.
                    if (model != null) {
                        dialog.setDescription(model.getModel()
                                .getData()
                                .getTaskList()
                                .get(position)
                                .getSubTask()
                                .get(subPosition)
                                .getNote());
                        dialog.setImage(model.getModel()
                                .getData()
                                .getTaskList()
                                .get(position)
                                .getSubTask()
                                .get(subPosition)
                                .getTaskImage());
                    }
                    dialog.setTititle("MISSION" + (subPosition + 1));
                    // The count shows the zero-based index over the total. For example,
                    // subPosition 2 in a task with 5 sub-tasks gives "(2/5)", while the title
                    // reads "MISSION3".
                    String complete = mContext.getString(R.string.completed) + "(" + subPosition + "/" + model.getModel()
                            .getData().getTaskList().get(position).getSubTask().size() + ")";
                    dialog.setComplete(complete);
                }
            }, 100);
        }

    }

    /**
     * Prepares the main WebView for one sub-task. It hides the activity prompt, raises
     * mShouldAnserReload, sends the function, attachments and sidebar, then schedules setload at
     * 100 ms and the workspace load at 300 ms. The position and subPosition parameters shadow the
     * fields, and the runnables capture the parameters.
     */
    public void injectJs(int position, int subPosition) throws Exception {
        WebView webView = mWebview;
        if (webView != null) {
            activity.mLayoutPrompt.setVisibility(View.GONE);
            activity.mShouldAnserReload = true;
            LogUtils.d("position" + position);
            // functionXml is concatenated without quoting, so it must already be a valid
            // JavaScript expression; an empty value skips the call.
            String functionXml = model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition)
                    .getFunctionXml();
            if (TextUtils.isEmpty(functionXml) == false) {
                LogUtils.d("看看Function" + functionXml);
                webView.evaluateJavascript("javascrpt:setplayfunction(" + functionXml + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.d("看看Function" + value);
                    }
                });
            }
            // Attachments are refreshed before the sidebar is sent. This also rebuilds the
            // activity's sound dialog and, for a completed sub-task, sends loadvoice to mWebview.
            getRightProjectAttachment(position, subPosition);
            String sidebarXml = model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition)
                    .getSidebarXml();
            if (TextUtils.isEmpty(sidebarXml) == false) {
                LogUtils.d("sideBar" + sidebarXml);
                // JSONObject.quote wraps the sidebar XML in double quotes and escapes inner
                // quotes, backslashes and control characters, so it arrives as one JavaScript
                // string literal.
                webView.evaluateJavascript("javascript:speclist4(" + JSONObject.quote(sidebarXml) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.d("value" + value);
                    }
                });
            }
            // Both delays count from the same moment, so setload (100 ms) runs before the
            // workspace XML is loaded (300 ms). runOnUiThread keeps the WebView calls on the UI
            // thread even if the handler's thread differs.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebview.loadUrl("javascript:setload()");
                        }
                    });
                }
            }, 100);
            LogUtils.d("@@@@@@@@@@@@@@@@@@@json" + model.getModel().getData().getTaskList().get(position).getSubTask()
                    .get(subPosition).getPresetXml());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Picks the XML to load. When returning to the last mission, it loads
                            // the saved lastXml or the default start block. When the sub-task is
                            // not completed (any value but 1), it loads presetXml or the default.
                            // When the sub-task is completed, it loads the saved lastXml if a
                            // status exists and otherwise falls back to presetXml, then to the
                            // default.
                            int taskCompleted = model.getModel()
                                    .getData()
                                    .getTaskList()
                                    .get(position)
                                    .getSubTask()
                                    .get(subPosition)
                                    .getTaskCompleted();
                            if (isBackLastMission) {
                                isBackLastMission = false;
                                TaskTreeBean.DataBean.TaskListBean.SubTaskBean.TaskStatusBean taskStatus = model.getModel()
                                        .getData()
                                        .getTaskList()
                                        .get(position)
                                        .getSubTask()
                                        .get(subPosition).getTaskStatus();
                                // A missing status object is treated the same as an empty saved
                                // XML, so the default start block is loaded.
                                String lastXml = taskStatus != null ? taskStatus.getLastXml() : null;
                                if (!TextUtils.isEmpty(lastXml)) {
                                    LogUtils.d("json" + lastXml);
                                    mWebview.evaluateJavascript("javascript:adrloadxml(" + JSONObject.quote(lastXml) + ")", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            LogUtils.d("javascript:adrloadxml" + value);
                                            // Every workspace-load callback sets mFirstInit on the
                                            // activity singleton after the page has processed
                                            // adrloadxml.
                                            BlockCodingActivity.instance.mFirstInit = true;
                                        }
                                    });
                                } else {
                                    // Default workspace holding a single non-deletable start
                                    // block. It is put between single quotes without
                                    // JSONObject.quote, which works because the literal contains
                                    // no single quote or backslash.
                                    String xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"9\" y=\"91\"></block></xml>";
                                    mWebview.evaluateJavascript("javascript:adrloadxml('" + xml + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            LogUtils.d("javascript:adrloadxml" + value);
                                            BlockCodingActivity.instance.mFirstInit = true;
                                        }
                                    });
                                }
                            } else if (taskCompleted != 1) {
                                // Reached for a sub-task that is not completed. The author's
                                // preset blocks are preferred over the default start block.
                                String presetXml = model.getModel()
                                        .getData()
                                        .getTaskList()
                                        .get(position)
                                        .getSubTask()
                                        .get(subPosition).getPresetXml();
                                LogUtils.d("json" + presetXml);
                                if (!TextUtils.isEmpty(presetXml)) {
                                    mWebview.evaluateJavascript("javascript:adrloadxml(" + JSONObject.quote(presetXml) + ")", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            LogUtils.d("javascript:adrloadxml" + value);
                                            BlockCodingActivity.instance.mFirstInit = true;
                                        }
                                    });
                                } else {
                                    String xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"9\" y=\"91\"></block></xml>";
                                    mWebview.evaluateJavascript("javascript:adrloadxml('" + xml + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            LogUtils.d("javascript:adrloadxml" + value);
                                            BlockCodingActivity.instance.mFirstInit = true;
                                        }
                                    });
                                }
                            } else {
                                // Reached for a completed sub-task that is not a return to the
                                // last mission. A stored status means a previous answer exists, so
                                // that answer is restored.
                                if (model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition).getTaskStatus() != null) {
                                    String lastXml = model.getModel()
                                            .getData()
                                            .getTaskList()
                                            .get(position)
                                            .getSubTask()
                                            .get(subPosition).getTaskStatus().getLastXml();
                                    if (!TextUtils.isEmpty(lastXml)) {
                                        LogUtils.d("json" + lastXml);
                                        mWebview.evaluateJavascript("javascript:adrloadxml(" + JSONObject.quote(lastXml) + ")", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                LogUtils.d("javascript:adrloadxml" + value);
                                                BlockCodingActivity.instance.mFirstInit = true;
                                            }
                                        });
                                    } else {
                                        String xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"9\" y=\"91\"></block></xml>";
                                        mWebview.evaluateJavascript("javascript:adrloadxml('" + xml + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                LogUtils.d("javascript:adrloadxml" + value);
                                                BlockCodingActivity.instance.mFirstInit = true;
                                            }
                                        });
                                    }
                                } else {
                                    // Completed sub-task without a status object: it falls back to
                                    // the preset, as an unfinished sub-task does.
                                    String presetXml = model.getModel()
                                            .getData()
                                            .getTaskList()
                                            .get(position)
                                            .getSubTask()
                                            .get(subPosition).getPresetXml();
                                    if (!TextUtils.isEmpty(presetXml)) {
                                        LogUtils.d("json" + presetXml);
                                        mWebview.evaluateJavascript("javascript:adrloadxml(" + JSONObject.quote(presetXml) + ")", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                LogUtils.d("javascript:adrloadxml" + value);
                                                BlockCodingActivity.instance.mFirstInit = true;
                                            }
                                        });
                                    } else {
                                        String xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"9\" y=\"91\"></block></xml>";
                                        mWebview.evaluateJavascript("javascript:adrloadxml('" + xml + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                LogUtils.d("javascript:adrloadxml" + value);
                                                BlockCodingActivity.instance.mFirstInit = true;
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }, 300);


        }
    }

    /**
     * Variant that targets the given WebView. It does not touch the activity prompt or the reload
     * flag. It always sends loadvoice through the three-argument attachment method and loads the
     * sub-task's answerXml instead of preset or saved XML.
     */
    public void injectJs(int position, int subPosition, final WebView webView) throws Exception {
        if (webView != null) {
            LogUtils.d("position" + position);
            String functionXml = model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition)
                    .getFunctionXml();
            if (TextUtils.isEmpty(functionXml) == false) {
                LogUtils.d("看看Function" + functionXml);
                webView.evaluateJavascript("javascrpt:setplayfunction(" + functionXml + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.d("看看Function" + value);
                    }
                });
            }
            getRightProjectAttachment(position, subPosition, webView);
            String sidebarXml = model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition)
                    .getSidebarXml();
            if (TextUtils.isEmpty(sidebarXml) == false) {
                LogUtils.d("sideBar" + sidebarXml);
                webView.evaluateJavascript("javascript:speclist4(" + JSONObject.quote(sidebarXml) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.d("value" + value);
                    }
                });
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // webView is final so the delayed runnables can use the caller's view
                            // rather than mWebview.
                            webView.loadUrl("javascript:setload()");
                        }
                    });
                }
            }, 100);
            LogUtils.d("~~~~~~~~~~~~~~~~~answerXml~~~~~~~~~~~~~~~~" + model.getModel().getData().getTaskList().get(position).getSubTask()
                    .get(subPosition).getAnswerXml());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only two outcomes: the answer XML when present, otherwise the
                            // default start block; completion state and isBackLastMission are not
                            // consulted.
                            String answerXml = model.getModel()
                                    .getData()
                                    .getTaskList()
                                    .get(position)
                                    .getSubTask()
                                    .get(subPosition).getAnswerXml();
                            if (!TextUtils.isEmpty(answerXml)) {
                                LogUtils.d("json" + answerXml);
                                webView.evaluateJavascript("javascript:adrloadxml(" + JSONObject.quote(answerXml) + ")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        LogUtils.d("javascript:adrloadxml" + value);
                                        BlockCodingActivity.instance.mFirstInit = true;
                                    }
                                });
                            } else {
                                String xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"9\" y=\"91\"></block></xml>";
                                webView.evaluateJavascript("javascript:adrloadxml('" + xml + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        LogUtils.d("javascript:adrloadxml" + value);
                                        BlockCodingActivity.instance.mFirstInit = true;
                                    }
                                });
                            }
                        }
                    });
                }
            }, 300);
        }
    }

    /**
     * Rebuilds projectAttachment from the sub-task's attachment JSON array. Each element needs a
     * "sound" object with an int "status". Only elements with a non-zero status also need "slotId"
     * and sound "name", "link" and "id". Example:
     * [{"slotId":"a","sound":{"status":1,"id":"7","name":"n","link":"u"}},{"slotId":"b","sound":{"status":0}}]
     * yields one entry for slot a.
     */
    private void getRightProjectAttachment(int position, int subPositon) {
        projectAttachment.clear();
        String attachMent = model.getModel().getData().getTaskList().get(position).getSubTask().get(subPositon)
                .getTaskAttachment();
        LogUtils.d("attachMent" + attachMent);
        if (!TextUtils.isEmpty(attachMent)) {
            LogUtils.d("attachMent" + attachMent);
            if (!TextUtils.isEmpty(attachMent)) {

                ArrayList<BlockProjectAttachmentBean> list = new ArrayList();
                try {
                    // A malformed array or a missing key throws JSONException, which is caught
                    // below. Entries added before the failure stay in projectAttachment, and the
                    // activity update and JavaScript call are skipped.
                    JSONArray jsonArray = new JSONArray(attachMent);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // 这是音效
                        int sound = jsonObject.getJSONObject("sound").getInt("status");
                        if (sound != 0) {
                            String slotId = jsonObject.getString("slotId");
                            String name = jsonObject.getJSONObject("sound").getString("name");
                            String link = jsonObject.getJSONObject("sound").getString("link");
                            // Two parallel beans are built: ProjectAttachmentBean keeps the sound
                            // id and link for the app side, while BlockProjectAttachmentBean
                            // carries only slotId and name and is the one serialized for the page.
                            BlockProjectAttachmentBean projectAttachmentBean = new BlockProjectAttachmentBean();

                            ProjectAttachmentBean projectAttachmentBean1 = new ProjectAttachmentBean();
                            projectAttachmentBean1.soundId = jsonObject.getJSONObject("sound").getString("id");
                            projectAttachmentBean1.slotId = slotId;
                            projectAttachmentBean1.setUrl(link);
                            projectAttachmentBean1.name = name;
                            projectAttachmentBean.setSlotId(slotId);
                            projectAttachmentBean.setName(name);
                            projectAttachment.add(projectAttachmentBean1);
                            list.add(projectAttachmentBean);
                            LogUtils.d("获得解析之后的语音和卡槽信息" + "slotId" + projectAttachmentBean1.slotId + "name" + name + "bean1.soundId" + projectAttachmentBean1.soundId);
                        }
                    }
                    // The activity receives this shared list only when its sound dialog already
                    // exists, but initSoundDilog is called in both cases.
                    if (BlockCodingActivity.instance.mSoundDialog != null) {
                        BlockCodingActivity.instance.projectAttachment = projectAttachment;
                    }
                    BlockCodingActivity.instance.initSoundDilog();
                    // Gson turns the list into a JSON array, which is concatenated unquoted so the
                    // page receives it as an array literal; with no enabled sounds it is "[]".
                    String json = new Gson().toJson(list);
                    LogUtils.d("关卡语音信息的注入" + json);
                    // Voices are pushed to the page only for a sub-task whose completed flag is
                    // exactly 1.
                    if (model.getModel().getData().getTaskList().get(position).getSubTask().get(subPositon).getTaskCompleted()==1) {
                        mWebview.evaluateJavascript("javascrpt:loadvoice(" + json + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                LogUtils.d("注入语音信息成功" + value);
                            }

                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            projectAttachment.clear();
        }
    }

    /**
     * Same parsing as the two-argument version, but it leaves the activity's sound dialog
     * untouched and always sends loadvoice to the given WebView, even when the list is empty.
     */
    private void getRightProjectAttachment(int position, int subPositon, WebView webView) {
        projectAttachment.clear();
        String attachMent = model.getModel().getData().getTaskList().get(position).getSubTask().get(subPositon)
                .getTaskAttachment();
        LogUtils.d("attachMent" + attachMent);
        if (!TextUtils.isEmpty(attachMent)) {
            LogUtils.d("attachMent" + attachMent);
            if (!TextUtils.isEmpty(attachMent)) {

                ArrayList<BlockProjectAttachmentBean> list = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(attachMent);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // 这是音效
                        int sound = jsonObject.getJSONObject("sound").getInt("status");
                        if (sound != 0) {
                            String slotId = jsonObject.getString("slotId");
                            String name = jsonObject.getJSONObject("sound").getString("name");
                            String link = jsonObject.getJSONObject("sound").getString("link");
                            BlockProjectAttachmentBean projectAttachmentBean = new BlockProjectAttachmentBean();

                            ProjectAttachmentBean projectAttachmentBean1 = new ProjectAttachmentBean();
                            projectAttachmentBean1.soundId = jsonObject.getJSONObject("sound").getString("id");
                            projectAttachmentBean1.slotId = slotId;
                            projectAttachmentBean1.setUrl(link);
                            projectAttachmentBean1.name = name;
                            projectAttachmentBean.setSlotId(slotId);
                            projectAttachmentBean.setName(name);
                            projectAttachment.add(projectAttachmentBean1);
                            list.add(projectAttachmentBean);

                            LogUtils.d("slotId" + projectAttachmentBean1.slotId + "name" + name + "bean1.soundId" + projectAttachmentBean1.soundId);
                        }


                    }
                    String json = new Gson().toJson(list);
                    LogUtils.d("~~~~~~~~~~~~~~~~~关于声音的信息~~~~~~~~~" + json);
                    webView.evaluateJavascript("javascrpt:loadvoice(" + json + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtils.d("attachMent" + value);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            projectAttachment.clear();
        }
    }

    /**
     * Page address reloaded into mWebview at the start of every setSubPosition call; null skips
     * the reload.
     */
    private String url;
    public boolean isBlockly;

    /**
     * Created in the constructor and shared by showDialog and setSubPosition for their delayed
     * dialog updates.
     */
    Handler handler;

    public void setOnSetSubPositionListenner(OnSetSubPositionListenner onSetSubPositionListenner) {
        this.onSetSubPositionListenner = onSetSubPositionListenner;
    }

    /**
     * Notified at the end of setSubPosition, except when the method returns early because the task
     * has no sub-tasks.
     */
    OnSetSubPositionListenner onSetSubPositionListenner;

    /**
     * Switches to another sub-task. It first reloads the page URL if one is set. If setPosition
     * has not created the dialog yet, it only notifies the listener. A task with a null or empty
     * sub-task list shows a toast and finishes the activity.
     */
    public void setSubPosition(final int subPosition) throws Exception {
        // 先刷新一下浏览器

        if (url != null) {
            mWebview.loadUrl(url);
        }
        if (dialog != null) {
            LogUtils.d("position" + position);
            // 先在这里判断一哈是否有任务数,没有任务数,直接取消这个页面
            if (model.getModel().getData().getTaskList().get(position).getSubTask() == null ||
                    model.getModel().getData().getTaskList().get(position).getSubTask().size() == 0) {
                ToastUtil.showShort(mContext, "暂时还没有子任务");
                BlockCodingActivity.instance.finish();
                return;
            }
            // Only a completed value of exactly 0 takes this branch; 1 or any other value is
            // treated as already done.
            if (model.getModel()
                    .getData()
                    .getTaskList()
                    .get(position)
                    .getSubTask()
                    .get(subPosition).getTaskCompleted() == 0) {
                // 还没做这一关
                this.subPosition = subPosition;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "missionDialog");

                        // This bounds test runs after get(subPosition) above has already been
                        // evaluated.
                        if (subPosition >= model.getModel().getData().getTaskList().get(position).getSubTask().size()) {
                            ToastUtil.showShort(mContext, R.string.levelscomplete);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (model != null) {
                                        dialog.setDescription(model.getModel()
                                                .getData()
                                                .getTaskList()
                                                .get(position)
                                                .getSubTask()
                                                .get(subPosition)
                                                .getNote());
                                        dialog.setImage(model.getModel()
                                                .getData()
                                                .getTaskList()
                                                .get(position)
                                                .getSubTask()
                                                .get(subPosition)
                                                .getTaskImage());
                                    }

                                    dialog.setTititle("MISSION" + (subPosition + 1));
                                    String complete = mContext.getString(R.string.completed) + "(" + subPosition + "/" + model.getModel()
                                            .getData().getTaskList().get(position).getSubTask().size() + ")";
                                    dialog.setComplete(complete);
                                }
                            }, 100);
                            // For an unfinished sub-task, the alert text is set to the
                            // click-for-more prompt only after the delayed dialog has been shown.
                            initmLayout(mContext.getString(R.string.clickandseemore), true);


                            // The sound dialog's attachment list is emptied so sounds from the
                            // previous sub-task do not remain; the next injectJs refills it.
                            if (BlockCodingActivity.instance.mSoundDialog != null) {
                                BlockCodingActivity.instance.mSoundDialog.getProjectAttachment().clear();
                            }
                        }
                    }
                }, 2700);

            } else {
                // 已经做过这一关卡
                dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "missionDialog");

                // Already-completed sub-task: the dialog is shown at once and the index is updated
                // only inside the in-range branch.
                if (subPosition >= model.getModel().getData().getTaskList().get(position).getSubTask().size()) {
                    ToastUtil.showShort(mContext, R.string.levelscomplete);
                } else {
                    this.subPosition = subPosition;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (model != null) {
                                dialog.setDescription(model.getModel()
                                        .getData()
                                        .getTaskList()
                                        .get(position)
                                        .getSubTask()
                                        .get(subPosition)
                                        .getNote());
                                dialog.setImage(model.getModel()
                                        .getData()
                                        .getTaskList()
                                        .get(position)
                                        .getSubTask()
                                        .get(subPosition)
                                        .getTaskImage());
                            }
                            dialog.setTititle("MISSION" + (subPosition + 1));
                            String complete = mContext.getString(R.string.completed) + "(" + subPosition + "/" + model.getModel()
                                    .getData().getTaskList().get(position).getSubTask().size() + ")";
                            dialog.setComplete(complete);
                            // After its fields are filled, the dialog is dismissed 100 ms after it
                            // was shown, so a finished sub-task only flashes it.
                            dialog.dismiss();
                        }
                    }, 100);
                    // For a finished sub-task the alert text is set at once to the level-complete
                    // message.
                    initmLayout(mContext.getString(R.string.levelscomplete1), true);
                    if (BlockCodingActivity.instance.mSoundDialog != null) {
                        BlockCodingActivity.instance.mSoundDialog.getProjectAttachment().clear();
                    }
                }


            }
        }
        if (onSetSubPositionListenner != null) {
            onSetSubPositionListenner.setSubpostion();
        }
    }

    /**
     * answerXml, answerTree and isRight are written by judge and read by
     * showMissionCompleteDialog, so judge must run first for the current sub-task.
     */
    public String answerXml;
    public String answerTree;
    public boolean isRight;

    /**
     * For a sub-task whose isOpen is 0, the answer is right only if function equals the stored
     * behavior tree, ignoring case; "MOVE(1)" against "move(1)" passes. Any other isOpen value
     * accepts every answer. In both cases answerTree and answerXml are stored for the report;
     * function must not be null on the compare path.
     */
    public boolean judge(String function, String answerXml) {

        if (model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition).getIsOpen() == 0) {
            answerTree = model.getModel()
                    .getData()
                    .getTaskList()
                    .get(position)
                    .getSubTask()
                    .get(subPosition)
                    .getAnswerBehaviorTree();
            LogUtils.d("answerTree" + answerTree);
            this.answerXml = answerXml;
            isRight = function.equalsIgnoreCase(answerTree);

        } else {
            answerTree = model.getModel()
                    .getData()
                    .getTaskList()
                    .get(position)
                    .getSubTask()
                    .get(subPosition)
                    .getAnswerBehaviorTree();
            LogUtils.d("answerTree" + answerTree);
            this.answerXml = answerXml;
            isRight = true;
        }

        return isRight;

    }

    /**
     * Created once on the first showMissionCompleteDialog call and reused, with this model
     * attached.
     */
    MissionCompletedDialog missionCompletedDialog;

    /**
     * On a right answer, it updates the local tree and reports the completion to the server with
     * status "1". On a wrong answer, it only shows an error toast and changes the alert text.
     */
    public void showMissionCompleteDialog() {
        if (missionCompletedDialog == null) {
            missionCompletedDialog = new MissionCompletedDialog();
            missionCompletedDialog.setModel(this);

        }
        LogUtils.d("isRight" + isRight);
        if (isRight) {

            // 第一次完成时,在本地记下答案并累加完成的子任务数
            if (model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition).getTaskStatus() == null) {
                TaskTreeBean.DataBean.TaskListBean.SubTaskBean.TaskStatusBean taskStatusBean = new TaskTreeBean.DataBean.TaskListBean.SubTaskBean.TaskStatusBean();
                taskStatusBean.setLastXml(answerXml);
                model.getModel()
                        .getData()
                        .getTaskList()
                        .get(position)
                        .getSubTask()
                        .get(subPosition).setTaskStatus(taskStatusBean);
                model.getModel()
                        .getData()
                        .getTaskList()
                        .get(position)
                        .getSubTask()
                        .get(subPosition).setTaskCompleted(1);

                int completedSubTaskNum = model.getModel().getData().getTaskList().get(position).getCompletedSubTaskNum() + 1;
                model.getModel().getData().getTaskList().get(position).setCompletedSubTaskNum(completedSubTaskNum);

            }

            model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition).getTaskCompleted();
            // The completed flag is set to 1 even when the status already existed, so later
            // injectJs calls take the completed branch.
            model.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition).setTaskCompleted(1);

            UpDateTaskStatusModel model = new UpDateTaskStatusModel(mContext);
            model.setSubTaskBean(this.model
                    .getModel()
                    .getData()
                    .getTaskList()
                    .get(position)
                    .getSubTask()
                    .get(subPosition));
            model.setlevel(subPosition + 1);
            // Both tree and XML are sent Base64-encoded with Base64.DEFAULT, which wraps lines.
            // answerTree and answerXml must be non-null, or getBytes throws.
            model.putParamter("lastBehaviorTree", Base64.encodeToString(answerTree.getBytes(), Base64.DEFAULT));
            model.putParamter("lastXml", Base64.encodeToString(answerXml.getBytes(), Base64.DEFAULT));
            // A connected device model takes priority over a USB attachment for robotId; with
            // neither, the parameter is omitted.
            if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
                model.putParamter("robotId", ConnectedStateInfo.getInstance().getmConnectedDeviceModel().id + "");
            } else if (ConnectedStateInfo.getInstance().getUsbDeviceAttachBean() != null) {
                model.putParamter("robotId", ConnectedStateInfo.getInstance().getUsbDeviceAttachBean().getId() + "");
            }
            model.putParamter("status", "1");
            model.putParamter("taskId", "" + this.model
                    .getModel()
                    .getData()
                    .getTaskList()
                    .get(position)
                    .getSubTask()
                    .get(subPosition).getId());
            // The result dialog and the listener are attached after sendRequest has already been
            // issued.
            model.sendRequest();
            model.setDialog(missionCompletedDialog);
            this.model
                    .getModel()
                    .getData()
                    .getTaskList()
                    .get(position)
                    .getSubTask()
                    .get(subPosition)
                    .setTaskCompleted(1);
            model.setListener(new OnDialogShowListener() {
                @Override
                public void dialogshow() {
                    // The listener closes the mission dialog only if it is currently attached, so
                    // a dismissed dialog is not dismissed twice.
                    if (dialog != null && dialog.isAdded()) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            ToastUtil.showShort(mContext, R.string.errorresult);
            initmLayout(mContext.getString(R.string.errorandfind), false);
        }
    }

    /**
     * Advances to the next sub-task. When the task's completed count already covers all sub-tasks,
     * for example 5 of 5, it shows level-complete and finishes the activity. Otherwise, on an
     * index below the last, for example 1 of 5, it moves to index 2 through setGuanKa.
     */
    public void nectbuttonclick() {
        int size = model.getModel().getData().getTaskList().get(position).getSubTask().size() ;
        LogUtils.d("model.getModel().getData().getTaskList().get(position).getCompletedSubTaskNum()" + model.getModel().getData().getTaskList().get(position).getCompletedSubTaskNum());
        if (model.getModel().getData().getTaskList().get(position).getCompletedSubTaskNum() >= size) {
            ToastUtil.showShort(mContext, R.string.levelscomplete);
            activity.finish();
            return;
        }
        // On the last index the count is compared again. Since the check above has already failed,
        // the activity stays open and the index is not moved.
        if (subPosition >= model.getModel().getData().getTaskList().get(position).getSubTask().size() - 1) {
            int size2 = model.getModel().getData().getTaskList().get(position).getSubTask().size();
            if (model.getModel().getData().getTaskList().get(position).getCompletedSubTaskNum() >= size2) {
                ToastUtil.showShort(mContext, R.string.levelscomplete);
                activity.finish();
            }
        } else {
            subPosition++;
            setGuanKa(position, subPosition);
        }
        // After any move other than the early finish, the alert text is reset to the
        // click-for-more prompt.
        initmLayout(mContext.getString(R.string.clickandseemore), true);
    }

    /**
     * The sub-task is switched before the position, so setSubPosition still reads the old task
     * index. Exceptions from either call are swallowed.
     */
    private void setGuanKa(int position, int subPosition) {
        try {
            setSubPosition(subPosition);
            setPosition(position);
        } catch (Exception e) {

        }

    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shows the background story of the current task, not of the sub-task. Its note, image and
     * position are set 100 ms after show() so the dialog fragment has been created.
     */
    public void showBgDialog() {
        final BackgroundStoryDialog backgroundStoryDialog = new BackgroundStoryDialog();
        backgroundStoryDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "BackgroundStoryDialog");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundStoryDialog.setShowInMission(true);
                backgroundStoryDialog.setTvBg(
                        model.getModel().getData().getTaskList().get(position)
                                .getNote());
                backgroundStoryDialog.setmIvBg(model.getModel().getData().getTaskList().get(position).getTaskDescImage());
                backgroundStoryDialog.setPosition(position);
            }
        }, 100);
    }

    public void setIsBlockly(boolean isBlockly) {
        this.isBlockly = isBlockly;
    }

    /**
     * Resets the page workspace for the current sub-task. It clears the Blockly main workspace,
     * then loads presetXml, or the default start block when the preset is empty.
     */
    public void tryagainClick() {
        mWebview.loadUrl("javascript:Blockly.mainWorkspace.clear()");
        String presetXml = model.getModel()
                .getData()
                .getTaskList()
                .get(position)
                .getSubTask()
                .get(subPosition).getPresetXml();
        if (!TextUtils.isEmpty(presetXml)) {
            LogUtils.d("json" + presetXml);
            mWebview.evaluateJavascript("javascript:adrloadxml(" + JSONObject.quote(presetXml) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtils.d("javascript:adrloadxml" + value);
                    BlockCodingActivity.instance.mFirstInit = true;
                }
            });
        } else {
            String xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"9\" y=\"91\"></block></xml>";
            mWebview.evaluateJavascript("javascript:adrloadxml('" + xml + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtils.d("javascript:adrloadxml" + value);
                    BlockCodingActivity.instance.mFirstInit = true;
                }
            });
        }
    }

    /**
     * Saves progress only for a sub-task that is not completed. It asks the page for the workspace
     * XML and the behavior tree and sends them with status "0". Exceptions thrown while scheduling
     * are swallowed, but errors inside the callbacks run later, outside this try.
     */
    public void reportLastTaskStatus() {
        try {
            TaskTreeBeanInstance beanInstance = TaskTreeBeanInstance.getInstance();
            // 判断一下是否已经做过了,如果没有做,就保存一个;
            if (beanInstance.getModel().getData().getTaskList().get(position).getSubTask().get(subPosition).getTaskCompleted() != 1) {
                mWebview.evaluateJavascript("javascript:adrupxml()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.d("value" + value);
                        // evaluateJavascript returns the result as a JSON value, so a string
                        // arrives wrapped in quotes. After StringUtils.decode, every backslash is
                        // removed and the first and last characters are cut off; a result shorter
                        // than two characters makes substring throw.
                        xmlFinal = value;
                        // 转字符
                        xmlFinal = StringUtils.decode(xmlFinal);
                        xmlFinal = xmlFinal.replaceAll("\\\\", "");
                        String substring = xmlFinal.substring(1, xmlFinal.length() - 1);
                        LogUtils.d(substring);
                        xmlFinal = substring;
                    }

                });
                mWebview.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The tree result is decoded and its outer quote characters are cut off,
                        // but backslashes are kept, unlike the XML result.
                        treeFinal = value;
                        // 转字符
                        treeFinal = StringUtils.decode(treeFinal);
                        treeFinal = treeFinal.substring(1, treeFinal.length() - 1);
                        LogUtils.d("tree" + treeFinal);
                        // 发送请求提交task
                        UpDateTaskStatusModel model = new UpDateTaskStatusModel(mContext);
                        model.setSubTaskBean(CodingMissionModel.this.model
                                .getModel()
                                .getData()
                                .getTaskList()
                                .get(position)
                                .getSubTask()
                                .get(subPosition));

                        model.setlevel(subPosition + 1);
                        model.putParamter("lastBehaviorTree", Base64.encodeToString(treeFinal.getBytes(), Base64.DEFAULT));
                        model.putParamter("lastXml", Base64.encodeToString(xmlFinal.getBytes(), Base64.DEFAULT));
                        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
                            model.putParamter("robotId", ConnectedStateInfo.getInstance().getmConnectedDeviceModel().id + "");
                        } else if (ConnectedStateInfo.getInstance().getUsbDeviceAttachBean() != null) {
                            model.putParamter("robotId", ConnectedStateInfo.getInstance().getUsbDeviceAttachBean().getId() + "");
                        }
                        // Status "0" marks an unfinished save, unlike the "1" sent by
                        // showMissionCompleteDialog.
                        model.putParamter("status", "0");
                        model.putParamter("taskId", "" + TaskTreeBeanInstance.getInstance()
                                .getModel()
                                .getData()
                                .getTaskList()
                                .get(position)
                                .getSubTask()
                                .get(subPosition).getId());
                        model.sendRequest();

                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * Must be set before the two-argument injectJs runs for it to restore the last saved XML; that
     * injection clears it again.
     */
    public void setIsBackLastMission(boolean isBackLastMission) {
        this.isBackLastMission = isBackLastMission;
    }

    /**
     * Results of the last reportLastTaskStatus callbacks, reused only to build that request.
     */
    String treeFinal;
    String xmlFinal;

    /**
     * The fragment receives the sub-task list of the task selected at the time of the call; a
     * later setPosition does not update it.
     */
    public void setMissionSelectFrament(MissionSelectFragment missionSelectFragment) {
        this.missionSelectFragment = missionSelectFragment;
        List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> subTaskBeen = model.getModel().getData().getTaskList().get(position).getSubTask();
        missionSelectFragment.setData(subTaskBeen);
    }

}
