/*
 * Builds a fixed, ordered catalog of 24 background entries and serves it through the WBManager
 * lookup calls. The constructor fills resList once via CreatImageResList, using the initAssetItem
 * overloads and initGradientItem to make color, image and gradient entries. getRes(int) and
 * getRes(String) then only read that list. Color values come from the context's resources at build
 * time, so the context must be able to resolve them before construction. getSigletonInstance
 * shares one instance built from the application context.
 */
package com.miribex.styleinstabox.manager.size;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.widget.background.GradientRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class SizeBackgroundIconManager implements WBManager{
    /**
     * Set on the first getSigletonInstance call and never reset; the public constructor can still
     * build separate instances with their own lists.
     */
    private static SizeBackgroundIconManager instance = null;

    private Context mContext;

    public static final int BASAIC = 0xff00;
    public static final int OTHER = 0xff01;
    /**
     * The position order here is what getRes(int) and getCount expose; the field is
     * package-visible, so code in this package can change it after construction.
     */
    List<WBRes> resList = new ArrayList<WBRes>();

    /**
     * Builds the whole list at once, so the resource lookups for the color and gradient entries
     * run here and fail if the context cannot resolve them.
     */
    public SizeBackgroundIconManager(Context context)
    {
        mContext = context;
        CreatImageResList();
    }

    /**
     * Lazily created once. The application context of the first call is kept for the life of the
     * process, and cx is ignored on every later call.
     */
    public static SizeBackgroundIconManager getSigletonInstance(Context cx)
    {
        if(instance == null)
        {
            instance = new SizeBackgroundIconManager(cx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Image entry whose icon and full image both load from assets; it sets no manager name or
     * new-value flag, unlike the overload below.
     */
    protected WBImageRes initAssetItem(
            String imageStr,WBImageRes.FitType fitType,
            String iconfileName,String imgfileName , String descText
    )
    {
        WBImageRes imageRes = new WBImageRes();
        imageRes.setContext(mContext);
        imageRes.setName(imageStr);
        imageRes.setIconFileName(iconfileName);
        imageRes.setIconType(WBRes.LocationType.ASSERT);
        imageRes.setImageFileName(imgfileName);
        imageRes.setImageType(WBRes.LocationType.ASSERT);
        imageRes.setScaleType(fitType);
        imageRes.setShowText(descText);
        return imageRes;
    }

    /**
     * Same as the simpler overload but lets the caller choose where the full image lives, tags the
     * entry with manager name "ImageManager" and records isNewValue.
     */
    protected WBImageRes initAssetItem(
            String imageStr,
            WBImageRes.FitType fitType,
            String iconfileName,
            String imgfileName ,
            WBRes.LocationType imagelocationType,
            boolean isNewValue, String descText
    )
    {
        WBImageRes imageRes = new WBImageRes();
        imageRes.setContext(mContext);
        imageRes.setName(imageStr);
        imageRes.setIconFileName(iconfileName);
        imageRes.setIconType(WBRes.LocationType.ASSERT);
        imageRes.setImageFileName(imgfileName);
        imageRes.setImageType(imagelocationType);
        imageRes.setManagerName("ImageManager");
        imageRes.setIsNewValue(isNewValue);
        imageRes.setScaleType(fitType);
        imageRes.setShowText(descText);
        return imageRes;
    }

    /**
     * colorValue is an already resolved ARGB int, not a resource id; callers resolve R.color
     * values themselves, e.g. "auto_bg1" passes getColor(R.color.size_p1).
     */
    protected WBColorRes initAssetItem(
            String position, 
            int colorValue, String descText
    )
    {
        WBColorRes colorRes = new WBColorRes();
        colorRes.setContext(mContext);
        colorRes.setName(position);
        colorRes.setColorValue(colorValue);
        colorRes.setShowText(descText);
        return colorRes;
    }

    /**
     * cbegin and cend are color resource ids resolved here with Resources.getColor, so a raw ARGB
     * value would throw Resources.NotFoundException. The array keeps argument order: for
     * "gradient1" it is {size_g1_2, size_g1_1}.
     */
    protected GradientRes initGradientItem(
            String pathUri,
            String iconUri,
            int cbegin,
            int cend,
            GradientDrawable.Orientation orientation,
            int graTypeValue, String descText
    )
    {
        int[] gradientColorArray = null;
        gradientColorArray = new int[2];
        gradientColorArray[0] = mContext.getResources().getColor(cbegin);
        gradientColorArray[1] = mContext.getResources().getColor(cend);
        GradientRes gradientRes = new GradientRes();
        gradientRes.setContext(mContext);
        gradientRes.setName(pathUri);
        gradientRes.setIconFileName(iconUri);
        gradientRes.setIconType(WBRes.LocationType.ASSERT);
        gradientRes.setColors(gradientColorArray);
        gradientRes.setOrientation(orientation);
        gradientRes.setGraType(graTypeValue);
        gradientRes.setShowText(descText);
        return gradientRes;
    }
    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    @Override
    public WBRes getRes(String resName) {
        WBRes res = null;
        for(int i=0;i<resList.size();i++)
        {
            WBRes obj = resList.get(i);
            if(obj.getName().compareTo(resName)==0)
            {
                res = obj;
                break;
            }
        }
        return res;
    }
    @Override
    public boolean isRes(String resName) {
        return false;
    }

    /**
     * Clearing first keeps a repeat call from duplicating entries. Show texts follow list position
     * rather than name: position p gets "B" plus p+1 in two digits, so index 11 is "bg01" with
     * "B12".
     */
    private void CreatImageResList() {
        resList.clear();
        
        resList.add(initAssetItem("white",Color.WHITE, "B01"));
        resList.add(initAssetItem("black",Color.BLACK, "B02"));

        // These three carry only an icon path; their image file name is empty and they use TITLE
        // fit rather than the SCALE used by the bgNN images.
        resList.add(initAssetItem("blur", WBImageRes.FitType.TITLE, "bg/blur_none.png","",  "B03"));
        resList.add(initAssetItem("doubleblur", WBImageRes.FitType.TITLE, "bg/dblur_none.png","", "B04"));
        resList.add(initAssetItem("mosaic", WBImageRes.FitType.TITLE, "bg/mosaic_none.png","", "B05"));

        // getColor runs now, so these entries hold the ARGB value resolved when the list is built.
        resList.add(initAssetItem(
                "auto_bg1",mContext.getResources().getColor(R.color.size_p1), "B06"));
        resList.add(initAssetItem(
                "auto_bg2",mContext.getResources().getColor(R.color.size_p2), "B07"));
        resList.add(initAssetItem(
                "auto_bg3",mContext.getResources().getColor(R.color.size_p3), "B08"));

        // Gradient entries pass an empty icon path and graType 0; all three use TL_BR with the _2
        // color as the first array element.
        resList.add(initGradientItem(
                "auto_gradient",
                "", R.color.bg_gradient_1_2, R.color.bg_gradient_1_1,
                GradientDrawable.Orientation.TL_BR, 0, "B09"));

        resList.add(initGradientItem(
                "gradient1",
                "",R.color.size_g1_2, R.color.size_g1_1,
                GradientDrawable.Orientation.TL_BR, 0, "B10"));
        resList.add(initGradientItem(
                "gradient2",
                "",R.color.size_g2_2, R.color.size_g2_1,
                GradientDrawable.Orientation.TL_BR, 0, "B11"));

        //画布
        resList.add(initAssetItem("bg01",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg01.jpg",
                "bg/img/bg01.jpg",
                        "B12"));
        resList.add(initAssetItem("bg02",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg02.jpg",
                "bg/img/bg02.jpg",
                        "B13"));
        resList.add(initAssetItem("bg03",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg03.jpg",
                "bg/img/bg03.jpg",
                        "B14"));
        resList.add(initAssetItem("bg04",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg04.jpg",
                "bg/img/bg04.jpg",
                        "B15"));
        resList.add(initAssetItem("bg05",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg05.jpg",
                "bg/img/bg05.jpg",
                        "B16"));
        // There is no "bg06" entry, yet the show text runs on from B16 to B17, which is why the
        // text tracks position, not the number in the name.
        resList.add(initAssetItem("bg07",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg07.jpg",
                "bg/img/bg07.jpg",
                        "B17"));
        resList.add(initAssetItem("bg08",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg08.jpg",
                "bg/img/bg08.jpg",
                        "B18"));
        resList.add(initAssetItem("bg09",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg09.jpg",
                "bg/img/bg09.jpg",
                        "B19"));
        resList.add(initAssetItem("bg10",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg10.jpg",
                "bg/img/bg10.jpg",
                        "B20"));
        resList.add(initAssetItem("bg11",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg11.jpg",
                "bg/img/bg11.jpg",
                        "B21"));
        resList.add(initAssetItem("bg12",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg12.jpg",
                "bg/img/bg12.jpg",
                        "B22"));
        resList.add(initAssetItem("bg13",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg13.jpg",
                "bg/img/bg13.jpg",
                        "B23"));
        resList.add(initAssetItem("bg14",
                WBImageRes.FitType.SCALE,
                "bg/icon/bg14.jpg",
                "bg/img/bg14.jpg",
                        "B24"));
    }
}
