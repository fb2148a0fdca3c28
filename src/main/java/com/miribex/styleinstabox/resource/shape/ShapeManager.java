/*
 * Builds a fixed, ordered catalogue of shape resources from bundled asset files and serves it
 * through the WBManager lookup methods. The constructor fills resList once, and the order of the
 * calls there is the index order. Two factory helpers each create a ShapeRes with this manager's
 * context, a name, and icon and image paths, all marked as asset locations. The shadow variant
 * also sets a shadow file. After construction the list is only read, by count, by position or by
 * exact name.
 */
package com.miribex.styleinstabox.resource.shape;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;

public class ShapeManager implements WBManager {
    Context mContext;
    /**
     * Holds ten entries after construction; position in this list is the index used by getRes(int)
     * and bounded by getCount().
     */
    List<ShapeRes> resList = new ArrayList<ShapeRes>();

    public ShapeManager(Context context) {
        // Must be assigned before the init calls below, because each helper copies mContext into
        // the item it creates.
        mContext = context;
        resList.add(initAssetItem("Circle_002", "shaped/circle/circle_002_icon.png", "shaped/circle/circle_002_shape.png", ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initAssetItem("Circle_001", "shaped/circle/circle_001_icon.png", "shaped/circle/circle_001_shape.png", ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initAssetItem("heart_001", "shaped/heart/heart_001_icon.png", "shaped/heart/heart_001_shape.png", ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initAssetItem("base_0006", "shaped/base/base_0006_icon.png", "shaped/base/base_0006_shape.png", ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initAssetItem("egg", "shaped/creative/egg_icon.png", "shaped/creative/egg.png", ShapeRes.ShapeMode.TRANSPARENT));
        // In this entry and the last shadow entry the image path equals the shadow path, so one
        // asset serves both roles.
        resList.add(initShadowAssetItem("shdow_circle_001_b","shaped/shadow/3d_circle_01_b.png","shaped/shadow/circle_shadow.png","shaped/shadow/circle_shadow.png",ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initShadowAssetItem("shdow_circle_001_a","shaped/shadow/3d_circle_01_a.png","shaped/shadow/circle_shadow_shape.png","shaped/shadow/circle_shadow.png",ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initShadowAssetItem("shdow_cornor_001_a","shaped/shadow/3d_cornor_01_a.png","shaped/shadow/cornor_shadow_shape.png","shaped/shadow/cornor_shdow.png",ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initShadowAssetItem("shdow_cornor_001_b","shaped/shadow/3d_cornor_01_b.png","shaped/shadow/cornor_shdow.png","shaped/shadow/cornor_shdow.png",ShapeRes.ShapeMode.TRANSPARENT));
        resList.add(initAssetItem("base_0001", "shaped/base/base_0001_icon.png", "shaped/base/base_0001_shape.png", ShapeRes.ShapeMode.TRANSPARENT));

    }

    /**
     * Same setup as initAssetItem, plus a shadow file whose location is also marked as an asset.
     */
    protected ShapeRes initShadowAssetItem(String name, String iconName, String imageName, String shadowFilename, ShapeRes.ShapeMode mode) {
        ShapeRes item = new ShapeRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setShadowFileName(shadowFilename);
        item.setShadowImageType(WBRes.LocationType.ASSERT);
        item.setShapeMode(mode);
        return item;
    }

    protected ShapeRes initAssetItem(String name, String iconName, String imageName, ShapeRes.ShapeMode mode) {
        ShapeRes item = new ShapeRes();
        item.setContext(mContext);
        item.setName(name);
        item.setIconFileName(iconName);
        item.setIconType(WBRes.LocationType.ASSERT);
        item.setImageFileName(imageName);
        item.setImageType(WBRes.LocationType.ASSERT);
        item.setShapeMode(mode);
        return item;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        // A pos outside 0 to getCount()-1 makes List.get throw IndexOutOfBoundsException.
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear scan for the first entry whose name equals the argument exactly, case included;
        // returns null when none match, and a null argument makes compareTo throw
        // NullPointerException.
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        return false;
    }
}
