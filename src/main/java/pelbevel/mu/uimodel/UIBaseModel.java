/*
 * Base for screen models: subclasses receive their inflated layout through setContentView, load
 * live and cached data, react to resume, and act as the click listener for their own views.
 */
package pelbevel.mu.uimodel;

import android.content.Context;
import android.view.View;

import pelbevel.mu.model.BaseModel;

public abstract class UIBaseModel extends BaseModel implements View.OnClickListener {

    public abstract void setContentView(View contentView) throws Exception;

    public abstract void initData() throws Exception;

    public abstract void initHuancun() throws Exception;

    abstract void initView() throws Exception;

    public abstract void onResume() throws Exception;

    public UIBaseModel(Context context){
        super(context);

    }

}
