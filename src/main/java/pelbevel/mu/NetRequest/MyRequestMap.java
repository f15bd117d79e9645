package pelbevel.mu.NetRequest;

import com.jude.http.RequestMap;

import pelbevel.mu.utils.HmacSHA256Util;

public class MyRequestMap extends RequestMap {
    public MyRequestMap() {
        this.put("appKey", "YOUR_APP_KEY");
    }

    /**
     * Signs the current parameters with HMAC-SHA256 and adds the result as "sign".
     */
    public void send() {
        String mString = this.toString();
        mString = mString + "&appSecret=" + "YOUR_APP_SECRET";
        // Drops the joined string's first character before signing.
        mString = mString.substring(1);
        // Put last, so any entry added after this is left out of the sign.
        this.put("sign", HmacSHA256Util.encrypt("YOUR_APP_SECRET", mString));
    }
}
