/*
 * Shows a top bar with a done button and calls the DoneClickListener, if one is set, whenever that
 * button is tapped.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.cyvirix.photoeditor.R;

public class TopBarView extends FrameLayout {
    private DoneClickListener doneListener;

    public interface DoneClickListener {
        void onDoneClicked();
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_photoeditr_top_view, this, true);
        // Because inflate was given this view as root with attach set to true, layout is this view
        // itself, and the button is searched for among its children.
        layout.findViewById(R.id.top_btn_done).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after construction; while it
                // is null, a tap does nothing.
                if (doneListener != null)
                    doneListener.onDoneClicked();

            }
        });
    }

    public DoneClickListener getClickDoneListener() {
        return doneListener;
    }

    public void setClickDoneListener(DoneClickListener clickListener) {
        this.doneListener = clickListener;
    }

}
