// Stand-in for com.sothree.slidinguppanel.ScrollableViewHelper of the umano AndroidSlidingUpPanel library (as the
// app's fork has it): the panel asks it whether its scrollable view can still scroll at a touch point, so that the
// drag goes to that view instead of the panel. The library itself is not served (it needs android.support).
package com.sothree.slidinguppanel;

import android.view.View;

public class ScrollableViewHelper {

    /**
     * Whether {@code scrollableView} can scroll by {@code dy} (negative: towards its top) at the point
     * {@code x}, {@code y} of the panel. By default a view scrolls as {@link View#canScrollVertically} says.
     */
    public boolean canScroll(View scrollableView, int x, int y, int dy) {
        if (scrollableView == null || dy == 0) {
            return false;
        }
        return scrollableView.canScrollVertically(dy < 0 ? -1 : 1);
    }
}
