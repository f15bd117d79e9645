/*
 * Shows the details of one firmware entry and leads on to choosing a device to update.
 * startActivity puts the entry's id into the intent, and onCreate reads it, binds the views and
 * sends a detail request for that id. onSuccess parses the JSON reply into FirmDetailModel and
 * fills the name, update time, applicable robots and description. onError only logs the error and
 * shows a network toast. The next button passes the same id, as a string, to
 * ChoiceMuUpdateActivity, and onResume and onPause report page start and end to the analytics
 * agent.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pelbevel.mu.NetRequest.FirmwareDetailRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.FirmDetailModel;
import pelbevel.mu.model.FirmWareListModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

public class FirmWareUpdateActivity extends AppCompatActivity implements RequestListener{

    @Bind(R.id.activity_firmwareupdate_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_firmwareupdate_tv_title)
    TextView mTvTitle;
    @Bind(R.id.activity_fwupdate_bt_next)
    Button mButtonNext;
    @Bind(R.id.activity_fwupdate_tv_adapter)
    TextView mTvAdapter;
    @Bind(R.id.activity_fwupdate_tv_des)
    TextView mTvDes;
    @Bind(R.id.activity_fwupdate_tv_time)
    TextView mTvTime;
    @Bind(R.id.activity_fwupdate_tv_name)
    TextView mTvName;
    /**
     * Firmware id from the launch intent, read in onCreate and reused by the next button.
     */
    int id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmwareupdate);
        // Must follow setContentView so the bound views exist; every view field used below depends
        // on it.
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

        // startActivity stores the id as an int, so it is read back with getIntExtra; an intent
        // without it yields 0, and that 0 is still sent in the request.
        id = getIntent().getIntExtra("id",0);
        LogUtils.d("查看下id"+""+id);

        FirmwareDetailRequest firmwareDetailRequest = new FirmwareDetailRequest(FirmWareUpdateActivity.this);
        firmwareDetailRequest.setKeyandValue("id",""+id);
        firmwareDetailRequest.setmPost(false);
        // The activity is the listener, so the reply arrives in onSuccess or onError below.
        firmwareDetailRequest.send(this);
        initListenner();

    }

    private void initListenner() {
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The id travels on as a string, e.g. 12 becomes "12".
                intent.putExtra("id", ""+id);
                intent.setClass(FirmWareUpdateActivity.this, ChoiceMuUpdateActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onError(String error) {
        LogUtils.d("onError" + "" + error);
        ToastUtil.showShort(this, R.string.interneterror);
    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        // Gson maps the raw JSON reply onto FirmDetailModel; every value shown below is read from
        // its data object.
        FirmDetailModel firmDetailModel = gson.fromJson(result,FirmDetailModel.class);
        mTvName.setText(firmDetailModel.getData().getName());
        // Prefixes the localized update-time label to the creation time formatted by
        // StringUtils.toDateTime.
        mTvTime.setText(getText(R.string.updatetime)+StringUtils.toDateTime(firmDetailModel.getData().getCreateTime()));

        List<FirmDetailModel.DataBean.RobotsBean> listrobots = firmDetailModel.getData().getRobots();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins each robot's note with commas and closes with "。": notes A, B, C give "A,B,C。",
        // and an empty list gives just "。".
        for (FirmDetailModel.DataBean.RobotsBean adapter : listrobots)
        {
            // indexOf gives the element's position; only the element at the last position is
            // appended without a trailing comma.
            if(listrobots.indexOf(adapter)<listrobots.size()-1)
            {
                stringBuilder.append(adapter.getNote());
                stringBuilder.append(",");
            }else {
                stringBuilder.append(adapter.getNote());
            }
        }
        stringBuilder.append("。");

        // Shown as the localized range label, a colon, then the joined list.
        mTvAdapter.setText(getText(R.string.rangeapplication)+":"+stringBuilder.toString());
        mTvDes.setText(firmDetailModel.getData().getNote());

    }

    @Override
    public void onRequest() {

    }
    /**
     * Launch helper that copies the list entry's id into the "id" extra, which onCreate reads
     * back.
     */
    public static void startActivity(Context context, FirmWareListModel.DataBean.ResultBean result)
    {
        Intent intent = new Intent();
        intent.putExtra("id", result.getId());
        intent.setClass(context, FirmWareUpdateActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the activity's local class name; onPause ends the same page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }
}
