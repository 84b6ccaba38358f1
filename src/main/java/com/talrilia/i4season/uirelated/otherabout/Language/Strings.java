/*
 * Resolves string resources in the language chosen inside the app, independent of the device
 * locale: getLanguage reads the saved choice, and getString builds a locale-adjusted context for
 * each lookup.
 */
package com.talrilia.i4season.uirelated.otherabout.Language;

import android.content.Context;
import android.content.res.Configuration;

import com.talrilia.i4season.uirelated.WDApplication;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SpUtils;

import java.util.Locale;

/**
 * 多语言：按应用选择的语言取字符串；没有选择时跟随系统
 */
public class Strings {
    public static final String SCHINESE = "schinese";
    public static final String ENGLISH = "english";
    /** SpUtils 中保存语言选择的键 */
    public static final String LANGUAGE_KEY = "LANGUAGE";

    public static String getLanguage() {
        String language = new SpUtils(WDApplication.getInstance()).getString(LANGUAGE_KEY, "");
        // Nothing saved yet, so the system locale decides: zh_CN or a Hans-script locale such as
        // zh-Hans-HK gives SCHINESE, while zh_TW or any other language gives ENGLISH.
        if (language.isEmpty()) {
            Locale locale = Locale.getDefault();
            boolean isSimplified = "zh".equals(locale.getLanguage())
                    && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
            language = isSimplified ? SCHINESE : ENGLISH;
        }
        return language;
    }

    public static String getString(int resId, Context context) {
        // Copies the configuration so the context's own one stays unchanged; every call reads
        // preferences and creates a fresh context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(SCHINESE.equals(getLanguage()) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
