/*
 * First-use notice with content text and a privacy-policy link; it can't be cancelled by back or
 * an outside touch, so only Agree (message 125 to the handler) or Refuse (finishing the host
 * activity) closes it.
 */
package com.talrilia.i4season.uirelated.otherabout.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.roimon.i4season.R;

/**
 * 首次使用的用户须知：同意时向 handler 发 125，拒绝时退出应用
 */
public class UserNoticeDialog extends GeneralDialog {

    public UserNoticeDialog(Context context, Handler handler) {
        super(context, R.style.wdDialog, handler);
        setCancelable(false);
        mTitle.setText(Strings.getString(R.string.App_User_Notice_Title, context));
        mContent.setText(Strings.getString(R.string.App_User_Notice_Content, context));
        mContent.setVisibility(View.VISIBLE);
        mLink.setText(Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, context));
        mLink.setVisibility(View.VISIBLE);
        // The link opens the policy without dismissing, so the notice is still there when the user
        // comes back.
        mLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFrameHandleInstance.getInstance().showWsPrivacyActivity(mContext);
            }
        });
        // Set last, replacing the OK and Cancel labels applied by the base constructor.
        setButtonText(R.string.App_Agree, R.string.App_Refuse);
    }

    @Override
    protected void onOk() {
        mHandler.sendEmptyMessage(125);
    }

    @Override
    protected void onCancelClick() {
        ((Activity) mContext).finish();
    }
}
