/*
 * Lets the user pick English or Simplified Chinese; a tap stores the choice in preferences,
 * broadcasts a change so other screens can refresh their texts, and closes the screen.
 */
package com.talrilia.i4season.uirelated.functionview.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SpUtils;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;
import com.roimon.i4season.R;

/**
 * 语言选择：英文或简体中文，保存选择并发出 LANGUAGE_CHANGE_NOTIFY
 */
public class WSLanguageCVActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        SystemUtil.setStatusBarColor(this);
        findViewById(R.id.language_english).setOnClickListener(this);
        findViewById(R.id.language_schinese).setOnClickListener(this);
        ((TextView) findViewById(R.id.language_title)).setText(Strings.getString(R.string.Settings_Label_Language, this));
    }

    @Override
    public void onClick(View v) {
        // Only the Chinese row maps to SCHINESE; every other clicked view, including any row added
        // later, maps to ENGLISH.
        String language = v.getId() == R.id.language_schinese ? Strings.SCHINESE : Strings.ENGLISH;
        // Saved before the broadcast, because receivers that call Strings.getLanguage must already
        // see the new value; apply updates the in-memory preferences at once.
        new SpUtils(this).putString(Strings.LANGUAGE_KEY, language);
        sendBroadcast(new Intent("LANGUAGE_CHANGE_NOTIFY"));
        finish();
    }
}
