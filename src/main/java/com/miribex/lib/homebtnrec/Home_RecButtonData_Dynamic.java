/*
 * Fetches the home button recommendation data, caches it as a file and downloads its icons into
 * the folder set by setFolder, and reads that cache back for the UI. loadRecData starts a request
 * only on Wi-Fi and only after a two-hour gap since the time stored under last_time_dy; it then
 * stores the new time and starts the async request. Its callback rewrites recButInfo.tdata only
 * when the response differs, fetches missing icons as .pdata files and deletes .pdata files that
 * are no longer listed. isFocusAd and getButtonItemList parse the same cache file, and a failed
 * icon download deletes it so the next response is processed again. mFolder and interval are
 * static and shared by all callers.
 */
package com.miribex.lib.homebtnrec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cyvirix.lib.io.FileHelper;
import org.cyvirix.lib.net.onlineImag.OnlineImageDownloader;
import org.cyvirix.lib.recommend.RecommendInfo;
import org.cyvirix.lib.util.PreferenceUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载首页推荐数据，实现从网络加载数据保存至存储卡中，并可控制数据加到页面。
 */
public class Home_RecButtonData_Dynamic {


    /**
     * Minimum gap in ms between requests. It is 0 until loadRecData sets two hours, so a call to
     * isFitTimeConditon before that passes for any stored time not in the future.
     */
    private static int interval = 0;
    /**
     * Folder for recButInfo.tdata and the icon files; it must be set before any read, write or
     * cleanup.
     */
    static String mFolder = "";

    public static void setFolder(String mFolder) {
        Home_RecButtonData_Dynamic.mFolder = mFolder;
    }

    /**
     * Returns the digest as 32 lowercase hex characters, or an empty string for null or empty
     * input or for any error.
     */
    public static String MD5(String strInput) {
        String re_md5 = new String();
        try {
            if (strInput == null)
                return "";
            if (strInput.length() <= 0)
                return "";
            MessageDigest md = MessageDigest.getInstance("MD5");
            char[] c = strInput.toCharArray();
            byte[] b = new byte[c.length];
            // Each char is cast to a byte, so only its low 8 bits enter the digest.
            for (int i = 0; i < c.length; i++) {
                b[i] = (byte) c[i];
            }
            byte[] digest = md.digest(b);
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int c_temp = digest[i] & 0xFF;
                // Pads single-digit values: byte 0x0A gives c_temp 10, which is written as 0 then
                // a, i.e. 0a.
                if (c_temp < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(c_temp));
            }
            re_md5 = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return re_md5;
    }

    private static boolean checkStrInList(String str, ArrayList<String> lst) {
        boolean rs = false;
        for (String s : lst) {
            if (s.equals(str)) {
                rs = true;
                break;
            }
        }
        return rs;
    }

