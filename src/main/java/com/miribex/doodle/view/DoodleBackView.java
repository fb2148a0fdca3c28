/*
 * A confirmation overlay shown when the user backs out of a doodle, offering cancel and discard.
 * Cancel hides the overlay and then notifies the listener, while discard only notifies and leaves
 * hiding to the listener. show, hide and isShowing just set and read the view's own visibility.
 */
package com.miribex.doodle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miribex.doodle.R;

public class DoodleBackView extends ConstraintLayout {
    private DoodleBackView.OnBackViewListener mListener;

    public DoodleBackView(@NonNull Context context) {
        super(context);
        init();
    }

    public DoodleBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoodleBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void hide(){
        setVisibility(GONE);
    }

    void init(){

        // Inflating with attachToRoot true returns this view itself, so hiding root in the cancel
        // handler hides the whole overlay.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.doodle_view_back_tips,this,true);

        ImageView cancel = (ImageView) root.findViewById(R.id.iv_doodle_cancel);
        ImageView discard = (ImageView) root.findViewById(R.id.iv_doodle_discard);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                root.setVisibility(GONE);
                if(mListener != null) mListener.onCancel();
            }
        });

        discard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) mListener.onDiscard();
            }
        });

    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
     */
    public boolean isShowing(){
        return getVisibility() == VISIBLE ? true : false;
    }

    /**
     * The listener may be null; both click handlers check it before calling.
     */
    public void setOnBackListener(OnBackViewListener listener){
        mListener = listener;
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    public interface OnBackViewListener{
        void onCancel();
        void onDiscard();
    }
}
