/*
 * Builds a fixed, ordered catalog of GPU filter entries and serves it through the WBManager
 * lookups. The constructor fills the list once, pairing a display name, an icon asset path and a
 * filter type for each entry. initAssetItem builds each entry, and getCount, getRes(int) and
 * getRes(String) read the list without changing it. getSigletonInstance shares one instance, built
 * from the application context.
 */
package com.miribex.styleinstabox.resource.editor;

import android.content.Context;

import com.miribex.styleinstabox.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.instafilter.resource.GPUFilterRes;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class FilterManager implements WBManager {

    /**
     * Every resource built by initAssetItem gets this context. When the manager comes from
     * getSigletonInstance, it is the application context.
     */
    private Context mContext = null;
    /**
     * Insertion order is the order callers see through getRes(int) and getCount.
     */
    private List<GPUFilterRes> resList = new ArrayList<GPUFilterRes>();
    private String strValue;

    public FilterManager(Context context) {
        // The context must be assigned before any initAssetItem call, because initAssetItem reads
        // mContext. Adding entries first would give them a null context.
        this.mContext = context;
        // The no-filter entry is added first, so it sits at index 0. Each filter type after it
        // takes the next index, in the order written here.
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_nofilter), "ori.png", GPUFilterType.NOFILTER));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_years), "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO1));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_landiao), "filter/Dat/lan_diao.jpg", GPUFilterType.DAT_LANDIAO));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_abao), "filter/Dat/a_bao.jpg", GPUFilterType.ABAO));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_xiaozhen), "filter/Dat/xiao_zhen.jpg", GPUFilterType.DAT_XIAOZHEN));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_lomo), "filter/Dat/lomo.jpg", GPUFilterType.DAT_LOMO));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_weimei), "filter/Dat/wei_mei.jpg", GPUFilterType.DAT_WEIMEI));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_rixi), "filter/Dat/ri_xi.jpg", GPUFilterType.RIXI));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_heibai), "filter/Dat/hei_bai.jpg", GPUFilterType.DAT_HEIBAI));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_qingxin), "filter/Dat/qing_xin.jpg", GPUFilterType.DAT_QINGXIN));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_fennen), "filter/Dat/fen_nen.jpg", GPUFilterType.DAT_FENNEN));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_amaro), "filter/Classic/Gloss.jpg", GPUFilterType.AMARO));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_hudson), "filter/Classic/Icy.jpg", GPUFilterType.HUDSON));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_brannan), "filter/Classic/Drama.jpg", GPUFilterType.BRANNAN));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_kelvin), "filter/Classic/Alone.jpg", GPUFilterType.KELVIN));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_lofi), "filter/Film/Agx100.jpg", GPUFilterType.LOFI));
        this.resList.add(initAssetItem(context.getResources().getString(R.string.crop_y1970), "filter/Era/1970.jpg", GPUFilterType.Y1970));// 1970年代
        // From here on, names are literal strings rather than string resources, so they stay the
        // same in every locale. These entries reuse the same icon asset and differ only in filter
        // type.
        this.resList.add(initAssetItem("Andy", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO2));
        this.resList.add(initAssetItem("Amy", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO3));
        this.resList.add(initAssetItem("BW5", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO4));
        this.resList.add(initAssetItem("BW7", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO5));
        this.resList.add(initAssetItem("Allen", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO6));
        this.resList.add(initAssetItem("Brian", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO7));
        this.resList.add(initAssetItem("Bruce", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO8));
        this.resList.add(initAssetItem("Flex", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO9));
        this.resList.add(initAssetItem("Leo", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO10));
        this.resList.add(initAssetItem("Mark", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO11));
        this.resList.add(initAssetItem("Natasha", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO12));
        this.resList.add(initAssetItem("Rikie", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO13));
        this.resList.add(initAssetItem("Robin", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO14));
        this.resList.add(initAssetItem("Shero", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO15));
        this.resList.add(initAssetItem("Yui", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO16));
        this.resList.add(initAssetItem("Tyler", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO17));
        this.resList.add(initAssetItem("BW22", "filter/Dat/lan_diao.jpg", GPUFilterType.VSCO18));
    }

    private static FilterManager instance = null;

    /**
     * Lazily builds one shared manager. The application context of the first call is kept for all
     * later calls, and contexts passed after that are ignored.
     */
    public static FilterManager getSigletonInstance(Context context) {
        if (instance == null) instance = new FilterManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Each entry's icon is flagged as FILTERED, and its caption is switched on. The caption text
     * comes from getDesStringValue, so it ends up identical to the display name.
     */
    protected GPUFilterRes initAssetItem(String name, String iconName, GPUFilterType filterType) {
        GPUFilterRes item = new GPUFilterRes();
        item.setContext(this.mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.FILTERED);
        item.setFilterType(filterType);
        item.setIsShowText(true);
        item.setShowText(getDesStringValue(name));
        return item;
    }

    /**
     * Returns its argument unchanged. As a side effect, the last name passed in is kept in
     * strValue, so that field holds the name of the final entry once the constructor has run.
     */
    public String getDesStringValue(String name) {
        this.strValue = name;
        return this.strValue;
    }


    public int getCount() {
        return resList.size();
    }

    /**
     * Direct list access. Valid positions run from 0 to getCount() - 1, and any other value makes
     * List.get throw IndexOutOfBoundsException.
     */
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    /**
     * Linear scan that returns the first entry whose name compares equal to name. The compareTo
     * match is exact and case-sensitive. If two entries share a name, only the earlier one is ever
     * returned. If the scan reaches the end with no match, it returns null.
     */
    public WBRes getRes(String name) {
        WBRes result = null;
        int i = 0;
        while (true) {
            if (i >= this.resList.size()) return result;
            WBRes res = this.resList.get(i);
            if (res.getName().compareTo(name) != 0) {
                i++;
                continue;
            }
            result = res;
            return result;
        }
    }


    @Override
    public boolean isRes(String name) {
        return false;
    }

}