    /**
     * Deletes files under mFolder whose text after the last dot is pdata and whose bare name is
     * not in checklst; with a null or empty list nothing is deleted. Names are compared without
     * the path: if checklst holds a.pdata, then sub/a.pdata is kept and b.pdata is removed.
     * recButInfo.tdata is never touched here.
     */
    private static void clearOldFiles(ArrayList<String> checklst) {
        String checkfolder = mFolder;
        ArrayList<File> lst = new ArrayList<File>();
        getFiles(lst, checkfolder);
        for (File f : lst) {
            String filename = f.getName();
            String[] sp = filename.split("\\.");
            if (sp.length >= 1) {
                if (sp[sp.length - 1].equals("pdata")) {
                    if (checklst != null && checklst.size() >= 1) {
                        if (!checkStrInList(filename, checklst)) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds every file under the given folder to list, recursing into subfolders but not into any
     * folder whose path contains .thumnail. listFiles returns null for a missing folder, so the
     * folder must exist.
     */
    private static void getFiles(ArrayList<File> list, String files) {
        File f = new File(files);
        File[] p = f.listFiles();
        for (int i = 0; i < p.length; i++) {
            if (p[i].isFile()) {
                list.add(p[i]);
            } else if (!p[i].getAbsolutePath().contains(".thumnail")) {
                getFiles(list, p[i].getAbsolutePath());
            }
        }
    }

    /**
     * True only if packagename exactly matches an installed package; null gives false without
     * querying.
     */
    public static boolean isAvailable(String packagename, Context mContext) {
        boolean rs = false;
        if (packagename != null) {
            List<PackageInfo> pmList = mContext.getPackageManager().getInstalledPackages(0);
            ArrayList<String> pageList = new ArrayList<String>();

            if (pmList != null) {
                for (int i = 0; i < pmList.size(); i++) {
                    pageList.add(pmList.get(i).packageName);
                }
            }

            rs = pageList.contains(packagename);
        }
        return rs;
    }

    /**
     * 判断上次请求数据和这次请求相隔的时间是否满足请求的条件。
     *
     * @param activitycontext
     * @return
     */
    public static boolean isFitTimeConditon(Activity activitycontext) {
        boolean rs = true;
        String key = "last_time_dy";
        String lastTime = PreferenceUtils.getValue(activitycontext, "rec_apps_button", key);
        // With no stored time, the current time is saved and the request is allowed. Otherwise,
        // e.g. stored 1,000,000 and now 6,400,000, the gap of 5,400,000 is below 7,200,000 and the
        // request is refused. A non-numeric stored value makes parseLong throw.
        if (lastTime == null) {
            recordHaveRequestRec(activitycontext);
        } else {
            long curtime = Long.parseLong(lastTime);
            long now = new Date().getTime();
            if ((now - curtime) < interval) {
                rs = false;
            }
        }
        return rs;
    }

    /**
     * 判断保存的数据中显示类型是否为 1
     *
     * @param mContext
     * @return
     */
    public static boolean isFocusAd(Context mContext) {
        boolean rs = false;

        FileHelper datahelper = new FileHelper(mContext);

        try {
            // Any failure gives false, such as a missing file, a missing showType key or the
            // single-space placeholder, which is not valid JSON.
            String data = datahelper.readText(mFolder + "/recButInfo.tdata");

            if (data != null) {
                JSONObject jsonObject = new JSONObject(data);
                String showType = jsonObject.getString("showType");
                if (showType.equals("1")) {
                    rs = true;
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }

        return rs;
    }

    /**
     * Parses the cached file into button items; returns null when the file yields no text or
     * cannot be parsed.
     */
    public static List<Home_RecommendAppButtonItem_Dynamic> getButtonItemList(Context mContext) {

        FileHelper datahelper = new FileHelper(mContext);

        try {
            String data = datahelper.readText(mFolder + "/recButInfo.tdata");

            if (data != null) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject != null) {

                    List<Home_RecommendAppButtonItem_Dynamic> items = Home_RecommendAppButtonItem_Dynamic
                            .fromJson(jsonObject);

                    return items;
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }

        return null;
    }

    public static boolean isWifi(Activity activitycontext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activitycontext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active connection is of type Wi-Fi; no active network gives false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 加载推荐数据：产生网络请求，保存推荐数据并下载图标。
     *
     * @param className
     * @param hostActivity
     */
    public static void loadRecData(String className, final Activity hostActivity) {
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        interval = 2 * 60 * 60 * 1000;
        // The time is stored before the request is sent, so a failed or empty request still blocks
        // new requests for the interval.
        if (isWifi(hostActivity) && isFitTimeConditon(hostActivity)) {
            /**
             * 记录可以请求的时候。
             */
            recordHaveRequestRec(hostActivity);
            /**
             * 加载广告网络数据。
             */
            RecommendInfo recitem = new RecommendInfo(hostActivity, className);
            recitem.setStatue(2);
            Home_AsyncHttpRecButtonRequest_Dynamic httpRecRequest = new Home_AsyncHttpRecButtonRequest_Dynamic(
                    recitem);
            httpRecRequest
                    .setAsyncHttpRecDynamicTaskListener(new Home_AsyncHttpRecButtonRequest_Dynamic.AsyncHttpRecButtonDynamicTaskListener() {
                        // Receives the text or null on the thread that built the request object;
                        // if the request threw, it receives null on the worker thread instead.
                        public void onRequestDidFinishLoad(String result) {
                            try {
                                FileHelper datahelper = new FileHelper(hostActivity.getBaseContext());
                                String data = datahelper.readText(mFolder + "/recButInfo.tdata");
                                // An identical response changes nothing: there is no rewrite, no
                                // preference clear, no download and no cleanup.
                                if (data == null || !data.equals(result)) {
                                    if (result != null) {
                                        // Parsing comes before writeText, so a response that is
                                        // not valid JSON is never cached and goes to the
                                        // JSONException handler.
                                        JSONObject jsonObject = new JSONObject(result);
                                        datahelper.writeText(mFolder + "/recButInfo.tdata", result);

                                        if (jsonObject != null) {

                                            SharedPreferences pref = hostActivity.getSharedPreferences(
                                                    "home_btn_ad_config", Context.MODE_PRIVATE);
                                            if (pref != null) {
                                                SharedPreferences.Editor ed = pref.edit();
                                                // Empties the home_btn_ad_config preferences
                                                // whenever new data is cached.
                                                ed.clear();
                                                ed.commit();
                                            }

                                            List<Home_RecommendAppButtonItem_Dynamic> items = Home_RecommendAppButtonItem_Dynamic
                                                    .fromJson(jsonObject);
                                            if (items != null && items.size() > 0) {
                                                ArrayList<String> mCheckFiles = new ArrayList<>();
                                                // These are the names clearOldFiles keeps: the data
                                                // file plus one .pdata name for each item icon,
                                                // whether or not it is already downloaded.
                                                mCheckFiles.add("recButInfo.tdata");

                                                for (int i = 0; i < items.size(); i++) {
                                                    Home_RecommendAppButtonItem_Dynamic item = items.get(i);
                                                    if (item != null) {

                                                        String appicon = item.getIconPath();
                                                        if (appicon != null) {

                                                            String savepath = FileHelper.toFileName(appicon);

                                                            if (savepath != null) {
                                                                String savepathIcon = mFolder + "/" + savepath + ".pdata";
                                                                mCheckFiles.add(savepath + ".pdata");
                                                                File savef = new File(savepathIcon);
                                                                // Only missing icons are fetched; an icon whose
                                                                // .pdata file, named through FileHelper.toFileName,
                                                                // already exists is left as it is.
                                                                if (!savef.exists()) {
                                                                    OnlineImageDownloader downloader = new OnlineImageDownloader();
                                                                    downloader.setListener(asyncListener);
                                                                    downloader.download(appicon, savepathIcon);
                                                                }

                                                            }
                                                        }
                                                    }
                                                }

                                                // Cleanup runs only when the parsed list has items,
                                                // so an empty list keeps the old icons.
                                                clearOldFiles(mCheckFiles);
                                            }

                                        }
                                    } else {
                                        // A null result replaces the cache with a single space,
                                        // which isFocusAd and getButtonItemList fail to parse and
                                        // so treat as no data.
                                        datahelper.writeText(mFolder + "/recButInfo.tdata", " ");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            httpRecRequest.execute();
        }
    }

    /**
     * One listener is shared by every icon download; progress and completion are ignored.
     */
    static OnlineImageDownloader.DownloadListener asyncListener = new OnlineImageDownloader.DownloadListener() {


        @Override
        public void onProgressUpdate(Integer... values) {

        }


        @Override
        public void onPostExecute(Object obj) {

        }

        @Override
        public void onImageDownLoadFaile() {
            // 加载失败的话，把上次保存的数据文件删除
            File savef = new File(mFolder + "/recButInfo.tdata");
            // Deleting the cache makes the next response differ from it, so the data is processed
            // again and missing icons are fetched again.
            if (savef.exists()) {
                savef.delete();
            }

        }
    };

    /**
     * Stores the current time in ms, as text, under last_time_dy in the rec_apps_button
     * preferences that isFitTimeConditon reads.
     */
    public static void recordHaveRequestRec(Activity activitycontext) {
        String key = "last_time_dy";
        String value = String.valueOf(new Date().getTime());
        PreferenceUtils.saveValue(activitycontext, "rec_apps_button", key, value);
    }


}
