/*
 * Shows a pop-up selector with a color tab and an image tab that share one horizontal list. It
 * starts in COLOR mode showing ColorManager entries. Tapping the image tab or the color tab swaps
 * mode, the tab highlight and the list contents, and tapping the surrounding mask hides the whole
 * view.
 */
package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.manager.resource.TManager;
import com.miribex.styleinstabox.manager.resource.TRes;
import com.miribex.styleinstabox.manager.resource.background.scroll.ScrollBarArrayAdapter;
import com.miribex.styleinstabox.manager.resource.shape.mg.ColorManager;
import com.miribex.styleinstabox.manager.resource.shape.mg.ImageManager;
import com.miribex.styleinstabox.view.custome.HorizontalListView;

public class ViewSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Here BASEMAP is 2 and COLOR is 1, the reverse of the same-named constants in the other bars,
     * so mode values cannot be compared across these classes.
     */
    public static final int BASEMAP = 2;
    public static final int COLOR = 1;

    ImageManager imageManager = new ImageManager();
    ColorManager colorManager = new ColorManager();

    public int mode = COLOR;
    public OnResourceChangedListener mListener;
    View vSel_bg;
    View vSel_Color;
    private HorizontalListView toolView;
    View layout_mask;
    View vBg;
    View vColor;

    /**
     * Instantiates a new selector view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ViewSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_selector_base, this, true);

        toolView = (HorizontalListView) findViewById(R.id.horizontalListView1);
        setAdapter(colorManager);

        vSel_bg = findViewById(R.id.vSel_bg);
        vSel_Color = findViewById(R.id.vSel_Color);

        // Matches the initial COLOR mode, so only the color tab highlight is shown.
        vSel_bg.setVisibility(View.INVISIBLE);

        layout_mask = findViewById(R.id.layout_mask);
        layout_mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the selector itself, not just the mask. Nothing else is reset, so mode and
                // list contents stay as they were until the selector is shown again.
                setVisibility(View.INVISIBLE);
            }
        });

        vBg = findViewById(R.id.vBg);
        vBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when switching away from COLOR, so repeated taps on the active tab do
                // not rebuild the adapter.
                if (mode == COLOR) {
                    vSel_Color.setVisibility(View.INVISIBLE);
                    vSel_bg.setVisibility(View.VISIBLE);
                    mode = BASEMAP;
                    setAdapter(imageManager);
                }
            }
        });

        vColor = findViewById(R.id.vColor);
        vColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The mirror case: only a switch from BASEMAP reloads the color list.
                if (mode == BASEMAP) {
                    vSel_Color.setVisibility(View.VISIBLE);
                    vSel_bg.setVisibility(View.INVISIBLE);
                    mode = COLOR;
                    setAdapter(colorManager);
                }
            }
        });
    }

    /**
     * Copies every resource of the given manager into an array in index order and installs a fresh
     * ScrollBarArrayAdapter on each call, replacing the previous adapter.
     */
    private void setAdapter(TManager m) {
        int count = m.getCount();
        TRes[] resArray = new TRes[count];

        for (int i = 0; i < count; i++) {
            resArray[i] = m.getRes(i);
        }
        ScrollBarArrayAdapter scrollBarAdapter = new ScrollBarArrayAdapter(getContext(), resArray);
        toolView.setAdapter(scrollBarAdapter);
        toolView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int pos, final long id) {
    }

}
