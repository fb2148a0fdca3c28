/*
 * Scrolls a linear RecyclerView so that the target item ends up centered, at a speed that depends
 * on how far the jump is. scrollToCenter stores the start and target in static fields and then
 * starts a CenterSmoothScroller, which reads those fields to set its speed. Calls that reach
 * smoothScrollToPosition directly reuse whatever positions the last scrollToCenter left there.
 */
package com.bramerel.suit.collage.widget.scale;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    /**
     * Smoothly scrolls to the given position, keeping the start position for the speed calculation.
     */
    public void scrollToCenter(RecyclerView rv, RecyclerView.State state, int startPosition, int position) {
        this.startPosition = startPosition;
        this.targetPosition = position;
        smoothScrollToPosition(rv, state, position);
    }

    /**
     * These are static, so every CenterLayoutManager and CenterSmoothScroller in the process
     * shares them, and the last scrollToCenter call decides their values.
     */
    static int targetPosition;
    static int startPosition;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and returns the distance from the view's center to the box's
            // center. Example: a box of 0..1000 and a view of 100..300 give 500 - 200 = 300, which
            // moves the view's center from 200 to 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        private static float baseSpeed = 1.0f;

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // More items between start and target means less time per pixel, so long jumps take
            // about as long as short ones. Example: 1 / 4 / 480 ≈ 0.00052. Equal positions count
            // as one item.
            int spaceCount = Math.max(1, Math.abs(targetPosition - startPosition));
            return baseSpeed / spaceCount / displayMetrics.densityDpi;
        }

        /**
         * 滚动所需要的时间
         */
        @Override
        protected int calculateTimeForScrolling(int dx) {
            return super.calculateTimeForScrolling(dx);
        }
    }
}
