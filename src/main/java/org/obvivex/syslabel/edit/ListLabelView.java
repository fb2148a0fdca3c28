/*
 * Shows a ViewPager of label pages with three tabs, new year, love and label, which map to pages
 * 0, 1 and 2. A tab click switches the page, and a page change selects its tab, each clearing all
 * three first so only one stays selected. The back button and drawLabel forward to the single
 * LabelListener. setVisibility tells the adapter when the view is shown or made invisible.
 */
package org.obvivex.syslabel.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import org.obvivex.syslabel.R;
import org.obvivex.systext.draw.TextDrawer;

import adapter.LabelPagerAdapter;

public class ListLabelView extends FrameLayout {
    protected LabelListener listener;
    private LabelPagerAdapter adapter;
    private ViewPager viewPager;
    private View newYearTab;
    private View loveTab;
    private View labelTab;

    public ListLabelView(Context context) {
        super(context);
        init();
    }

    public ListLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Forwards to the listener; the call is dropped when none is set.
     */
    public void drawLabel(TextDrawer drawer) {
        if (listener != null) {
            listener.onLabelDraw(drawer);
        }
    }

    public void init() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.list_label_view, this, true);

        viewPager = (ViewPager) findViewById(R.id.label_view_pager);
        adapter = new LabelPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // The callback reads the tab fields, which are assigned further down, so it relies on no
        // page being selected before init finishes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                clearSelection();
                // Positions beyond 2 leave every tab cleared.
                switch (position) {
                    case 0:
                        newYearTab.setSelected(true);
                        break;

                    case 1:
                        loveTab.setSelected(true);
                        break;

                    case 2:
                        labelTab.setSelected(true);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });

        newYearTab = findViewById(R.id.btn_label_new_year);

        newYearTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the page really changes, setCurrentItem then fires onPageSelected, which
                // repeats the same selection.
                clearSelection();
                newYearTab.setSelected(true);
                if (viewPager != null)
                    viewPager.setCurrentItem(0);
            }
        });

        loveTab = findViewById(R.id.btn_label_love);
        loveTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSelection();
                loveTab.setSelected(true);
                if (viewPager != null)
                    viewPager.setCurrentItem(1);
            }
        });

        labelTab = findViewById(R.id.btn_label_label);
        labelTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSelection();
                labelTab.setSelected(true);
                if (viewPager != null)
                    viewPager.setCurrentItem(2);
            }
        });

        // Matches the pager's starting page 0.
        newYearTab.setSelected(true);
    }

    private void clearSelection() {
        newYearTab.setSelected(false);
        loveTab.setSelected(false);
        labelTab.setSelected(false);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setListChangedListener(LabelListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true after super consumes every touch, so touches don't fall through to views
        // below.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (adapter != null) {
            if (visibility == VISIBLE) {
                adapter.onViewVisible();
            } else if (visibility == INVISIBLE) {
                adapter.onViewHidden();
            }
        }
    }

    /**
     * onBack comes from the back button, and onLabelDraw comes from drawLabel.
     */
    public interface LabelListener {
        void onBack();

        void onLabelDraw(TextDrawer label);
    }
}
