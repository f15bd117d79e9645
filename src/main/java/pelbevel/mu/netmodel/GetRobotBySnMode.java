/*
 * Looks up a robot by serial number and, depending on which screen started the lookup, opens
 * ControlActivity for that robot. Callers set the SN, the requesting activity's class name and the
 * request parameters, then call send, which uses a non-POST request. processJson closes the
 * progress screen, parses a RobotModel and calls enterControlActivity. From the connect and
 * robot-list screens it always does so; from the coding, mission and control screens it does so
 * only when the robot found differs from the screen's current one. A failed lookup opens
 * SelectMissionActivity with a fixed robot instead.
 */
package pelbevel.mu.netmodel;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import pelbevel.mu.NetRequest.GetRobotBySn;
import pelbevel.mu.model.AllRobotAndReportDeviceModel;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.RobotModel;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.MissionSelectActivity;
import pelbevel.mu.ui.activity.ProgressActivity;
import pelbevel.mu.ui.activity.RobotConnectActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.ui.activity.SelectMissionActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;

public class GetRobotBySnMode extends BaseModel {
    GetRobotBySn mRequest;
    Context mContext;
    /**
     * The serial number is reported as both the mac and the sn field when a device report is sent.
     * Set it with setSN before send.
     */
    private String SN;
    /**
     * Fully qualified class name of the activity that started the lookup. It selects the branch in
     * processJson, and in the second branch mContext is cast to that class, so mContext must be an
     * instance of it.
     */
    private String attchedClassString;
    public GetRobotBySnMode(Context context) {
        super(context);
        this.mContext =context;
        mRequest = new GetRobotBySn(mContext);

    }


    public void setKeyAndValue(String key,String value){
        mRequest.setKeyandValue(key, value);
    }
    public void send() {
        mRequest.setmPost(false);
        mRequest.send(this);
    }



    @Override
    protected void processJson(String json) {
        // The progress screen is closed first, so it is gone whichever branch follows.
        if(ProgressActivity.instance!=null)
            ProgressActivity.instance.finish();
        final RobotModel model =new Gson().fromJson(json,RobotModel.class);

        Intent intent =new Intent();
        LogUtils.d("attchedClassString"+attchedClassString);
        // The connect screens and the robot list always move on to the control screen.
        if(attchedClassString.equals(RobotConnectActivity.class.getName())||attchedClassString.equals(RobotConnectBleActivity.class.getName())||attchedClassString.equals(AllRobotActivity.class.getName())){
            enterControlActivity(json, model, intent);
        }else if(attchedClassString.equals(BlockCodingActivity.class.getName())||attchedClassString.equals(MissionSelectActivity.class.getName())||attchedClassString.equals(ControlActivity.class.getName())){
            LogUtils.d("22222222222222");
            int mRobotId =0;
            if(attchedClassString.equals(BlockCodingActivity.class.getName())){
                mRobotId  = ((BlockCodingActivity)mContext).getRobotId();
            }else if(attchedClassString.equals(MissionSelectActivity.class.getName())){
                mRobotId  = ((MissionSelectActivity)mContext).getRobotId();
            }else{
                mRobotId  = ((ControlActivity)mContext).getRobotId();
            }
            LogUtils.d("mRobotId"+mRobotId);
            // Only the first entry of the reply data is compared, so the reply must contain at
            // least one robot.
            if(mRobotId!=model.getData().get(0).getId()){
                enterControlActivity(json, model, intent);
            }
        }







    }

