/*
 * Fetches the current user's profile as soon as the model is constructed. It copies the profile
 * into the shared PersonalInfoModel singleton and mirrors it into the local xUtils database, keyed
 * by username. Creating an instance is the whole call, because the request is sent from the
 * constructor. processJson then parses the reply, stores the username in shared preferences,
 * registers that username for XG push, and posts a PersonalModelEvent on the default EventBus.
 */
package pelbevel.mu.netmodel;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushManager;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.event.PersonalModelEvent;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.model.DBPersonalInfoModel;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * 获取用户的数据模型
 */

public class GetUserInfoModel extends BaseModel {
    GetUserInfoRequest mRequest;
    Context mContext;

    public GetUserInfoModel(Context context) {
        super(context);
        this.mContext = context;
        mRequest = new GetUserInfoRequest(mContext);
        // The request is configured and sent at once; the model has no setter, so callers cannot
        // add parameters.
        mRequest.setmPost(false);
        mRequest.send(GetUserInfoModel.this);
    }

    @Override
    protected void processJson(String json) {
        try {
            UserInfoModel infoModel = new Gson().fromJson(json, UserInfoModel.class);
            PersonalInfoModel.getInstance();
            PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(infoModel.getData().getBirthday());
            LogUtils.d("~~~~~~~~~" + PersonalInfoModel.getInstance().birthday);
            PersonalInfoModel.getInstance().email = infoModel.getData().getEmail();
            PersonalInfoModel.getInstance().username = infoModel.getData().getUserName();
            // RefreshTokenModel reads this key back to find the cached database row when it cannot
            // use the server reply.
            SharedPreferenceUtil.getInstance(mContext).putString("username", PersonalInfoModel.getInstance().username);
            PersonalInfoModel.getInstance().gender = infoModel.getData().getSex();
            PersonalInfoModel.getInstance().mobile = infoModel.getData().getPhone();
            PersonalInfoModel.getInstance().profileUrl = infoModel.getData().getHeadPortraitLink();
            XGPushManager.registerPush(mContext, PersonalInfoModel.getInstance().username);
            // The casts require mContext to be an AppCompatActivity whose application is
            // MyApplication; with any other Context a ClassCastException is thrown here and falls
            // to the catch below.
            DbManager dbManager = x.getDb(((MyApplication) ((AppCompatActivity) mContext).getApplication()).getDaoConfig());
            DBPersonalInfoModel pi = dbManager.selector(DBPersonalInfoModel.class).where("username", "=", PersonalInfoModel.getInstance().username).findFirst();
            // An existing row is replaced; its src (the local profile path) is kept and the other
            // fields are refreshed from the server.
            if (pi != null) {
                LogUtils.d("更改数据库");
                if (pi.src != null) {
                    //有数据
                    PersonalInfoModel.getInstance().mProfilePath = pi.src;
                }
                // pi keeps its field values in memory after the delete, which is why model.src can
                // still be copied from it below.
                dbManager.delete(pi);
                //更新一次数据库
                DBPersonalInfoModel model = new DBPersonalInfoModel();
                model.username = PersonalInfoModel.getInstance().username;
                model.birthday = PersonalInfoModel.getInstance().birthday;
                model.email = PersonalInfoModel.getInstance().email;
                model.mobile = PersonalInfoModel.getInstance().mobile;
                model.gender = PersonalInfoModel.getInstance().gender;
                model.src = pi.src;
                dbManager.save(model);
            } else {
                // A username seen for the first time is saved without src, so mProfilePath keeps
                // whatever value it already had.
                LogUtils.d("存入数据库");
                //没有数据
                DBPersonalInfoModel model = new DBPersonalInfoModel();
                model.username = PersonalInfoModel.getInstance().username;
                model.birthday = PersonalInfoModel.getInstance().birthday;
                model.email = PersonalInfoModel.getInstance().email;
                model.mobile = PersonalInfoModel.getInstance().mobile;
                model.gender = PersonalInfoModel.getInstance().gender;
                dbManager.save(model);
            }
            // Posted after the database step; if anything above throws, it is posted from the catch
            // once the username is known.
            EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));

        } catch (Exception e) {
            LogUtils.d("出现异常");
            // The event is still posted when the username was set before the failure, for example
            // when the database cast or query throws. If parsing fails first, any username left
            // from an earlier load makes listeners receive that older data.
            if (!TextUtils.isEmpty(PersonalInfoModel.getInstance().username)) {
                EventBus.getDefault().post(new PersonalModelEvent(PersonalInfoModel.getInstance()));
            }
        }


    }

    @Override
    protected void processErrorJson(String json) {

    }
}
