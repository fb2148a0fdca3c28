/*
 * A popup panel that inflates layout_home_pop into itself and reports taps to an optional
 * listener. Each of the three click targets first hides the panel and then calls the listener, so
 * the listener sees the panel already gone. The close text maps to onClose, and both image targets
 * map to onConfirm. The listener can be set at any time, because it is checked again on each tap.
 */
package com.miribex.styleinstabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.styleinstabox.R;

public class HomeRecView extends ConstraintLayout {

    private OnHomePopListener listener;

    public HomeRecView(Context context) {
        super(context);
        initView();
    }

    /**
     * All three constructors call this. The layout must declare startImageView and closeContainer
     * as ImageView, otherwise the casts below throw.
     */
    private void initView() {
        if (getContext() == null) {
            return;
        }
        LayoutInflater inflater;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children through it.
        View inflateView = inflater.inflate(R.layout.layout_home_pop, this, true);

        inflateView.findViewById(R.id.homepopCloseTextView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        ((ImageView) inflateView.findViewById(R.id.startImageView)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        ((ImageView) inflateView.findViewById(R.id.closeContainer)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public HomeRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeRecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * GONE takes the panel out of layout as well as hiding it, and nothing in this class shows it
     * again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    public interface OnHomePopListener {
        void onClose();

        void onConfirm();
    }

    public void setOnHomePopListener(OnHomePopListener listener) {
        this.listener = listener;
    }
}
