/*
 * A card for one user project that opens, renames or deletes it. setResultBean supplies the
 * project data that every click handler reads, and setIsFromConsole chooses whether a tap on the
 * card starts BlockCodingActivity with the project's extras or returns those extras as a result to
 * ProjectActivity. setmIsDelState shows the close icon, whose handler hides the card, removes
 * matching local database rows for MoonBot projects and asks the server to delete the project. The
 * edit icon opens a rename dialog that changes the shown name only after the server call succeeds.
 * Only the one-argument constructor inflates the layout and attaches these handlers.
 */
package pelbevel.mu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;

import java.util.List;

import pelbevel.mu.NetRequest.RemoveProjectRequest;
import pelbevel.mu.NetRequest.UpdateProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.DaoMaster;
import pelbevel.mu.bean.DaoSession;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.ResultBean;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ProjectActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;

public class ItemProject extends LinearLayout {
    /**
     * Used for inflation, toasts and starting activities; in console mode it is also cast to
     * ProjectActivity, so there it must be one.
     */
    Context mContext;
    /**
     * Null until setResultBean is called; the card and edit clicks do nothing while it is null.
     */
    UserProjectInfo.DataBean.ResultBean resultBean;
    /**
     * Kept in fields so the done and cancel listeners can reach them; each showNameDialog call
     * replaces both.
     */
    private AlertDialog mAlertNameDialog;
    private EditText mEtName;
    @Bind(R.id.item_project_iv)
    public ImageView mIv;
    @Bind(R.id.item_project_iv_close)
    public ImageView mIvClose;
    @Bind(R.id.item_project_iv_edit)
    public ImageView mIvEdit;
    @Bind(R.id.item_project_tv)
    public TextView mTvName;
    @Bind(R.id.item_project_tv_count)
    public TextView mTvCount;
    @Bind(R.id.item_project_layout_name)
    public LinearLayout mLayoutName;
    @Bind(R.id.item_project_layoutcount)
    public RelativeLayout mLayoutCount;
    /**
     * Mirrors the close icon: true shows it, false removes it from layout.
     */
    boolean mIsDelState;
    /**
     * False by default, which makes a card tap open the editor rather than return a result.
     */
    private boolean isFromConsole;
    /**
     * Only forwarded as the isPublic extra when opening the editor.
     */
    boolean mIsPublic;

    /**
     * Touches mIvClose, so it needs the layout bound by the one-argument constructor; the other
     * constructors leave that field null.
     */
    public void setmIsDelState(boolean mIsDelState) {
        this.mIsDelState = mIsDelState;
        if (mIsDelState) {
            mIvClose.setVisibility(VISIBLE);
        } else {
            mIvClose.setVisibility(GONE);
        }
    }

    public boolean ismIsDelState() {
        return mIsDelState;
    }

    public void setmIsPublic(boolean mIsPublic) {
        this.mIsPublic = mIsPublic;
    }

    public boolean ismIsPublic() {
        return mIsPublic;
    }

    public ItemProject(Context context) {
        super(context);
        this.mContext = context;
        // The layout is inflated without a parent and added afterwards; binding must come before
        // the listener setup below, since mIvEdit and mIvClose are null until then.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project, null, false);
        ButterKnife.bind(this, view);
        addView(view);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                android.content.Intent intent = new android.content.Intent();

                if (!isFromConsole) {
                    if (resultBean != null) {
                        // A running BlockCodingActivity is finished before the new one is started
                        // with this project.
                        if (BlockCodingActivity.instance != null) {
                            BlockCodingActivity.instance.finish();
                        }
                        intent.setClass(mContext, BlockCodingActivity.class);
                        intent.putExtra("projectId", resultBean.getId());
                        String xml = resultBean.getXml();
                        String attachment = resultBean.getProjectAttachment();
                        LogUtils.d("看看它的长度" + xml.length());
                        intent.putExtra("xml", xml);//可否考虑传递一个Json串，或者传一个Uri。
                        intent.putExtra("attachment", attachment);
                        intent.putExtra("id", resultBean.getRobotId());

                        intent.putExtra("POSITION", -1);
                        intent.putExtra("identfier",resultBean.getRobot().getIdentifier());
                        intent.putExtra("isPublic", mIsPublic);
                        mContext.startActivity(intent);
                    }
                } else {
                    // Console branch: the project's id, name, xml, attachment, robot id and
                    // behavior tree go back to the calling ProjectActivity, which is then
                    // finished.
                    if (resultBean != null) {
                        intent.putExtra("ProjectID", resultBean.getId());//返回的项目id
                        intent.putExtra("project name", resultBean.getName());//项目名字
                        String xml = resultBean.getXml();
                        String attachment = resultBean.getProjectAttachment();
                        intent.putExtra("xml", xml);
                        intent.putExtra("attachment", attachment);
                        intent.putExtra("id", resultBean.getRobotId());
                        intent.putExtra("Get Tree", resultBean.getBehaviorTree());
                        ((ProjectActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((ProjectActivity) mContext).finish();
                    }
                }

            }
        });

        mIvEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (resultBean != null)
                    showNameDialog(resultBean);
            }
        });
        // The card hides itself at once and is shown again only if the server request fails.
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除项目
                setVisibility(GONE);
                //如果是月神机器人，先删除
                if (resultBean.isMoonBot()) {
                    // Opens the db_project database, loads every stored row and deletes each one
                    // whose id equals this project's id, then closes the helper.
                    DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(getContext(), "db_project");//构造数据库链接器
                    SQLiteDatabase db = devOpenHelper.getWritableDatabase();
                    DaoMaster daoMaster = new DaoMaster(db);
                    DaoSession daoSession = daoMaster.newSession();
                    List<ResultBean> list = daoSession.loadAll(ResultBean.class);
                    for (ResultBean itemResultBean : list) {
                        if (itemResultBean.getId() == resultBean.getId()) {
                            daoSession.delete(itemResultBean);
                        }
                    }
                    devOpenHelper.close();
                }

                //把服务器删除的请求交给服务器
                try {
                    // If building or sending the request fails, or the server call errors or answers
                    // with a code other than "0", the card is shown again with a network error toast.
                    RemoveProjectRequest request = new RemoveProjectRequest(mContext);
                    // The id is sent as its decimal text, so project 42 becomes "42".
                    request.setKeyandValue("id", resultBean.getId() + "");
                    request.send(new RequestListener() {
                        @Override
                        public void onRequest() {
                        }

                        @Override
                        public void onSuccess(String response) {
                            // A rejected delete only brings the card back; local rows removed
                            // above for a MoonBot project stay deleted.
                            if (!"0".equals(new Gson().fromJson(response, GeneralMode.class).getCode())) {
                                setVisibility(VISIBLE);
                                ToastUtil.showShort(mContext, R.string.interneterror);
                            }
                        }

                        @Override
                        public void onError(String e) {
                            LogUtils.d("获得失败的信息" + e);
                            setVisibility(VISIBLE);
                            ToastUtil.showShort(mContext, R.string.interneterror);
                        }
                    });
                } catch (Exception e) {
                    setVisibility(VISIBLE);
                    ToastUtil.showShort(mContext, R.string.interneterror);
                }
            }
        });
    }

    /**
     * Neither attribute constructor inflates or binds the layout, so the view fields and click
     * handlers stay unset.
     */
    public ItemProject(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ItemProject(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setResultBean(UserProjectInfo.DataBean.ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public UserProjectInfo.DataBean.ResultBean getResultBean() {
        return resultBean;
    }

    /**
     * Builds the rename dialog from dialog_name, prefills the project's current name, and sends
     * the trimmed text to the server when done is tapped.
     */
    private void showNameDialog(final UserProjectInfo.DataBean.ResultBean resultBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final View viewShare = LayoutInflater.from(mContext).inflate(R.layout.dialog_name, null, false);
        TextView tvRecordOk = (TextView) viewShare.findViewById(R.id.dialog_name_tv_recordok);
        TextView tvCancel = (TextView) viewShare.findViewById(R.id.dialog_name_tv_cancel);
        TextView tvDone = (TextView) viewShare.findViewById(R.id.dialog_name_tv_done);
        mEtName = (EditText) viewShare.findViewById(R.id.dialog_name_et_input);

        tvRecordOk.setText(R.string.pleaserenameyourproject);
        mEtName.setText(resultBean.getName());

        builder.setView(viewShare);
        mAlertNameDialog = builder.show();
        // The window exists only once the dialog is shown; a color of 0 makes its background fully
        // transparent.
        mAlertNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        tvDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; input "  Robot  " is sent as
                // "Robot", and an empty field is sent as an empty name.
                mAlertNameDialog.dismiss();
                UpdateProjectRequest updateProjectRequest = new UpdateProjectRequest(mContext);
                updateProjectRequest.setKeyandValue("id", resultBean.getId() + "");
                updateProjectRequest.setKeyandValue("name", mEtName.getText().toString().trim());
                updateProjectRequest.send(new RequestListener() {
                    @Override
                    public void onRequest() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("获得成功的信息" + response);
                        // The name is read from the field again at this point, and both the bean
                        // and the card label take the trimmed text.
                        resultBean.setName(mEtName.getText().toString().trim());
                        mTvName.setText(mEtName.getText().toString().trim());
                    }

                    @Override
                    public void onError(String e) {
                        LogUtils.d("获得失败的信息" + e);
                        // On error the bean and the label keep the old name.
                        ToastUtil.showShort(mContext, R.string.interneterror);
                    }
                });
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertNameDialog.dismiss();
            }
        });
    }

    public void setIsFromConsole(boolean isFronConsole) {
        this.isFromConsole = isFronConsole;
    }
}
