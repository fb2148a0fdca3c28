package com.miribex.doodle;

import android.view.MotionEvent;

import com.miribex.doodle.core.IDoodle;
import com.miribex.doodle.core.IDoodleSelectableItem;
import com.miribex.doodle.doodleitem.pen.DoodlePen;

/**
 * Turns a touch into a stroke on the doodle: it begins where the finger goes down (inside the
 * picture unless drawing outside is allowed), follows it, and is added when the finger lifts. A tap
 * with the TEXT or BITMAP pen asks the selection listener to create an item there.
 */
public class DoodleOnTouchGestureListener {
    public interface ISelectionListener {
        void onCreateSelectableItem(IDoodle doodle, float x, float y);

        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean isNewSelectableItem);
    }

    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private DoodleView.Stroke mStroke;
    private boolean mMoved, mSupportScaleItem;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        mSupportScaleItem = supportScaleItem;
    }

    public boolean onScrollBegin(MotionEvent e) {
        float x = mDoodle.toX(e.getX()), y = mDoodle.toY(e.getY());
        mMoved = false;
        mStroke = mDoodle.isInside(x, y) ? mDoodle.startStroke(x, y) : null;
        return true;
    }

    public boolean onScroll(MotionEvent e) {
        if (mStroke != null) {
            mMoved = true;
            mStroke.moveTo(mDoodle.toX(e.getX()), mDoodle.toY(e.getY()));
            mDoodle.invalidate();
        }
        return true;
    }

    public boolean onScrollEnd(MotionEvent e) {
        if (mStroke == null) return true;
        mStroke = null;
        if (!mMoved && (mDoodle.getPen() == DoodlePen.TEXT || mDoodle.getPen() == DoodlePen.BITMAP)) {
            mSelectionListener.onCreateSelectableItem(mDoodle, mDoodle.toX(e.getX()), mDoodle.toY(e.getY()));
            mDoodle.cancelStroke(); // a tap leaves no stroke behind
            return true;
        }
        mDoodle.endStroke();
        return true;
    }
}
