package app.scroll.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import nestedscroll.ScrollingChild;

/**
 * Checks whether visible views in a hierarchy can scroll.
 */
public class ViewVisibilityChecker {

    /** Reused rectangle for visible-bounds lookups. */
    private Rect cachedRect = new Rect();

    /**
     * Checks whether this view or a visible descendant is a {@link ScrollingChild} that can scroll.
     * 
     * A view is only considered if it:
     *  - Has visibility set to VISIBLE (not INVISIBLE or GONE)
     *  - Has a visible rectangle in global coordinates
     * 
     * @param view      The view to start from
     * @param recursive Whether the view itself is asked as a ScrollingChild; descendants always are
     * @return true if a visible ScrollingChild in the hierarchy can scroll, false otherwise
     */
    public boolean isVisibleOnScreen(View view, boolean recursive) {
        // cachedRect is shared by every call and overwritten at each recursive step, so its
        // contents hold only until the next descent. Concurrent calls on one instance would share
        // it.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Get the visible rectangle in global coordinates
        if (!view.getGlobalVisibleRect(cachedRect)) {
            return false;
        }

        // Let a scrolling child decide for itself
        if (recursive && view instanceof ScrollingChild
                && ((ScrollingChild) view).canScroll()) {
            return true;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Check children in reverse order (top-most views first)
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                // Children are passed recursive=true, so only the top-level view can skip its own
                // ScrollingChild check. A view that is not a ScrollingChild never returns true
                // itself.
                if (isVisibleOnScreen(group.getChildAt(i), true)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Determines whether a view hierarchy contains a visible component underneath the target
     * point that can scroll in the requested direction.
     * A WebView answers for itself; otherwise a ScrollingChild is asked first, then child views
     * (top-most first), and finally a RecyclerView checks its own vertical scrolling.
     * 
     * @param view             The view to check for scrollability
     * @param x                The x-coordinate of the point, in global coordinates
     * @param y                The y-coordinate of the point, in global coordinates
     * @param recursive        Whether the view itself is asked as a ScrollingChild; descendants always are
     * @param scrollDown       true if scrolling down (content moves up), false for scrolling
     *                         up (content moves down)
     * @return true if the view hierarchy can scroll in the requested direction and point
     */
    public boolean canScrollAt(View view, int x, int y, boolean recursive, boolean scrollDown) {
        // First check if the view is visible
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        
        // Check if the view is on screen
        if (!view.getGlobalVisibleRect(cachedRect)) {
            return false;
        }
        
        // Check if the view is at the requested coordinate
        if (!cachedRect.contains(x, y)) {
            return false;
        }

        // A WebView answers for itself, and its children are not inspected.
        if (view instanceof WebView) {
            // Direction 1 asks about scrolling toward the bottom of the content, and -1 about
            // scrolling toward the top.
            return view.canScrollVertically(scrollDown ? 1 : -1);
        }
        
        // Let a scrolling child decide for itself
        if (recursive && view instanceof ScrollingChild) {
            if (((ScrollingChild) view).canScrollAt(x, y, scrollDown)) {
                return true;
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Check children in reverse order (top-most views first)
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                // The contains test ran before this loop, so recursion overwriting cachedRect does
                // not affect this view's result.
                if (canScrollAt(group.getChildAt(i), x, y, true, scrollDown)) {
                    return true;
                }
            }
        }

        // Then check if the current view can scroll
        if (view instanceof RecyclerView) {
            // This is checked after the children, so an inner view under the point that can scroll
            // takes precedence. Only vertical scrolling is considered.
            return canRecyclerScroll((RecyclerView) view, scrollDown);
        }

        return false;
    }

    private boolean canRecyclerScroll(RecyclerView recyclerView, boolean scrollDown) {
        return recyclerView.canScrollVertically(scrollDown ? 1 : -1);
    }

}
