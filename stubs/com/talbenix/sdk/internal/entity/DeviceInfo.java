// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.entity.DeviceInfo.
package com.talbenix.sdk.internal.entity;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String getImei() {
        return "";
    }

    public String getOsVersionName() {
        return android.os.Build.VERSION.RELEASE;
    }
}
