/*
 * Binds a BaseRequest to ConstantUrl's GETTASKTREE address, read from the ConstantUrl singleton
 * when the constructor runs, under request code 35.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetTaskTreeRequest extends BaseRequest {
    public static int REQUESTCODE = 35;

    public GetTaskTreeRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETTASKTREE;
    }

}