    /**
     * Routes to ControlActivity. If the first robot's name matches one of three fixed spellings,
     * that robot becomes the attached device. Otherwise, the cached list from
     * GetAllRobotAndReportDeviceModel is searched for a robot whose name matches one of two fixed
     * names. In either case, when a USB device is connected the robot's id and identifier go into
     * the intent and a ReportDeviceModel reports the device; without one, fixed extras are used
     * instead.
     */
    private void enterControlActivity(String json, RobotModel model, Intent intent) {

        if(model.getData().get(0).getName().equals("乐高")||model.getData().get(0).getName().equals("Lego")||model.getData().get(0).getName().equals("lego")){
            ToastUtil.showShort(mContext, "Lego");
            ConnectedStateInfo.getInstance().setUsbDeviceAttachBean(model.getData().get(0));
            intent.setClass(mContext, ControlActivity.class);
            // With a USB device present, the real id goes under "id", and the device is reported
            // with communicationMode 0 and platform 1.
            if(ConnectedStateInfo.getInstance().getmUsbDevice() != null){
                intent.putExtra("id", model.getData().get(0).getId());
                intent.putExtra("identfier", model.getData().get(0).getIdentifier());
                ReportDeviceModel mModel = new ReportDeviceModel(mContext);
                mModel.setKeyAndValue("communicationMode","0");
                mModel.setKeyAndValue("deviceId", AppInfo.getInstance().mDeviceId);
                mModel.setKeyAndValue("mac",SN);
                mModel.setKeyAndValue("name",model.getData().get(0).getName());
                mModel.setKeyAndValue("platform","1");
                mModel.setKeyAndValue("robotId",model.getData().get(0).getId()+"");
                mModel.setKeyAndValue("sn",SN);
                mModel.send();
            }else{
                intent.putExtra("ROBOT ID", 12);
                intent.putExtra("identfier", "5a5a634fcf2f737a");
            }
            mContext.startActivity(intent);

        }else {
            try {
                // Each matching entry in the cached list overwrites the attached device and the
                // intent extras, so when several entries match, the last one wins. When none
                // match, no class is set on the intent before it is started. Any exception in this
                // block ends in the catch below.
                if(GetAllRobotAndReportDeviceModel.getInstance(mContext).model!=null){
                    for(AllRobotAndReportDeviceModel.DataBean.RobotListBean bean : GetAllRobotAndReportDeviceModel.getInstance(mContext).model.getData().getRobotList()){
                        if("SpaceBot".equals(bean.getName())||"太空机器人".equals(bean.getName())){
                            ConnectedStateInfo.getInstance().setUsbDeviceAttachBean(bean);
                            ToastUtil.showShort(mContext, "SpaceBot");
                            intent.setClass(mContext, ControlActivity.class);
                            if(ConnectedStateInfo.getInstance().getmUsbDevice() != null){
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("identfier", bean.getIdentifier());
                                ReportDeviceModel mModel = new ReportDeviceModel(mContext);
                                mModel.setKeyAndValue("communicationMode", "0");
                                mModel.setKeyAndValue("deviceId", AppInfo.getInstance().mDeviceId);
                                mModel.setKeyAndValue("mac", SN);
                                mModel.setKeyAndValue("name", bean.getName());
                                mModel.setKeyAndValue("platform", "1");
                                mModel.setKeyAndValue("robotId", bean.getId() + "");
                                mModel.setKeyAndValue("sn", SN);
                                mModel.send();
                            }else{
                                intent.putExtra("id", 13);
                                intent.putExtra("identfier", "3429d1bc64b41929");
                            }
                        }
                    }
                }else {
                    // With no cached list, a placeholder robot with a fixed id and identifier is
                    // attached and used to build the intent.
                    AllRobotAndReportDeviceModel.DataBean.RobotListBean bean =new AllRobotAndReportDeviceModel.DataBean.RobotListBean();
                    bean.setId(13);
                    bean.setIdentifier("3429d1bc64b41929");
                    ConnectedStateInfo.getInstance().setUsbDeviceAttachBean(bean);
                    intent.setClass(mContext, ControlActivity.class);
                    if(ConnectedStateInfo.getInstance().getmUsbDevice() != null){
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("identfier", bean.getIdentifier()+"");
                    }else {
                        intent.putExtra("ROBOT ID", 13);
                        intent.putExtra("identfier", bean.getIdentifier() + "");
                    }
                }
                mContext.startActivity(intent);
            }catch(Exception e){
                intent.setClass(mContext, ControlActivity.class);
                intent.putExtra("ROBOT ID", 28);
                mContext.startActivity(intent);
            }

            // RobotConnectActivity is closed only on this path, after the new screen has been
            // started.
            if(RobotConnectActivity.instance!=null)
                RobotConnectActivity.instance.finish();
        }
        LogUtils.d("获得的信息"+json);
    }

    @Override
    protected void processErrorJson(String json) {
        Intent intent =new Intent();
        AllRobotAndReportDeviceModel.DataBean.RobotListBean bean =new AllRobotAndReportDeviceModel.DataBean.RobotListBean();
        bean.setId(13);
        bean.setIdentifier("3429d1bc64b41929");
        ConnectedStateInfo.getInstance().setUsbDeviceAttachBean(bean);
        intent.setClass(mContext, SelectMissionActivity.class);
        if(ConnectedStateInfo.getInstance().getmUsbDevice() != null)
            intent.putExtra("ROBOT ID", bean.getId()+"");
        else
            intent.putExtra("ROBOT ID", "13");
        mContext.startActivity(intent);
        if(ProgressActivity.instance!=null)
            ProgressActivity.instance.finish();
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setAttchedClassString(String attchedClassString) {
        this.attchedClassString = attchedClassString;
    }
}
