package app.scroll.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Utility class to get RecyclerView positions for any LayoutManager type.
 * Works with LinearLayoutManager, StaggeredGridLayoutManager, and custom layout managers.
 */
public class RecyclerPositions {

    /**
     * Gets the position of the child whose center is closest to the center of the viewport.
     */
    public static int findCenterPosition(@NonNull RecyclerView.LayoutManager layoutManager) {
        // An empty layout has no center child, so this returns NO_POSITION without scanning.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) return RecyclerView.NO_POSITION;

        OrientationHelper helper = getOrientationHelper(layoutManager);
        int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        View closestChild = null;
        int minDistance = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            // Compares each child's g plus half of e against center. The strict less-than below
            // keeps the lower-index child when two are equally far.
            int distance = Math.abs(helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - center);
            if (distance < minDistance) {
                closestChild = child;
                minDistance = distance;
            }
        }

        return closestChild != null ? layoutManager.getPosition(closestChild) : RecyclerView.NO_POSITION;
    }

    /**
     * Gets the first completely visible item position for any RecyclerView LayoutManager.
     */
    public static int findFirstCompletelyVisiblePosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return RecyclerView.NO_POSITION;

        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one entry per span. The loop returns the
            // entry of the lowest-index span that has one, not the smallest across spans.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager)
                    .findFirstCompletelyVisibleItemPositions(null);
            for (int pos : positions) {
                if (pos != RecyclerView.NO_POSITION) return pos;
            }
            return RecyclerView.NO_POSITION;
        } else {
            // Other managers scan children forward and accept only a child lying wholly inside the
            // bounds. With no children the range 0 to 0 is empty and the result is null.
            View child = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), true, false);
            return child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
        }
    }

    /**
     * Gets the last completely visible item position for any RecyclerView LayoutManager.
     */
    public static int findLastCompletelyVisiblePosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return RecyclerView.NO_POSITION;

        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // As above, the first span holding a position wins, not the largest across spans.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager)
                    .findLastCompletelyVisibleItemPositions(null);
            for (int pos : positions) {
                if (pos != RecyclerView.NO_POSITION) return pos;
            }
            return RecyclerView.NO_POSITION;
        } else {
            // Scans from the last child down. toIndex -1 is exclusive, so index 0 is included, and
            // with no children the start is already -1.
            View child = findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1, -1, true, false);
            return child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
        }
    }

    /**
     * Gets the first visible item position (even if only partially visible).
     */
    public static int findFirstVisiblePosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return RecyclerView.NO_POSITION;

        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager)
                    .findFirstVisibleItemPositions(null);
            for (int pos : positions) {
                if (pos != RecyclerView.NO_POSITION) return pos;
            }
            return RecyclerView.NO_POSITION;
        } else {
            // Accepts the first child that overlaps the bounds at all, partially or wholly.
            View child = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), false, true);
            return child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
        }
    }

    /**
     * Gets the last visible item position (even if only partially visible).
     */
    public static int findLastVisiblePosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return RecyclerView.NO_POSITION;

        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions(null);
            for (int pos : positions) {
                if (pos != RecyclerView.NO_POSITION) return pos;
            }
            return RecyclerView.NO_POSITION;
        } else {
            View child = findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1, -1, false, true);
            return child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
        }
    }

    /**
     * Helper method to find a visible child view at the given range.
     */
    @Nullable
    private static View findOneVisibleChild(
            @NonNull RecyclerView.LayoutManager layoutManager,
            int fromIndex,
            int toIndex,
            boolean completelyVisible,
            boolean acceptPartiallyVisible) {

        // fromIndex is inclusive and toIndex exclusive, and the step sign follows their order. The
        // loop stops on !=, so toIndex must be reachable from fromIndex, and equal indices scan
        // nothing.
        OrientationHelper helper = getOrientationHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;

        for (int i = fromIndex; i != toIndex; i += next) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);

            // Check if child is visible at all
            if (childStart < end && childEnd > start) {
                // The overlap test above is strict, so a child whose edge only touches the bounds
                // is skipped.
                if (completelyVisible) {
                    // Check if completely visible
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        // Only the first partial child in scan order is kept, and it is returned
                        // only if no whole child turns up later.
                        partiallyVisible = child;
                    }
                } else {
                    // Return any visible child
                    return child;
                }
            }
        }

        return partiallyVisible;
    }

    /**
     * Gets the appropriate OrientationHelper for the layout manager.
     */
    private static OrientationHelper getOrientationHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Non-linear managers pick by canScrollVertically, so one that scrolls in neither
        // direction takes the last branch.
        if (layoutManager instanceof LinearLayoutManager) {
            return OrientationHelper.createOrientationHelper(layoutManager, ((LinearLayoutManager) layoutManager).getOrientation());
        } else if (layoutManager.canScrollVertically()) {
            return OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            return OrientationHelper.createHorizontalHelper(layoutManager);
        }
    }

    /**
     * Checks whether the child at the given index overlaps the viewport and ends inside it.
     *
     * @param recyclerView The RecyclerView containing the item
     * @param position The index of the child in the layout manager
     * @return true if the child overlaps the viewport and its end lies within it, false otherwise
     */
    public static boolean isItemPartiallyVisible(@NonNull RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return false;

        // position is a child index, not an adapter position. A missing child gives false.
        View child = layoutManager.getChildAt(position);
        if (child == null) return false;

        // A wholly visible child also returns true, since only the end edge must fall inside. A
        // child starting inside but running past the end returns false.
        OrientationHelper helper = getOrientationHelper(layoutManager);
        int start = helper.getStartAfterPadding();  // Top/left edge of visible viewport
        int end = helper.getEndAfterPadding();    // Bottom/right edge of visible viewport
        int childStart = helper.getDecoratedStart(child);  // Top/left edge of item
        int childEnd = helper.getDecoratedEnd(child);    // Bottom/right edge of item

        // Item overlaps the visible area and ends inside it
        return childStart < end && childEnd > start && childEnd <= end;
    }

    /**
     * Returns true if the item at the given adapter position is not laid out, does not overlap
     * the viewport, or has less than 30% of its size inside the viewport.
     */
    public static boolean isPositionMostlyVisible(@NonNull RecyclerView.LayoutManager layoutManager, int position) {
        // First, find the view at this position
        View targetView = null;
        // Matches by layout position from getPosition, so only attached children can be found.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                int viewPosition = layoutManager.getPosition(child);
                if (viewPosition == position) {
                    targetView = child;
                    break;
                }
            }
        }

        // An unattached position returns true, the same as one with no overlap.
        if (targetView == null) {
            // If view not found, assume it's not visible
            return true;
        }

        OrientationHelper helper = getOrientationHelper(layoutManager);
        
        // Viewport bounds inside the padding
        int recyclerViewStart = helper.getStartAfterPadding();
        int recyclerViewEnd = helper.getEndAfterPadding();
        
        int viewStart = helper.getDecoratedStart(targetView);
        int viewEnd = helper.getDecoratedEnd(targetView);
        int viewSize = viewEnd - viewStart;
        
        // Overlap of the item with the viewport
        int intersectionStart = Math.max(viewStart, recyclerViewStart);
        int intersectionEnd = Math.min(viewEnd, recyclerViewEnd);
        
        if (intersectionStart >= intersectionEnd) {
            return true; // No intersection means not visible
        }
        
        // viewSize is positive here because a non-empty intersection implies viewEnd > viewStart,
        // so the division is defined.
        int visibleHeight = intersectionEnd - intersectionStart;
        float visibilityRatio = (float) visibleHeight / viewSize;

        // The threshold is exclusive. A 200px item with 60px inside gives 0.3 and returns false,
        // while 59px gives 0.295 and returns true.
        return visibilityRatio < 0.3f;
    }
}
