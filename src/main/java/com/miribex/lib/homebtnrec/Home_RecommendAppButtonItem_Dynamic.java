/*
 * Parses a JSON payload whose "data" array describes recommendation buttons into a list of plain
 * holders, one per array element, with every field a nullable String. fromJson walks the array in
 * order, copies each key that is present and not JSON null through the matching setter, and
 * appends the item. The getters then expose the values to button code such as RecUsAdCarousel,
 * which reads type, app name, package, link and idFlag. The result is null rather than empty when
 * "data" is empty or missing, or when any element fails, so callers must null-check before
 * iterating.
 */
package com.miribex.lib.homebtnrec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One recommendation entry; fields left unset by the JSON stay null, so every getter may return
 * null.
 */
public class Home_RecommendAppButtonItem_Dynamic {

	private String beRecAppName = null;
	private String beRecAppPackageName = null;
	private String beRecAppStartActivity = null;
	/**
	 * Filled from the JSON key "iconSquarePath", not "iconPath".
	 */
	private String iconPath = null;
	private String iconRoundPath = null;
	private String iconOtherPath = null;
	/**
	 * fromJson never fills this; it stays null unless setListOrders is called.
	 */
	private String listOrders = null;
	private String idFlag = null;
	private String rec_link = null;
	/**
	 * RecUsAdCarousel compares this as the exact strings "0", "1" and "2"; any other value, or
	 * null, gives a button with no click action.
	 */
	private String type = null;// 0->推荐的app 1->发送推荐用户连接（具体的网址要自己添加） 2->应用墙

	private String imagePath = null;
	private String appText = null;
	private String okBtnText = null;
	private String cancelBtnText = null;// cancel按钮的文字

