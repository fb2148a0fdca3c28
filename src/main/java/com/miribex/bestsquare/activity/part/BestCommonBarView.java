/*
 * Shows a one-row horizontal menu of common tools built from a ResManager, and turns a tap on an
 * item into a callback. Each tap highlights the item, puts the blur, mosaic and doubleblur entries
 * back on their plain icons, then dispatches by item type and name. Preset items and the named
 * tools go to the OnCommonClickedListener with a numeric type code, and any other item goes to the
 * OnResItemClickListener. A tapped named tool may swap its own icon to an adjust variant, and the
 * tofill entry flips between two icons on each tap.
 */
package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.bestsquare.manager.ResManager;
import com.miribex.libbestsquare.R;

import org.cyvirix.lib.resource.WBPresetRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.resource.view.OnResItemClickListener;
import org.cyvirix.lib.resource.widget.ResListAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/**
 * Horizontal menu bar of the common tools
 *
 */
public class BestCommonBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Source of the menu entries, also looked up by name later to change their icon file names.
     */
    ResManager resources = null;
    /**
     * Menu list
     */
    private WBHorizontalListView listView;
    public OnResItemClickListener clickListener;
    protected ResListAdapter adapter;
    /**
     * Which icon the tofill entry gets next: true means the next handled tap sets the toback icon,
     * false means it sets the tofill icon.
     */
    private boolean toFillState = true;

    public BestCommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_size_common, this, true);

        resources = new ResManager(context);
        // Blur starts on its adjust icon, the same icon the blur branch of onItemClick sets after
        // a blur tap.
        resources.getRes("blur").setIconFileName("bg/img_common_blur_adjust.png");
        listView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        // Needs listView assigned first, since setAdapter attaches the new adapter to it.
        setAdapter(resources);
    }

    /**
     * Builds the menu adapter from the resource manager
     * 
     * @param resourceManager Resource Manager
     */
    private void setAdapter(WBManager resourceManager) {
        // Copies each entry by index into an array in manager order, so adapter positions equal
        // manager indices.
        int resCount = resourceManager.getCount();
        WBRes[] res = new WBRes[resCount];
        for (int i = 0; i < resCount; i++) {
            res[i] = resourceManager.getRes(i);
        }
        adapter = null;
        adapter = new ResListAdapter(getContext(), res);
        // Fixed sizes are passed as-is to the adapter, and position 3 is highlighted before any
        // tap.
        adapter.setItemWidth(70);
        adapter.setImageLayout(70, 62, 62);
        adapter.setSelectedPosition(3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Puts the three adjustable tools back on their plain icons; onItemClick calls it on every
     * tap, so at most the tool tapped last keeps an adjust icon.
     */
    public void resetIcons() {
        resources.getRes("blur").setIconFileName("bg/img_common_blur.png");
        resources.getRes("mosaic").setIconFileName("bg/img_common_mosaic.png");
        resources.getRes("doubleblur").setIconFileName("bg/img_common_double_blur.png");
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        adapter.setSelectedPosition(position);
        ResListAdapter la = (ResListAdapter) listView.getAdapter();
        WBRes pw = la.getItem(position);
        // Runs before the branches, so tapping blur and then mosaic leaves blur plain and mosaic
        // on its adjust icon.
        resetIcons();
        if (pw instanceof WBPresetRes) {
            WBPresetRes imageRes = (WBPresetRes) pw;
            if (commonClickListener != null) {
                commonClickListener.onCommonClicked(2, imageRes);
            }
        } else {
            // compareTo(...) == 0 is plain string equality on the item name. Codes sent below:
            // tofill 1, preset 2, blur 3, mosaic 4, puzzle 5, doubleblur 8.
            if (pw.getName().compareTo("tofill") == 0) {
                if (commonClickListener != null) {
                    commonClickListener.onCommonClicked(1, pw);
                    // The icon flips only when a common listener is set; with no listener this tap
                    // leaves the icon and toFillState unchanged.
                    WBRes window = resources.getRes("tofill");
                    Log.e("xx", window.getName());
                    Log.e("xx", window.getIconFileName());
                    // Toggle the icon between fill and back
                    if (toFillState) {
                        window.setIconFileName("bg/img_common_toback.png");
                        toFillState = false;
                    } else {
                        window.setIconFileName("bg/img_common_tofill.png");
                        toFillState = true;
                    }
                }
            } else if (pw.getName().compareTo("puzzle") == 0) {
                if (commonClickListener != null) {
                    commonClickListener.onCommonClicked(5, pw);
                }
            } else if (pw.getName().compareTo("blur") == 0) {
                if (commonClickListener != null) {
                    commonClickListener.onCommonClicked(3, pw);
                    WBRes window = resources.getRes("blur");
                    window.setIconFileName("bg/img_common_blur_adjust.png");
                }
            } else if (pw.getName().compareTo("mosaic") == 0) {
                if (commonClickListener != null) {
                    commonClickListener.onCommonClicked(4, pw);
                    WBRes window = resources.getRes("mosaic");
                    window.setIconFileName("bg/img_common_mosaic_adjust.png");
                }
            } else if (pw.getName().compareTo("doubleblur") == 0) {
                if (commonClickListener != null) {
                    commonClickListener.onCommonClicked(8, pw);
                    WBRes window = resources.getRes("doubleblur");
                    window.setIconFileName("bg/img_common_double_blur_adjust.png");
                }
            } else {
                // Any item not matched above is reported with the tag "ImageRes", the adapter's
                // item count and the tapped position.
                if (clickListener != null) {
                    int count = la.getCount();
                    clickListener.onResItemClick(pw, "ImageRes", count, position);
                }
            }
        }
    }

    /**
     * Receives the type codes from onItemClick; when null, taps on preset or named items only move
     * the highlight and reset icons.
     */
    public OnCommonClickedListener commonClickListener;

    public interface OnCommonClickedListener {
        public void onCommonClicked(int type, WBRes pw);
    }

    public void setOnCommonClickedListener(OnCommonClickedListener scheListener) {
        this.commonClickListener = scheListener;
    }

}
