/*
 * Image view that hides itself on a touch. It clears any animation, then in a posted task drops
 * its drawable, becomes GONE and notifies ITouchGone.
 */
package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bramerel.suit.effecter.view.NoRecycleImageView;

public class TouchGoneImageView extends NoRecycleImageView {
    public TouchGoneImageView(Context context) {
        super(context);
    }

    public TouchGoneImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchGoneImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ITouchGone iTouchGone;




    public void setITouchGone(ITouchGone iTouchGone) {
        this.iTouchGone = iTouchGone;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only while visible; the event still goes to super below, so normal touch handling
        // continues.
        if(getVisibility()==VISIBLE){

            clearAnimation();
            // Posting defers the hide until this dispatch has finished, so the view is not changed
            // in the middle of the event.
            post(new Runnable() {
                @Override
                public void run() {
                    setImageDrawable(null);
                    setVisibility(GONE);
                    if(iTouchGone!=null){
                        iTouchGone.gone();
                    }
                }
            });
        }

        return super.dispatchTouchEvent(event);
    }

    public interface ITouchGone{
        public void gone();
    }
}
