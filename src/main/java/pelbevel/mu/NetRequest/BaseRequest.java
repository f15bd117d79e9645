/*
 * Common base of the endpoint requests: a subclass fixes the url, callers add parameters with
 * setKeyandValue, and send or reSend passes them to the shared RequestManager singleton.
 * Parameters gather in one MyRequestMap per instance. send runs the map's own send step before
 * reSend, so retrying through reSend skips that step. POST is the default; setmPost(false)
 * switches to GET.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.jude.http.RequestListener;
import com.jude.http.RequestManager;

import java.io.File;
import java.util.HashMap;

import pelbevel.mu.utils.SharedPreferenceUtil;

/**
 * Subclasses set url after this constructor has run; it is read only when the request is sent.
 */
public abstract class BaseRequest {
    protected Context mContext;
    protected String url;
    private MyRequestMap mRequestMap;
    private boolean mPost = true;
    private String mAppVersion = "0.1";

    public BaseRequest(Context context) {
        mContext = context;
        // RequestManager is a shared singleton, so every new request runs its init again with this
        // context.
        RequestManager.getInstance().init(context);
        mRequestMap = new MyRequestMap();
    }

    public void setmPost(boolean post) {
        mPost = post;
    }

    /**
     * Sent as the APIVERSION header; the reply shape of some endpoints depends on it.
     */
    public void setmAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public void setKeyandValue(String key, String value) {
        mRequestMap.put(key, value);
    }

    public void setKeyandValue(String key, File file) {
        mRequestMap.put(key, file);
    }

    public void send(RequestListener listener) {
        mRequestMap.send();
        reSend(listener);
    }

    /**
     * Sends the parameters again without signing them a second time.
     */
    public void reSend(RequestListener listener) {
        RequestManager.getInstance().setHeader(headers());
        if (mPost) {
            RequestManager.getInstance().post(url, mRequestMap, listener);
        } else {
            // The query part comes only from the map's toString, appended straight onto url with
            // nothing added in between.
            RequestManager.getInstance().get(url + mRequestMap.toString(), listener);
        }
    }

    private HashMap<String, String> headers() {
        int versionCode;
        try {
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Built anew on each send, so a token saved after this request was created is still picked
        // up; an unset token goes out as an empty string.
        HashMap<String, String> header = new HashMap<>();
        header.put("TOKEN", SharedPreferenceUtil.getInstance(mContext).getString("token", ""));
        header.put("PLATFORM", "1");
        header.put("APPVERSION", "" + versionCode);
        header.put("APIVERSION", mAppVersion);
        header.put("DEVICEID", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        return header;
    }
}
