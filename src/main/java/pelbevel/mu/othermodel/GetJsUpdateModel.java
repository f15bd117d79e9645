package pelbevel.mu.othermodel;

import android.content.Context;

/**
 * Only constructed, by RobotConnectBleActivity. The JS bundle (apprefresh.zip) is downloaded by
 * MainActivity on every start, so nothing is done here.
 */
public class GetJsUpdateModel {

    public GetJsUpdateModel(Context context) {
    }
}
