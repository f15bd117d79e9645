/*
 * Fetches the robot list once per instance. The private constructor sends a non-POST request with
 * this object as listener, and the reply reaches processJson through BaseModel.onSuccess.
 * processJson parses the reply into model, saves the raw JSON under DEVICEINFO, collects each
 * non-empty Bluetooth start name into mRegexList and saves the names comma-joined under "BLE REG".
 * clean discards the instance, so the next getInstance sends a new request.
 */
package pelbevel.mu.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelbevel.mu.NetRequest.getAllRobotAndReportDeviceRequest;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;

public class GetAllRobotAndReportDeviceModel extends BaseModel{
    private GetAllRobotAndReportDeviceModel(Context context){
        super(context);
        // This class declares its own mContext, which hides BaseModel's field, so both fields are
        // set.
        mContext = context;
        gson = new Gson();
        mRequest = new getAllRobotAndReportDeviceRequest(mContext);
        mRequest.setmPost(false);
        mRequest.send(this);
        mRegexList = new ArrayList<>();
    }
    public static String DEVICEINFO ="DEVICEINFO";
    static GetAllRobotAndReportDeviceModel instance ;
    Gson gson;
    Context mContext;
    getAllRobotAndReportDeviceRequest mRequest;
    public  AllRobotAndReportDeviceModel model;
    public List<String> mRegexList ;
    public static GetAllRobotAndReportDeviceModel getInstance(Context context){
        if (instance == null){
            instance = new GetAllRobotAndReportDeviceModel(context);

        }

        return instance;
    }

    public void clean(){
        instance = null;
    }

    @Override
    protected void processJson(String result) {
        LogUtils.d("獲得的數據信息"+result);
        model = gson.fromJson(result,AllRobotAndReportDeviceModel.class);
         //將數據存儲至SP
        SharedPreferenceUtil.getInstance(mContext).putString(DEVICEINFO, result);
         List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> robotListBeanList = model.getData().getRobotList();
         // A null robot list, or an entry without a Bluetooth start name, adds nothing. mRegexList
         // is not cleared here, so each response appends to the names gathered by earlier ones.
         if (robotListBeanList!=null){
             for (AllRobotAndReportDeviceModel.DataBean.RobotListBean robotListBean :robotListBeanList){
                 if (robotListBean!= null && !TextUtils.isEmpty(robotListBean.getBluetoothStartName())){
                     mRegexList.add(robotListBean.getBluetoothStartName());
                 }
             }
         }
        // Each name is followed by a comma, so names A and B give "A,B," and an empty list gives
        // an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (String string :mRegexList){
            stringBuilder.append(string);
            stringBuilder.append(",");
        }
        SharedPreferenceUtil.getInstance(mContext).putString("BLE REG", stringBuilder.toString());
        String regexString = stringBuilder.toString();
        if (!TextUtils.isEmpty(regexString)){
             List<String> regexList = Arrays.asList(regexString.split(","));
        }


    }

    /**
     * Error bodies are ignored, so BaseModel shows no toast for them.
     */
    @Override
    protected void processErrorJson(String result) {

    }
}
