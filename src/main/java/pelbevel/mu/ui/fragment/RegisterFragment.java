/*
 * Shows a registration dialog with a phone form and an email form, checks the input locally and
 * posts the registration to the server. On success it stores the returned tokens, fetches the new
 * profile into the PersonalInfoModel singleton and closes. onCreateDialog inflates the layout,
 * binds the views and routes clicks to onClick, and onStart picks the visible form from the system
 * language. The phone path uses anonymous success listeners. The email path passes the fragment
 * itself as RequestListener and uses the REQUESTCODE field to tell the registration reply from the
 * profile reply. The isChecked and mBtNextClick flags are shared by both forms.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.Locale;

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.RegisterByEmailRequest;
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
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.WebViewActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.VerifyCodeButton;

/**
 * Serves both as the click handler for the bound controls and as the network callback for the
 * email registration chain.
 */
public class RegisterFragment extends DialogFragment implements View.OnClickListener, RequestListener {
    @Bind(R.id.dialog_login_iv_close)
    ImageView mIvClose;
    @Bind(R.id.dialog_register_iv_mobile)
    ImageView mIvMobile;
    @Bind(R.id.dialog_register_iv_emile)
    ImageView mIvEmail;
    @Bind(R.id.activity_reg_mobile_et_mobile)
    EditText mEtMobile;
    @Bind(R.id.activity_reg_mobile_et_password)
    EditText mEtPassWord;
    @Bind(R.id.activity_reg_mobile_et_yanzhengma)
    EditText mEtCode;
    /**
     * Its activated state records that a code was sent successfully; while it is set, onClick does
     * not request another code.
     */
    @Bind(R.id.activity_reg_mobile_bt_verify)
    VerifyCodeButton mBtVerfy;
    @Bind(R.id.activity_reg_mobile_et_confirmpassword)
    EditText mEtConfirmPassword;
    @Bind(R.id.activity_reg_mobile_iv_kuang)
    ImageView mIvKuang;
    /**
     * Receives the inline validation errors of the phone form.
     */
    @Bind(R.id.activity_reg_mobile_tv_message)
    TextView mTvMessage;

    @Bind(R.id.activity_reg_terms)
    TextView mTvTerms;
    @Bind(R.id.activity_reg_tv_policy)
    TextView mTvPolicy;
    @Bind(R.id.dialog_log_button1_log)
    Button mLogButton;


    @Bind(R.id.dialog_register_layout1)
    RelativeLayout mMobileRegisterLayout;
    @Bind(R.id.dialog_register_layout_mobile)
    LinearLayout mLayoutMobile;
    @Bind(R.id.dialog_register_layout2)
    LinearLayout mEmailRegisterLayout;


    @Bind(R.id.activity_reg_et_password)
    EditText mEtPassWordEmial;
    @Bind(R.id.activity_reg_et_confirmpassword)
    EditText mEtConfirmPasswordEmial;
    @Bind(R.id.dialog_log_button1_log1)
    Button mEmailLogButton;
    @Bind(R.id.activity_reg_iv_kuang)
    ImageView mIvKuangEmail;
    @Bind(R.id.activity_reg_terms1)
    TextView mTvTerms1;
    @Bind(R.id.activity_reg_tv_policy1)
    TextView mTvPolicy1;
    /**
     * Inline error text for the email form, written both by the live validators in initListenner
     * and by the email register button.
     */
    @Bind(R.id.activity_reg_mobile_tv_message1)
    TextView mTvMessage1;

    @Bind(R.id.activity_reg_et_emial)
    EditText mEtEmail;

    /**
     * Both count views open the login dialog in place of this one.
     */
    @Bind(R.id.dialog_register_count)
    TextView mTvCount;
    @Bind(R.id.dialog_register_count1)
    TextView mTvCount1;


