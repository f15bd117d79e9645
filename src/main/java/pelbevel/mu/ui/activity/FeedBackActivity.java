/*
 * Feedback form that sends the typed content and email through FeedBackRequest, with this activity
 * as the listener for the reply. The email is checked live by a focus listener and a text watcher
 * that set or clear an inline error, and again when send is pressed. The reply JSON is read as
 * LoginErrorInfo: code 0 shows a success toast and closes the screen, any other code shows the
 * server's message. Back and toolbar navigation both open a confirm dialog instead of leaving at
 * once.
 */
package pelbevel.mu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.NetRequest.FeedBackRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

public class FeedBackActivity extends AppCompatActivity implements RequestListener {
    @Bind(R.id.activity_feedback_content)
    EditText mEtContent;
    @Bind(R.id.activity_feedback_bt_advice)
    TextView mBtSend;
    @Bind(R.id.activity_feedback_email)
    EditText mEtEmail;
    @Bind(R.id.activity_feedback_tv_message)
    TextView mTvMessage;
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        // Empty toolbar title so the heading comes only from mTvTitle.
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        setSupportActionBar(mToolBar);
        // Navigation goes through the same confirm dialog as the back key rather than finishing
        // directly.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnpostDialog();
            }
        });
        mTvTitle.setText(getText(R.string.FeedBack));
        initListenner();
    }

    private void initListenner() {
        mBtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email format is checked first, so a bad email reports erroremail even when
                // the content is also empty.
                if (!StringUtils.isEmail(mEtEmail.getText().toString())) {
                    ToastUtil.showShort(FeedBackActivity.this, R.string.erroremail);
                    return;
                }
                // Both fields must be non-empty to send; otherwise the emptyalert toast is shown
                // and nothing is sent.
                if (!(TextUtils.isEmpty(mEtContent.getText().toString())) && !(TextUtils.isEmpty(mEtEmail.getText().toString()))) {
                    // The request is sent with this activity as RequestListener, so the reply
                    // arrives in onSuccess or onError below; the parameters are keyed content and
                    // email.
                    FeedBackRequest request1 = new FeedBackRequest(FeedBackActivity.this);
                    request1.setKeyandValue("content", mEtContent.getText().toString());
                    request1.setKeyandValue("email", mEtEmail.getText().toString());
                    request1.send(FeedBackActivity.this);
                } else {
                    ToastUtil.showShort(FeedBackActivity.this, R.string.emptyalert);
                }
            }
        });


        // Fires both when the field gains and when it loses focus, and applies the same check as
        // the text watcher.
        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                LogUtils.d("~~~~~~~~~~~~~~~");


                if (StringUtils.isEmail(mEtEmail.getText().toString())) {
                    mTvMessage.setText("");
                } else {
                    mTvMessage.setText("*" + getText(R.string.erroremail));
                }
            }
        });


        // Only afterTextChanged does work; the inline error is refreshed after every edit.
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmail(mEtEmail.getText().toString())) {
                    mTvMessage.setText("");
                } else {
                    mTvMessage.setText("*" + getText(R.string.erroremail));
                }

            }
        });


    }

    /**
     * Nothing is shown while the request is pending.
     */
    @Override
    public void onRequest() {
    }

    @Override
    public void onSuccess(String content) {
        // The code field is a string parsed with parseInt, so a non-numeric code throws
        // NumberFormatException here.
        LoginErrorInfo mLoginErrorInfo = new Gson().fromJson(content, LoginErrorInfo.class);
        // Code 0 counts as success; any other value keeps the form open and shows the returned
        // message.
        if (Integer.parseInt(mLoginErrorInfo.code) == 0) {
            ToastUtil.showShort(FeedBackActivity.this, getString(R.string.feedback_success));
            finish();
        } else {
            ToastUtil.showShort(FeedBackActivity.this, mLoginErrorInfo.message);
        }

    }

    @Override
    public void onBackPressed() {
        showUnpostDialog();
    }

    /**
     * Not cancellable, so the user must pick a button. The positive button (text R.string.no)
     * finishes and drops the input. The negative button (R.string.yes) only dismisses and keeps
     * the form.
     */
    private void showUnpostDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.alert));
        builder.setMessage(getString(R.string.backalert));
        builder.setPositiveButton(getText(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getText(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    @Override
    public void onError(String error) {
        // Every failure shows the same network error toast and leaves the form as typed.
        ToastUtil.showShort(FeedBackActivity.this, R.string.interneterror);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics tracking, paired with the calls in onPause.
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
