package com.miribex.styleinstabox.widget.background2.gradient;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.styleinstabox.widget.background.BackgroundManager;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

/**
 * The gradient background bar: a back button, the gradients (BackgroundManager mode 1; a tap picks
 * one, a long press too) and a seek bar for its strength (0..1).
 */
public class GradientBarView extends LinearLayout {

    public interface OnGradientBgChangedListener {
        void onGradientResourceChanged(WBRes res);

        void onGradientBackOnClick();

        void onGradientSeekbarChanged(float trans);

        void onGradientResourceChangedByPressItem(WBRes res);
    }

    private OnGradientBgChangedListener listener;
    private WBHorizontalListView listView;
    private WBScrollBarArrayAdapter adapter;

    public GradientBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        final BackgroundManager manager = new BackgroundManager(context, 1);
        WBRes[] res = new WBRes[manager.getCount()];
        for (int i = 0; i < res.length; i++) res[i] = manager.getRes(i);
        LinearLayout row = new LinearLayout(context);
        Button back = new Button(context);
        back.setText("Back");
        back.setOnClickListener(v -> {
            if (listener != null) listener.onGradientBackOnClick();
        });
        row.addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        listView = new WBHorizontalListView(context, null);
        adapter = new WBScrollBarArrayAdapter(context, res);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> p, View v, int pos, long id) -> {
            adapter.setSelectPosition(pos);
            if (listener != null) listener.onGradientResourceChanged(manager.getRes(pos));
        });
        listView.setOnItemLongClickListener((AdapterView<?> p, View v, int pos, long id) -> {
            if (listener != null) listener.onGradientResourceChangedByPressItem(manager.getRes(pos));
            return true;
        });
        row.addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setProgress(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (listener != null) listener.onGradientSeekbarChanged(progress / 100f);
            }

            public void onStartTrackingTouch(SeekBar s) {
            }

            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnGradientBgChangedListener(OnGradientBgChangedListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        if (listView != null) listView.setAdapter(null);
        if (adapter != null) adapter.dispose();
        adapter = null;
    }
}
