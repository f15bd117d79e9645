/*
 * Settings screen with about-us, feedback, language and log-out entries; the language row is
 * hidden after setup. onCreate sets the layout, binds the views, sets up the toolbar and sends
 * taps on all four entries to one onClick switch. Log-out checks the stored token, asks for
 * confirmation in a dialog and then clears both tokens. A language choice is stored, may change
 * the resources' locale and restart this screen, and changes the shared service URL. Leaving the
 * screen by the toolbar arrow or by back finishes the main screen through its static instance and
 * starts a new one.
 */
package pelbevel.mu.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.LanguageSelectDialog;

public class SetActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.activity_set_aboutus)
    LinearLayout mLayoutAboutUs;
    @Bind(R.id.activity_set_feedback)
    LinearLayout mLayoutFeedBack;
    @Bind(R.id.activity_set_language)
    LinearLayout mLayoutLanguage;
    @Bind(R.id.activity_set_bt_loginout)
    TextView mBtLoginout;
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding has to follow setContentView, since the required lookups search the layout just
        // set.
        ButterKnife.bind(this);
        // The toolbar's own title is emptied because the title text is shown in mTvTitle instead.
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon((R.mipmap.whiteback));
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running main screen is finished and a new one is started, so the main screen
                // is rebuilt rather than resumed.
                MainActivity.instance.finish();
                Intent intent = new Intent();
                intent.setClass(SetActivity.this, MainActivity.class);
                startActivity(intent);
                SetActivity.this.finish();
            }
        });
        mTvTitle.setText(getText(R.string.set));

        // The language row still gets a listener, but it cannot be tapped while it is GONE.
        initListenner();
        //隐藏语言选择
        mLayoutLanguage.setVisibility(View.GONE);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // This Umeng session and page tracking pairs with the calls in onPause, and both use
        // getLocalClassName so the page start and end match.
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
        mBtLoginout.setOnClickListener(this);
        mLayoutAboutUs.setOnClickListener(this);
        mLayoutFeedBack.setOnClickListener(this);
        mLayoutLanguage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.instance.finish();
        Intent intent = new Intent();
        intent.setClass(SetActivity.this, MainActivity.class);
        startActivity(intent);
        SetActivity.this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_set_bt_loginout:
                // An empty default means no token is stored, so the log-out state toast is shown
                // instead of the dialog.
                String token = SharedPreferenceUtil.getInstance(SetActivity.this).getString("token", "");
                if (!TextUtils.isEmpty(token)) {
                    showdialog();
                } else {
                    ToastUtil.showShort(SetActivity.this,R.string.loginoutstate);
                }

                break;

            case R.id.activity_set_feedback:
                Intent feedbackIntent = new Intent();
                feedbackIntent.setClass(SetActivity.this, FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.activity_set_language:
                final LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(this);
                languageSelectDialog.show();
                languageSelectDialog.setLanguageListener(new LanguageSelectDialog.OnLanguageListener() {
                    @Override
                    public void onClick(String s) {
                        LogUtils.d("~~~~~~~~~" + s);
                        // The raw choice string is saved before any locale check, so it is stored
                        // even when no locale changes below.
                        SharedPreferenceUtil.getInstance(SetActivity.this).putString("language", s);
                        Locale language = getResources().getConfiguration().locale;
                        // The branch depends on an exact match with zh_CN. From zh_CN, picking
                        // English calls setLang(ENGLISH), and the non-cn URL is set for any
                        // choice. From any other locale, Chinese switches to zh_CN with the cn
                        // URL, "Auto" reapplies the current locale, and other choices change
                        // neither.
                        if (language.equals(Locale.SIMPLIFIED_CHINESE)) {
                            if (s.equals(getString(R.string.English))) {
                                setLang(Locale.ENGLISH);

                            }
                            ConstantUrl.ServiceUrl = "http://api.vendor.example";

                        } else {
                            if (s.equals(getString(R.string.Chinese))) {
                                setLang(Locale.SIMPLIFIED_CHINESE);
                                ConstantUrl.ServiceUrl = "http://api.cn.vendor.example";
                            } else if (s.equals("Auto")) {
                                setLang(language);
                            }

                        }
                        // setLang finishing this screen does not end this callback, so the URL
                        // cleanup and the closing of MUActivity still run afterwards.
                        ConstantUrl.getInstance().clean();
                        if (MUActivity.instance != null) {
                            MUActivity.instance.finish();
                        }
                    }
                });

                break;
            case R.id.activity_set_aboutus:
                Locale language = getResources().getConfiguration().locale;
                // Only an exact zh_CN match gets the Chinese page; any other locale, zh_TW
                // included, gets the English one.
                if (language.equals(Locale.SIMPLIFIED_CHINESE)) {
                    AboutUsActivity.startActivity(this, "http://www.vendor.example/res/doc/introduction/cn.html");
                } else {
                    AboutUsActivity.startActivity(this, "http://www.vendor.example/res/doc/introduction/en.html");
                }
                break;
        }

    }

    /**
     * Asks the user to confirm log-out. The dialog is not cancelable, so back or an outside tap
     * cannot dismiss it without a choice.
     */
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.loginout));
        builder.setPositiveButton(getText(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (MUActivity.instance != null) {
                    MUActivity.instance.finish();
                }
                // Empty strings are stored rather than removing the keys; the token check in
                // onClick treats an empty value as logged out.
                MobclickAgent.onProfileSignOff();
                SharedPreferenceUtil.getInstance(SetActivity.this).putString("token", "");
                SharedPreferenceUtil.getInstance(SetActivity.this).putString("retoken", "");
                SetActivity.this.finish();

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
     * Changes the current Resources configuration to the given locale and applies it with
     * updateConfiguration. It records a language_changed flag and restarts this screen, so its
     * text is loaded again under the new locale.
     */
    private void setLang(Locale locale) {
        Resources resources = getResources();
        Configuration _con = resources.getConfiguration();
        DisplayMetrics _dm = resources.getDisplayMetrics();
        _con.locale = locale;
        resources.updateConfiguration(_con, _dm);
        SharedPreferenceUtil.getInstance(this).putBoolean("language_changed", true);
        startActivity(new Intent().setClass(this, SetActivity.class));
        finish();
    }

}
