/*
 * Builds a signed login call without BaseRequest. The setters keep userName and password in fields
 * and copy them into a MyRequestMap, and send() signs that map and posts it to LOGIN through
 * RequestManager.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import com.jude.http.RequestListener;
import com.jude.http.RequestManager;

import pelbevel.mu.utils.ConstantUrl;

/**
 * 登陆请求
 */
public class LoginRequest {

    public String userName;
    public String password;
    public static String url = ConstantUrl.getInstance().LOGIN;
    public MyRequestMap mRequestMap;
    public static int REQUESTCODE = 1;

    public LoginRequest(Context context) {
        RequestManager.getInstance().init(context);
        mRequestMap = new MyRequestMap();
    }

    public void setPassword(String password) {
        this.password = password;
        mRequestMap.put("password", password);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        mRequestMap.put("userName", userName);
    }

    /**
     * Call this after both setters. The sign covers only what the map holds when send() runs, so
     * any value put in later goes out unsigned.
     */
    public void send(RequestListener requestListener) {
        mRequestMap.send();
        RequestManager.getInstance().post(url, mRequestMap, requestListener);
    }

}
