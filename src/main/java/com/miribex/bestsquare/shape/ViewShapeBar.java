/*
 * Builds a bar of shape choices from an inflated layout and forwards item taps, cancel taps and OK
 * taps to one ShapeBarListener. The constructor stores the requested height and then runs
 * initView. initView fixes the bar and list heights before it creates the ShapeAdapter with the
 * list height. A tapped item is reported to the listener first and only then becomes the adapter's
 * selected position. release detaches and drops the adapter, after which the item-click handler's
 * null check skips further taps.
 */
package com.miribex.bestsquare.shape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.libbestsquare.R;

import org.cyvirix.lib.util.DensityUtils;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;

public class ViewShapeBar extends LinearLayout {
    protected WBHorizontalListView listView;
    protected ShapeAdapter shapeAdapter;
    private FrameLayout listContainer;
    private TextView shapeNameView;
    private ShapeBarListener listener;
    private int styleIndex = 0;
    /**
     * Requested bar height in pixels; initView treats it as a wish that is raised to the 130dp
     * minimum when smaller.
     */
    int height = 0;
    /**
     * Bar height minus 30dp, applied to the list container and handed to the ShapeAdapter.
     */
    private int listHeight = 0;
    private Context context;

    public ViewShapeBar(Context context, int styleIndex, int height) {
        super(context);
        this.context = context;
        this.styleIndex = styleIndex;
        this.height = height;
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_shape_bar, this, true);
        LinearLayout LyRoot = (LinearLayout) findViewById(R.id.ly_root);
        LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) LyRoot.getLayoutParams();
        // The bar is at least 130dp high; the list gets all of it but 30dp.
        int temp = DensityUtils.dip2px(context, 130.0F);
        // Example: if 130dp converts to 260px and 30dp to 60px, a requested 200 gives a 260px bar
        // and a 200px list, while a requested 400 gives a 400px bar and a 340px list.
        if (height > temp) {
            params12.height = height;
        } else {
            params12.height = temp;
        }
        listHeight = params12.height - DensityUtils.dip2px(context, 30.0F);
        listContainer = (FrameLayout) findViewById(R.id.hListView);
        LinearLayout.LayoutParams listContainerParams = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
        listContainerParams.height = listHeight;

        listView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        shapeAdapter = new ShapeAdapter(context, listHeight);
        listView.setAdapter(shapeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                if (shapeAdapter != null) {

                    // A repeat tap on the current selection is ignored, except index 0, which is
                    // reported again even when already selected.
                    if (shapeAdapter.getSelectedPosition() != index || index == 0) {
                        ShapeRes res = (ShapeRes) shapeAdapter.getItem(index);
                        if (listener != null) {
                            listener.onItemSelected(res, index);
                        }
                        // Set after the listener call, so during onItemSelected the adapter still
                        // reports the previous selection.
                        shapeAdapter.setSelectedPosition(index);
                    }
                }
            }
        });
        findViewById(R.id.rl_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.rl_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        shapeNameView = (TextView) findViewById(R.id.shape_name);
        // The label starts with a fixed text, and nothing in this class changes it when the
        // selection changes.
        shapeNameView.setText("B05");

    }

    public interface ShapeBarListener {
        public void onItemSelected(WBRes res, int index);

        public void onCancel();

        public void onOk();
    }

    /**
     * The adapter is taken off the list before it is released; both fields are nulled, so a second
     * call does nothing.
     */
    public void release() {
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (shapeAdapter != null) {
            shapeAdapter.release();
            shapeAdapter = null;
        }
    }

    /**
     * May be null; every callback checks before calling it.
     */
    public void setOnShapeBarViewListener(ShapeBarListener listener) {
        this.listener = listener;
    }
}
