/*
 * Displays the privacy policy page in a WebView inside the app.
 */
package com.talrilia.i4season.uirelated.functionview.setting.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.roimon.i4season.R;

/**
 * 隐私政策页面，地址与设置页打开的相同
 */
public class WsPrivacyActivity extends AppCompatActivity {
    /**
     * Public so other code can open the same policy address without repeating it.
     */
    public static final String PRIVACY_URL = "https://eu1.cloud.example/a/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WebView webView = findViewById(R.id.privacy_web);
        webView.loadUrl(PRIVACY_URL);
    }
}
