/*
 * Derives pixel size limits for output and cropped photos, and an image quality value, from the
 * app's per-process heap limit (memory class in MB). Each value is the square root of a fraction
 * of the heap in bytes, clamped by a fixed cap; the photo limits use a cap that depends on the SDK
 * level.
 */
package com.bramerel.suit.effecter.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class CutConfig {


    public static String SELECTPICTUREPATH = "uri";

    /**
     * A memory class of 48 or less returns 800. Otherwise, for 96 MB: 96 × 0.1 / 6 × 1,048,576 ≈
     * 1,677,722, whose square root gives 1295; that stays 1295 on O and above, and is capped to
     * 1280 on M and N or to 960 below M.
     */
    public static int getOutputPhotoMaxSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        if (memoryClass <= 48) {
            return 800;
        }
        double size = Math.sqrt(((float) memoryClass) * 0.1f / 6f * 1024f * 1024f );
        int maxSize ;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            maxSize = 1920 ;
            if(size>maxSize){
                size = maxSize ;
            }
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            maxSize = 1280 ;
            if(size>maxSize){
                size = maxSize ;
            }
        }else {
            maxSize = 960 ;
            if(size>maxSize){
                size = maxSize ;
            }
        }


        return (int) size;
    }

    /**
     * Same computation and caps as getOutputPhotoMaxSize.
     */
    public static int getCropPhotoMaxSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        if (memoryClass <= 48) {
            return 800;
        }
        double size = Math.sqrt(((float) memoryClass) * 0.1f / 6f * 1024f * 1024f );
        int maxSize ;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            maxSize = 1920 ;
            if(size>maxSize){
                size = maxSize ;
            }
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            maxSize = 1280 ;
            if(size>maxSize){
                size = maxSize ;
            }
        }else {
            maxSize = 960 ;
            if(size>maxSize){
                size = maxSize ;
            }
        }
        return (int) size;
    }


    /**
     * For 128 MB: 128 × 0.05 / 4 × 1,000,000 = 1,600,000, whose square root gives 1264. Results
     * above 1400 are capped, and a memory class of 48 or less returns 800.
     */
    public static int getImageQuality(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        if (memoryClass <= 48) {
            return 800;
        }
        int quality = 1400;
        double size = Math.sqrt(((float) memoryClass) * 0.05f / 4f * 1000000f );

        if (size > quality) {
            return quality;
        }
        return (int) size;
    }


}
