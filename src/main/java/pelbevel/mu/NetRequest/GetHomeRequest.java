package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * The home feed, answered as HomeModel: data{bannerList[], officlaProject[]}.
 */
public class GetHomeRequest extends BaseRequest {

    public GetHomeRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETHOME;
    }
}
