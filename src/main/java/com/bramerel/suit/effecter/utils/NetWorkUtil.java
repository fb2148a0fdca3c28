/*
 * Static checks of device connectivity: the active network's kind, whether a Wi-Fi or mobile
 * network is connected, and whether a VPN-style interface is up. The first two ask
 * ConnectivityManager, while the VPN check scans Java network interfaces and needs no Context.
 */
package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetWorkUtil {
	// 网络状态
	private static final int NETWORK_NONE = -1; // no network
	private static final int NETWORK_WIFI = 1; // WIFI
	private static final int NETWORK_MOBILE = 0; // MOBILE
	/**
	 * 获取网络状态
	 * 
	 * @param context
	 * @return 当前网络状态 NETWORK_MOBILE/NETWORK_WIFI/NETWORK_NONE
	 */
	public static int getNetWorkState(Context context) {
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			// A connected network of any type other than Wi-Fi or mobile falls through to
			// NETWORK_NONE below.
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return NETWORK_WIFI;
			} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NETWORK_MOBILE;
			}
		} else {
			return NETWORK_NONE;
		}
		return NETWORK_NONE;
	}
	
	 /**
	  * Unlike getNetWorkState, this checks the Wi-Fi and mobile networks by type rather than the
	  * active one, and returns true if either is connected; a null context gives false.
	  */
	 public static boolean isNetworkAvailable(Context context) {
	        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
	        if (context != null) {
	            ConnectivityManager connectivity = (ConnectivityManager) context
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo netWorkInfo = connectivity
	                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            NetworkInfo netWorkInfo2 = connectivity
	                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	            if ((null != netWorkInfo && netWorkInfo.isConnected())
	                    || (null != netWorkInfo2 && netWorkInfo2.isConnected())) {
	                return true;
	            }
	        }
	        return false;
	    }
	 
	 public static boolean isVpnUsed() {
	        try {
	            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
	            if(niList != null) {
	                for (NetworkInterface intf : Collections.list(niList)) {
	                    // Skips interfaces that are down or have no addresses, so an idle tunnel
	                    // interface does not count.
	                    if(!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
	                        continue;
	                    }
	                    // Only the names tun0 and ppp0 are recognised; an interface with any other
	                    // name is not treated as a VPN.
	                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())){
	                        return true; // The VPN is up
	                    }
	                }
	            }
	        } catch (Throwable e) {
	           // Any Throwable while enumerating is printed and the method falls through to false.
	           e.printStackTrace();
	        }
	        return false;
	    }
}
