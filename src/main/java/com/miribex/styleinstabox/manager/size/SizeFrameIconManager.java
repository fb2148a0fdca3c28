/*
 * Builds a fixed, ordered list of 16 border styles as TBorderRes entries and serves it through the
 * WBManager lookups. The constructor calls borderresItem for each style: the first six, from "b00"
 * to "border_feather", carry only an icon with empty piece paths and zero insets, while the
 * remaining ten give eight asset images, four edges and four corners, plus inner padding.
 * getRes(int) and getRes(String) only read the list, and getSigletonInstance shares one instance
 * built from the application context.
 */
package com.miribex.styleinstabox.manager.size;

import android.content.Context;

import com.miribex.styleinstabox.lib.border.EResType;
import com.miribex.styleinstabox.lib.border.TBorderRes;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class SizeFrameIconManager implements WBManager{
    /**
     * Assigned once by getSigletonInstance; the public constructor still builds separate lists
     * when called directly.
     */
    private static SizeFrameIconManager instance = null;
    /**
     * Typed as TBorderRes, yet getRes returns entries as WBRes, so callers needing border-specific
     * setters must cast.
     */
    List<TBorderRes> resList = new ArrayList<TBorderRes>();


    /**
     * Each entry gets this context both through the TBorderRes constructor and through setContext;
     * getSigletonInstance passes the application context.
     */
    public SizeFrameIconManager(Context context)
    {
        // Base entry with show text "ORI": all eight piece paths are empty and all four insets are
        // 0.
        TBorderRes tr = borderresItem(context, "b00", "sizeborder/border00/icon.png", "", "", "", "", "", "", "", "", 0, 0, 0, 0, "ORI");
        resList.add(tr);

        // Like "b00", this and the next four styles differ only in name, icon path and show text
        // (A01 to A05).
        TBorderRes tr_shadow = borderresItem(
                context, "border_shadow",
                "sizeborder/border_shadow/icon.png",
                "", "", "", "",
                "", "", "", "", 0, 0,
                0, 0,"A01");
        resList.add(tr_shadow);

        TBorderRes tr_overlay1 = borderresItem(
                context, "border_overlay1",
                "sizeborder/border_overlay1/icon.png",
                "", "", "", "",
                "", "", "", "", 0, 0,
                0, 0,"A02");
        resList.add(tr_overlay1);

        TBorderRes tr_overlay2 = borderresItem(
                context, "border_overlay2",
                "sizeborder/border_overlay2/icon.png",
                "", "", "", "",
                "", "", "", "", 0, 0,
                0, 0,"A03");
        resList.add(tr_overlay2);

        TBorderRes tr_overlay3 = borderresItem(
                context, "border_overlay3",
                "sizeborder/border_overlay3/icon.png",
                "", "", "", "",
                "", "", "", "", 0, 0,
                0, 0,"A04");
        resList.add(tr_overlay3);

        TBorderRes tr_feather = borderresItem(
                context, "border_feather",
                "sizeborder/border_feather/icon.png",
                "", "", "", "",
                "", "", "", "", 0, 0,
                0, 0,"A05");
        resList.add(tr_feather);


        // Piece paths go in the order left, right, top, bottom, then left-top, right-top,
        // left-bottom, right-bottom corners, matching borderresItem's parameters; swapping two
        // positional strings silently puts a tile on the wrong side.
        TBorderRes tr_black = borderresItem(
                context,"border_black",
                "sizeborder/border_black/icon.png",
                "sizeborder/border_black/l.png","sizeborder/border_black/r.png","sizeborder/border_black/t.png","sizeborder/border_black/b.png",
                "sizeborder/border_black/l-t.png","sizeborder/border_black/r-t.png","sizeborder/border_black/l-b.png","sizeborder/border_black/r-b.png",
                8,8,8,8,"A06");
        resList.add(tr_black);

        TBorderRes tr_white = borderresItem(
                context,"border_white",
                "sizeborder/border_white/icon.png",
                "sizeborder/border_white/l.png","sizeborder/border_white/r.png","sizeborder/border_white/t.png","sizeborder/border_white/b.png",
                "sizeborder/border_white/l-t.png","sizeborder/border_white/r-t.png","sizeborder/border_white/l-b.png","sizeborder/border_white/r-b.png",
                8,8,8,8,"A07");
        resList.add(tr_white);

        TBorderRes tr_013 = borderresItem(
                context,"b_013",
                "sizeborder/border013/icon.png",
                "sizeborder/border013/l.png","sizeborder/border013/r.png","sizeborder/border013/t.png","sizeborder/border013/b.png",
                "sizeborder/border013/l-t.png","sizeborder/border013/r-t.png","sizeborder/border013/l-b.png","sizeborder/border013/r-b.png",
                8,8,8,8,"A08");
        resList.add(tr_013);

        TBorderRes tr_05 = borderresItem(
                context,"b_05",
                "sizeborder/border05/icon.png",
                "sizeborder/border05/l.png","sizeborder/border05/r.png","sizeborder/border05/t.png","sizeborder/border05/b.png",
                "sizeborder/border05/l-t.png","sizeborder/border05/r-t.png","sizeborder/border05/l-b.png","sizeborder/border05/r-b.png",
                8,8,8,8,"A09");
        resList.add(tr_05);

        TBorderRes tr_002 = borderresItem(
                context,"b_002",
                "sizeborder/border002/icon.png",
                "sizeborder/border002/l.png","sizeborder/border002/r.png","sizeborder/border002/t.png","sizeborder/border002/b.png",
                "sizeborder/border002/l-t.png","sizeborder/border002/r-t.png","sizeborder/border002/l-b.png","sizeborder/border002/r-b.png",
                8,8,8,8,"A10");
        resList.add(tr_002);

        TBorderRes tr_01 = borderresItem(
                context,"b_01",
                "sizeborder/border01/icon.png",
                "sizeborder/border01/l.png","sizeborder/border01/r.png","sizeborder/border01/t.png","sizeborder/border01/b.png",
                "sizeborder/border01/l-t.png","sizeborder/border01/r-t.png","sizeborder/border01/l-b.png","sizeborder/border01/r-b.png",
                8,8,8,8,"A11");
        resList.add(tr_01);

        TBorderRes tr_004 = borderresItem(
                context,"b_004",
                "sizeborder/border004/icon.png",
                "sizeborder/border004/l.png","sizeborder/border004/r.png","sizeborder/border004/t.png","sizeborder/border004/b.png",
                "sizeborder/border004/l-t.png","sizeborder/border004/r-t.png","sizeborder/border004/l-b.png","sizeborder/border004/r-b.png",
                8,8,8,8,"A12");
        resList.add(tr_004);

        TBorderRes tr_015 = borderresItem(
                context,"b_015",
                "sizeborder/border015/icon.png",
                "sizeborder/border015/l.png","sizeborder/border015/r.png","sizeborder/border015/t.png","sizeborder/border015/b.png",
                "sizeborder/border015/l-t.png","sizeborder/border015/r-t.png","sizeborder/border015/l-b.png","sizeborder/border015/r-b.png",
                8,8,8,8,"A13");
        resList.add(tr_015);

        // Uses 18 on all four insets where the other eight-piece borders use 8.
        TBorderRes tr_009 = borderresItem(
                context,"b_009",
                "sizeborder/border009/icon.png",
                "sizeborder/border009/l.png","sizeborder/border009/r.png","sizeborder/border009/t.png","sizeborder/border009/b.png",
                "sizeborder/border009/l-t.png","sizeborder/border009/r-t.png","sizeborder/border009/l-b.png","sizeborder/border009/r-b.png",
                18,18,18,18,"A14");
        resList.add(tr_009);

        // The only style with unequal insets: 8,20,8,8 becomes innerPx 8, innerPy 20, innerPx2 8,
        // innerPy2 8.
        TBorderRes tr_016 = borderresItem(
                context,"b_016",
                "sizeborder/border016/icon.png",
                "sizeborder/border016/l.png","sizeborder/border016/r.png","sizeborder/border016/t.png","sizeborder/border016/b.png",
                "sizeborder/border016/l-t.png","sizeborder/border016/r-t.png","sizeborder/border016/l-b.png","sizeborder/border016/r-b.png",
                8,20,8,8,"A15");
        resList.add(tr_016);

    }

    /**
     * Lazily created once. The application context of the first cx builds every TBorderRes and is
     * kept, and later cx values are ignored.
     */
    public static SizeFrameIconManager getSigletonInstance(Context cx)
    {
        if(instance == null)
        {
            instance = new SizeFrameIconManager(cx.getApplicationContext());
        }
        return instance;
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
            WBRes aspectRatio = resList.get(i);
            if(aspectRatio.getName().compareTo(resName)==0)
            {
                res = aspectRatio;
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
     * Packs one style into a TBorderRes: resource type ASSET, icon and image locations ASSERT,
     * show text on. The corner setters run in a different order from the parameters, but each
     * value goes to the setter of its own name.
     */
    private TBorderRes borderresItem(
            Context contx,
            String name,
            String icondUri,
            String fullUriLeft,
            String fullUriRight,
            String fullUriTop,
            String fullUriBottom,
            String leftTopCornorUri,
            String rightTopCornorUri,
            String leftBottomCornorUri,
            String rightBottomCornorUri,
            int innerPx,int innerPy,
            int innerPx2,int innerPy2,
            String strDes
    )
    {
        TBorderRes borderRes = new TBorderRes(contx);
        borderRes.setContext(contx);
        borderRes.setResType(EResType.ASSET);
        borderRes.setName(name);
        borderRes.setIconFileName(icondUri);
        borderRes.setIconType(WBRes.LocationType.ASSERT);
        borderRes.setImageType(WBRes.LocationType.ASSERT);
        borderRes.setLeftUri(fullUriLeft);
        borderRes.setRightUri(fullUriRight);
        borderRes.setTopUri(fullUriTop);
        borderRes.setBottomUri(fullUriBottom);
        borderRes.setLeftTopCornorUri(leftTopCornorUri);
        borderRes.setLeftBottomCornorUri(leftBottomCornorUri);
        borderRes.setRightTopCornorUri(rightTopCornorUri);
        borderRes.setRightBottomCornorUri(rightBottomCornorUri);
        //设置内填充
        borderRes.setInnerPx(innerPx);borderRes.setInnerPy(innerPy);
        // innerPx2 and innerPy2 take the third and fourth int arguments, after innerPx and innerPy
        // from the first two.
        borderRes.setInnerPx2(innerPx2);borderRes.setInnerPy2(innerPy2);
        borderRes.setShowText(strDes);
        // The text flag is set for every border built here, so each carries its ORI or Axx label
        // with display enabled.
        borderRes.setIsShowText(true);
        return borderRes;
    }
}
