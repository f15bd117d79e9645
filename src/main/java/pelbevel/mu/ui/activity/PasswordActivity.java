/*
 * Collects a password and its repeat, registers the account with the profile data held in
 * PersonalInfoModel, then loads the user's profile and closes the sign-up screens. Tapping next
 * checks the fields and sends a RegisterRequest. The activity is the listener for every request,
 * and the REQUESTCODE field records which reply onSuccess is handling. A register reply stores the
 * tokens, installs the request headers and sends a GetUserInfoRequest; that reply fills
 * PersonalInfoModel, refreshes the bound device list and finishes the earlier activities and this
 * one.
 */
package pelbevel.mu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.jude.http.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.RegisterRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

/**
 * 设置 密码等 信息
 */
public class PasswordActivity extends AppCompatActivity implements View.OnClickListener, RequestListener {

    @Bind(R.id.activity_password_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_password_et_password)
    EditText mEtPassWord;
    @Bind(R.id.activity_password_et_repeat)
    EditText mEtRepeat;
    @Bind(R.id.activity_password_button_next)
    Button mBtNext;
    @Bind(R.id.activity_password_background_iv)
    ImageView mIvBg;

    @Bind(R.id.activity_password_tv_message)
    TextView mTvMessage;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);

        // Both helpers use bound views, so they run after ButterKnife.bind.
        initView();
        initListenner();


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    private void initListenner() {
        mIvBack.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        // Gaining or losing focus checks the format with StringUtils.isPassword; an empty field
        // clears the message instead of marking it wrong.
        mEtPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(mEtPassWord.getText().toString())) {
                    mTvMessage.setText("");

                } else {
                    if (!StringUtils.isPassword(mEtPassWord.getText().toString())) {
                        mTvMessage.setText("*" + getText(R.string.errorpassword));

                    } else
                        mTvMessage.setText("");
                }

            }
        });
        mEtPassWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtPassWord.getText().toString())) {
                    mTvMessage.setText("");

                } else {
                    if (!StringUtils.isPassword(mEtPassWord.getText().toString())) {
                        mTvMessage.setText("*" + getText(R.string.errorpassword));

                    } else
                        mTvMessage.setText("");

                }

            }
        });
    }


    private void initView() {
        // Tints the background image with a fixed colour filter.
        mIvBg.setColorFilter(0x50FFFFFF);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_password_button_next:
                //注册流程
                String password = mEtPassWord.getText().toString();
                String repeatpassword = mEtRepeat.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShort(this, R.string.emptypassword);
                    return;
                } else {

                    if (!password.equals(repeatpassword)) {
                        ToastUtil.showShort(this, R.string.notequalpassword);
                        return;
                    }
                    //检查密码格式
                    else {

                        // A format failure returns without a toast; the message line set by the
                        // field's listeners shows the reason.
                        if (!StringUtils.isPassword(mEtPassWord.getText().toString()))
                            return;
                    }

                    //暂时这里是注册 年龄性别手机 不进行注册
                    RegisterRequest request = new RegisterRequest(this);
                    request.setKeyandValue("agreement", "1");
                    request.setKeyandValue("birthday", PersonalInfoModel.getInstance().birthday);
                    request.setKeyandValue("confirmPassword", repeatpassword);
                    request.setKeyandValue("email", PersonalInfoModel.getInstance().email);
                    request.setKeyandValue("password", password);
                    request.setKeyandValue("userName", PersonalInfoModel.getInstance().username);
                    request.send(this);
                    // Marks the pending request as registration; onSuccess branches on this value.
                    REQUESTCODE = RegisterRequest.REQUESTCODE;
                }


                break;

            case R.id.activity_password_iv_back:
                finish();
                break;
        }
    }

    /**
     * Code of the last request sent. Both requests report to this one listener, so this value is
     * the only way one reply is told from the other.
     */
    int REQUESTCODE;

    /**
     * Nothing is shown when a request starts.
     */
    @Override
    public void onRequest() {
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        if (REQUESTCODE == RegisterRequest.REQUESTCODE) {   //注册
            try {

                // Any exception while parsing the reply or reading its token fields jumps to the
                // catch, which reads the same response as LoginErrorInfo and shows its message.
                LoginInfo loginInfo = gson.fromJson(response, LoginInfo.class);
                LogUtils.d(loginInfo.message);
                //保存token 与 retoken
                SharedPreferenceUtil.getInstance(this).putString("token", loginInfo.data.token);
                SharedPreferenceUtil.getInstance(this).putString("retoken", loginInfo.data.refreshToken);
                //初始化请求头

                HashMap<String, String> header = new HashMap<>();
                header.put("PLATFORM", "1");
                header.put("APPVERSION", "" + AppInfo.getInstance().getAppVersion());
                header.put("APIVERSION", "0.1");
                header.put("TOKEN", SharedPreferenceUtil.getInstance(this).getString("token", ""));
                header.put("DEVICEID", AppInfo.getInstance().mDeviceId);
                RequestManager.getInstance().setHeader(header);

                //初始化个人信息
                GetUserInfoRequest request = new GetUserInfoRequest(this);
                // The code is switched before send, so the reply to this request takes the second
                // branch of onSuccess.
                REQUESTCODE = GetUserInfoRequest.REQUESTCODE;//1. 标记 2调用
                request.setmPost(false);
                request.send(this);


            } catch (Exception e) {
                String message = gson.fromJson(response, LoginErrorInfo.class).message;
                ToastUtil.showShort(PasswordActivity.this, message);
            }

        } else if (REQUESTCODE == GetUserInfoRequest.REQUESTCODE) {

            try {
                UserInfoModel model = gson.fromJson(response, UserInfoModel.class);

                PersonalInfoModel.getInstance();
                // The birthday from the server is converted by StringUtils.toDateTime before it is
                // stored.
                PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(model.getData().getBirthday());
                LogUtils.d("~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                PersonalInfoModel.getInstance().email = model.getData().getEmail();
                PersonalInfoModel.getInstance().username = model.getData().getUserName();
                PersonalInfoModel.getInstance().gender = model.getData().getSex();
                PersonalInfoModel.getInstance().email = model.getData().getEmail();
                PersonalInfoModel.getInstance().mobile = model.getData().getPhone();
                //注册登录成功之后 需要 获取绑定列表
                if (MUActivity.instance != null) {
                    MUActivity.instance.initBoundedDeviceList();
                }
                //关闭之前的活动 注册等
                if (RegisterActivity.instance != null) {
                    RegisterActivity.instance.finish();
                }
                if (LoginAndRegActivity.insatnce != null) {
                    LoginAndRegActivity.insatnce.finish();
                }
                if (BirthdayActivity.instance != null) {
                    BirthdayActivity.instance.finish();
                }

                // Closes this screen last, after the profile has been stored and the earlier
                // screens have been closed.
                finish();

            } catch (Exception e) {
                // read may give null or an empty message; in that case the generic network error
                // text is shown instead.
                LoginErrorInfo errorInfo = LoginErrorInfo.read(response);
                if (errorInfo != null && !TextUtils.isEmpty(errorInfo.message)) {
                    LogUtils.d(errorInfo.message);
                    ToastUtil.showShort(PasswordActivity.this, errorInfo.message);
                } else {
                    ToastUtil.showShort(PasswordActivity.this, R.string.interneterror);
                }
            }

        }

    }

    @Override
    public void onError(String error) {
        // Any request failure shows the same network error text, whichever request was pending.
        ToastUtil.showShort(PasswordActivity.this, R.string.interneterror);

    }
}
