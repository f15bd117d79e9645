/*
 * Registers an account by phone number. The user asks for an SMS verification code, enters
 * password, confirmation and code, accepts the terms, and taps Next to send a registration
 * request. If registration succeeds, the returned token and refresh token are saved, and the user
 * profile is fetched into PersonalInfoModel. Then any registration, login and birthday screens
 * still open are finished and the robot connection screen is opened. All taps go through one
 * onClick switch, and its branches share isChecked, mBtIsActived and mFirstClick. Other taps open
 * the terms or privacy page by locale, or the email registration screen.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.VerifyCodeBean;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.netmodel.GetPhoneVerifyCodeMode;
import pelbevel.mu.netmodel.RegisterByPhoneMode;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.VerifyCodeButton;

public class MobileRegisterActivity extends UIBaseActivity implements View.OnClickListener{
    @Bind(R.id.activity_reg_mobile_back)
    ImageView mIvBack;
    @Bind(R.id.activity_reg_mobile_et_mobile)
    EditText mEtMobile;
    @Bind(R.id.activity_reg_mobile_et_password)
    EditText mEtPassWord;
    @Bind(R.id.activity_reg_mobile_et_yanzhengma)
    EditText mEtCode;
    @Bind(R.id.activity_reg_mobile_tv_email)
    TextView mTvEmail;
    @Bind(R.id.activity_reg_mobile_bt_verify)
    VerifyCodeButton mBtVerfy;
    //确认密码
    @Bind(R.id.activity_reg_mobile_et_confirmpassword)
    EditText mEtConfirmPassword;
    //选择同意协议
    @Bind(R.id.activity_reg_mobile_iv_kuang)
    ImageView mIvKuang;

    //下一步
    @Bind(R.id.activity_reg_mobile_button_next)
    Button mBtNext;
    @Bind(R.id.activity_reg_mobile_tv_message)
    TextView mTvMessage;

    @Bind(R.id.activity_reg_terms)
    TextView mTvTerms;
    @Bind(R.id.activity_reg_tv_policy)
    TextView mTvPolicy;

    /**
     * State of the agreement tick box. It starts ticked and flips with each tap on mIvKuang. Next
     * refuses to register while it is false.
     */
    boolean isChecked = true;
    /**
     * Copy of mBtVerfy.isActivated(), refreshed on every tap of the verify button and set to true
     * when the server answers code "0".
     */
    boolean mBtIsActived = false;
    /**
     * Set to true whenever Next gets past the phone and code checks.
     */
    private boolean mBtNextClick;
    /**
     * Stops duplicate registration requests. It is cleared when a request is built and set back to
     * true on each failure path below: a registration error, a body that does not parse as a
     * login, a profile request error, or a profile body that does not parse.
     */
    private boolean mFirstClick = true;

    /**
     * Holds this activity so the anonymous listeners can pass it as a Context. It is set at the
     * end of onCreate, before any click can arrive.
     */
    Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_mobile);
        ButterKnife.bind( this);
        mIvKuang.setOnClickListener(this);
        mBtVerfy.setOnClickListener(this);
        mTvEmail.setOnClickListener(this);
        // Back only finishes this screen.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileRegisterActivity.this.finish();
            }
        });
        mBtNext.setOnClickListener(this);
        mTvTerms.setOnClickListener(this);
        mTvPolicy.setOnClickListener(this);


        context = this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_reg_mobile_bt_verify:
                // The activated state of the button blocks repeat requests. Only an inactive
                // button sends a request, and it is activated once the server reports code "0".
                mBtIsActived = mBtVerfy.isActivated();
                if(mBtIsActived == false){
                    String mobileNumber = mEtMobile.getText().toString().trim();
                    // The trimmed number must pass StringUtils.isMobileNumber. Otherwise an
                    // illegalphone toast is shown and nothing is sent.
                    if(StringUtils.isMobileNumber(this,mobileNumber)){
                        GetPhoneVerifyCodeMode mode = new GetPhoneVerifyCodeMode(this);
                        mode.setKeyAndValue("phone",mobileNumber);
                        mode.setKeyAndValue("type","0");
                        mode.setOnSuceessListener(new OnSuceessListener() {
                            @Override
                            public void onSuccess(String response) {
                                // The response is read with Gson as a VerifyCodeBean, and its code
                                // string picks the toast. Each listed error code has its own
                                // message, "0" confirms sending and activates the button, and any
                                // other code shows a generic server error.
                                VerifyCodeBean  verifyCodeBean = new Gson().fromJson(response, VerifyCodeBean.class);
                                if(verifyCodeBean.getCode().equals("1025")){
                                    ToastUtil.showShort(context, "验证码发送失败，请稍后重试");
                                }else if(verifyCodeBean.getCode().equals("1026")){
                                    ToastUtil.showShort(context, "手机号码已经被注册了！");
                                }
                                else if(verifyCodeBean.getCode().equals("3008")){
                                    ToastUtil.showShort(context, "发送短信间隔不超过1分钟！");
                                }
                                else if(verifyCodeBean.getCode().equals("110")){
                                    ToastUtil.showShort(context, "手机号不存在！");
                                }
                                else if(verifyCodeBean.getCode().equals("0")){
                                    ToastUtil.showShort(context, "验证码发送成功，耐心等待。");
                                    mBtVerfy.setActivated(true);
                                    mBtIsActived = true;
                                }else if(verifyCodeBean.getCode().equals("508")){
                                    ToastUtil.showShort(context, "手机号码格式不正确");
                                }
                                else{
                                    ToastUtil.showShort(context, "服务器出现错误，请稍后重试。");
                                }
                            }
                        });
                        mode.send();
                    }else{
                        ToastUtil.showShort(this,R.string.illegalphone);
                    }
                }
                break;
            case R.id.activity_reg_mobile_button_next:
                LogUtils.d("被点击了");
                //验证手机号是否有效的
                if(!StringUtils.isMobileNumber(this,mEtMobile.getText().toString().trim())){
                    ToastUtil.showShort(this,R.string.illegalphone);
                }
                //验证是否是验证码
                else if(!StringUtils.isVerifyCode(context,mEtCode.getText().toString().trim())){
                    ToastUtil.showShort(this,R.string.illegalverifycode);
                }else{
                    //判断密码是否合格

                    boolean isRightPassward1 = StringUtils.isPassword(mEtPassWord.getText().toString());
                    boolean isRightPassward2 = StringUtils.isPasswordLenth(mEtPassWord.getText().toString());
                    LogUtils.d("正确的密码长度"+isRightPassward2);
                    boolean isRightPassward3 = mEtPassWord.getText().toString().trim().equals(
                            mEtConfirmPassword.getText().toString().trim());
                        mBtNextClick = true;
                        // The password is checked for length first, then for the content rule,
                        // then for a match with the confirmation. Each passed step clears
                        // mTvMessage before the next one. A password that is too short shows
                        // errorpassword2 even if it would also fail isPassword.
                        if(!isRightPassward2){
                            mTvMessage.setText("*" + getText(R.string.errorpassword2));
                        }
                        else{
                            mTvMessage.setText("");
                            if(!isRightPassward1){
                                mTvMessage.setText("*" + getText(R.string.errorpassword1));
                            }
                            else{
                                mTvMessage.setText("");
                                if(!isRightPassward3){
                                    mTvMessage.setText("*" + getText(R.string.notequalpassword));

                                }else{
                                    mTvMessage.setText("");

                                    //发送请求的

                                    if(!isChecked){
                                        LogUtils.d("未同意协议");
                                        ToastUtil.showShort(this,R.string.plicyagree);
                                    }else{
                                        // mFirstClick is cleared before the request is built, so
                                        // taps on Next are ignored until a failure path sets it
                                        // back to true.
                                        if(mFirstClick) {
                                            mFirstClick = false;
                                            // This anonymous subclass keeps the parent's error
                                            // handling through super and then lets Next send
                                            // again.
                                            RegisterByPhoneMode mode = new RegisterByPhoneMode(this) {
                                                @Override
                                                public void onError(String result) {
                                                    super.onError(result);
                                                    // A failed request lets Next send again.
                                                    mFirstClick = true;
                                                }
                                            };
                                            // Sends the birthday held in PersonalInfoModel at the
                                            // moment Next is tapped.
                                            mode.setKeyAndValue("birthday", PersonalInfoModel.getInstance().birthday);
                                            mode.setKeyAndValue("confirmPassword", mEtConfirmPassword.getText().toString().trim());
                                            String language = SharedPreferenceUtil.getInstance(this).getString("language", "Auto");
                                            // A preference equal to the English resource gives
                                            // "en_us" and one equal to the Chinese resource gives
                                            // "zh_cn". Otherwise the device language decides: "zh"
                                            // gives "zh_cn" and anything else "en_us". For
                                            // example, "Auto" on a "fr" device sends "en_us".
                                            mode.setKeyAndValue("locale",language.equals(getString(R.string.English))? "en_us" :
                                                    (language.equals(getString(R.string.Chinese)) ? "zh_cn" :(getResources().getConfiguration().locale.getLanguage().equals("zh")?"zh_cn":"en_us")));
                                            mode.setKeyAndValue("password", mEtPassWord.getText().toString().trim());
                                            mode.setKeyAndValue("phone", mEtMobile.getText().toString().trim());
                                            mode.setKeyAndValue("platform", "2");
                                            mode.setKeyAndValue("sid", "YOUR_APP_SID");
                                            mode.setKeyAndValue("verifyCode", mEtCode.getText().toString().trim());
                                            mode.send();
                                            mode.setOnSuceessListener(new OnSuceessListener() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    //如果说成功，就会返回token,否则就是code
                                                    LogUtils.d("~~~~~~~~~~~~~~");
                                                    // The body is read first as a LoginInfo. If parsing
                                                    // fails or data is absent, reading data.token
                                                    // throws, and the catch reads the same body as a
                                                    // GeneralMode instead.
                                                    try {
                                                        LoginInfo loginInfo = new Gson().fromJson(response, LoginInfo.class);
                                                        LogUtils.d(loginInfo.message);
                                                        // Both tokens are stored under "token" and "retoken"
                                                        // before the profile request is sent.
                                                        SharedPreferenceUtil.
                                                                getInstance(context).putString("token",loginInfo.data.token);
                                                        SharedPreferenceUtil.
                                                                getInstance(context).putString("retoken",loginInfo.data.refreshToken);
                                                        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(context);
                                                        getUserInfoRequest.setmPost(false);
                                                        getUserInfoRequest.send(new RequestListener() {
                                                            @Override
                                                            public void onSuccess(String s) {
                                                                try {
                                                                    // Copies profile fields into the PersonalInfoModel
                                                                    // singleton. The birthday is converted with
                                                                    // StringUtils.toDateTime.
                                                                    UserInfoModel model = new Gson().fromJson(s, UserInfoModel.class);
                                                                    PersonalInfoModel.getInstance();
                                                                    PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(model.getData().getBirthday());
                                                                    LogUtils.d("~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                                                                    PersonalInfoModel.getInstance().email = model.getData().getEmail();
                                                                    PersonalInfoModel.getInstance().username = model.getData().getEmail();
                                                                    PersonalInfoModel.getInstance().gender = model.getData().getSex();
                                                                    PersonalInfoModel.getInstance().email = model.getData().getEmail();
                                                                    PersonalInfoModel.getInstance().mobile = model.getData().getPhone();
                                                                    // Signs the analytics profile in with the user id as
                                                                    // a string.
                                                                    MobclickAgent.onProfileSignIn(model.getData().getId() + "");
                                                                    // These are static instance references to other
                                                                    // activities. MUActivity reloads its bound device
                                                                    // list. Registration, login and birthday screens
                                                                    // that are still alive are finished, so they do not
                                                                    // remain behind the next screen.
                                                                    if (MUActivity.instance != null) {
                                                                        MUActivity.instance.initBoundedDeviceList();
                                                                    }
                                                                    if (RegisterActivity.instance != null) {
                                                                        RegisterActivity.instance.finish();
                                                                    }
                                                                    if (LoginAndRegActivity.insatnce != null) {
                                                                        LoginAndRegActivity.insatnce.finish();
                                                                    }
                                                                        if (BirthdayActivity.instance != null) {
                                                                        BirthdayActivity.instance.finish();
                                                                    }
                                                                    //注册成功后跳转连接提示页面
                                                                    Intent intent = new Intent();
                                                                    intent.setClass(MobileRegisterActivity.this, RobotConnectBleActivity.class);
                                                                    MobileRegisterActivity. this.startActivity(intent);
                                                                    finish();
                                                                } catch (Exception e) {

                                                                    // When the profile body does not parse as
                                                                    // UserInfoModel, it is read as LoginErrorInfo and
                                                                    // its message, or the network error when it has
                                                                    // none, is shown.
                                                                    mFirstClick = true;
                                                                    // read may return null, so the null check comes
                                                                    // before the message is used.
                                                                    LoginErrorInfo errorInfo = LoginErrorInfo.read(s);
                                                                    if (errorInfo != null && !TextUtils.isEmpty(errorInfo.message)) {
                                                                        LogUtils.d(errorInfo.message);
                                                                        ToastUtil.showShort(context,errorInfo.message);
                                                                    } else {
                                                                        ToastUtil.showShort(context, R.string.interneterror);
                                                                    }
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(String s) {
                                                                // A failed profile request only lets Next send
                                                                // again; no message is shown.
                                                                mFirstClick = true;
                                                            }

                                                            @Override
                                                            public void onRequest() {

                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        // The registration body was not a login. Next is
                                                        // enabled again, and the GeneralMode code picks the
                                                        // toast: "0" shows success, "508" a parameter error,
                                                        // and anything else loginfaile.
                                                        mFirstClick = true;
                                                GeneralMode generalMode = new Gson().fromJson(response,GeneralMode.class);
                                                        if(generalMode.getCode().equals("0")){
                                                            ToastUtil.showShort(context,"注册成功");
                                                        }else if(generalMode.getCode().equals("508")){
                                                            ToastUtil.showShort(context,"参数错误");
                                                        }else{
                                                            ToastUtil.showShort(context, R.string.loginfaile);
                                                        }

                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                }

                break;
            case R.id.activity_reg_mobile_iv_kuang:
                // Each tap flips isChecked and swaps the image between kuang (unticked) and gou
                // (ticked).
                if(isChecked){
                    mIvKuang.setImageResource(R.mipmap.kuang);
                    isChecked = false;
                }
                else{
                    mIvKuang.setImageResource(R.mipmap.gou);
                    isChecked = true;
                }
                break;
            case R.id.activity_reg_mobile_tv_email:
                //进入邮箱注册的页面
                Intent intent = new Intent();
                intent.setClass(this,RegisterActivity.class);
                startActivity(intent);
                break;
            //使用条款
            case R.id.activity_reg_terms:
                // The page language follows only the device locale ("zh" or not), not the
                // "language" preference that is used for the request's locale value.
                if(getResources().getConfiguration().locale.getLanguage().equals("zh")){
                WebViewActivity.startActivity(this,"http://www.vendor.example/res/doc/app2.1/service/cn.html");
                }else{
                    WebViewActivity.startActivity(this,"http://www.vendor.example/res/doc/app2.1/service/en.html");
                }
                break;
            case R.id.activity_reg_tv_policy:
                // Chooses the privacy page the same way the terms page is chosen: by the device
                // locale only.
                if(getResources().getConfiguration().locale.getLanguage().equals("zh")){
                    WebViewActivity.startActivity(this,"http://www.vendor.example/res/doc/app2.1/privacy/cn.html");
                }else{
                    WebViewActivity.startActivity(this,"http://www.vendor.example/res/doc/app2.1/privacy/en.html");
                }
                break;
            default:
                break;
        }

    }






}
