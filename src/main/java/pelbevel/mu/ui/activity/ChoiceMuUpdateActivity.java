/*
 * Shows the devices of the signed-in user, fetched from the server, and opens
 * FirmWareUpdatefeedbackActivity for the one the user taps. onResume checks for a stored token and
 * either starts the login screen or sends a paged device request. onSuccess, the RequestListener
 * callback, picks how to parse each reply from the REQUESTCODE field, which is set before each
 * send. It gathers pages into list and then turns them into DeviceModel rows for the adapter. An
 * empty result leads to a serial-number prompt and a bind request; a successful bind fetches the
 * devices again.
 */
package pelbevel.mu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.BindDeviceRequest;
import pelbevel.mu.NetRequest.GetDeviceRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.MuChoiceAdapter;
import pelbevel.mu.adapter.MuSearchAdapter;
import pelbevel.mu.model.DeviceModel;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.NetDeviceModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.Divider;

public class ChoiceMuUpdateActivity extends AppCompatActivity implements RequestListener {

    @Bind(R.id.activity_muchoice_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_muchoice_button_upgrade)
    Button mBtUpgrade;
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
    List<DeviceModel> mList;
    MuChoiceAdapter mAdapter;
    /**
     * Records which request is in flight. onSuccess reads it to choose the parser, so every send
     * must set it first. A reply is parsed by the last value set, whichever request it came from.
     */
    int REQUESTCODE;
    public static String ChoiceMuUpdate = "ChoiceMuUpdate";
    String id;
    /**
     * Raw results of the current fetch, gathered page by page. They are copied into mList only
     * once the last page has arrived.
     */
    private List<NetDeviceModel.DataBean.ResultBean> list;
    /**
     * The 1-based page of the fetch in progress. Each resume resets it to 1, and each follow-up
     * request in onSuccess raises it by one.
     */
    private int currentpage = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muchoice);
        ButterKnife.bind(this);
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(getText(R.string.select_device));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mList = new ArrayList<>();
        mAdapter = new MuChoiceAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new Divider(this));
        // Passed through unchanged to the next activity with the chosen device. It is null when
        // the launching intent has no "id" extra.
        id = getIntent().getStringExtra("id");
        list = new ArrayList<>();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(this.getLocalClassName()); //统计页面

        // A missing token reads as "", the default, and counts as not signed in. The login screen
        // is started but this activity is not finished. Coming back from login runs onResume
        // again, so the check repeats.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(this).getString("token", ""))) {
            ToastUtil.showLong(this, "You have not login ");
            Intent mIntent = new Intent();
            mIntent.setClass(this, LoginAndRegActivity.class);
            startActivity(mIntent);
        } else {
            GetDeviceRequest request = new GetDeviceRequest(this);
            REQUESTCODE = GetDeviceRequest.REQUESTCODE;
            // Resetting here lets a resume made partway through an earlier fetch start again from
            // page 1 with an empty list.
            currentpage = 1;
            list.clear();

            request.setKeyandValue("currentPage", currentpage + "");
            // Only the first request uses 3000. Follow-up pages in onSuccess use the page size the
            // server reports.
            request.setKeyandValue("pageSize", "3000");
            request.setmPost(false);
            request.send(this);
        }

    }

    private void initListener() {
        mAdapter.setmOnItemClickListener(new MuSearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(DeviceModel model) {

                super.onClick(model);


                // model.id is the server id copied in onSuccess. It is passed together with the
                // incoming id extra.
                FirmWareUpdatefeedbackActivity.startActivity(ChoiceMuUpdateActivity.this, model.id, id);
            }
        });
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        if (REQUESTCODE == GetDeviceRequest.REQUESTCODE) {
            NetDeviceModel netDeviceModel = gson.fromJson(result, NetDeviceModel.class);

            // An empty result page opens the bind prompt and does not touch the list. Rows already
            // in mList stay on screen.
            if (netDeviceModel.getData().getResult().size() == 0) {
                showDialog();
            } else {

                // The raw list is cleared before each fetch on resume, so it gathers only the
                // pages of the current fetch.
                list.addAll(netDeviceModel.getData().getResult());
                LogUtils.d("~~~~~~~~~~~`" + netDeviceModel.getData().getResult().get(0).getName());
                int totalpage = netDeviceModel.getData().getPageInfo().getTotalPage();
                // Example: with totalPage 3, page 1 leads to a request for page 2 and then for
                // page 3. At page 3 the test 3 > 3 fails and the rows are built. REQUESTCODE is
                // left unchanged, so each follow-up reply takes this same branch.
                if (totalpage > currentpage) {
                    currentpage = currentpage + 1;
                    GetDeviceRequest request = new GetDeviceRequest(this);
                    request.setKeyandValue("currentPage", currentpage + "");
                    request.setKeyandValue("pageSize", netDeviceModel.getData().getPageInfo().getPageSize() + "");
                    request.setmPost(false);
                    request.send(this);
                } else {
                    for (NetDeviceModel.DataBean.ResultBean model : list) {
                        DeviceModel mode2 = new DeviceModel();
                        // The name shown is the server name with the id appended, so name "Mu" and
                        // id 12 give "Mu12". address reuses userSn, and every row gets mType 1 and
                        // mFlagBound true.
                        mode2.name = model.getName()+model.getId();
                        mode2.userSn = model.getUserSn();
                        mode2.snLocked = model.getSnLocked();
                        mode2.mType = 1;
                        mode2.mFlagBound = true;
                        mode2.address = mode2.userSn;
                        mode2.id = model.getId();
                        // Whether a device from a later fetch is added again depends on how
                        // DeviceModel defines equality. mList is never cleared in this class, so
                        // rows from earlier resumes remain.
                        if (!mList.contains(mode2)) {
                            mList.add(mode2);
                            LogUtils.d("~~~~~~~~~~~~~~"+mode2.name);
                        }
                    }
                    // One full refresh after all rows are added, instead of one per row.
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else {
            if (REQUESTCODE == BindDeviceRequest.REQUESTCODE) {
                if (REQUESTCODE == BindDeviceRequest.REQUESTCODE) {
                    LoginErrorInfo info = gson.fromJson(result, LoginErrorInfo.class);
                    // A code of 0 means the bind succeeded. Integer.parseInt throws
                    // NumberFormatException if the code is not numeric. On success REQUESTCODE
                    // switches back to the device fetch, so its reply goes through the list
                    // branch. Any other code shows the server's message.
                    if (Integer.parseInt(info.code) == 0) {
                        GetDeviceRequest request = new GetDeviceRequest(this);
                        REQUESTCODE = GetDeviceRequest.REQUESTCODE;

                        request.setKeyandValue("currentPage", currentpage + "");
                        request.setKeyandValue("pageSize", "300");
                        request.setmPost(false);
                        request.send(this);
                        list = new ArrayList<>();
                    } else {
                        ToastUtil.showShort(this, info.message);
                    }
                }
            }
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must press one of the two buttons. Only the positive button
        // leads on to the serial-number dialog.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(getString(R.string.muchoice));
        builder.setPositiveButton(getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                showEnterSnDialog();

            }
        });
        builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    private void showEnterSnDialog() {
        final EditText mEditText = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.snadd));
        builder.setView(mEditText);
        builder.setPositiveButton(getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BindDeviceRequest request = new BindDeviceRequest(ChoiceMuUpdateActivity.this);
                // The serial is sent exactly as typed, including an empty string.
                request.setKeyandValue("userSn", mEditText.getText().toString());
                // Set before send, so the reply is parsed as a bind result and not as a device
                // page.
                REQUESTCODE = BindDeviceRequest.REQUESTCODE;
                request.send(ChoiceMuUpdateActivity.this);

            }
        });
        builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Failed requests show nothing and leave the list as it was.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }

}
