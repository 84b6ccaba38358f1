package com.talrilia.i4season.uirelated.maininitframe;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.dialog.UserNoticeDialog;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SpUtils;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;
import com.roimon.i4season.R;

/**
 * Startup screen that either shows the first-run user notice or opens the home page after a short
 * delay.
 */
public class InitFrameActivity extends AppCompatActivity{
	public static final int GO_TO_HOMEPAGE = 1;

	private SpUtils spUtils;
	private UserNoticeDialog mUserNoticeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initframe);
		SystemUtil.setTransparent(this);
		initBg();
	}

	private void initBg(){
		ImageView mBgIV = findViewById(R.id.app_init_bg);
		int bgRes = Strings.getLanguage().equals("schinese")? R.drawable.ic_init_cn: R.drawable.ic_init_en;
		Glide.with(this)
				.load(bgRes)
				.into(mBgIV);
	}


	@Override
	protected void onStart() {
		super.onStart();
		spUtils = new SpUtils(InitFrameActivity.this);
		// "isFirst" defaults to true, so with no stored value (a fresh install) the notice dialog
		// is shown, once: a return to this screen (from the privacy page) keeps that one.
		if (spUtils.getBoolean("isFirst", true)){
			if (mUserNoticeDialog == null) {
				mUserNoticeDialog = new UserNoticeDialog(this, mHandler);
				mUserNoticeDialog.show();
			}
		}else {
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(GO_TO_HOMEPAGE);
	}

	private void initData(){
		// The home page opens 2000 ms later, posted on this activity's main-thread handler; a
		// return to this screen replaces the pending message rather than adding a second.
		mHandler.removeMessages(GO_TO_HOMEPAGE);
		mHandler.sendEmptyMessageDelayed(GO_TO_HOMEPAGE, 2000);
	}

	private void initListener(){
	}


	private Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what){
				case GO_TO_HOMEPAGE:
					gotoHomepage();
					break;
				// Clearing isFirst here means later starts skip the notice dialog.
				case 125:
					spUtils.putBoolean("isFirst",false);
					// From API 23 (runtime permissions) go through the storage guide, which
					// finishes this screen; earlier versions go home after the delay.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						MainFrameHandleInstance.getInstance().showGuidePermissionForStorageActivity(InitFrameActivity.this, true);
					else
						initData();
					break;
			}
		}
	};

	private void gotoHomepage(){
		MainFrameHandleInstance.getInstance().showHomepageActivity(this);
	}

}
