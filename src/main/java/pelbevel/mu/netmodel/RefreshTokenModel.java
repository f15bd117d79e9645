/*
 * Renews the login token pair as soon as the model is constructed. If renewal does not succeed, it
 * fills the shared PersonalInfoModel from the locally cached profile instead. On a reply that
 * parses as LoginInfo, processJson stores the new pair and creates a GetUserInfoModel, which
 * fetches the fresh profile. On an unparsable reply, or on processErrorJson, the database row for
 * the saved username is loaded and announced with a PersonalModelEvent.
 */
package pelbevel.mu.netmodel;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.RefreshTokenRequest;
import pelbevel.mu.R;
import pelbevel.mu.event.PersonalModelEvent;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.model.DBPersonalInfoModel;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 刷新令牌的模型
 */

public class RefreshTokenModel extends BaseModel {
    RefreshTokenRequest mRequest;
    Context mContext;
    Gson gson;

    public RefreshTokenModel(Context context) {
        super(context);
        this.mContext = context;
        mRequest = new RefreshTokenRequest(context);
        gson = new Gson();
        // If either value is empty, nothing is sent, so neither callback runs and this model posts
        // no event.
        String token = SharedPreferenceUtil.getInstance(mContext).getString("token", "");
        String retoken = SharedPreferenceUtil.getInstance(mContext).getString("retoken", "");
        //当token和refreshToken都不为空的时候才进行发送
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(retoken)) {
            mRequest.setKeyandValue("refreshToken", retoken);
            mRequest.setKeyandValue("token", token);
            mRequest.send(RefreshTokenModel.this);
        }
    }

    @Override
    protected void processJson(String json) {
        try {
            // Any exception in this block, such as a null info.data, falls to the catch below and
            // is handled as a failed refresh.
            LoginInfo info = gson.fromJson(json, LoginInfo.class);
            LogUtils.d(info.message);
            // The new pair is written before GetUserInfoModel is created, and that model sends its
            // own request from its constructor.
            SharedPreferenceUtil.getInstance(mContext).putString("token", info.data.token);
            SharedPreferenceUtil.getInstance(mContext).putString("retoken", info.data.refreshToken);
            new GetUserInfoModel(mContext);
        } catch (Exception e) {
            //我去拿他的错误码
            try {
                LoginErrorInfo errorInfo = gson.fromJson(json, LoginErrorInfo.class);
                // Code 530 is the one error code for which nothing is loaded and no event is
                // posted; any other code gets the cached profile. A null code throws here and
                // reaches the outer catch, which performs the same cache load.
                if (!errorInfo.code.equals("530")) {
                    //这里属于没有网络的情况，网络断开了，所以，我去拿本地数据
                    try {
                        // pi is looked up by the username that GetUserInfoModel saved in
                        // preferences; when no row matches, the singleton is left unchanged and
                        // nothing is posted.
                        DbManager dbManager = x.getDb(((MyApplication) ((AppCompatActivity) mContext).getApplication()).getDaoConfig());
                        String username = SharedPreferenceUtil.getInstance(mContext).getString("username", "");
                        DBPersonalInfoModel pi = dbManager.selector(DBPersonalInfoModel.class).where("username", "=", username).findFirst();
                        if (pi != null) {
                            PersonalInfoModel.getInstance();
                            // Only birthday, email, username, gender and mobile are restored;
                            // profileUrl and mProfilePath keep the values the singleton already
                            // had.
                            PersonalInfoModel.getInstance().birthday = pi.birthday;
                            LogUtils.d("没有网络的情况~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                            PersonalInfoModel.getInstance().email = pi.email;
                            PersonalInfoModel.getInstance().username = pi.username;
                            PersonalInfoModel.getInstance().gender = pi.gender;
                            PersonalInfoModel.getInstance().mobile = pi.mobile;
                            EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
                        }
                    } catch (DbException ee) {
                        ee.printStackTrace();
                    }
                }
            } catch (Exception eds) {
                //这里属于没有网络的情况，网络断开了，所以，我去拿本地数据
                try {
                    // Reached when the body does not parse as LoginErrorInfo or carries no code.
                    DbManager dbManager = x.getDb(((MyApplication) ((AppCompatActivity) mContext).getApplication()).getDaoConfig());
                    String username = SharedPreferenceUtil.getInstance(mContext).getString("username", "");
                    DBPersonalInfoModel pi = dbManager.selector(DBPersonalInfoModel.class).where("username", "=", username).findFirst();
                    if (pi != null) {
                        PersonalInfoModel.getInstance();
                        PersonalInfoModel.getInstance().birthday = pi.birthday;
                        LogUtils.d("没有网络的情况~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                        PersonalInfoModel.getInstance().email = pi.email;
                        PersonalInfoModel.getInstance().username = pi.username;
                        PersonalInfoModel.getInstance().gender = pi.gender;
                        PersonalInfoModel.getInstance().mobile = pi.mobile;
                        EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
                    }
                } catch (DbException ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void processErrorJson(String json) {
        //这里错误的信息可能是网络导致的
        ToastUtil.showShort(mContext, R.string.interneterror);
        // Reached after the toast. The database handle below is obtained outside the try, so only
        // a DbException from the query is caught.
        String username = SharedPreferenceUtil.getInstance(mContext).getString("username", "");
        LogUtils.d("username" + username);
        DbManager dbManager = x.getDb(((MyApplication) ((AppCompatActivity) mContext).getApplication()).getDaoConfig());
        try {
            DBPersonalInfoModel pi = dbManager.selector(DBPersonalInfoModel.class).where("username", "=", username).findFirst();
            // When no row matches the saved username, no event is posted.
            if (pi != null) {
                PersonalInfoModel.getInstance();
                PersonalInfoModel.getInstance().birthday = pi.birthday;
                LogUtils.d("网络失败~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
                PersonalInfoModel.getInstance().email = pi.email;
                PersonalInfoModel.getInstance().username = pi.username;
                PersonalInfoModel.getInstance().gender = pi.gender;
                PersonalInfoModel.getInstance().mobile = pi.mobile;
                EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
