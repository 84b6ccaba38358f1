/*
 * Base dialog: inflates a shared layout with a title, content, link and two buttons, labels the
 * buttons in the app's language, and routes clicks to onOk or onCancelClick after dismissing.
 * Subclasses call the protected constructor, then change texts and visibility, and override the
 * two callbacks.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.roimon.i4season.R;

/**
 * 通用提示框：确定时向 handler 发 200，取消时关闭。其它提示框用它的布局并改写 onOk / onCancelClick
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {
    protected final Context mContext;
    protected final Handler mHandler;
    protected TextView mTitle;
    protected TextView mContent;
    protected TextView mLink;
    protected Button mOkBtn;
    protected Button mCancelBtn;

    /**
     * Public entry for a plain prompt: fixed wdDialog theme and a localized title from a resource
     * id.
     */
    public GeneralDialog(Context context, Handler handler, int titleRes) {
        this(context, R.style.wdDialog, handler);
        mTitle.setText(Strings.getString(titleRes, context));
    }

    /**
     * Views are looked up right after setContentView, so subclasses can use every field as soon as
     * super returns.
     */
    protected GeneralDialog(Context context, int themeRes, Handler handler) {
        super(context, themeRes);
        mContext = context;
        mHandler = handler;
        setContentView(R.layout.dialog_general);
        mTitle = findViewById(R.id.dialog_title);
        mContent = findViewById(R.id.dialog_content);
        mLink = findViewById(R.id.dialog_link);
        mOkBtn = findViewById(R.id.dialog_ok);
        mCancelBtn = findViewById(R.id.dialog_cancel);
        mOkBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        setButtonText(R.string.App_Button_Ok, R.string.App_Button_Cancel);
    }

    public void setButtonText(int okRes, int cancelRes) {
        mOkBtn.setText(Strings.getString(okRes, mContext));
        mCancelBtn.setText(Strings.getString(cancelRes, mContext));
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so a callback that shows another dialog or finishes the
        // activity finds this one already gone.
        dismiss();
        if (v.getId() == R.id.dialog_ok) {
            onOk();
        } else {
            onCancelClick();
        }
    }

    /**
     * Default OK reply; the shown subclasses built with a null handler override this or hide the
     * OK button.
     */
    protected void onOk() {
        mHandler.sendEmptyMessage(200);
    }

    protected void onCancelClick() {
    }
}