	/**
	 * Kept as the raw string from the JSON; nothing here parses it as a number or sorts by it.
	 */
	private String beRecOrder = null;
	private String backup1 = null;
	private String backup2 = null;
	private String backup3 = null;
	private String backup4 = null;
	/**
	 * json解析
	 * */
	public static List<Home_RecommendAppButtonItem_Dynamic> fromJson(JSONObject jsonObj){
		// Stays null unless "data" holds at least one element, so an empty array yields null, not
		// an empty list.
		List<Home_RecommendAppButtonItem_Dynamic> recommendAppButtonItems = null;
		try {
			// getJSONArray throws when "data" is absent or not an array; the catch below turns
			// that into a null result.
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				recommendAppButtonItems = new ArrayList<Home_RecommendAppButtonItem_Dynamic>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws if an element is not an object, which aborts the whole
					// parse.
					JSONObject jsonElement = jsonArray.getJSONObject(i);
					Home_RecommendAppButtonItem_Dynamic data = new Home_RecommendAppButtonItem_Dynamic();
					// isNull is true for both a missing key and an explicit JSON null, so either
					// case leaves the field at its null default.
					if (!jsonElement.isNull("beRecAppName"))
						data.setBeRecAppName(jsonElement
								.getString("beRecAppName"));
					if (!jsonElement.isNull("beRecAppPackageName"))
						data.setBeRecAppPackageName(jsonElement
								.getString("beRecAppPackageName"));
					if (!jsonElement.isNull("beRecAppStartActivity"))
						data.setBeRecAppStartActivity(jsonElement
								.getString("beRecAppStartActivity"));
					if (!jsonElement.isNull("iconSquarePath"))
						data.setIconPath(jsonElement.getString("iconSquarePath"));
					if (!jsonElement.isNull("iconRoundPath"))
						data.setIconRoundPath(jsonElement.getString("iconRoundPath"));
					if (!jsonElement.isNull("iconOtherPath"))
						data.setIconOtherPath(jsonElement.getString("iconOtherPath"));
					if (!jsonElement.isNull("imagePath"))
						data.setImagePath(jsonElement.getString("imagePath"));
					if (!jsonElement.isNull("appText"))
						data.setAppText(jsonElement.getString("appText"));
					if (!jsonElement.isNull("okBtnText"))
						data.setOkBtnText(jsonElement.getString("okBtnText"));
					if (!jsonElement.isNull("cancelBtnText"))
						data.setCancelBtnText(jsonElement.getString("cancelBtnText"));
					if (!jsonElement.isNull("idFlag"))
						data.setIdFlag(jsonElement.getString("idFlag"));
					if (!jsonElement.isNull("beRecOrder"))
						data.setBeRecOrder(jsonElement.getString("beRecOrder"));
					if (!jsonElement.isNull("backup1"))
						data.setBackup1(jsonElement.getString("backup1"));
					if (!jsonElement.isNull("backup2"))
						data.setBackup2(jsonElement.getString("backup2"));
					if (!jsonElement.isNull("backup3"))
						data.setBackup3(jsonElement.getString("backup3"));
					if (!jsonElement.isNull("backup4"))
						data.setBackup4(jsonElement.getString("backup4"));
					if (!jsonElement.isNull("type"))
						data.setType(jsonElement.getString("type"));
					if (!jsonElement.isNull("rec_link"))
						data.setRec_link(jsonElement.getString("rec_link"));
					// Items keep the order of the JSON array.
					recommendAppButtonItems.add(data);
				}
			}
		} catch (Exception e) {
			// Items parsed before the failure are discarded as well; the caller never gets a
			// partial list.
			recommendAppButtonItems = null;
		}
		return recommendAppButtonItems;
	}
	
	
	public String getAppText() {
		return appText;
	}
	public String getBackup1() {
		return backup1;
	}
	public String getBackup2() {
		return backup2;
	}
	public String getBackup3() {
		return backup3;
	}
	public String getBackup4() {
		return backup4;
	}
	public String getBeRecAppName() {
		return beRecAppName;
	}
	public String getBeRecAppPackageName() {
		return beRecAppPackageName;
	}
	public String getBeRecAppStartActivity() {
		return beRecAppStartActivity;
	}
	public String getBeRecOrder() {
		return beRecOrder;
	}
	public String getCancelBtnText() {
		return cancelBtnText;
	}
	public String getIconOtherPath() {
		return iconOtherPath;
	}
	public String getIconPath() {
		return iconPath;
	}
	public String getIconRoundPath() {
		return iconRoundPath;
	}
	public String getIdFlag() {
		return idFlag;
	}
	public String getImagePath() {
		return imagePath;
	}

	public String getListOrders() {
		return listOrders;
	}

	public String getOkBtnText() {
		return okBtnText;
	}

	public String getRec_link() {
		return rec_link;
	}

	public String getType() {
		return type;
	}
	public void setAppText(String appText) {
		this.appText = appText;
	}


	public void setBackup1(String backup1) {
		this.backup1 = backup1;
	}

	public void setBackup2(String backup2) {
		this.backup2 = backup2;
	}

	public void setBackup3(String backup3) {
		this.backup3 = backup3;
	}

	public void setBackup4(String backup4) {
		this.backup4 = backup4;
	}

	public void setBeRecAppName(String beRecAppName) {
		this.beRecAppName = beRecAppName;
	}

	public void setBeRecAppPackageName(String beRecAppPackageName) {
		this.beRecAppPackageName = beRecAppPackageName;
	}

	public void setBeRecAppStartActivity(String beRecAppStartActivity) {
		this.beRecAppStartActivity = beRecAppStartActivity;
	}

	public void setBeRecOrder(String beRecOrder) {
		this.beRecOrder = beRecOrder;
	}

	public void setCancelBtnText(String cancelBtnText) {
		this.cancelBtnText = cancelBtnText;
	}

	public void setIconOtherPath(String iconOtherPath) {
		this.iconOtherPath = iconOtherPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setIconRoundPath(String iconRoundPath) {
		this.iconRoundPath = iconRoundPath;
	}

	public void setIdFlag(String idFlag) {
		this.idFlag = idFlag;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setListOrders(String listOrders) {
		this.listOrders = listOrders;
	}

	public void setOkBtnText(String okBtnText) {
		this.okBtnText = okBtnText;
	}

	public void setRec_link(String rec_link) {
		this.rec_link = rec_link;
	}

	public void setType(String type) {
		this.type = type;
	}
}
