/*
 * Full-screen login screen that checks the entered user name and password, sends a login request,
 * and on success fetches the user's profile before opening RobotConnectBleActivity. Both network
 * replies arrive in the shared onSuccess callback, which tells them apart by the requestCode field
 * set beside each send. The login branch stores the token and refresh token and at once issues the
 * user-info request. mFistClick blocks a second login while one is pending, and the progress
 * dialog pd is shown at login and dismissed when an attempt ends. Umeng page tracking is paired
 * across onResume and onPause.
 */
package pelbevel.mu.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.LoginRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

import org.xutils.DbManager;
import org.xutils.x;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener,RequestListener {
    @Bind(R.id.activity_log_button1_log)
    Button mButtonLog;
    @Bind(R.id.activity_log_button1_reg)
    Button mButtonReg;
    @Bind(R.id.activity_log_back)
    ImageView mIvBack;
    @Bind(R.id.activity_log_background_iv)
    ImageView mIvBg;
    @Bind(R.id.activity_log_et_username)
    EditText mEtUserName;
    @Bind(R.id.activity_log_et_password)
    EditText mEtPassword;
    @Bind(R.id.activity_log_tv_forgetpassword)
    TextView mTvForgot;

    /**
     * Opened in onCreate from the DaoConfig held by MyApplication.
     */
    DbManager dbManager;

    /**
     * Lets the single onSuccess callback route a reply: it is set alongside each send, so the next
     * reply is parsed as the matching model.
     */
    public int requestCode;

    /**
     * Created by ProgressDialog.show when a login is sent; the reply handlers dismiss it, so they
     * assume a login was started from this screen.
     */
    ProgressDialog pd;





    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is first shown without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_log);
        // Must run after setContentView and before initListener, because the listeners are
        // attached to the bound fields, which are null until then.
        ButterKnife.bind(this);
        // RequestManager is initialised here, before onClick can send any request.
        RequestManager.getInstance().init(this);
        initListener();
        initView();
        dbManager = x.getDb(((MyApplication) getApplication()).getDaoConfig());
        // Prefills the user name from the profile singleton when it exists, for example one filled
        // by an earlier user-info reply.
        if(PersonalInfoModel.getInstance()!=null){
            mEtUserName.setText(PersonalInfoModel.getInstance().username);
        }

    }

    private void initView() {

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvForgot.setOnClickListener(this);
        mButtonLog.setOnClickListener(this);
        mButtonReg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_log_button1_log:
                // Both fields are trimmed before the check, so input of only spaces counts as
                // empty; the first empty field shows its toast and ends the click.
                if(TextUtils.isEmpty(mEtUserName.getText().toString().trim())){
                    ToastUtil.showShort(this,R.string.emptyusername);
                    return;
                }
                if(TextUtils.isEmpty(mEtPassword.getText().toString().trim())){
                    ToastUtil.showShort(this,R.string.emptypassword);
                    return;
                }
                // Only a click with no login pending sends. Further taps are ignored until a reply
                // or error sets mFistClick back to true, and the values sent are trimmed, matching
                // the checks above.
                if(mFistClick){
                    LoginRequest request=new LoginRequest(this);
                    request.setPassword(mEtPassword.getText().toString().trim());
                    request.setUserName(mEtUserName.getText().toString().trim());
                    request.send(this);
                    mFistClick=false;
                    requestCode=LoginRequest.REQUESTCODE;
                    pd=ProgressDialog.show(this,"",getString(R.string.loginnow));
                    pd.show();
                }
                break;
            case R.id.activity_log_back:
                finish();
                break;
            // Registration opens BirthdayActivity without finishing this screen, so back returns
            // here.
            case R.id.activity_log_button1_reg:
                Intent intent1=new Intent();
                intent1.setClass(this,BirthdayActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
    /**
     * True while no login is in flight; it is declared among the methods but is an instance field
     * like the others.
     */
    boolean mFistClick=true;


    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response) {
        Gson gson=new Gson();
        // Login branch, taken when requestCode is 1. If Gson fails, or data is missing and the
        // token read throws, control goes to the catch, where the body is read again as an error.
        if(requestCode==1){
            try{
                LoginInfo loginInfo=gson.fromJson(response,LoginInfo.class);
                LogUtils.d(loginInfo.message);
                // Both tokens are stored before the follow-up request is sent; the dialog stays
                // open through it.
                SharedPreferenceUtil.getInstance(this).putString("token",loginInfo.data.token);
                SharedPreferenceUtil.getInstance(this).putString("retoken",loginInfo.data.refreshToken);
                GetUserInfoRequest request=new GetUserInfoRequest(this);
                request.setmPost(false);
                request.send(this);
                // Switching requestCode makes the next onSuccess take the user-info branch.
                requestCode= GetUserInfoRequest.REQUESTCODE;
                mFistClick=true;
            }catch(Exception e){
                mFistClick=true;
                LoginErrorInfo error = LoginErrorInfo.read(response);
                // Error code "1020" shows the user-name/password mismatch message; any other code,
                // or a body LoginErrorInfo cannot read, shows the network error.
                if(error!=null&&"1020".equals(error.code)){
                    LogUtils.d(error.message);
                    ToastUtil.showShort(this,R.string.usernamepasswordnotequals);
                    pd.dismiss();
                }else {
                    ToastUtil.showShort(this,R.string.interneterror);
                    pd.dismiss();
                }


            }
        }else if(requestCode== GetUserInfoRequest.REQUESTCODE){
            try{
                // Copies the profile into the PersonalInfoModel singleton, with the birthday
                // converted through StringUtils.toDateTime.
                UserInfoModel userInfoModel=gson.fromJson(response,UserInfoModel.class);
                PersonalInfoModel.getInstance();
                PersonalInfoModel.getInstance().birthday= StringUtils.toDateTime(userInfoModel.getData().getBirthday());
                PersonalInfoModel.getInstance().email=userInfoModel.getData().getEmail();
                PersonalInfoModel.getInstance().username=userInfoModel.getData().getUserName();
                PersonalInfoModel.getInstance().gender=userInfoModel.getData().getSex();
                PersonalInfoModel.getInstance().email=userInfoModel.getData().getEmail();
                PersonalInfoModel.getInstance().mobile=userInfoModel.getData().getPhone();
                // Reports the sign-in to Umeng, with the numeric user id concatenated into a
                // string.
                MobclickAgent.onProfileSignIn(userInfoModel.getData().getId()+"");
                // After a 1000 ms delay, the dialog is closed and any open LoginAndRegActivity is
                // finished. RobotConnectBleActivity is then started and this screen finishes,
                // whichever way the instance check goes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                if(LoginAndRegActivity.insatnce!=null){
                                    LoginAndRegActivity.insatnce.finish();
                                }
                                if(RobotConnectBleActivity.instance!=null){
                                    Intent intent=new Intent();
                                    intent.setClass(LoginActivity.this,RobotConnectBleActivity.class);
                                    startActivity(intent);
                                    LoginActivity.this.finish();
                                }else{
                                    Intent intent=new Intent();
                                    intent.setClass(LoginActivity.this,RobotConnectBleActivity.class);
                                    startActivity(intent);
                                    LoginActivity.this.finish();
                                }

                            }
                        });

                    }
                },1000);
            }catch (Exception e){
                // A user-info reply that cannot be read as UserInfoModel is shown to the user as
                // the server's own message, or as a network error when it has none.
                LoginErrorInfo loginErrorInfo = LoginErrorInfo.read(response);
                if(loginErrorInfo!=null&&!TextUtils.isEmpty(loginErrorInfo.message)){
                    LogUtils.d("ERRORINFO"+loginErrorInfo.message);
                    ToastUtil.showShort(this,loginErrorInfo.message);
                }else{
                    ToastUtil.showShort(this,R.string.interneterror);
                }
                pd.dismiss();

            }

        }
    }

    @Override
    public void onError(String response) {
        // Handles failure of either request alike, since requestCode is not checked: login is
        // re-enabled, a network-error toast is shown and the dialog is closed.
        mFistClick=true;
        ToastUtil.showShort(this,R.string.interneterror);
        pd.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page tracking, named by getLocalClassName, start here and are ended in
        // onPause.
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
