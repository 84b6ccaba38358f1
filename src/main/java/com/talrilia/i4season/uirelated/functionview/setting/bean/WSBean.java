/*
 * Plain model for one settings row. It holds a string resource id and text title for display, an
 * info string, on/off and selection flags, and a click type that WsMainCv switches on. Strings
 * start empty and flags start false. clickType starts at -1, which falls to the default branch in
 * WsMainCv and does nothing.
 */
package com.talrilia.i4season.uirelated.functionview.setting.bean;

public class WSBean {
	/**
	 * Resource id that WSAdapter resolves through Strings.getString for the row label. It is 0
	 * until set.
	 */
	private int titleId;
	private String mWSTitle = "";

	private String mWSInfo = "";
	
	private boolean isHasOnOff = false;
	
	private boolean isCanNotSelect = false;
	//辅助是否开启的boolean值. 默认为false
	private boolean isOn = false;
	private boolean isShowDefultPath = false;
	private boolean isShowProcessbar = false;
	/**
	 * Selects the click action in WsMainCv.onItemClick: 0, 1, 2 and 7 have actions, and any other
	 * value does nothing.
	 */
	private int clickType = -1;

	public String getWSTitle() {
		return mWSTitle;
	}

	public void setWSTitle(String mWSTitle) {
		this.mWSTitle = mWSTitle;
	}

	public String getWSInfo() {
		return mWSInfo;
	}

	public void setWSInfo(String mWSInfo) {
		this.mWSInfo = mWSInfo;
	}

	public boolean isHasOnOff() {
		return isHasOnOff;
	}

	public void setHasOnOff(boolean isHasOnOff) {
		this.isHasOnOff = isHasOnOff;
	}

	public boolean isCanNotSelect() {
		return isCanNotSelect;
	}

	public void setCanNotSelect(boolean isCanNotSelect) {
		this.isCanNotSelect = isCanNotSelect;
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	public boolean isShowDefultPath() {
		return isShowDefultPath;
	}

	public void setShowDefultPath(boolean isShowDefultPath) {
		this.isShowDefultPath = isShowDefultPath;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public boolean isShowProcessbar() {
		return isShowProcessbar;
	}

	public void setShowProcessbar(boolean isShowProcessbar) {
		this.isShowProcessbar = isShowProcessbar;
	}
}
