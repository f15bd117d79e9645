/*
 * Runs the email-and-password registration screen and the network chain that follows it. Clicking
 * Next validates the form, checks the agreement box, and sends a registration request. onSuccess
 * reads each reply according to the request code stored in REQUESTCODE. A successful registration
 * stores the tokens and then requests the user info. A successful user-info reply fills
 * PersonalInfoModel, closes the earlier sign-up screens and opens the robot connection screen.
 * Live field validation is switched on by the first Next press. mFirstClick keeps a second
 * registration from being sent while one is in progress.
 */
package pelbevel.mu.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import pelbevel.mu.NetRequest.CheckEmailRequest;
import pelbevel.mu.NetRequest.CheckUserNameRequest;
import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.RegisterByEmailRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.CheckModel;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

public class RegisterActivity extends UIBaseActivity implements View.OnClickListener, RequestListener {

    /**
     * Agreement box state, toggled by the box image; it starts true, so the terms count as
     * accepted until the user unticks the box.
     */
    private boolean isChecked = true;
    /**
     * Gate for the live error messages in the focus and text listeners. It is set only by a Next
     * press with a non-empty email and is never cleared, so validation stays on for the rest of
     * the screen's life.
     */
    private boolean mBtNextClick = false;
    /**
     * Code of the request whose reply is expected next. onSuccess compares it against each request
     * class's code to decide how to parse the reply, so it must be updated each time a request in
     * the chain is sent.
     */
    int REQUESTCODE;
    /**
     * Last created instance, reached through the static field so the user-info success path can
     * close this screen. onCreate sets it and onDestroy clears it.
     */
    public static RegisterActivity instance;
    /**
     * 邮箱
     */
    @Bind(R.id.activity_reg_et_emial)
    EditText mEtEmail;
    /**
     * 返回
     */
    @Bind(R.id.activity_reg_back)
    ImageView mIvBack;
    /**
     * 标准背景
     */
    @Bind(R.id.activity_reg_background_iv)
    ImageView mIvBg;
    /**
     * 下一步按钮
     */
    @Bind(R.id.activity_reg_button_next)
    Button mBtNext;
    /**
     * 勾
     */
    @Bind(R.id.activity_reg_iv_kuang)
    ImageView mIvKunag;
    /**
     * 服务条款
     */
    @Bind(R.id.activity_reg_terms)
    TextView mTvTerms;
    /**
     * 隐私条款
     */
    @Bind(R.id.activity_reg_tv_policy)
    TextView mTvPolicy;

    /**
     * 显示信息
     */
    @Bind(R.id.activity_reg_tv_message)
    TextView mTvMessage;
    /**
     * 注册密码
     */
    @Bind(R.id.activity_reg_et_password)
    EditText mEtPassWord;
    /**
     * 重复注册密码
     */
    @Bind(R.id.activity_reg_et_confirmpassword)
    EditText mEtConfirmPassword;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so that the layout is inflated into a
        // window without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reg);
        // Binding has to come first, because initListenner, initView and the listeners below all
        // dereference the bound fields.
        ButterKnife.bind(this);
        initListenner();
        initView();
        RegisterActivity.instance = this;

