package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import org.obvivex.syslabel.R;
import org.obvivex.syslabel.edit.ListLabelView;
import org.obvivex.systext.draw.TextDrawer;

/**
 * The three pages of the label picker (new year, love, label), each a list of label words. A tap
 * on a word hands the label view a drawer of that word. While the picker is hidden its pages are
 * emptied; they are rebuilt when it shows again.
 */
public class LabelPagerAdapter extends PagerAdapter {
    private static final int[] PAGES = {R.array.label_new_year, R.array.label_love, R.array.label_label};

    private final ListLabelView labelView;
    private boolean hidden;

    public LabelPagerAdapter(ListLabelView labelView) {
        this.labelView = labelView;
    }

    @Override
    public int getCount() {
        return hidden ? 0 : PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String word : context.getResources().getStringArray(PAGES[position])) {
            TextView item = new TextView(context);
            item.setText(word);
            item.setGravity(Gravity.CENTER);
            item.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelView.drawLabel(new TextDrawer(context, word));
                }
            });
            list.addView(item);
        }
        ScrollView page = new ScrollView(context);
        page.addView(list);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void onViewVisible() {
        if (hidden) {
            hidden = false;
            notifyDataSetChanged();
        }
    }

    public void onViewHidden() {
        if (!hidden) {
            hidden = true;
            notifyDataSetChanged();
        }
    }
}
