/*
 * A progress dialog that can't be cancelled, so the back key doesn't close it and whoever shows it
 * must dismiss it.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.roimon.i4season.R;

/**
 * 居中的进度框，有文字时显示文字
 */
public class CenterProgressDialog extends Dialog {

    public CenterProgressDialog(Context context) {
        this(context, null);
    }

    public CenterProgressDialog(Context context, String content) {
        super(context, R.style.wdDialog);
        setContentView(R.layout.dialog_center_progress);
        setCancelable(false);
        TextView text = findViewById(R.id.progress_text);
        // With null content the text view keeps the visibility given in the layout.
        if (content != null) {
            text.setText(content);
            text.setVisibility(View.VISIBLE);
        }
    }
}
