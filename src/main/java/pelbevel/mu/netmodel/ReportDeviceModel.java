/*
 * Sends a ReportDeviceRequest and, alone among these models, extends ParamaterBaseModel, so
 * callers can hold it through that type. Parameters go in through setKeyAndValue, then send passes
 * this model as the callback, and the reply is not kept.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.ReportDeviceRequest;

/**
 * 上报设备的数据模型
 */

public class ReportDeviceModel extends ParamaterBaseModel {
    ReportDeviceRequest mRequest;
    Context mContext;
    public ReportDeviceModel(Context context) {
        super(context);
        this.mContext=context;
        mRequest=new ReportDeviceRequest(context);
    }

    @Override
    public void setKeyAndValue(String key, String value) {
        mRequest.setKeyandValue(key,value);
    }

    @Override
    public void send() {
        mRequest.send(this);
    }

    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
