/*
 * Shows the user's projects as a row of tappable cards in a dialog and reports which card was
 * tapped. onStart sizes the window and then either loads projects from a local SQLite database
 * through DaoMaster (MoonBot mode) or draws the last cached server reply and sends a request whose
 * onSuccess caches the reply and redraws the row. Every path adds a card only for projects whose
 * robot id equals mRobotId. Tapping a card stores its bean in mSelectedBean and dismisses the
 * dialog, and onDismiss then notifies the registered listener, which can read getmSelectedBean.
 * The mode setters and setRobotId have to be called before the dialog is shown.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelbevel.mu.NetRequest.GetUserProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.DaoMaster;
import pelbevel.mu.bean.DaoSession;
import pelbevel.mu.bean.ResultBean;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.model.BlockProjectAttachmentBean;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.view.ItemProject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description  展示用户的项目
 */

public class ProjectViewerFragment extends DialogFragment implements View.OnClickListener, RequestListener {


    /**
     * Toggled by the delete icon and pushed to every card in mUGCList, so all cards switch delete
     * state together.
     */
    boolean isDeleteState;
    /**
     * The bean of the tapped card. onStart resets it to null, so after a dismiss it holds a bean
     * only if a card was tapped during that showing.
     */
    UserProjectInfo.DataBean.ResultBean mSelectedBean;
    @Bind(R.id.dialog_project_iv_close)
    ImageView mIvClose;
    @Bind(R.id.diaolog_project_iv_del)
    ImageView mIvDel;
    @Bind(R.id.dialog_project_container1)
    LinearLayout mLayoutContainer;
    @Bind(R.id.dialog_project_tv_title)
    TextView mTvTitle;
    @Bind(R.id.dialog_project_tv_empty)
    TextView mTvEmpty;
    private View view;
    private Context mContext;
    ObjectAnimator objectAnimator;
    private GetUserProjectRequest request;
    private Typeface typeface1;
    /**
     * Cards currently built. The delete toggle and the empty-text checks read this list, and
     * onSuccess and the MoonBot path clear it before rebuilding.
     */
    private ArrayList<ItemProject> mUGCList = new ArrayList<>();
    private AlertDialog mAlertDialog;
    /**
     * Read in onCreateDialog to hide the delete icon, so it must be set before the dialog is
     * created. Each card also receives it.
     */
    private boolean isFromConsole;
    OnDialogDissMissListener onDialogDissMissListener;
    /**
     * Only projects whose robot id equals this value get a card. It defaults to 0 when setRobotId
     * is never called.
     */
    private int mRobotId;
    private Handler mHandler;
    /**
     * Chooses the data source: true loads from the local database, false uses the cache and the
     * network request.
     */
    boolean isMoonBot;

    public boolean isFromConsole() {
        return isFromConsole;
    }

    public void setIsFromConsole(boolean isFromConsole) {
        this.isFromConsole = isFromConsole;
    }

    public boolean isMoonBot() {
        return isMoonBot;
    }

    public void setisMoonBot(boolean isMoonBot) {
        this.isMoonBot = isMoonBot;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        // The layout is inflated without a parent, and the builder's setView attaches it to the
        // dialog.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_project, null, false);
        // Fills the @Bind fields through the generated ViewBinder. This has to happen before
        // onStart touches mIvClose, mTvTitle or the container.
        ButterKnife.bind(this, view);
        mBuilder.setView(view);

        mAlertDialog = mBuilder.create();
        // The window animation is set on the created dialog's window, which is why the dialog is
        // built here first.
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);