    /**
     * Copy of mBtVerfy's activated state, read on each verify click and set once a code has been
     * sent.
     */
    private boolean mBtIsActived;
    private Context mContext;
    /**
     * Whether the terms are accepted. It starts true and is flipped by either form's checkbox, so
     * both forms share one value. Registration stops with a toast while it is false.
     */
    private boolean isChecked = true;
    /**
     * Set just before the check that gates sending the phone registration, and set again after a
     * registration reply is handled.
     */
    private boolean mFirstClick;
    /**
     * Turns on the live email and password checks in the email form's listeners. Either register
     * button sets it. It is cleared after an email registration is sent, so the checks stay quiet
     * until the next press.
     */
    private boolean mBtNextClick;
    /**
     * Tells onSuccess which request it is answering: RegisterByEmailRequest.REQUESTCODE after the
     * email button, then GetUserInfoRequest.REQUESTCODE once the profile request goes out. It
     * holds 0 until the email button is first used.
     */
    private int REQUESTCODE;
    /**
     * Progress dialog for the running registration. It is created only when a request is sent, and
     * the reply handlers dismiss it.
     */
    private ProgressDialog pd;
    private AlertDialog mAlertDialog;
    private View view;

    /**
     * Builds the dialog around the custom layout. Binding has to happen before initListenner and
     * initView because both dereference bound fields. DialogFragment calls this before onStart, so
     * onStart sees the views already bound.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Every later handler uses mContext for toasts, preferences and requests, so they all
        // depend on this assignment having run.
        mContext = getContext();
        // Inflated with no parent because the AlertDialog supplies the window. The root is kept in
        // the view field.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_register, null, false);
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        initListenner();
        initView();
        return mAlertDialog;
    }

    /**
     * setFlags replaces the paint's whole flag set with only the underline flag, which is why
     * anti-aliasing is switched back on right after each call. Two links are underlined in each
     * form.
     */
    private void initView() {
        //添加下划线
        mTvPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPolicy.getPaint().setAntiAlias(true);//抗锯齿
        mTvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTerms.getPaint().setAntiAlias(true);  //抗锯齿
        mTvPolicy1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPolicy1.getPaint().setAntiAlias(true);  //抗锯齿
        mTvTerms1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTerms1.getPaint().setAntiAlias(true);  //抗锯齿
    }

