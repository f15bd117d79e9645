/*
 * Registration screen for the birthday step. Tapping the layout or the field opens a date dialog
 * preset from the current text. The dialog's choice is checked against a minimum age, shown in
 * mTvMessage and saved both to the field and to PersonalInfoModel. The next button is blocked by
 * an empty field or by notNext, and otherwise opens MobileRegisterActivity for a Chinese locale or
 * RegisterActivity for any other. A static instance lets other code reach the live activity.
 */
package pelbevel.mu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.ChangeBirthDialog;

public class BirthdayActivity extends AppCompatActivity implements View.OnClickListener {
    //静态实例
    public static BirthdayActivity instance = null;
    //控件
    @Bind(R.id.activity_birthday_button_next)
    Button mBtNext; // 下一步按钮
    @Bind(R.id.activity_birthday_et_password)
    EditText mEtbirthday;//输入生日
    @Bind(R.id.activity_birthday_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_birthday_background_iv)
    ImageView mIvBg;
    @Bind(R.id.activity_birth_layout)
    LinearLayout mLayoutBirth;//选择生日
    @Bind(R.id.activity_birthday_tv_message)
    TextView mTvMessage;//提示信息

    /**
     * Set by the dialog's age check and read by the next button. It starts false, but the
     * empty-field check still blocks the next step before any date is picked.
     */
    boolean notNext = false;//是否能够点击下一步

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //加载布局
        this.setContentView(R.layout.activity_birthday);
        // Must run after setContentView, because the generated binder looks up views in the loaded
        // layout.
        ButterKnife.bind(this);
        //静态实例
        instance = this;
        //初始化监听
        initListenner();
    }

    /**
     * 初始化监听
     */
    private void initListenner() {
        mLayoutBirth.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mEtbirthday.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_birth_layout:
            case R.id.activity_birthday_et_password:
                // With an empty field, the dialog opens at 1998-1-1.
                int year = 1998, month = 1, day = 1;
                if (!TextUtils.isEmpty(mEtbirthday.getText().toString())) {
                    // The text is expected as year-month-day. For example, "2005-3-7" gives 2005,
                    // 3 and 7, "2005-3" gives day 0 because index 2 is missing, and "abc" gives 0,
                    // 0 and 0.
                    String[] str = mEtbirthday.getText().toString().split("-");
                    if (str != null) {
                        List<String> list = new ArrayList<>();
                        for (String s : str) {
                            list.add(s);
                        }
                        //年或月解析失败时月、日都置0；仅日解析失败时日置0
                        year = 0;
                        try {
                            year = Integer.parseInt(list.get(0));
                            month = Integer.parseInt(list.get(1));
                            try {
                                day = Integer.parseInt(list.get(2));
                            } catch (Exception e) {
                                day = 0;
                            }
                        } catch (Exception e) {
                            month = 0;
                            day = 0;
                        }
                    }
                }

                ChangeBirthDialog dialog = new ChangeBirthDialog(this);
                // The date is set before show and the listener is attached after it, and the
                // listener only runs when the user confirms a choice.
                dialog.setDate(year, month, day);
                dialog.show();
                dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(String year, String month, String day) {
                        Calendar calendar = Calendar.getInstance();
                        int oldYear = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH counts from zero, so the checks below add 1 to compare it
                        // with the chosen month.
                        int oldMonth = calendar.get(Calendar.MONTH);
                        int oldDay = calendar.get(Calendar.DATE);

                        // The age check is by year difference. More than 13 passes at once,
                        // exactly 13 compares month and then day, and less than 13, including a
                        // future year, shows the error.
                        if (oldYear - Integer.parseInt(year) > 13) {//这个判断很重要，如果大于13岁直接跳过
                            notNext = false;
                            mTvMessage.setText("");
                        } else if (oldYear - Integer.parseInt(year) == 13) {
                            LogUtils.d("yue" + Integer.parseInt(month) + "now" + oldMonth);
                            // For example, if oldMonth is 2, picking month 4 fails, month 3 moves
                            // to the day check, and months 1 to 2 pass.
                            if (Integer.parseInt(month) > oldMonth + 1) {
                                mTvMessage.setText(getText(R.string.errage));
                                notNext = true;
                            } else if (Integer.parseInt(month) - oldMonth == 1) {
                                if (Integer.parseInt(day) > oldDay) {
                                    mTvMessage.setText(getText(R.string.errage));
                                    notNext = true;
                                } else {
                                    notNext = false;
                                    mTvMessage.setText("");
                                }
                            } else {
                                notNext = false;
                                mTvMessage.setText("");
                            }
                        }else{
                            //不满足年龄
                            mTvMessage.setText(getText(R.string.errage));
                            notNext = true;
                        }
                        // The date is saved even when the age check fails, so the limit is
                        // enforced only through notNext at the next button.
                        String birth = year + "-" + month + "-" + day;
                        mEtbirthday.setText(birth);
                        PersonalInfoModel.getInstance().birthday = birth;
                        LogUtils.d(birth);
                    }
                });
                break;
            case R.id.activity_birthday_button_next://下一步
                if (TextUtils.isEmpty(mEtbirthday.getText().toString())) {//如果为空 提示用户
                    ToastUtil.showShort(this, R.string.emptybirthday);
                    LogUtils.d("输入生日为空");
                    return;
                }
                if (notNext) {//如果没有满足年龄要去，，就不让点击
                    ToastUtil.showShort(this, R.string.errage);
                    return;
                }
                // Only the language code is checked, so a Chinese locale from any region goes to
                // MobileRegisterActivity.
                if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    Intent intent = new Intent();
                    intent.setClass(this, MobileRegisterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, RegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.activity_birthday_iv_back: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 用友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking uses the local class name, and onPause ends the page under the
        // same name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance, created before this one is destroyed, from being
        // cleared.
        if (instance == this) {
            instance = null;
        }
    }
}
