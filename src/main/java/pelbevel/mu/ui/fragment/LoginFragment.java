/*
 * Runs a two-step sign-in inside a dialog. The login button checks both fields, sends a
 * LoginRequest and shows a progress dialog. A successful reply stores the tokens and sends a
 * GetUserInfoRequest, whose reply fills the PersonalInfoModel singleton and closes both dialogs.
 * Both replies arrive at the same onSuccess, and the requestCode field, set just after each send,
 * selects how the body is parsed. mFistClick blocks further login sends until a reply or an error
 * resets it.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.LoginRequest;
import pelbevel.mu.R;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

public class LoginFragment extends DialogFragment implements View.OnClickListener, RequestListener {
    Context mContext;
    @Bind(R.id.activity_log_et_username)
    EditText mEtUserName;
    @Bind(R.id.activity_log_et_password)
    EditText mEtPassword;
    @Bind(R.id.activity_log_button1_log)
    Button mBtLogin;
    AlertDialog mAlertDialog;
    @Bind(R.id.dialog_login_tv_forgotpassword)
    TextView mTvForgotPassword;
    @Bind(R.id.dialog_login_tv_register)
    TextView mTvRegister;
    @Bind(R.id.dialog_login_iv_close)
    ImageView mIvClose;
    @Bind(R.id.dialog_log_tv)
    TextView mTvLog;

    private Typeface typeface1;
    /**
     * Called from onDestroy, so the listener hears of the dialog's teardown however it was closed.
     */
    OnDialogDissMissListener onDialogDissMissListener;

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_login, null, false);

        builder.setView(view);
        ButterKnife.bind(this, view);

        mAlertDialog = builder.create();
        // Typeface.createFromAsset throws if 3.ttf is absent from the assets, so the font file
        // must ship with the app; it is applied only to mTvLog.
        typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        mTvLog.setTypeface(typeface1);
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        return mAlertDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // setOnClickListener replaces any earlier listener, so attaching again on every onStart
        // still leaves one listener per view.
        initListenner();

    }

    private void initListenner() {
        mBtLogin.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click routed here, including ones that the validation
        // below rejects.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.activity_log_button1_log:
                // Input is trimmed, so whitespace-only entries count as empty. The username is
                // checked first, so when both fields are empty only the username toast appears.
                if (TextUtils.isEmpty(mEtUserName.getText().toString().trim())) {
                    ToastUtil.showShort(mContext, R.string.emptyusername);
                    return;
                }
                if (TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
                    ToastUtil.showShort(mContext, R.string.emptypassword);
                    return;
                }
                // mFistClick is false while a login is in flight, so repeated taps send no second
                // request. It turns true again on the login reply or in onError.
                if (mFistClick) {
                    LoginRequest loginRequest = new LoginRequest(mContext);
                    loginRequest.setPassword(mEtPassword.getText().toString().trim());
                    loginRequest.setUserName(mEtUserName.getText().toString().trim());

                    loginRequest.send(this);
                    mFistClick = false;
                    requestCode = LoginRequest.REQUESTCODE;
                    pd = ProgressDialog.show(mContext, "", getString(R.string.loginnow));
                    pd.setCanceledOnTouchOutside(true);
                    pd.show();
                }
                break;
            case R.id.dialog_login_iv_close:
                dismiss();
                break;
            case R.id.dialog_login_tv_register:
                // The register dialog is shown through the activity's fragment manager before this
                // one is dismissed, so it outlives LoginFragment.
                new RegisterFragment().show(getActivity().getSupportFragmentManager(), "RegisterFragment");
                dismiss();
                break;
        }
    }

    /**
     * Holds the code of the request sent last, which onSuccess compares to choose how to parse the
     * body.
     */
    private int requestCode;
    /**
     * Created only on a login send; onSuccess and onError dismiss it, so those callbacks assume a
     * login was sent first.
     */
    private ProgressDialog pd;
    private boolean mFistClick = true;

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String s) {

        Gson gson = new Gson();
        LogUtils.d("获得成功的信息" + s);
        // This branch treats the body as a LoginInfo. A parse failure, or a reply without a data
        // object, throws and lands in the catch below.
        if (requestCode == 1) {
            try {
                LoginInfo logininfo = gson.fromJson(s, LoginInfo.class);
                LogUtils.d(logininfo.message);
                SharedPreferenceUtil.getInstance(mContext).putString("token", logininfo.data.token);
                SharedPreferenceUtil.getInstance(mContext).putString("retoken", logininfo.data.refreshToken);
                GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(mContext);
                getUserInfoRequest.setmPost(false);
                // The user-info request reuses this fragment as its listener, so its reply also
                // returns to onSuccess. requestCode switches right after the send, so that reply
                // takes the second branch.
                getUserInfoRequest.send(this);
                requestCode = GetUserInfoRequest.REQUESTCODE;
                mFistClick = true;
            } catch (Exception e) {
                mFistClick = true;
                LoginErrorInfo loginErrorInfo = LoginErrorInfo.read(s);
                // Error code "1020" gets the username-password mismatch message. Any other code,
                // or a body that LoginErrorInfo cannot read, gets the network-error message.
                if (loginErrorInfo != null && "1020".equals(loginErrorInfo.code)){
                    LogUtils.d(loginErrorInfo.message);
                    ToastUtil.showShort(mContext,R.string.usernamepasswordnotequals);
                    pd.dismiss();
                }
                else {
                    ToastUtil.showShort(mContext,R.string.interneterror);
                    pd.dismiss();
                }

            }
        } else if (requestCode == GetUserInfoRequest.REQUESTCODE) {
            try {

                UserInfoModel userInfoModel = gson.fromJson(s, UserInfoModel.class);
                PersonalInfoModel.getInstance();
                // Every field is read through getData(), so a reply without data throws and goes
                // to the catch, which shows the server's message.
                PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(userInfoModel.getData().getBirthday());
                PersonalInfoModel.getInstance().email = userInfoModel.getData().getEmail();
                PersonalInfoModel.getInstance().username = userInfoModel.getData().getUserName();
                PersonalInfoModel.getInstance().gender = userInfoModel.getData().getSex();
                PersonalInfoModel.getInstance().email = userInfoModel.getData().getEmail();
                PersonalInfoModel.getInstance().mobile = userInfoModel.getData().getPhone();
                // Registers the signed-in user's id, converted to a string, as the Umeng analytics
                // profile.
                MobclickAgent.onProfileSignIn(userInfoModel.getData().getId()+"");



                // The close runs 1000 ms later. The getActivity check skips it if the fragment has
                // been detached in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                pd.dismiss();
                                LoginFragment.this.dismiss();
                                try{
                                // refreshData is reached only when the host is an
                                // AllRobotActivity. With any other host, the ClassCastException is
                                // caught and ignored.
                                AllRobotActivity allRobotActivity = (AllRobotActivity) getActivity();
                                allRobotActivity.refreshData();} catch (Exception ee){

                                }

                            }
                        });
                    }
                }, 1000);

            } catch (Exception e) {
                // If the user-info body does not parse, the server's own message (or the
                // network-error message when it has none) is shown and both dialogs close.
                LoginErrorInfo loginErrorInfo = LoginErrorInfo.read(s);
                if (loginErrorInfo != null && !TextUtils.isEmpty(loginErrorInfo.message)) {
                    LogUtils.d("ERRORINFO" + loginErrorInfo.message);
                    ToastUtil.showShort(mContext, loginErrorInfo.message);
                } else {
                    ToastUtil.showShort(mContext, R.string.interneterror);
                }
                pd.dismiss();
                this.dismiss();

            }

        }
    }

    @Override
    public void onError(String s) {
        // A failure from either request resets mFistClick so that a new login can be sent, shows
        // the network-error toast and closes pd.
        mFistClick = true;
        ToastUtil.showShort(mContext, R.string.interneterror);
        pd.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();
        }
    }
}