        //邮箱焦点变化


        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Before Next has been pressed nothing is shown. After that, leaving or entering
                // the field clears the message for an empty or valid email and shows the email
                // error otherwise.
                if (mBtNextClick) {
                    LogUtils.d("~~~~~~~~~~~~~~~");
                    if (!TextUtils.isEmpty(mEtEmail.getText().toString())) {
                        if (StringUtils.isEmail(mEtEmail.getText().toString())) {

                            mTvMessage.setText("");

                        } else {
                            mTvMessage.setText("*" + getText(R.string.erroremail));

                        }
                    } else {
                        mTvMessage.setText("");
                    }
                }
            }
        });

        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the focus check on every edit, so the email error appears or disappears
                // while the user types.
                if (mBtNextClick) {
                    if (!TextUtils.isEmpty(mEtEmail.getText().toString())) {
                        if (StringUtils.isEmail(mEtEmail.getText().toString())) {

                            mTvMessage.setText("");

                        } else {
                            mTvMessage.setText("*" + getText(R.string.erroremail));
                        }
                    } else {
                        mTvMessage.setText("");
                    }
                }
            }
        });


        //密码焦点变化
        mEtPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Checks the minimum length first, then the pattern, then the length limit. mTvMessage
            // is shared with the email checks, so leaving one field can clear the other field's
            // error.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (mBtNextClick) {
                    if (!TextUtils.isEmpty(mEtPassWord.getText().toString())) {
                        if (mEtPassWord.getText().toString().length() < 6) {

                            /**
                             * 长度小于6
                             */
                            mTvMessage.setText(R.string.Lengthlessthan6);
                        } else if (StringUtils.isPassword(mEtPassWord.getText().toString())) {
                            mTvMessage.setText("");


                            if (StringUtils.isPasswordLenth(mEtPassWord.getText().toString())) {

                                mTvMessage.setText("");

                            } else {
                                mTvMessage.setText("*" + getText(R.string.errorpassword2));

                            }
                        } else {

                            mTvMessage.setText("*" + getText(R.string.errorpassword1));

                        }
                    } else {
                        mTvMessage.setText("");
                    }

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

                // Unlike the focus listener, this one has no under-6 check, so a short password
                // gets whatever message the isPassword and isPasswordLenth checks produce.
                if (mBtNextClick) {
                    if (!TextUtils.isEmpty(mEtPassWord.getText().toString())) {
                        if (StringUtils.isPassword(mEtPassWord.getText().toString())) {
                            mTvMessage.setText("");


                            if (StringUtils.isPasswordLenth(mEtPassWord.getText().toString())) {

                                mTvMessage.setText("");

                            } else {
                                mTvMessage.setText("*" + getText(R.string.errorpassword2));

                            }
                        } else {

                            mTvMessage.setText("*" + getText(R.string.errorpassword1));
                        }
                    } else {
                        mTvMessage.setText("");
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
        // Each page start here is paired with the page end in onPause, both keyed by the
        // activity's local class name.
        MobclickAgent.onPageStart(this.getLocalClassName());

    }


    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points at this instance, so a newer
        // register screen created first is not cleared when an older one is destroyed.
        if (RegisterActivity.instance == this) {
            RegisterActivity.instance = null;
        }
    }

    /**
     * 设置下划线
     */
    private void initView() {
        // 下划线
        mTvPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPolicy.getPaint().setAntiAlias(true);//抗锯齿

        // The underline flag replaces the paint's existing flags, so anti-aliasing is set again
        // right after it.
        mTvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTerms.getPaint().setAntiAlias(true);//抗锯齿
    }

    private void initListenner() {
        // All five clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        mBtNext.setOnClickListener(this);

        mIvKunag.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvTerms.setOnClickListener(this);
        mTvPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Ids that are not handled fall through to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.activity_reg_back:
                finish();
                break;
            case R.id.activity_reg_button_next:

                // An empty email returns here, before mBtNextClick is set, so the live listeners
                // stay silent after this toast.
                if (TextUtils.isEmpty(mEtEmail.getText().toString())) {


                    ToastUtil.showShort(this, R.string.emptyemail);
                    return;
                }

                boolean email = StringUtils.isEmail(mEtEmail.getText().toString());
                boolean pass = StringUtils.isPassword(mEtPassWord.getText().toString());
                // The equality check compares trimmed text, so "abc123 " and "abc123" count as
                // equal. The request also sends both passwords trimmed.
                boolean equalpass = mEtPassWord.getText().toString().trim().equals(mEtConfirmPassword.getText().toString().trim());
                boolean passlenth = StringUtils.isPasswordLenth(mEtPassWord.getText().toString());

                mBtNextClick = true;


                // Only the first failing check is reported, in this order: email format, password
                // pattern, password length, then confirmation match. For example, a valid email
                // with a mismatched but valid password shows only the mismatch message.
                if (!email) {

                    mTvMessage.setText("*" + getText(R.string.erroremail));
                } else if (!pass) {
                    mTvMessage.setText("*" + getText(R.string.errorpassword1));

                } else if (!passlenth) {

                    mTvMessage.setText("*" + getText(R.string.errorpassword2));

                } else if (!equalpass) {
                    mTvMessage.setText("*" + getText(R.string.notequalpassword));

                } else {


                    // The break leaves the switch with mFirstClick unchanged, so the user can tick
                    // the box and press Next again.
                    if (!isChecked) {
                        LogUtils.d("未同意协议");
                        ToastUtil.showShort(this, R.string.plicyagree);
                        break;
                    }

                    // Blocks a second registration while one is pending. It is reset when a reply
                    // cannot be read and in onError.
                    if (mFirstClick) {
                        RegisterByEmailRequest request1 = new RegisterByEmailRequest(this);

                        request1.setKeyandValue("birthday", PersonalInfoModel.getInstance().birthday);
                        request1.setKeyandValue("confirmPassword", mEtConfirmPassword.getText().toString().trim());
                        request1.setKeyandValue("email", mEtEmail.getText().toString().trim());
                        // The locale sent is chosen from the stored language setting, which
                        // defaults to "Auto". If it matches the English label the locale is
                        // "en_us"; if it matches the Chinese label it is "zh_cn". Otherwise the
                        // device locale decides: zh_CN gives "zh_cn" and anything else, including
                        // zh_TW, gives "en_us".
                        String mLanguageStr = SharedPreferenceUtil.getInstance(RegisterActivity.this).getString("language", "Auto");
                        String language = getString(R.string.English);
                        if (mLanguageStr.equals(language)) {
                            request1.setKeyandValue("locale", "en_us");
                        } else if (mLanguageStr.equals(getString(R.string.Chinese))) {
                            request1.setKeyandValue("locale", "zh_cn");
                        } else {
                            if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                                request1.setKeyandValue("locale", "zh_cn");
                            } else {
                                request1.setKeyandValue("locale", "en_us");
                            }
                        }
                        request1.setKeyandValue("password", mEtPassWord.getText().toString().trim());
                        // The platform and sid values are fixed literals, not taken from the form.
                        request1.setKeyandValue("platforum", "2");
                        request1.setKeyandValue("sid", "app_mubot");
                        request1.send(this);
                        // The code is recorded right after the send, so onSuccess reads the reply
                        // as a registration result.
                        REQUESTCODE = RegisterByEmailRequest.REQUESTCODE;
                        mFirstClick = false;
                    }
                }

                break;
            case R.id.activity_reg_iv_kuang:
                // Swaps the box image and flips isChecked together, so the picture always matches
                // the flag that Next checks.
                if (isChecked) {
                    mIvKunag.setImageResource(R.mipmap.kuang);
                    isChecked = false;
                } else {
                    mIvKunag.setImageResource(R.mipmap.gou);
                    isChecked = true;

                }
                break;
            case R.id.activity_reg_terms:

                // The terms page is chosen by language only, so any "zh" locale, including zh_TW,
                // opens the Chinese page here, even though the registration locale above treats
                // zh_TW as English.
                if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    WebViewActivity.startActivity(this, "http://www.vendor.example/res/doc/app2.1/service/cn.html");
                } else {
                    WebViewActivity.startActivity(this, "http://www.vendor.example/res/doc/app2.1/service/en.html");
                }

                break;
            case R.id.activity_reg_tv_policy:

                if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    WebViewActivity.startActivity(this, "http://www.vendor.example/res/doc/app2.1/privacy/cn.html");
                } else {
                    WebViewActivity.startActivity(this, "http://www.vendor.example/res/doc/app2.1/privacy/en.html");
                }

                break;
            default:
                break;
        }

    }

    /**
     * True while no registration is pending. Next only sends when it is true, and the send sets it
     * to false.
     */
    boolean mFirstClick = true;


    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String s) {


        Gson gson = new Gson();
        if (REQUESTCODE == CheckUserNameRequest.REQUESTCODE) {
            CheckModel checkModel = gson.fromJson(s, CheckModel.class);
            int code = checkModel.code;

            // Code 0 lets the chain continue: the email is saved as the username and an email
            // check is sent. Any other code stops the chain with a duplicate-username toast.
            if (code == 0) {
                PersonalInfoModel.getInstance().username = mEtEmail.getText().toString();

                CheckEmailRequest request = new CheckEmailRequest(RegisterActivity.this);
                request.setmPost(false);
                request.setKeyandValue("email", mEtEmail.getText().toString());
                REQUESTCODE = CheckEmailRequest.REQUESTCODE;
                request.send(this);
            } else {
                ToastUtil.showShort(this, R.string.repeatusername);
            }

        } else if (REQUESTCODE == CheckEmailRequest.REQUESTCODE) {
            CheckModel checkModel = gson.fromJson(s, CheckModel.class);
            int code = checkModel.code;
            // Code 0 saves the email and sends the same registration request that onClick builds;
            // any other code stops with a duplicate-email toast.
            if (code == 0) {
                PersonalInfoModel.getInstance().email = mEtEmail.getText().toString();
                RegisterByEmailRequest request1 = new RegisterByEmailRequest(this);

                request1.setKeyandValue("birthday", PersonalInfoModel.getInstance().birthday);
                request1.setKeyandValue("confirmPassword", mEtConfirmPassword.getText().toString().trim());
                request1.setKeyandValue("email", mEtEmail.getText().toString().trim());
                String mLanguageStr = SharedPreferenceUtil.getInstance(RegisterActivity.this).getString("language", "Auto");
                String language = getString(R.string.English);
                if (mLanguageStr.equals(language)) {
                    request1.setKeyandValue("locale", "en_us");
                } else if (mLanguageStr.equals(getString(R.string.Chinese))) {
                    request1.setKeyandValue("locale", "zh_cn");
                } else {
                    if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                        request1.setKeyandValue("locale", "zh_cn");
                    } else {
                        request1.setKeyandValue("locale", "en_us");
                    }
                }
                request1.setKeyandValue("password", mEtPassWord.getText().toString().trim());
                request1.setKeyandValue("platforum", "2");
                request1.setKeyandValue("sid", "app_mubot");
                request1.send(this);
                // Here the code is recorded after the send, while the username branch above
                // records it before sending; either way it is set before this method returns.
                REQUESTCODE = RegisterByEmailRequest.REQUESTCODE;
            } else {

                ToastUtil.showShort(this, R.string.repeatemail);
            }

        } else if (REQUESTCODE == RegisterByEmailRequest.REQUESTCODE) {
            try {


                // A reply without a data object throws when its token is read. The catch then
                // shows the duplicate-email toast.
                LoginInfo loginInfo = gson.fromJson(s, LoginInfo.class);
                LogUtils.d(loginInfo.message);
                // Both tokens are saved before GetUserInfoRequest is built and sent.
                SharedPreferenceUtil.getInstance(this).putString("token", loginInfo.data.token);
                SharedPreferenceUtil.getInstance(this).putString("retoken", loginInfo.data.refreshToken);

                GetUserInfoRequest request = new GetUserInfoRequest(this);
                REQUESTCODE = GetUserInfoRequest.REQUESTCODE;
                request.setmPost(false);
                request.send(this);

                mFirstClick = false;
            } catch (Exception e) {
                ToastUtil.showShort(this, R.string.repeatemail);
                mFirstClick = true;
            }


        } else if (REQUESTCODE == GetUserInfoRequest.REQUESTCODE) {

            try {

                // Any parsing or null-data failure in this block goes to the catch, which shows
                // the server message or a network error.
                UserInfoModel userInfoModel = gson.fromJson(s, UserInfoModel.class);
                PersonalInfoModel.getInstance();
                PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(userInfoModel.getData().getBirthday());

                LogUtils.d("~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                PersonalInfoModel.getInstance().email = userInfoModel.getData().getEmail();
                // The username is taken from the email returned by the server, not from the form
                // field.
                PersonalInfoModel.getInstance().username = userInfoModel.getData().getEmail();
                PersonalInfoModel.getInstance().gender = userInfoModel.getData().getSex();
                PersonalInfoModel.getInstance().email = userInfoModel.getData().getEmail();
                PersonalInfoModel.getInstance().mobile = userInfoModel.getData().getPhone();
                // Signs the analytics profile in with the server's user id, converted to a string.
                MobclickAgent.onProfileSignIn(userInfoModel.getData().getId()+"");//服务器的用户ID作为友盟账号ID
                // Each earlier screen in the sign-up flow is finished only if its static instance
                // is set. The main activity, if present, only has its bound device list reloaded.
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
                Intent intent = new Intent();
                intent.setClass(this, RobotConnectBleActivity.class);
                startActivity(intent);

                // This screen closes after the connection screen has been started.
                finish();

            } catch (Exception e) {
                // The reply is parsed again as an error body, and its message is shown when it
                // has one.
                LoginErrorInfo loginErrorInfo = LoginErrorInfo.read(s);
                if (loginErrorInfo != null && !TextUtils.isEmpty(loginErrorInfo.message)) {
                    LogUtils.d(loginErrorInfo.message);
                    ToastUtil.showShort(this, loginErrorInfo.message);
                } else {
                    ToastUtil.showShort(this, R.string.interneterror);
                }
                mFirstClick = true;
            }

        }


    }

    @Override
    public void onError(String s) {

        // Any transport error clears the pending flag, so the next Next press sends a new
        // registration request.
        ToastUtil.showShort(this, R.string.interneterror);
        // 允许网络错误后重新提交注册
        mFirstClick = true;
    }


}