        mHandler = new Handler();
        if (isFromConsole) {
            mIvDel.setVisibility(View.GONE);
        }
        return mAlertDialog;
    }

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    /**
     * Asks for page 1 with up to 300 projects per page and passes this fragment as the listener,
     * so the reply arrives in onSuccess or onError.
     */
    private void initData() {
        request = new GetUserProjectRequest(mContext);
        request.setKeyandValue("currentPage", "1");
        request.setKeyandValue("pageSize", "300");
        request.setmPost(false);
        request.send(this);
    }


    public UserProjectInfo.DataBean.ResultBean getmSelectedBean() {

        return mSelectedBean;

    }

    /**
     * Called from every onStart, so click listeners are reattached and the data is reloaded each
     * time the dialog is shown.
     */
    private void initListenner() {
        mIvClose.setOnClickListener(this);
        mIvDel.setOnClickListener(this);
        if (!isMoonBot) {
            initData();
        } else {
            // The container and card list are cleared first so that reopening the dialog does not
            // add duplicate cards.
            mLayoutContainer.removeAllViews();
            mUGCList.clear();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getContext(), "db_project");
            SQLiteDatabase database = helper.getWritableDatabase();
            mDaoSession = new DaoMaster(database).newSession();

            List<ResultBean> resultBeen = mDaoSession.loadAll(ResultBean.class);
            // The helper is closed right after loadAll, so the rows are already in memory when the
            // conversion below runs.
            helper.close();
            LogUtils.d("list.size(1111111111111111)" + resultBeen.size());
            // Each database row is copied into the same bean type the server path uses, so the
            // card-building loop below matches the other two paths. Robot id and the MoonBot flag
            // are set after add, but the list holds the same object, so the loop below sees those
            // values.
            List resultBeen2 = new ArrayList<UserProjectInfo.DataBean.ResultBean>();
            for (ResultBean resultBean : resultBeen) {
                UserProjectInfo.DataBean.ResultBean resultBean1 = new UserProjectInfo.DataBean.ResultBean();
                resultBean1.setBehaviorTree(resultBean.getBehaviorTree());
                resultBean1.setName(resultBean.getName());
                resultBean1.setId(resultBean.getId().intValue());
                resultBean1.setXml(resultBean.getXml());
                resultBean1.setProjectAttachment(resultBean.getProjectAttachment());
                resultBean1.setProjectImage(resultBean.getProjectImage());
                resultBeen2.add(resultBean1);
                resultBean1.setRobotId(resultBean.getRobotId());
                resultBean1.setMoonBot(true);
            }

            for (UserProjectInfo.DataBean.ResultBean resultBean : (List<UserProjectInfo.DataBean.ResultBean>) resultBeen2) {
                LogUtils.d("resultBean.getRobotId()" + resultBean.getRobotId() + "mRobotId" + mRobotId);
                // Projects for another robot are skipped. For example, with mRobotId 2, a row with
                // robot id 3 gets no card.
                if (resultBean.getRobotId() != mRobotId) {
                    continue;
                }

                final ItemProject itemProject = new ItemProject(mContext);
                LogUtils.d("" + resultBean.getName());
                // Names shorter than 15 characters are shown in full. A 20-character name shows
                // only characters 0 to 14.
                if (resultBean.getName().length() < 15) {
                    itemProject.mTvName.setText(resultBean.getName());
                } else {
                    itemProject.mTvName.setText(resultBean.getName().subSequence(0, 15));
                }

                itemProject.setIsFromConsole(isFromConsole);

                itemProject.mLayoutCount.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resultBean.getProjectImage())) {
                    // Any path containing "http" is loaded as a URL, and any other path is loaded
                    // from a local file. Either way the image is resized to 600 by 400 before it
                    // goes into the card.
                    if (resultBean.getProjectImage().contains("http")) {
                        Picasso.with(mContext).load(resultBean.getProjectImage()).resize(600, 400).into(itemProject.mIv);

                    } else {
                        Picasso.with(mContext).load(new File(resultBean.getProjectImage())).resize(600, 400).into(itemProject.mIv);

                    }
                }


                itemProject.setResultBean(resultBean);
                itemProject.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mSelectedBean = itemProject.getResultBean();


                        dismiss();

                    }
                });
                // The card has to be added to the container before getLayoutParams, because the
                // container supplies the layout params on addView.
                mUGCList.add(itemProject);
                mLayoutContainer.addView(itemProject);

                ViewGroup.LayoutParams lp = itemProject.getLayoutParams();
                // The card is sized at 200 by 180 density units. At density 2.0 that gives a
                // height of 400 px and a width of 360 px.
                lp.height = (int) (ScreenUtils.getScreenDensity(mContext) * 200);
                lp.width = (int) (ScreenUtils.getScreenDensity(mContext) * 180);
                itemProject.setLayoutParams(lp);
                // A text view holding three spaces goes after each card as a gap, so the container
                // has two children per card.
                TextView textView = new TextView(mContext);
                textView.setText("   ");
                mLayoutContainer.addView(textView);
                String projectAttachment = resultBean.getProjectAttachment();
                List<BlockProjectAttachmentBean> mBlockProjectAttachment = new ArrayList<BlockProjectAttachmentBean>();
                if (!TextUtils.isEmpty(projectAttachment)) {
                    try {
                        JSONArray jsonArray = new JSONArray(projectAttachment);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Attachments whose sound status is 0 are skipped and not counted.
                            if (object.getJSONObject("sound").getInt("status") == 0) {
                                continue;
                            }
                            String slotId = object.getString("slotId");
                            String name = object.getJSONObject("sound").getString("name");
                            String url = object.getJSONObject("sound").getString("link");
                            LogUtils.d("url1" + url);

                            BlockProjectAttachmentBean bean = new BlockProjectAttachmentBean();

                            ProjectAttachmentBean temp = new ProjectAttachmentBean();

                            temp.soundId = object.getJSONObject("sound").getString("id");

                            temp.slotId = object.getInt("slotId") + "";

                            temp.setUrl(url);

                            temp.name = name;

                            bean.setSlotId(slotId);
                            bean.setName(name);
                            mBlockProjectAttachment.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The count is the number of attachments whose status is not 0. For example, three
                // entries with statuses 1, 0 and 1 show "2".
                itemProject.mTvCount.setText(mBlockProjectAttachment.size() + "");

                // This runs inside the loop, so the empty text is updated only when at least one
                // card was built.
                if (mUGCList.size() != 0) {
                    mTvEmpty.setVisibility(View.GONE);
                } else {
                    mTvEmpty.setVisibility(View.VISIBLE);

                }
            }


        }

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog d = getDialog();
        // Before the dialog exists, getDialog returns null, and the sizing is skipped.
        if (d != null) {
            //指定宽高
            int width = (int) (ScreenUtils.getScreenDensity(mContext) * (720));
            int height = (int) (ScreenUtils.getScreenDensity(mContext) * (350));
            // Width is 720 density units, capped at 90% of the screen width. At density 2.0 on a
            // 1280 px wide screen, 1440 is capped to 1152, and the height is 700.
            width = Math.min(width, (int) (ScreenUtils.getScreenWidth(mContext) * 0.9));

            // A color of 0 is fully transparent, so only the inflated layout's own background
            // shows.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            d.getWindow().setLayout(width, height);
        }
        // The font is loaded from assets once and reused on later onStart calls.
        if (typeface1 == null) {
            typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        }
        mTvTitle.setTypeface(typeface1);
        // In network mode, initListenner sends the request first and processHuancunjson then draws
        // the cached list. onSuccess, when it runs, clears the container and replaces those cards.
        initListenner();
        if (!isMoonBot) {
            processHuancunjson();
        }
        // Cleared last so that a bean left over from an earlier showing is not returned after the
        // next dismiss.
        mSelectedBean = null;
    }

    /**
     * Draws cards from the last server reply saved under "My Project", filtered and built the same
     * way as in onSuccess, with the image always loaded as a URL. It clears the container but not
     * mUGCList.
     */
    private void processHuancunjson() {

        mLayoutContainer.removeAllViews();
        String userProjectInfo = SharedPreferenceUtil.getInstance(mContext).getString("My Project", "");
        // With no cached reply, nothing is drawn and the empty text keeps whatever visibility it
        // had.
        if (TextUtils.isEmpty(userProjectInfo)) {
            return;
        }

        UserProjectInfo projectInfo = new Gson().fromJson(userProjectInfo, UserProjectInfo.class);
        // A reply without a result list leaves the container empty and returns before the
        // empty-text check.
        if (projectInfo.getData().getResult() == null) {


            return;
        }
        for (final UserProjectInfo.DataBean.ResultBean resultBean : projectInfo.getData().getResult()) {
            LogUtils.d("resultBean.getRobotId()" + resultBean.getRobotId() + "mRobotId" + mRobotId);
            if (resultBean.getRobotId() != mRobotId) {
                continue;
            }

            final ItemProject itemProject = new ItemProject(mContext);
            LogUtils.d("" + resultBean.getName());
            if (resultBean.getName().length() < 15) {
                itemProject.mTvName.setText(resultBean.getName());
            } else {
                itemProject.mTvName.setText(resultBean.getName().subSequence(0, 15));
            }

            itemProject.setIsFromConsole(isFromConsole);

            itemProject.mLayoutCount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(resultBean.getProjectImage())) {
                Picasso.with(mContext).load(resultBean.getProjectImage()).resize(600, 400).into(itemProject.mIv);

            }


            itemProject.setResultBean(resultBean);
            itemProject.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mSelectedBean = itemProject.getResultBean();


                    dismiss();

                }
            });
            mUGCList.add(itemProject);
            mLayoutContainer.addView(itemProject);

            ViewGroup.LayoutParams lp = itemProject.getLayoutParams();
            lp.height = (int) (ScreenUtils.getScreenDensity(mContext) * 200);
            lp.width = (int) (ScreenUtils.getScreenDensity(mContext) * 180);
            itemProject.setLayoutParams(lp);
            TextView textView = new TextView(mContext);
            textView.setText("   ");
            mLayoutContainer.addView(textView);
            String projectAttachment = resultBean.getProjectAttachment();
            List<BlockProjectAttachmentBean> mBlockProjectAttachment = new ArrayList<BlockProjectAttachmentBean>();
            if (!TextUtils.isEmpty(projectAttachment)) {
                try {
                    JSONArray jsonArray = new JSONArray(projectAttachment);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.getJSONObject("sound").getInt("status") == 0) {
                            continue;
                        }
                        String slotId = object.getString("slotId");
                        String name = object.getJSONObject("sound").getString("name");
                        String url = object.getJSONObject("sound").getString("link");
                        LogUtils.d("url1" + url);

                        BlockProjectAttachmentBean bean = new BlockProjectAttachmentBean();

                        ProjectAttachmentBean temp = new ProjectAttachmentBean();

                        temp.soundId = object.getJSONObject("sound").getString("id");

                        temp.slotId = object.getInt("slotId") + "";

                        temp.setUrl(url);

                        temp.name = name;

                        bean.setSlotId(slotId);
                        bean.setName(name);
                        mBlockProjectAttachment.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            itemProject.mTvCount.setText(mBlockProjectAttachment.size() + "");
        }
        // Unlike the MoonBot path, this check runs once after the loop.
        if (mUGCList.size() != 0) {
            mTvEmpty.setVisibility(View.GONE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onClick(View view) {
        // The click sound plays for every click, including ignored ones.
        SoundPoolUtils.getInstance(getContext()).play();

        switch (view.getId()) {
            case R.id.diaolog_project_iv_del:
            // In console mode the delete icon is hidden by onCreateDialog, and this return also
            // ignores any click that still reaches it.
            if(isFromConsole){
                return;
            }
                // Flipping the shared flag and applying it to every card keeps all cards in the
                // same delete state.
                isDeleteState = !isDeleteState;
                Iterator<ItemProject> iterator = mUGCList.iterator();
                while (iterator.hasNext()) {
                    ItemProject next = iterator.next();
                    next.setmIsDelState(isDeleteState);
                }

                break;
            case R.id.dialog_project_iv_close:
                dismiss();

                break;

        }

    }


    @Override
    public void onRequest() {

    }

    /**
     * The response is saved only after Gson parses it, so a malformed reply leaves the previous
     * cache in place. Any exception while building cards stops the build, and the container keeps
     * whatever was added before it.
     */
    @Override
    public void onSuccess(String string) {
        try {
            UserProjectInfo projectInfo = new Gson().fromJson(string, UserProjectInfo.class);
            // The raw reply, not the parsed object, is stored, so processHuancunjson can parse it
            // again on the next onStart.
            SharedPreferenceUtil.getInstance(mContext).putString("My Project", string);

            // Clearing both the views and the list keeps mUGCList matched to the cards on screen.
            mLayoutContainer.removeAllViews();
            mUGCList.clear();
            // A reply without a result list shows the empty text right away.
            if (projectInfo.getData().getResult() == null) {
                mTvEmpty.setVisibility(View.VISIBLE);

                return;
            }
            // Cards are built exactly as in processHuancunjson, so any change to the card layout
            // has to be made in all three loops.
            for (final UserProjectInfo.DataBean.ResultBean resultBean : projectInfo.getData().getResult()) {
                LogUtils.d("resultBean.getRobotId()" + resultBean.getRobotId() + "mRobotId" + mRobotId);
                if (resultBean.getRobotId() != mRobotId) {
                    continue;
                }

                final ItemProject itemProject = new ItemProject(mContext);
                LogUtils.d("" + resultBean.getName());
                if (resultBean.getName().length() < 15) {
                    itemProject.mTvName.setText(resultBean.getName());
                } else {
                    itemProject.mTvName.setText(resultBean.getName().subSequence(0, 15));
                }

                itemProject.setIsFromConsole(isFromConsole);

                itemProject.mLayoutCount.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resultBean.getProjectImage())) {
                    Picasso.with(mContext).load(resultBean.getProjectImage()).resize(600, 400).into(itemProject.mIv);
                }

                itemProject.setResultBean(resultBean);
                itemProject.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mSelectedBean = itemProject.getResultBean();


                        dismiss();

                    }
                });
                mUGCList.add(itemProject);
                mLayoutContainer.addView(itemProject);

                ViewGroup.LayoutParams lp = itemProject.getLayoutParams();
                lp.height = (int) (ScreenUtils.getScreenDensity(mContext) * 200);
                lp.width = (int) (ScreenUtils.getScreenDensity(mContext) * 180);
                itemProject.setLayoutParams(lp);
                TextView textView = new TextView(mContext);
                textView.setText("   ");
                mLayoutContainer.addView(textView);
                String projectAttachment = resultBean.getProjectAttachment();
                List<BlockProjectAttachmentBean> mBlockProjectAttachment = new ArrayList<BlockProjectAttachmentBean>();
                if (!TextUtils.isEmpty(projectAttachment)) {
                    try {
                        JSONArray jsonArray = new JSONArray(projectAttachment);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object.getJSONObject("sound").getInt("status") == 0) {
                                continue;
                            }
                            String slotId = object.getString("slotId");
                            String name = object.getJSONObject("sound").getString("name");
                            String url = object.getJSONObject("sound").getString("link");
                            LogUtils.d("url1" + url);

                            BlockProjectAttachmentBean bean = new BlockProjectAttachmentBean();

                            ProjectAttachmentBean temp = new ProjectAttachmentBean();

                            temp.soundId = object.getJSONObject("sound").getString("id");

                            temp.slotId = object.getInt("slotId") + "";

                            temp.setUrl(url);

                            temp.name = name;

                            bean.setSlotId(slotId);
                            bean.setName(name);
                            mBlockProjectAttachment.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                itemProject.mTvCount.setText(mBlockProjectAttachment.size() + "");
            }
            if (mUGCList.size() != 0) {
                mTvEmpty.setVisibility(View.GONE);
            } else {
                mTvEmpty.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Whatever cards were added before the exception decide whether the empty text is
            // shown.
            mTvEmpty.setVisibility(mUGCList.size() != 0 ? View.GONE : View.VISIBLE);
        }


    }

    @Override
    public void onError(String string) {

    }

    /**
     * Must be called before the dialog starts, because the filter is applied when the cards are
     * built.
     */
    public void setRobotId(int robotId) {
        mRobotId = robotId;

    }

    /**
     * Set only in MoonBot mode, from a database the helper opens in initListenner.
     */
    private DaoSession mDaoSession;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the superclass handling, and mSelectedBean still holds the
        // tapped bean at that point.
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();

        }
        super.onDismiss(dialog);
    }
}
