package org.cyvirix.lib.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cyvirix.lib.resource.adapter.ResImageAdapter;

/**
 * A scrolling row of the adapter's images. A tap marks the image as selected and reports its
 * index and path to onItemClickListener.
 */
public class ResImageLayout extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(View view, int index, String resPath);
    }

    public OnItemClickListener onItemClickListener;
    private final LinearLayout row;
    private ResImageAdapter adapter;
    private int selected = -1;

    public ResImageLayout(Context context) {
        this(context, null);
    }

    public ResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAdapter(ResImageAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            ImageView view = adapter.getView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectImageLocation(index);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, index, ResImageLayout.this.adapter.getResPath(index));
                    }
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(adapter.getImageWidth(), adapter.getImageHeight()));
        }
        setSelectImageLocation(selected);
    }

    /** Marks the image at index as selected (kept for the next adapter too); -1 marks none. */
    public void setSelectImageLocation(int index) {
        selected = index;
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == index);
        }
    }
}
