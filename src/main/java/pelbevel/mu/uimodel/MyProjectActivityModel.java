/*
 * Fills a two-row project screen: user projects go into the first container and public projects
 * into the second, each as a card built from one parsed result item. setContentView binds views,
 * wires clicks, sends both list requests and then builds cards from the JSON cached by earlier
 * responses. Each response handler caches its raw text, clears its row and rebuilds it. Only user
 * cards are tracked in mUGCList, which the delete button walks to show or hide their close icons.
 * The flag passed to setIsFromConsole decides whether cards show a sound count and whether the
 * delete button is shown.
 */
package pelbevel.mu.uimodel;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.BaseRequest;
import pelbevel.mu.NetRequest.GetOfficalProjectRequest;
import pelbevel.mu.NetRequest.GetUserProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.OfficalProjectBean;
import pelbevel.mu.model.BlockProjectAttachmentBean;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.ItemProject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProjectActivityModel extends UIBaseModel {

    Context mContext;
    @Bind(R.id.activity_project_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_project_iv_del)
    ImageView mIvDel;

    @Bind(R.id.activity_project_horizontalscrollview)
    HorizontalScrollView horizontalScrollView;
    @Bind(R.id.activity_project_horizontalscrollview2)
    HorizontalScrollView horizontalScrollView2;

    @Bind(R.id.activity_project_container1)
    LinearLayout mLayoutContainer1;
    @Bind(R.id.activity_project_container2)
    LinearLayout mLayoutContainer2;

    /**
     * User-project cards currently in mLayoutContainer1. processJson clears and refills it
     * together with that row, initHuancun appends to it, and the delete toggle walks it; public
     * cards are never added.
     */
    List<ItemProject> mUGCList;

    /**
     * True while close icons are shown on user cards; each tap on mIvDel flips it.
     */
    boolean isDelState;

    /**
     * Read as each card is built, so cards built before setIsFromConsole keep the value they saw.
     */
    private boolean isFromConsole;
    /**
     * Holds only the user-project request; initData keeps its public request in a local variable
     * of the same name.
     */
    BaseRequest request;

    public MyProjectActivityModel(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        mUGCList = new ArrayList<>();
    }

    /**
     * Binding must come first because the listeners and both loaders dereference the bound fields.
     * The cache is read after the requests are sent, so cached cards fill the rows until a
     * response handler clears and rebuilds them.
     */
    @Override
    public void setContentView(View contentView) throws Exception {
        ButterKnife.bind(this, contentView);
        initListener();
        initData();
        initHuancun();
    }

    /**
     * Both icons route to onClick, which tells them apart by view id.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvDel.setOnClickListener(this);

    }

    /**
     * Rebuilds both rows from the last responses saved under the "My Project" and "official
     * project" keys, appending without clearing either container. An empty or missing key skips
     * that row, and a null public result list ends the method.
     */
    @Override
    public void initHuancun() throws Exception {

        Gson gson = new Gson();
        String jsonHuanCunMyproject = SharedPreferenceUtil.getInstance(mContext).getString("My Project","");

        if (!TextUtils.isEmpty(jsonHuanCunMyproject)){

            UserProjectInfo modeUserProject = gson.fromJson(jsonHuanCunMyproject,UserProjectInfo.class);


            // A null result list skips the user cards, and the official cache further down is
            // still read.
            if(modeUserProject.getData().getResult() != null){
            for (UserProjectInfo.DataBean.ResultBean resultBean : modeUserProject.getData().getResult()) {

                final ItemProject itemProject = new ItemProject(mContext);
                ViewGroup.LayoutParams layoutParams = itemProject.mIv.getLayoutParams();
                // Image height is half the screen height minus 85 density units, and width is 1.5
                // times that: with height 1920 and density 3.0, that is 960 - 255 = 705 by (int)
                // 1057.5 = 1057.
                layoutParams.height = (int) ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85));
                layoutParams.width = (int) (1.5 * ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85)));
                itemProject.mIv.setLayoutParams(layoutParams);

                LogUtils.d(""+resultBean.getName());
                // Names of 15 characters or more are cut to their first 15: a 20-character name
                // shows characters 0 to 14, and a 14-character name shows whole.
                if (resultBean.getName().length()<15){
                    itemProject.mTvName.setText(resultBean.getName());
                }
                else {
                    itemProject.mTvName.setText(resultBean.getName().subSequence(0,15));
                }

                itemProject.setIsFromConsole(isFromConsole);
                // When isFromConsole is false the count area is hidden, so the count computed
                // below is set but not shown.
                if (!isFromConsole){
                    itemProject.mLayoutCount.setVisibility(View.GONE);
                }
                // The project's own image is preferred, and an empty one falls back to the robot
                // image; Picasso scales either to 300 by 200 before showing it.
                if (!TextUtils.isEmpty(resultBean.getProjectImage())){
                    Picasso.with(mContext).load(resultBean.getProjectImage()).resize(300,200).into(itemProject.mIv);
                    itemProject.setResultBean(resultBean);
                }
                else {
                    Picasso.with(mContext).load(resultBean.getRobot().getRobotImage()).resize(300,200).into(itemProject.mIv);
                    itemProject.setResultBean(resultBean);
                }
                itemProject.setResultBean(resultBean);

                mUGCList.add(itemProject);

                mLayoutContainer1.addView(itemProject);

                String soundids = resultBean.getProjectAttachment();
                List<BlockProjectAttachmentBean> blockProjectAttachmentBeenlist = new ArrayList<>();

                // Counts attachments whose sound has a non-zero status, so an array with statuses
                // 1, 0 and 2 gives a count of 2. An empty attachment string gives 0.
                if (!TextUtils.isEmpty(soundids)){
                    try {
                        JSONArray jsonArray =  new JSONArray(soundids);
                        for (int k= 0; k < jsonArray.length();k++){
                            JSONObject object = jsonArray.getJSONObject(k);

                            if (object.getJSONObject("sound").getInt("status") == 0){
                                continue;
                            }
                            else {
                                String slotId = object.getString("slotId");
                                String name = object.getJSONObject("sound").getString("name");
                                String url = object.getJSONObject("sound").getString("link");
                                LogUtils.d("url1"+url);
                                BlockProjectAttachmentBean blockProjectAttachmentBean = new BlockProjectAttachmentBean();
                                ProjectAttachmentBean p = new ProjectAttachmentBean();
                                p.soundId = object.getJSONObject("sound").getString("id");
                                p.slotId = ""+object.getInt("slotId");

                                p.setUrl(url);
                                p.name = name;

                                blockProjectAttachmentBean.setSlotId(slotId);
                                blockProjectAttachmentBean.setName(name);


                                blockProjectAttachmentBeenlist.add(blockProjectAttachmentBean);
                            }


                        }


                    } catch (JSONException e) {
                        // A malformed array keeps the entries counted before the failure, and the
                        // loop over projects goes on to the next card.
                        e.printStackTrace();
                    }
                }


                itemProject.mTvCount.setText(blockProjectAttachmentBeenlist.size()+"");

            }
            }

        }



        // The public row reads its own key apart from the user row, so either cache can fill its
        // row alone.
        String jsonHuanCunOfficialproject = SharedPreferenceUtil.getInstance(mContext).getString("official project","");


        if (!TextUtils.isEmpty(jsonHuanCunOfficialproject)){
            LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~");

            OfficalProjectBean projectInfo = new Gson().fromJson(jsonHuanCunOfficialproject,OfficalProjectBean.class);

            if (projectInfo.getData().getResult() == null){
                return;
            }
            for (UserProjectInfo.DataBean.ResultBean resultBean :projectInfo.getData().getResult()){
                final ItemProject itemProject = new ItemProject(mContext);
                // Public cards are marked public, lose the edit icon, get no sound count and are
                // left out of mUGCList, so the delete toggle never touches them.
                itemProject.setmIsPublic(true);
                ViewGroup.LayoutParams layoutParams = itemProject.mIv.getLayoutParams();
                layoutParams.height = (int) ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85));
                layoutParams.width = (int) (1.5 * ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85)));
                itemProject.mIv.setLayoutParams(layoutParams);

                itemProject.mIvEdit.setVisibility(View.GONE);
                LogUtils.d(""+resultBean.getName());
                if (resultBean.getName().length()<15){
                    itemProject.mTvName.setText(resultBean.getName());
                }
                else {
                    itemProject.mTvName.setText(resultBean.getName().subSequence(0,15));
                }


            itemProject.setIsFromConsole(isFromConsole);
            if (!isFromConsole){
                itemProject.mLayoutCount.setVisibility(View.GONE);
            }

                if (!TextUtils.isEmpty(resultBean.getProjectImage())){
                    Picasso.with(mContext).load(resultBean.getProjectImage()).resize(300,200).into(itemProject.mIv);
                    itemProject.setResultBean(resultBean);
                }
                else {
                    Picasso.with(mContext).load(resultBean.getRobot().getRobotImage()).resize(300,200).into(itemProject.mIv);
                    itemProject.setResultBean(resultBean);
                }

                mLayoutContainer2.addView(itemProject);

            }
        }

    }

    @Override
    void initView() throws Exception {

    }

    /**
     * Asks for page 1 with up to 300 items of both user and public projects. The user request
     * reports back to this model, and the public request gets its own listener below, which
     * caches, clears and rebuilds the second row.
     */
    @Override
    public void initData() throws Exception {

        request = new GetUserProjectRequest(mContext);
        request.setKeyandValue("currentPage", "1");
        request.setKeyandValue("pageSize", "300");
        request.setmPost(false);
        request.send(this);



        GetOfficalProjectRequest request = new GetOfficalProjectRequest(mContext);
        request.setKeyandValue("currentPage", "1");
        request.setKeyandValue("pageSize", "300");
        request.setmPost(false);
        request.send(new RequestListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.d("获得的数据"+response);
                try {

                    // Parsing happens before caching, so a response Gson cannot read as
                    // OfficalProjectBean is not saved and goes to the error path.
                    OfficalProjectBean projectInfo = new Gson().fromJson(response,OfficalProjectBean.class);

                    SharedPreferenceUtil.getInstance(mContext).putString("official project",response);


                    // The row is cleared before the null check, so a response with no result list
                    // leaves it empty instead of showing the cached cards.
                    mLayoutContainer2.removeAllViews();
                    if (projectInfo.getData().getResult() == null){
                        return;
                    }
                    for (UserProjectInfo.DataBean.ResultBean resultBean :projectInfo.getData().getResult()){
                        final ItemProject itemProject = new ItemProject(mContext);
                        itemProject.setmIsPublic(true);
                        ViewGroup.LayoutParams layoutParams = itemProject.mIv.getLayoutParams();
                        layoutParams.height = (int) ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85));
                        layoutParams.width = (int) (1.5 * ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85)));
                        itemProject.mIv.setLayoutParams(layoutParams);

                        itemProject.mIvEdit.setVisibility(View.GONE);
                        LogUtils.d(""+resultBean.getName());
                        if (resultBean.getName().length()<15){
                            itemProject.mTvName.setText(resultBean.getName());
                        }
                        else {
                            itemProject.mTvName.setText(resultBean.getName().subSequence(0,15));
                        }


                        itemProject.setIsFromConsole(isFromConsole);
                        if (!isFromConsole){
                            itemProject.mLayoutCount.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(resultBean.getProjectImage())){
                            Picasso.with(mContext).load(resultBean.getProjectImage()).resize(300,200).into(itemProject.mIv);
                        }
                        else {
                            Picasso.with(mContext).load(resultBean.getRobot().getRobotImage()).resize(300,200).into(itemProject.mIv);
                        }
                        itemProject.setResultBean(resultBean);

                        mLayoutContainer2.addView(itemProject);

                    }
                    // Returning here keeps a successful build from reaching the error check and
                    // toast below.
                    return;
                } catch (Exception e) {
                    // parsing failed; fall through to the error code check
                    e.printStackTrace();
                }

                try {
                    // The same text is parsed again as a general reply, and only a code of "500"
                    // reaches processErrorJson. Every path that gets here ends with the
                    // network-error toast.
                    GeneralMode generalMode = new Gson().fromJson(response, GeneralMode.class);
                    if (generalMode != null && "500".equals(generalMode.getCode())) {
                        processErrorJson(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.showShort(mContext, R.string.interneterror);
            }

            @Override
            public void onRequest() {

            }

            // Errors leave both rows as they are.
            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onResume() throws Exception {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Closes the hosting screen; the cast requires mContext to be an AppCompatActivity.
            case R.id.activity_project_iv_back:
                ((AppCompatActivity)mContext).finish();
                break;

            case R.id.activity_project_iv_del:
                // Each tap flips isDelState and sets every tracked user card's close icon to
                // match: visible after the first tap, gone after the second.
                if (!isDelState){
                    isDelState = true;
                    for (ItemProject i : mUGCList) {
                        i.mIvClose.setVisibility(View.VISIBLE);
                    }
                }
                else {

                    isDelState = false;
                    for (ItemProject i : mUGCList) {
                        i.mIvClose.setVisibility(View.GONE);
                    }
                }

                break;
        }

    }

    /**
     * Handles the user-project response. It caches the raw text under the key initHuancun reads,
     * then clears the first row and mUGCList together so the delete toggle only sees current
     * cards. It then builds one card per result with the same sizing, name cut, image choice and
     * sound count as the cached path.
     */
    @Override
    protected void processJson(String string) {
        // Parsing runs before the cache write, so text that Gson rejects throws out of this method
        // without replacing the cache.
        UserProjectInfo modeUserProject = new Gson().fromJson(string, UserProjectInfo.class);

        SharedPreferenceUtil.getInstance(mContext).putString("My Project",string);

        mLayoutContainer1.removeAllViews();
        mUGCList.clear();

        // A null result list leaves the row empty after the clear above.
        if(modeUserProject.getData().getResult() == null){
            return;
        }
        for (UserProjectInfo.DataBean.ResultBean resultBean : modeUserProject.getData().getResult()) {

            final ItemProject itemProject = new ItemProject(mContext);
            ViewGroup.LayoutParams layoutParams = itemProject.mIv.getLayoutParams();
            layoutParams.height = (int) ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85));
            layoutParams.width = (int) (1.5 * ((ScreenUtils.getScreenHeight(mContext) / 2)  - (ScreenUtils.getScreenDensity(mContext) * 85)));
            itemProject.mIv.setLayoutParams(layoutParams);

            LogUtils.d(""+resultBean.getName());
            if (resultBean.getName().length()<15){
                itemProject.mTvName.setText(resultBean.getName());
            }
            else {
                itemProject.mTvName.setText(resultBean.getName().subSequence(0,15));
            }

            itemProject.setIsFromConsole(isFromConsole);
            if (!isFromConsole){
                itemProject.mLayoutCount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(resultBean.getProjectImage())){
                Picasso.with(mContext).load(resultBean.getProjectImage()).resize(300,200).into(itemProject.mIv);
            }
            else {
                Picasso.with(mContext).load(resultBean.getRobot().getRobotImage()).resize(300,200).into(itemProject.mIv);
            }
            itemProject.setResultBean(resultBean);

            mUGCList.add(itemProject);

            mLayoutContainer1.addView(itemProject);

            String soundids = resultBean.getProjectAttachment();
            List<BlockProjectAttachmentBean> blockProjectAttachmentBeenlist = new ArrayList<>();

            if (!TextUtils.isEmpty(soundids)){
                try {
                    JSONArray jsonArray =  new JSONArray(soundids);
                    for (int k= 0; k < jsonArray.length();k++){
                        JSONObject object = jsonArray.getJSONObject(k);

                        if (object.getJSONObject("sound").getInt("status") == 0){
                            continue;
                        }
                        else {
                            String slotId = object.getString("slotId");
                            String name = object.getJSONObject("sound").getString("name");
                            String url = object.getJSONObject("sound").getString("link");
                            LogUtils.d("url1"+url);
                            BlockProjectAttachmentBean blockProjectAttachmentBean = new BlockProjectAttachmentBean();
                            ProjectAttachmentBean p = new ProjectAttachmentBean();
                            p.soundId = object.getJSONObject("sound").getString("id");
                            p.slotId = ""+object.getInt("slotId");

                            p.setUrl(url);
                            p.name = name;

                            blockProjectAttachmentBean.setSlotId(slotId);
                            blockProjectAttachmentBean.setName(name);


                            blockProjectAttachmentBeenlist.add(blockProjectAttachmentBean);
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            itemProject.mTvCount.setText(blockProjectAttachmentBeenlist.size()+"");

        }
    }

    /**
     * Does nothing here, so a "500" reply to the public request ends only in the toast.
     */
    @Override
    protected void processErrorJson(String string) {

    }



    /**
     * Hides the delete button when given true; passing false does not show it again. mIvDel is
     * assigned only by ButterKnife.bind in setContentView, so calling this with true before then
     * dereferences a null field.
     */
    public void setIsFromConsole(boolean isFromConsole) {
        this.isFromConsole = isFromConsole;
        if (isFromConsole){
            mIvDel.setVisibility(View.GONE);
        }

    }


}
