/*
 * Builds the settings list shown in the list view inherited from WsCenterView and handles taps on
 * it. The constructor fills the item list, attaches WSAdapter, then registers itself as the
 * item-click listener. A tap dispatches on the row's click type: clear the thumbnail cache, open
 * the language or about screens, or view a web page. Worker threads update mCacheSize and post
 * ACCEPT_CACHE_SIZE_FINISH to mHandler. mHandler then rebuilds the items and refreshes the adapter
 * on the thread that built this view.
 */
package com.talrilia.i4season.uirelated.functionview.setting.maincv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.talrilia.i4season.uirelated.functionview.setting.adapter.WSAdapter;
import com.talrilia.i4season.uirelated.functionview.setting.bean.WSBean;
import com.talrilia.i4season.uirelated.functionview.setting.view.WsCenterView;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.AppPathInfo;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.UtilTools;
import com.roimon.i4season.R;

import java.io.File;
import java.util.ArrayList;

public class WsMainCv extends WsCenterView implements AdapterView.OnItemClickListener{

	private WSAdapter mSettingAdapter;
	
	private ArrayList<WSBean> mSettingItems = new ArrayList<>();
	/**
	 * Only message code mHandler handles; both worker threads send it when they finish.
	 */
	private static final int ACCEPT_CACHE_SIZE_FINISH = 0;
	
	private Context context;
	private String mCacheSize = "0.0B";
	
	//是否是轻松设置
	private boolean mIsEasySetting = false;

	public WsMainCv(Context context, boolean isEasySetting) {
		super(context);
		this.context = context;
		this.mIsEasySetting = isEasySetting;
		initData();
		initListener();
	}
	
	/**
	 * init data for view
	 */
	private void initData(){
		addSettingItemBean(true);
		mSettingAdapter = new WSAdapter(context, mSettingItems);
		mSettingListview.setAdapter(mSettingAdapter);
	}

	/**
	 * Sums the sizes of the cache directory's direct entries off the UI thread. For example, files
	 * of 1000 and 24 bytes give 1024, which is passed as the string "1024" to FormetFileSize.
	 */
	private void acceptCacheSize(){
		new Thread(){
			public void run() {
				long value = 0;
				String mThumbnailCachePath = AppPathInfo.getThumbCachePath();
				File[] fs = new File(mThumbnailCachePath).listFiles();
				// listFiles returns null when the path is not a readable directory. An empty or
				// missing cache then counts as 0.
				if(fs != null && fs.length > 0){
					for(File f : fs){
						value += f.length();
					}
				}
				mCacheSize = UtilTools.FormetFileSize(value + "");
				mHandler.sendEmptyMessage(ACCEPT_CACHE_SIZE_FINISH);
			};
		}.start();
	}
	
	/**
	 * Runs on mHandler's thread. It rebuilds the items, then either creates the adapter or passes
	 * the list again and notifies the list view.
	 */
	private void reflashAdapter2AcceptSize(){
		addSettingItemBean(false);
		if(mSettingAdapter == null){
			mSettingAdapter = new WSAdapter(context, mSettingItems);
			mSettingListview.setAdapter(mSettingAdapter);
		}else{
			mSettingAdapter.setmSettingItems(mSettingItems);
			reflsahAdapter();
		}
	}
	
	/**
	 * Without an explicit Looper it is tied to the thread running the constructor. Its field
	 * initializer runs before the constructor body, so it exists before any worker can send to it.
	 */
	private Handler mHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case ACCEPT_CACHE_SIZE_FINISH:
				reflashAdapter2AcceptSize();
				break;
			}
		};
	};
	
	/**
	 * init listener for view click and item click
	 */
	private void initListener(){
		mSettingListview.setOnItemClickListener(this);
	}
	
	/**
	 * Rebuilds the list in place rather than replacing it. The adapter and its ArrayAdapter base
	 * hold this same ArrayList, so row count and contents stay in step.
	 */
	private void addSettingItemBean(boolean clearDatas){
		mSettingItems.clear();
		WSBean wb = new WSBean();
		wb.setTitleId(R.string.Settings_Label_A_PrivacyPolicy);
		wb.setWSTitle(Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, context));
		wb.setHasOnOff(false);
		wb.setClickType(7);
		mSettingItems.add(wb);
	}
	
	public void reflsahAdapter() {
		if (mSettingAdapter != null) {
			mSettingAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Acts only on clicks from the setting_listview list.
		switch (parent.getId()){
			case R.id.setting_listview:
				// Position indexes mSettingItems directly, which matches the adapter's rows
				// because both share the list.
				switch (mSettingItems.get(position).getClickType()) {
					case 0:
						//清楚缓存
						addSettingItemBean(true);
						clearCacheHandler();
						break;
					case 1:
						//语言切换
						MainFrameHandleInstance.getInstance().showLanguageActivity(context);
						break;
					case 2:
						//关于
						MainFrameHandleInstance.getInstance().showWsAboutCVActivity(context);
						break;
					case 7:
						//隐私政策
						Uri uri = Uri.parse("https://eu1.cloud.example/a/privacy.html");

						Intent intent =new Intent(Intent.ACTION_VIEW, uri);

						context.startActivity(intent);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Deletes each direct entry of the thumbnail cache on a worker thread. File.delete does not
	 * remove a non-empty subdirectory. It then resets the displayed size and posts the refresh
	 * message.
	 */
	private void clearCacheHandler(){
		new Thread(){
			public void run() {
				String mThumbnailCachePath = AppPathInfo.getThumbCachePath();
				File[] fs = new File(mThumbnailCachePath).listFiles();
				if(fs != null && fs.length > 0){
					for(File f : fs){
						f.delete();
					}
				}
				mCacheSize = "0.0B";
				mHandler.sendEmptyMessage(ACCEPT_CACHE_SIZE_FINISH);
			};
		}.start();
	}
}
