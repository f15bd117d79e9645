package pelbevel.mu.ui.activity;

import android.content.Context;

import java.util.Locale;

import pelbevel.mu.utils.LogUtils;

public class GetLanguageUtils {
    static   GetLanguageUtils getLanguageUtils;
    private GetLanguageUtils(){}
    public static GetLanguageUtils getInstance()
    {
        if(getLanguageUtils==null)
        {
            getLanguageUtils =new GetLanguageUtils();
        }
        return  getLanguageUtils;
    }
        public boolean isChinese(Context context) {
        //判断是中文还是英文
            Locale curLocale = context.getResources().getConfiguration().locale;
            LogUtils.d("curLocale.getCountry()"+curLocale.getCountry()+"curLocale.getLanguage()"+curLocale.getLanguage());
            if (curLocale.getLanguage().equals("zh")) {
                return true;
            } else {
                return false;
            }
        }
}
