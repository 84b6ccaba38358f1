/*
 * Binds WSBean settings entries to rows inflated from ws_list_item, showing each entry's localized
 * title and one of two divider views per row. getView reuses rows through a GridHolder kept in the
 * view tag. setmSettingItems swaps the list that getView reads, but the row count still comes from
 * the list handed to the ArrayAdapter constructor. That is why getView checks the position against
 * the size of its own list.
 */
package com.talrilia.i4season.uirelated.functionview.setting.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talrilia.i4season.uirelated.functionview.setting.bean.WSBean;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SpUtils;
import com.roimon.i4season.R;

import java.util.List;

public class WSAdapter extends ArrayAdapter<WSBean> {
	private List<WSBean> mSettingItems;
	private Context mContext;
	private SpUtils spUtils;
	/**
	 * Created without a Looper, so it runs on the thread that builds the adapter. Code 200 opens
	 * the permission guide, then finishes mContext, which must be an Activity.
	 */
	private Handler mHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			if(msg.what == 200) {
				MainFrameHandleInstance.getInstance().showGuidePermissionActivity(mContext, true);
				((Activity )mContext).finish();
			}
		};
	};
	public WSAdapter(Context ctx,
			 List<WSBean> fws) {
		super(ctx, R.layout.ws_list_item, android.R.id.text1, fws);
		mContext = ctx;
		mSettingItems = fws;
		spUtils = new SpUtils(mContext);
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null list, or a position at or past its end, returns the recycled view unchanged.
		if (mSettingItems == null) {
			return convertView;
		}
		final int count = mSettingItems.size();
		if (count == 0 || count <= position) {
			return convertView;
		}
		GridHolder holder;
		// Inflate with attachToRoot false so the ListView attaches the row itself, then cache the
		// child views in a holder so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new GridHolder();
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ws_list_item, parent, false);
			holder.itemName = convertView.findViewById(R.id.item_name);
			holder.lines1 = convertView.findViewById(R.id.lines1);
			holder.lines2 = convertView.findViewById(R.id.lines2);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		WSBean bean = mSettingItems.get(position);
		// A null bean leaves whatever title a recycled row last showed.
		if(bean !=null){
			holder.itemName.setText(Strings.getString(bean.getTitleId(), mContext));
		}
		// Both visibilities are set on every call because rows are recycled. With 3 items,
		// position 2 shows lines2 and positions 0 and 1 show lines1.
		if(position == mSettingItems.size()-1){
			holder.lines2.setVisibility(View.VISIBLE);
			holder.lines1.setVisibility(View.GONE);
		}else {
			holder.lines1.setVisibility(View.VISIBLE);
			holder.lines2.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setmSettingItems(List<WSBean> mSettingItems) {
		this.mSettingItems = mSettingItems;
	}

	/**
	 * 检查权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission(String permission) {
		// On API levels below M this returns false, so it is true only when a runtime check
		// reports the permission denied. mContext must be an Activity.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ((Activity) mContext).checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;

	}

	private class GridHolder {
		TextView itemName;
		View lines1;
		View lines2;
	}
}
