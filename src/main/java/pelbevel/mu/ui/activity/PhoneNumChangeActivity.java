/*
 * Screen for editing the user's phone number. onCreate inflates and binds the layout, sets up the
 * toolbar, prefills the number from the launching intent and wires the save button. Saving sends
 * an UpdateUserInfoRequest with this activity as its listener. onSuccess then either writes the
 * returned phone into the PersonalInfoModel singleton and closes, or shows an error toast.
 * onResume and onPause report the page to MobclickAgent as a start and end pair.
 */
package pelbevel.mu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.NetRequest.UpdateUserInfoRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.utils.ToastUtil;

public class PhoneNumChangeActivity extends AppCompatActivity implements RequestListener {

    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_save)
    TextView mTvSave;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
    @Bind(R.id.activity_phonenumchange_et_num)
    EditText mEtNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenumchange);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout, and every field use below depends on it.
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

        mTvTitle.setText(getText(R.string.phonenumchange));
        // getStringExtra returns null when the caller sent no "mobile" extra.
        String s = getIntent().getStringExtra("mobile");
        mEtNum.setText(s);

        initListenner();
    }

    private void initListenner() {
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUserInfoRequest updateUserInfoRequest = new UpdateUserInfoRequest(PhoneNumChangeActivity.this);
                // The text is sent as typed under the key "phone", with no check here; whether it
                // is accepted is judged from the reply in onSuccess.
                updateUserInfoRequest.setKeyandValue("phone", mEtNum.getText().toString());
                updateUserInfoRequest.send(PhoneNumChangeActivity.this);
            }
        });
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        try {
            // Any exception in this block, whether from parsing or from reading
            // getData().getPhone(), skips the update and finish and leads to the illegalphone
            // toast, so the screen stays open for another try.
            UserInfoModel info = gson.fromJson(response, UserInfoModel.class);
            PersonalInfoModel.getInstance().mobile=info.getData().getPhone();
            finish();
        } catch (Exception e) {
            try {
                LoginErrorInfo loginErrorInfo = gson.fromJson(response, LoginErrorInfo.class);
            } catch (Exception ignored) {
            }
            ToastUtil.showShort(this, R.string.illegalphone);
        }
    }

    @Override
    public void onError(String error) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the class name relative to the package, and onPause uses the same value
        // so start and end match.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }
}
