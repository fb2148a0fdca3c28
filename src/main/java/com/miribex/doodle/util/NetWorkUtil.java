/*
 * Reports the device's connectivity through ConnectivityManager and checks network interfaces for
 * a VPN tunnel. getNetWorkState classifies the active network as Wi-Fi, mobile or none.
 * isNetworkAvailable checks the Wi-Fi and mobile networks separately rather than the active one.
 * isVpnUsed needs no context and only scans interface names.
 */
package com.miribex.doodle.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetWorkUtil {
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_NONE = -1;

    /**
     * 1 wifi网络，0：数据网络，-1：无网络
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A connected network of any type other than Wi-Fi or mobile, such as Ethernet, falls
        // through to the final return and counts as no network.
        if (ni != null && ni.isConnected()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        } else {
            return NETWORK_NONE;
        }
        return NETWORK_NONE;
    }

     /**
      * Returns true when either the Wi-Fi or the mobile network is connected, and false for a null
      * context; other network types are not checked.
      */
     public static boolean isNetworkAvailable(Context activity) {
        if (activity != null) {
            ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((networkInfo != null && networkInfo.isConnected()) || (mobNetworkInfo != null && mobNetworkInfo.isConnected())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVpnUsed() {
        try {
            Enumeration<?> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (Object intf : Collections.list(niList)) {
                    // Interfaces that are down or have no addresses are skipped, so a tunnel
                    // interface that is idle does not count.
                    if (!((NetworkInterface) intf).isUp() || ((NetworkInterface) intf).getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    // Only the interface names tun0 and ppp0 are treated as a VPN.
                    if ("tun0".equals(((NetworkInterface) intf).getName()) || "ppp0".equals(((NetworkInterface) intf).getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while listing interfaces is printed, and the method then reports no VPN.
            e.printStackTrace();
        }
        return false;
    }
}