    /**
     * Sends clicks on the bound controls to onClick, which dispatches on view id. It also attaches
     * live validators to the email field and the email password field; these do nothing until
     * mBtNextClick is set.
     */
    private void initListenner() {
        mIvClose.setOnClickListener(this);
        mIvMobile.setOnClickListener(this);
        mIvEmail.setOnClickListener(this);
        mIvKuang.setOnClickListener(this);
        mBtVerfy.setOnClickListener(this);
        mLogButton.setOnClickListener(this);

        mTvTerms.setOnClickListener(this);
        mTvPolicy.setOnClickListener(this);
        mIvKuang.setOnClickListener(this);
        mEmailLogButton.setOnClickListener(this);

        mTvTerms1.setOnClickListener(this);
        mTvPolicy1.setOnClickListener(this);
        mIvKuangEmail.setOnClickListener(this);
        mTvCount.setOnClickListener(this);
        mTvCount1.setOnClickListener(this);

        //email
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mBtNextClick) {

                    LogUtils.d("~~~~~~~~~~~~~~~");
                    if (!TextUtils.isEmpty(mEtEmail.getText().toString())) {
                        if (!StringUtils.isEmail(mEtEmail.getText().toString())) {
                            mTvMessage1.setText("*" + mContext.getText(R.string.erroremail));
                        } else {
                            mTvMessage1.setText("");
                        }
                    } else {
                        mTvMessage1.setText("");
                    }
                }

            }
        });
        // Repeats the focus check after every edit, so the message clears as soon as the address
        // becomes valid. The first two callbacks are required by TextWatcher and are left empty.
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mBtNextClick)
                {

                    if (!TextUtils.isEmpty(mEtEmail.getText().toString())) {
                        if (!StringUtils.isEmail(mEtEmail.getText().toString())) {
                            mTvMessage1.setText("*" + mContext.getText(R.string.erroremail));
                        } else {
                            mTvMessage1.setText("");
                        }
                    } else {
                        mTvMessage1.setText("");
                    }
                }

            }
        });
        mEtPassWordEmial.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mBtNextClick) {
                    if (!TextUtils.isEmpty(mEtPassWordEmial.getText().toString())) {
                        if (mEtPassWordEmial.getText().toString().length() < 6) {
                            mTvMessage1.setText(R.string.Lengthlessthan6);
                        }
                        if (!StringUtils.isPassword(mEtPassWordEmial.getText().toString())) {
                            mTvMessage1.setText("*" + mContext.getText(R.string.errorpassword1));
                        } else {
                            mTvMessage1.setText("");
                            if (!StringUtils.isPasswordLenth(mEtPassWordEmial.getText().toString())) {
                                mTvMessage1.setText("*" + mContext.getText(R.string.errorpassword2));
                            } else {
                                mTvMessage1.setText("");
                            }
                        }
                    } else {
                        mTvMessage1.setText("");
                    }
                }

            }
        });
        // The same two-stage check as the password focus listener, rerun after each edit of the
        // password.
        mEtPassWordEmial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mBtNextClick) {
                    if (!TextUtils.isEmpty(mEtPassWordEmial.getText().toString())) {

                        if (!StringUtils.isPassword(mEtPassWordEmial.getText().toString())) {
                            mTvMessage1.setText("*" + mContext.getText(R.string.errorpassword1));
                        } else {
                            mTvMessage1.setText("");
                            if (!StringUtils.isPasswordLenth(mEtPassWordEmial.getText().toString())) {
                                mTvMessage1.setText("*" + mContext.getText(R.string.errorpassword2));
                            } else {
                                mTvMessage1.setText("");
                            }
                        }

                    } else {
                        mTvMessage1.setText("");
                    }

                }
            }
        });



    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mIvMobile.setActivated(true);
            mIvEmail.setActivated(false);
            Locale curLocale = getResources().getConfiguration().locale;//每次启动时都是系统当前的语言

            LogUtils.d("curLocale.getCountry()"+curLocale.getCountry()+"curLocale.getLanguage()"+curLocale.getLanguage());
            // Any language other than zh hides both phone containers and shows only the email
            // form. For example, a device set to French (fr) gets the email form. With zh the
            // email form is hidden and the phone containers keep their layout visibility.
            if (!curLocale.getLanguage().equals("zh")) {
                mMobileRegisterLayout.setVisibility(View.GONE);
                mLayoutMobile.setVisibility(View.GONE);
                mEmailRegisterLayout.setVisibility(View.VISIBLE);
            } else {
                mEmailRegisterLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.dialog_login_iv_close:
                dismiss();
                break;
            // The tab switch: the activated state of the two icons marks the selected tab, and
            // only the matching form container stays visible.
            case R.id.dialog_register_iv_mobile:
                mIvMobile.setActivated(true);
                mIvEmail.setActivated(false);
                mEmailRegisterLayout.setVisibility(View.GONE);
                mMobileRegisterLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.dialog_register_iv_emile:
                mIvMobile.setActivated(false);
                mIvEmail.setActivated(true);
                mEmailRegisterLayout.setVisibility(View.VISIBLE);
                mMobileRegisterLayout.setVisibility(View.GONE);

                break;
            // Both checkbox branches flip the same isChecked flag, but each redraws only its own
            // image. Toggling in one form therefore changes what the other form's register button
            // sees.
            case R.id.activity_reg_mobile_iv_kuang:
                if (isChecked) {
                    mIvKuang.setImageResource(R.mipmap.kuang);
                    isChecked = false;
                } else {
                    mIvKuang.setImageResource(R.mipmap.gou);
                    isChecked = true;
                }
                break;
            case R.id.activity_reg_iv_kuang:
                if (isChecked) {
                    mIvKuangEmail.setImageResource(R.mipmap.kuang);
                    isChecked = false;
                } else {
                    mIvKuangEmail.setImageResource(R.mipmap.gou);
                    isChecked = true;
                }
                break;
            // Requests an SMS code only while mBtVerfy is not activated. Once the server answers
            // code 0 the button is activated and further taps fall through to the break.
            case R.id.activity_reg_mobile_bt_verify:
                mBtIsActived = mBtVerfy.isActivated();
                if (!mBtIsActived) {
                    String mobile = mEtMobile.getText().toString().trim();

                    // The number is checked locally before any request; an invalid one only
                    // produces the illegal-phone toast.
                    if (StringUtils.isMobileNumber(mContext, mobile)) {

                        GetPhoneVerifyCodeMode getPhoneVerifyCodeMode = new GetPhoneVerifyCodeMode(mContext);
                        getPhoneVerifyCodeMode.setKeyAndValue("phone", mobile);
                        getPhoneVerifyCodeMode.setKeyAndValue("type", "0");
                        getPhoneVerifyCodeMode.setOnSuceessListener(new OnSuceessListener() {
                            @Override
                            public void onSuccess(String msg) {
                                Gson gson = new Gson();
                                VerifyCodeBean codeBean = gson.fromJson(msg, VerifyCodeBean.class);
                                // Each listed server code maps to its own toast. Only code 0
                                // activates the verify button. Any unlisted code gets the generic
                                // server-error toast.
                                if (codeBean.getCode().equals("1025")) {
                                    ToastUtil.showShort(mContext, "验证码发送失败，请稍后重试");
                                } else if (codeBean.getCode().equals("1026")) {
                                    ToastUtil.showShort(mContext, "手机号码已经被注册了！");
                                } else if (codeBean.getCode().equals("3008")) {
                                    ToastUtil.showShort(mContext, "发送短信间隔不超过1分钟！");
                                } else if (codeBean.getCode().equals("110")) {
                                    ToastUtil.showShort(mContext, "手机号不存在！");
                                }else if (codeBean.getCode().equals("0")) {
                                    ToastUtil.showShort(mContext, "验证码发送成功，耐心等待。");
                                        mBtVerfy.setActivated(true);
                                        mBtIsActived = true;

                                } else if (codeBean.getCode().equals("508")) {
                                    ToastUtil.showShort(mContext, "手机号码格式不正确");
                                } else {
                                    ToastUtil.showShort(mContext, "服务器出现错误，请稍后重试。");
                                }

                            }
                        });
                        getPhoneVerifyCodeMode.send();
                    } else {
                        ToastUtil.showShort(mContext, R.string.illegalphone);


                    }

                }
                break;
            case R.id.dialog_log_button1_log:
                LogUtils.d("被点击了");
                // Made visible before validation so the inline errors written below can be seen.
                mTvMessage.setVisibility(View.VISIBLE);
                String mobile = mEtMobile.getText().toString().trim();


                if (!StringUtils.isMobileNumber(mContext, mobile)) {
                    ToastUtil.showShort(mContext, R.string.illegalphone);
                    return;
                }
                if (!StringUtils.isVerifyCode(DeviceConfig.context, mEtCode.getText().toString().trim())) {
                    ToastUtil.showShort(mContext, R.string.illegalverifycode);
                    return;
                }




                // isPassword and isPasswordLenth see the untrimmed password, while the
                // confirmation match and the value sent to the server use trimmed text.
                boolean isUpercase = StringUtils.isPassword(mEtPassWord.getText().toString());

                boolean isVarifyLength = StringUtils.isPasswordLenth(mEtPassWord.getText().toString());
                LogUtils.d("正确的密码长度" + isVarifyLength);
                boolean isEqualCode = mEtPassWord.getText().toString().trim().
                        equals(mEtConfirmPassword.getText().toString().trim());
                mFirstClick = true;
                // Also enables the email form's live validators, since the flag is shared.
                mBtNextClick = true;
                // Reporting order for the phone form is length, then the isPassword rule, then the
                // confirmation match, then agreement. Each failure writes one message and stops.
                if (!isVarifyLength) {
                    mTvMessage.setText("*" + getText(R.string.errorpassword2));
                    return;
                } else {
                    mTvMessage.setText("");
                }


                if (!isUpercase) {
                    mTvMessage.setText("*" + getText(R.string.errorpassword1));
                    return;
                } else {
                    mTvMessage.setText("");
                }
                if (!isEqualCode) {
                    mTvMessage.setText("*" + getText(R.string.notequalpassword));
                    return;
                } else {
                    mTvMessage.setText("");
                }
                if (!isChecked) {
                    LogUtils.d("未同意协议");
                    ToastUtil.showShort(mContext, R.string.plicyagree);
                    return;
                }
                if (mFirstClick) {

                    RegisterByPhoneMode registerByPhoneMode = new RegisterByPhoneMode(mContext);
                    // Every phone registration sends this fixed birthday.
                    registerByPhoneMode.setKeyAndValue("birthday", "1990-01-01");
                    registerByPhoneMode.setKeyAndValue("confirmPassword", mEtConfirmPassword.getText().toString().trim());
                   //当前软件的语言设置 ，Auto,English,Chinese
                    String setlan=SharedPreferenceUtil.getInstance(mContext).getString("language",
                            "Auto");
                    String serverlanguage;
                    // The stored setting is compared with the localized English and Chinese
                    // strings. Anything else, including the default Auto, falls back to the system
                    // language. For example, Auto on a zh device sends zh_cn, while Auto on a de
                    // device sends en_us.
                    if (setlan.equals(getString(R.string.English)))
                    {
                        serverlanguage="en_us";
                    }else if (setlan.equals(getString(R.string.Chinese)))
                    {
                        serverlanguage="zh_cn";
                    }else {
                        if(getResources().getConfiguration().locale.getLanguage().equals("zh"))
                        {
                            serverlanguage="zh_cn";
                        }else {
                            serverlanguage="en_us";
                        }
                    }
                    registerByPhoneMode.setKeyAndValue("locale", serverlanguage);
                    registerByPhoneMode.setKeyAndValue("password", mEtPassWord.getText().toString().trim());
                    registerByPhoneMode.setKeyAndValue("phone", mEtMobile.getText().toString().trim());
                    registerByPhoneMode.setKeyAndValue("platform", "2");
                    registerByPhoneMode.setKeyAndValue("sid", "YOUR_APP_SID");
                    registerByPhoneMode.setKeyAndValue("verifyCode", mEtCode.getText().toString().trim());

                    registerByPhoneMode.send();
                    // pd is assigned here, and the reply handlers below dismiss it.
                    pd = ProgressDialog.show(mContext, "", getString(R.string.registering));
                    pd.show();
                    registerByPhoneMode.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String msg) {

                            LogUtils.d("~~~~~~~~~~~~~~");
                            try {
                                Gson gson = new Gson();
                                // The reply is parsed as LoginInfo. Its token and refresh token
                                // are stored under token and retoken before the profile request is
                                // created and sent.
                                LoginInfo info = gson.fromJson(msg, LoginInfo.class);
                                LogUtils.d("!!!!!" + info.message);
                                SharedPreferenceUtil.getInstance(mContext).putString("token", info.data.token);
                                SharedPreferenceUtil.getInstance(mContext).putString("retoken", info.data.refreshToken);
                                GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(mContext);
                                getUserInfoRequest.setmPost(false);
                                getUserInfoRequest.send(new RequestListener() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            Gson gson = new Gson();
                                            UserInfoModel uinfo = gson.fromJson(s, UserInfoModel.class);
                                            // The profile fields are copied into the singleton.
                                            // username is taken from the email, the birthday is
                                            // converted by StringUtils.toDateTime, and regChannel
                                            // is copied too.
                                            PersonalInfoModel.getInstance();


                                            PersonalInfoModel.getInstance().birthday= StringUtils.toDateTime(uinfo.getData().getBirthday());
                                            LogUtils.d("~~~~~~~~~"+PersonalInfoModel.getInstance().birthday);
                                            PersonalInfoModel.getInstance().email=uinfo.getData().getEmail();
                                            PersonalInfoModel.getInstance().username=uinfo.getData().getEmail();
                                            PersonalInfoModel.getInstance().gender=uinfo.getData().getSex();
                                            PersonalInfoModel.getInstance().email=uinfo.getData().getEmail();
                                            PersonalInfoModel.getInstance().mobile=uinfo.getData().getPhone();
                                            PersonalInfoModel.getInstance().regChannel = uinfo.getData().getRegChannel();
                                            // Reports the profile id as the analytics sign-in,
                                            // then closes the progress dialog and this dialog.
                                            MobclickAgent.onProfileSignIn(uinfo.getData().getId()+"");
                                            pd.dismiss();
                                            dismiss();
                                        } catch (Exception e) {
                                            // A profile body that fails to parse is re-read as
                                            // LoginErrorInfo and its message (or the network-error
                                            // message when it has none) toasted, and the
                                            // registration dialog stays open.
                                            pd.dismiss();
                                            LoginErrorInfo errorinfo = LoginErrorInfo.read(s);
                                            if (errorinfo != null && !TextUtils.isEmpty(errorinfo.message)) {
                                                LogUtils.d(errorinfo.message);
                                                ToastUtil.showShort(DeviceConfig.context, errorinfo.message);
                                            } else {
                                                ToastUtil.showShort(DeviceConfig.context, R.string.interneterror);
                                            }

                                            return;
                                        }

                                        // Refreshes the host screen only when the host is
                                        // AllRobotActivity. Any exception from the cast or the
                                        // call is swallowed.
                                        try {
                                            ((AllRobotActivity) getActivity()).refreshData();
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public void onError(String s) {
                                        pd.dismiss();
                                        ToastUtil.showShort(DeviceConfig.context, R.string.interneterror);
                                    }

                                    @Override
                                    public void onRequest() {

                                    }
                                });

                                mFirstClick = true;
                            } catch (Exception e) {
                                // Reached when the reply does not parse as LoginInfo or has no
                                // data object (info.data being null throws here). The reply is
                                // then re-read as GeneralMode and its code picks the toast: 0 and
                                // 508 each have their own text, and anything else shows the
                                // login-failed string. The dialog stays open.
                                pd.dismiss();
                                Gson gson = new Gson();
                                GeneralMode generalMode = gson.fromJson(msg, GeneralMode.class);
                                if (generalMode.getCode().equals("0")) {
                                    ToastUtil.showShort(DeviceConfig.context, "注册成功");
                                } else if (generalMode.getCode().equals("508")) {
                                    ToastUtil.showShort(DeviceConfig.context, "参数错误");
                                } else {
                                    ToastUtil.showShort(DeviceConfig.context, R.string.loginfaile);
                                }
                                mFirstClick = true;
                            }


                        }
                    });

                }
                break;

            case R.id.dialog_log_button1_log1:

                // An empty address is caught first with a toast. After that, errors go inline to
                // mTvMessage1 in this order: email format, isPassword, isPasswordLenth,
                // confirmation match, and finally agreement via toast.
                if (TextUtils.isEmpty(mEtEmail.getText().toString()))
                {
                    ToastUtil.showShort(mContext, R.string.emptyemail);
                    return;
                }

                boolean emailisRight = StringUtils.isEmail(mEtEmail.getText().toString());
                boolean isnvalidPassWord = StringUtils.isPassword(mEtPassWordEmial.getText().toString());
                boolean equalPassword = mEtPassWordEmial.getText().toString().trim().
                        equals(mEtConfirmPasswordEmial.getText().toString().trim());
                boolean varifyPasswordlength = StringUtils.isPasswordLenth(mEtPassWordEmial.getText().toString());
                // Set before the checks, so the live validators take over after the first press
                // even when a check below fails.
                mBtNextClick=true;
                if (!emailisRight) {
                    mTvMessage1.setText("*" +mContext.getText(R.string.erroremail));
                    return;
                }
                if (!isnvalidPassWord ) {
                    mTvMessage1.setText("*" +mContext.getText(R.string.errorpassword1));
                    return;
                }
                if (!varifyPasswordlength ) {
                    mTvMessage1.setText("*" +mContext.getText(R.string.errorpassword2));
                    return;
                }
                if (!equalPassword ) {
                    mTvMessage1.setText("*" +mContext.getText(R.string.notequalpassword));
                    return;
                }
                if (!isChecked) {
                    LogUtils.d("未同意协议");
                    ToastUtil.showShort(mContext, R.string.plicyagree);
                    return;
                }
                if (!mBtNextClick)
                return;

                RegisterByEmailRequest registerByEmailRequest = new RegisterByEmailRequest(mContext);
                registerByEmailRequest.setKeyandValue("birthday", "1990-01-01");
                registerByEmailRequest.setKeyandValue("confirmPassword", mEtConfirmPasswordEmial.getText().toString().trim());
                registerByEmailRequest.setKeyandValue("email", mEtEmail.getText().toString().trim());
                //当前软件的语言设置 ，Auto,English,Chinese
                String setlan=SharedPreferenceUtil.getInstance(mContext).getString("language",
                        "Auto");
                String serverlanguage;
                if (setlan.equals(getString(R.string.English)))
                {
                    serverlanguage="en_us";
                }else if (setlan.equals(getString(R.string.Chinese)))
                {
                    serverlanguage="zh_cn";
                }else {
                    if(getResources().getConfiguration().locale.getLanguage().equals("zh"))
                    {
                        serverlanguage="zh_cn";
                    }else {
                        serverlanguage="en_us";
                    }
                }
                registerByEmailRequest.setKeyandValue("locale",serverlanguage);
                registerByEmailRequest.setKeyandValue("password", mEtPassWordEmial.getText().toString().trim());
                registerByEmailRequest.setKeyandValue("platforum", "2");
                registerByEmailRequest.setKeyandValue("sid", "YOUR_APP_SID");
                // The fragment itself receives the reply. REQUESTCODE is set a few lines below,
                // after send is called, and tells onSuccess to treat that reply as the
                // registration result.
                registerByEmailRequest.send(this);
                pd = ProgressDialog.show(mContext, "", getString(R.string.loginnow));
                pd.show();
                REQUESTCODE = RegisterByEmailRequest.REQUESTCODE;
                // Cleared so the live validators stop reporting until the button is pressed again.
                mBtNextClick=false;
                break;

            case R.id.activity_reg_terms:
            case R.id.activity_reg_terms1:
                // The terms link of either form opens a page chosen by the system language, not by
                // the app language setting used in registration.
                if (getResources().getConfiguration().locale.getLanguage().equals("zh"))
                {

                    WebViewActivity.startActivity(mContext,"http://docs.example/res/doc/app2.1/service/cn.html");
                }else {

                    WebViewActivity.startActivity(mContext,"http://docs.example/res/doc/app2.1/service/en.html");
                }
                break;
            case R.id.activity_reg_tv_policy1:
            case R.id.activity_reg_tv_policy:
                // The privacy links follow the same system-language rule as the terms links.
                if (getResources().getConfiguration().locale.getLanguage().equals("zh"))
                {

                    WebViewActivity.startActivity(mContext,"http://docs.example/res/doc/app2.1/privacy/cn.html");
                }else {

                    WebViewActivity.startActivity(mContext,"http://docs.example/res/doc/app2.1/privacy/en.html");
                }
                break;
            case R.id.dialog_register_count:
            case R.id.dialog_register_count1:
                // Shows LoginFragment through the host activity's fragment manager, then dismisses
                // this dialog; getActivity has to be non-null at this point.
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.show(getActivity().getSupportFragmentManager(), "loginFragment");
                dismiss();
                break;

        }
    }

    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        if (REQUESTCODE == RegisterByEmailRequest.REQUESTCODE) {
            try {
                LoginInfo info = gson.fromJson(s, LoginInfo.class);
                LogUtils.d(info.message);
                SharedPreferenceUtil.getInstance(mContext).putString("token",info.data.token);
                SharedPreferenceUtil.getInstance(mContext).putString("retoken",info.data.refreshToken);
                GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(mContext);
                REQUESTCODE = GetUserInfoRequest.REQUESTCODE;
                getUserInfoRequest.setmPost(false);
                getUserInfoRequest.send(this);

                mFirstClick = true;
            } catch (Exception e) {
                pd.dismiss();
                ToastUtil.showShort(mContext, R.string.repeatemail);
                mFirstClick = true;
            }
        } else if (REQUESTCODE == GetUserInfoRequest.REQUESTCODE) {

            try {
                // The same profile copy as the phone path, except that regChannel is not set here.
                UserInfoModel uinfo = gson.fromJson(s, UserInfoModel.class);
                PersonalInfoModel.getInstance();
                PersonalInfoModel.getInstance().birthday= StringUtils.toDateTime(uinfo.getData().getBirthday());
                LogUtils.d("~~~~~~~~~"+PersonalInfoModel.getInstance().birthday);
                PersonalInfoModel.getInstance().email=uinfo.getData().getEmail();
                PersonalInfoModel.getInstance().username=uinfo.getData().getEmail();
                PersonalInfoModel.getInstance().gender=uinfo.getData().getSex();
                PersonalInfoModel.getInstance().email=uinfo.getData().getEmail();
                PersonalInfoModel.getInstance().mobile=uinfo.getData().getPhone();
                MobclickAgent.onProfileSignIn(uinfo.getData().getId()+"");
                pd.dismiss();
                dismiss();
            } catch (Exception e) {
                pd.dismiss();
                LoginErrorInfo errorinfo = LoginErrorInfo.read(s);
                if (errorinfo != null) {
                    LogUtils.d(errorinfo.message);
                }
                return;
            }
            // As in the phone path, refreshes an AllRobotActivity host and swallows any exception.
            try {
                ((AllRobotActivity) getActivity()).refreshData();
            } catch (Exception e) {

            }

        }

    }

    @Override
    public void onError(String s) {
        pd.dismiss();
        ToastUtil.showShort(mContext, R.string.interneterror);
    }

    @Override
    public void onRequest() {

    }
}
