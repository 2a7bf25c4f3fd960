/*
 * After a scroll or fling, the list settles with one item flush against its padded start.
 * findSnapView picks that item and calculateDistanceToFinalSnap says how far to move it. Both use
 * OrientationHelpers made on first use, one for each axis, and cached for the lifetime of this
 * helper.
 */
package com.zenrolio.ethriftdmo.adapter.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal or vertical list so that its first visible item lines up with the start of
 * the list (LinearSnapHelper centres it).
 */
public class StartSnapHelper extends LinearSnapHelper {

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 is the x distance and index 1 is the y distance; an axis that cannot scroll
        // stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Any other layout manager keeps LinearSnapHelper's centring behaviour.
        if (layoutManager instanceof LinearLayoutManager) {
            OrientationHelper helper = layoutManager.canScrollHorizontally()
                    ? getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager);
            return getStartView((LinearLayoutManager) layoutManager, helper);
        }
        return super.findSnapView(layoutManager);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the item starts after the start padding, so scrolling by this amount
        // brings it back to the start. For example, a decorated start of 120 with padding 16 gives
        // 104.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View getStartView(LinearLayoutManager layoutManager, OrientationHelper helper) {
        int firstChild = layoutManager.findFirstVisibleItemPosition();
        if (firstChild == RecyclerView.NO_POSITION) {
            return null;
        }
        // When the last item is already fully visible, the code below returns null instead of
        // pulling the next item to the start. This lets the list rest at its end.
        boolean isLastItem = layoutManager.findLastCompletelyVisibleItemPosition()
                == layoutManager.getItemCount() - 1;
        View child = layoutManager.findViewByPosition(firstChild);
        if (child == null) {
            return null;
        }
        // More than half of the first item shows: snap to it; otherwise to the next one, unless
        // the end of the list is reached.
        if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                && helper.getDecoratedEnd(child) > 0) {
            return child;
        }
        // Example: for an item 200 px long, an end at 120 keeps it as the target, while an end at
        // 80 (less than half of 200) moves on to the next item.
        if (isLastItem) {
            return null;
        }
        // Gives null, meaning no snap, if the next item has not been laid out.
        return layoutManager.findViewByPosition(firstChild + 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper keeps the layout manager it was first made with; later calls reuse it
        // no matter which manager they pass.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
