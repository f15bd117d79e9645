/*
 * Abstract BaseModel that fixes a two-step contract for subclasses: add request parameters with
 * setKeyAndValue, then call send.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.model.BaseModel;

/**
 * 定义带有参数的数据模型
 */
public abstract class ParamaterBaseModel extends BaseModel {
    public ParamaterBaseModel(Context context) {
        super(context);
    }
    
    public abstract void setKeyAndValue(String key, String value) ;

    public abstract void send();
}
