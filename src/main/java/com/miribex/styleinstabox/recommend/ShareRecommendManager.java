/*
 * Builds the data for the app recommendation list. Each entry is a map holding an app's name,
 * package, start activity, install type, localized description and asset paths for its icon and
 * banner. getData fills the shared list with three such maps and then reorders it so apps not yet
 * installed come first. Install state is looked up through ShareOtherApp.isAppInstall for each
 * package.
 */
package com.miribex.styleinstabox.recommend;

import android.content.Context;

import com.miribex.lib.share.ShareOtherApp;
import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据准备，广告排序
 */
public class ShareRecommendManager {
	/**
	 * Created once per manager; each getData call appends three more maps to this same list.
	 */
	private List<Map<String, Object>> list;

	private Context mContext;

	public ShareRecommendManager(Context context) {
		mContext = context;
		list = new ArrayList<Map<String, Object>>();
	}

	/**
	 * Returns the field list itself after reordering, not a copy.
	 */
	public List<Map<String, Object>> getData() {

		/*
		 * the first app
		 */
		Map<String, Object> map_lidow = new HashMap<String, Object>();
		map_lidow.put("appName", "Lidow");
		map_lidow.put("packageName", "com.miribex.PhotoFeeling");
		map_lidow.put("startActivityName",
				"com.miribex.PhotoFeeling.activity.startpage.StartPageActivity");
		// Install state is read at build time, so the type does not change if the app is installed
		// later.
		map_lidow.put("type", getInstallType("com.miribex.PhotoFeeling"));
		map_lidow.put("txt_desc", getDescText(1));
		map_lidow.put("image_icon", "recommend/lidow_icon.png");
		map_lidow.put("image_main", "recommend/lidow_pic.jpg");

		list.add(map_lidow);

		/*
		 * the second app
		 */
		Map<String, Object> map_blendpic = new HashMap<String, Object>();
		map_blendpic.put("appName", "BlendPic");
		map_blendpic.put("packageName", "com.miribex.instablend");
		map_blendpic.put("startActivityName",
				"com.miribex.instablend.activity.HomeActivity");
		map_blendpic.put("type", getInstallType("com.miribex.instablend"));
		map_blendpic.put("txt_desc", getDescText(2));
		map_blendpic.put("image_icon", "recommend/blendpic_icon.png");
		map_blendpic.put("image_main", "recommend/blendpic_pic.jpg");
		
		list.add(map_blendpic);
		/*
		 * the third app
		 */
		Map<String, Object> map_photomirror = new HashMap<String, Object>();
		map_photomirror.put("appName", "Photomirror");
		map_photomirror.put("packageName", "com.miribex.stylephotomirror");
		map_photomirror.put("startActivityName",
				"com.miribex.mirror.activity.HomeActivity");
		map_photomirror
				.put("type", getInstallType("com.miribex.stylephotomirror"));
		map_photomirror.put("txt_desc", getDescText(3));
		map_photomirror.put("image_icon", "recommend/photomirror_icon.png");
		map_photomirror.put("image_main", "recommend/photomirror_pic.jpg");
		list.add(map_photomirror);
		
		// The partition keeps relative order within each group. For example, if only BlendPic is
		// installed, the order becomes Lidow, Photomirror, BlendPic.
		list = orderByList(list);

		list = orderByList(list);

		return list;
	}


	// not installed apps first, installed ones after
	private List<Map<String, Object>> orderByList(List<Map<String, Object>> list) {
		// A null or empty input yields null rather than an empty list.
		if (list == null || list.size() <= 0) {
			return null;
		}

		List<Map<String, Object>> installList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> notInstallList = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);

			String packageName = String.valueOf(map.get("packageName"));

			boolean flag = HasInstallTheApp(packageName);

			if (flag) {
				installList.add(map);
			} else {
				notInstallList.add(map);
			}
		}
		// Empties and refills the caller's list in place, so the returned reference is the same
		// object that was passed in.
		list.clear();
		for (int i = 0; i < notInstallList.size(); i++) {
			list.add(notInstallList.get(i));
		}
		notInstallList.clear();
		for (int i = 0; i < installList.size(); i++) {
			list.add(installList.get(i));
		}
		installList.clear();

		return list;
	}

	/**
	 * Index 1 to 3 picks the matching localized description; any other index gives an empty
	 * string.
	 */
	private String getDescText(int index) {
		String text = "";
		switch (index) {
		case 1:
			text = this.mContext.getResources().getString(R.string.recommend_lidow);
			break;
		case 2:
			text = this.mContext.getResources().getString(R.string.recommend_blendpic);
			break;
		case 3:
			text = this.mContext.getResources().getString(R.string.recommend_photomirror);
			break;
		default:
			break;
		}

		return text;
	}

	// type：0=（open）1=(install)
	private int getInstallType(String packageName) {
		// Matches the adapter listener's codes: 0 means installed (open), 1 means not installed
		// (install).
		return HasInstallTheApp(packageName) ? 0 : 1;
	}

	/**
	 * Returns the localized "open" text for installed packages and "install" otherwise.
	 */
	private String getInstallText(String packageName) {
		return HasInstallTheApp(packageName) ? this.mContext.getResources()
				.getString(R.string.open) : this.mContext.getResources()
				.getString(R.string.install);
	}

	/**
	 * 检查该应用程序是否已经安装
	 * 
	 * @param packageName
	 */
	private boolean HasInstallTheApp(String packageName) {
		// A null package name counts as not installed, without querying the system.
		return packageName == null ? false : ShareOtherApp.isAppInstall(
				mContext, packageName);
	}

}
