/*
 * Chooses the server base written to ConstantUrl.ServiceUrl, with one method for the online hosts
 * and one for the offline host. Both methods clear the ConstantUrl singleton, read the "language"
 * preference and compare it with the localized English and Chinese strings. Any other value falls
 * back to the device locale. Because the singleton is cleared, the next ConstantUrl.getInstance()
 * builds every endpoint from the new base.
 */
package pelbevel.mu.utils;

import android.content.Context;

import java.util.Locale;

import pelbevel.mu.R;

public class AdjustUrlUtils {

    public static void adjustServiceUrlonline(Context context) {
        // This only clears the cached instance. ServiceUrl is set below, and the rebuild happens
        // at the next getInstance(), after this method returns.
        ConstantUrl.getInstance().clean();
        final SharedPreferenceUtil mSharedPreferenceUtil = SharedPreferenceUtil
                .getInstance(context);
        String language = mSharedPreferenceUtil.getString("language", "Auto");

        if (language.equals(context.getString(R.string.English))) {
            ConstantUrl.ServiceUrl = "http://api.example";
        } else if (language.equals(context.getString(R.string.Chinese))) {
            ConstantUrl.ServiceUrl = "http://api.cn.example";
        } else {
            // Only the language code is checked, so zh with any country picks the Chinese host,
            // and every other language picks the English one.
            Locale curLocale = context.getResources().getConfiguration().locale;
            LogUtils.d("curLocale.getCountry()" + curLocale.getCountry()
                    + "curLocale.getLanguage()" + curLocale.getLanguage());
            if (curLocale.getLanguage().equals("zh"))
                ConstantUrl.ServiceUrl = "http://api.cn.example";
            else {
                LogUtils.d("English");
                ConstantUrl.ServiceUrl = "http://api.example";
            }
        }
        LogUtils.d("服务器" + ConstantUrl.ServiceUrl);
    }
    /**
     * Makes the same choice as adjustServiceUrlonline, but between the English and Chinese paths
     * on the offline host.
     */
    public static void adjustServiceUrloffline(Context context) {
        ConstantUrl.getInstance().clean();
        final SharedPreferenceUtil mSharedPreferenceUtil = SharedPreferenceUtil
                .getInstance(context);
        String language = mSharedPreferenceUtil.getString("language", "Auto");
        if (language.equals(context.getString(R.string.English))) {
            ConstantUrl.ServiceUrl = "http://offline.example:8999/app-agent-en";
        } else if (language.equals(context.getString(R.string.Chinese))) {
            ConstantUrl.ServiceUrl = "http://offline.example:8999/app-agent";
        } else {
            Locale curLocale = context.getResources().getConfiguration().locale;
            if (curLocale.getLanguage().equals("zh"))
                ConstantUrl.ServiceUrl = "http://offline.example:8999/app-agent";
            else {
                ConstantUrl.ServiceUrl = "http://offline.example:8999/app-agent-en";
        }
    }
        LogUtils.d("服务器" + ConstantUrl.ServiceUrl);
    }
}
