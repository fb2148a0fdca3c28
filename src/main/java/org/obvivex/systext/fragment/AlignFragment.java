package org.obvivex.systext.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.obvivex.systext.R;
import org.obvivex.systext.edit.TextFixedView;

/** Page 4 of the style pager: the lines of the text to the left, centred or to the right. */
public class AlignFragment extends Fragment {
    private static final Paint.Align[] ALIGNS = {Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT};
    private TextFixedView mTextFixedView;

    public void setTextView(TextFixedView textFixedView) {
        mTextFixedView = textFixedView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setGravity(Gravity.CENTER);
        String[] names = getResources().getStringArray(R.array.systext_align_names);
        for (int i = 0; i < ALIGNS.length; i++) {
            final Paint.Align align = ALIGNS[i];
            Button button = new Button(inflater.getContext());
            button.setText(names[i]);
            button.setOnClickListener(v -> {
                if (mTextFixedView != null) {
                    mTextFixedView.setTextAlign(align);
                    mTextFixedView.setOnDraw(true);
                    mTextFixedView.invalidate();
                }
            });
            row.addView(button);
        }
        return row;
    }
}
