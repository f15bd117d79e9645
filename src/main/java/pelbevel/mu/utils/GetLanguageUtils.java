/*
 * Tells whether the current configuration locale's language is Chinese, using a lazily created
 * single instance; isZh is the static shortcut to isChinese.
 */
package pelbevel.mu.utils;

import android.content.Context;

import java.util.Locale;

public class GetLanguageUtils {
    static   GetLanguageUtils getLanguageUtils;
    private GetLanguageUtils(){}
    public static GetLanguageUtils getInstance()
    {
        // Created on the first call and reused on every later call.
        if(getLanguageUtils==null)
        {
            getLanguageUtils =new GetLanguageUtils();
        }
        return  getLanguageUtils;
    }
    public static boolean isZh(Context context) {
        return getInstance().isChinese(context);
    }
        public boolean isChinese(Context context) {
        //判断是中文还是英文
            Locale curLocale = context.getResources().getConfiguration().locale;
            LogUtils.d("curLocale.getCountry()"+curLocale.getCountry()+"curLocale.getLanguage()"+curLocale.getLanguage());
            // Compares only the language code, so both zh-CN and zh-TW give true; the country is
            // only logged.
            if (curLocale.getLanguage().equals("zh")) {
                return true;
            } else {
                return false;
            }
        }
}
