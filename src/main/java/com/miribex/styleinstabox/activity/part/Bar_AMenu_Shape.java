package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/**
 * The shape editor's bottom menu (shape, edit, filter, background, text, sticker). A tap on the
 * open item closes it (reported unselected); a tap on another opens it, marked selected.
 */
public class Bar_AMenu_Shape extends HorizontalScrollView {

    public enum ShapeBottomItem {Shape, Edit, Filter, Background, Text, Sticker, None}

    public interface OnShapeBottomBarItemClickListener {
        void OnShapeBottomBarItemClick(ShapeBottomItem itemId, boolean isSelect);
    }

    private static final String[] NAMES = {"Shape", "Edit", "Filter", "Background", "Text", "Sticker"};
    private final ImageView[] images = new ImageView[NAMES.length];
    private final TextView[] texts = new TextView[NAMES.length];
    private ShapeBottomItem curBottomItem = ShapeBottomItem.None;
    private OnShapeBottomBarItemClickListener mListener;

    public Bar_AMenu_Shape(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.shapeamenu_content);
        for (int i = 0; i < NAMES.length; i++) {
            final ShapeBottomItem item = ShapeBottomItem.values()[i];
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            images[i] = new ImageView(context);
            images[i].setImageResource(R.drawable.size_shape_menu_icon);
            int icon = ScreenInfoUtil.dip2px(context, 28);
            cell.addView(images[i], new LinearLayout.LayoutParams(icon, icon));
            texts[i] = new TextView(context);
            texts[i].setText(NAMES[i]);
            texts[i].setTextColor(0xFFFFFFFF);
            texts[i].setTextSize(11);
            texts[i].setTypeface(InstaBoxApplication.uiTypeface);
            cell.addView(texts[i]);
            cell.setOnClickListener(v -> {
                if (mListener == null) return;
                boolean open = curBottomItem != item;
                resetSelectorState();
                if (open) setSelectorState(item, true);
                mListener.OnShapeBottomBarItemClick(item, open);
            });
            row.addView(cell, new LinearLayout.LayoutParams(ScreenInfoUtil.dip2px(context, 64), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnShapeBottomBarItemClickListener(OnShapeBottomBarItemClickListener listener) {
        mListener = listener;
    }

    /** Highlights or unhighlights one item; only a select makes it the open one. */
    public void setSelectorState(ShapeBottomItem itemId, boolean isSelect) {
        if (itemId == ShapeBottomItem.None) return;
        images[itemId.ordinal()].setSelected(isSelect);
        if (isSelect) curBottomItem = itemId;
    }

    public void resetSelectorState() {
        for (ImageView image : images) image.setSelected(false);
        curBottomItem = ShapeBottomItem.None;
    }

    /** True while an item is open. */
    public boolean getSelected() {
        return curBottomItem != ShapeBottomItem.None;
    }

    /** Tablet sizes: 35dp icons, 12sp labels. */
    public void fitforPad() {
        int icon = ScreenInfoUtil.dip2px(getContext(), 35);
        for (int i = 0; i < images.length; i++) {
            images[i].getLayoutParams().width = icon;
            images[i].getLayoutParams().height = icon;
            texts[i].setTextSize(12);
        }
        requestLayout();
    }
}
