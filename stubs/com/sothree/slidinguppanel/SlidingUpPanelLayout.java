// Stand-in for com.sothree.slidinguppanel.SlidingUpPanelLayout of the umano AndroidSlidingUpPanel library (as the
// app's fork has it). The library's Maven build needs the old android.support libraries, which no registry here
// serves. This is a small working layout: its first child is the main content, its second the sliding panel;
// setPanelState moves, shows or hides the panel at once (no animation, no drag) and tells the listeners.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SlidingUpPanelLayout extends ViewGroup {

    /** Where the panel stands. */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /** Told of each slide offset and state change of the panel. */
    public interface PanelSlideListener {
        /** Empty by default: most listeners of the app's fork care only about state changes. */
        default void onPanelSlide(View panel, float slideOffset) {
        }

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /** A listener with empty methods, to override only what is needed. */
    public static class SimplePanelSlideListener implements PanelSlideListener {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    }

    private static final float ANCHOR_POINT = 0.5f;

    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    private PanelState panelState = PanelState.COLLAPSED;
    /** 0 collapsed, 1 expanded, below 0 hidden. */
    private float slideOffset = 0f;
    /** How much of the panel shows when collapsed (the umano default is 68dp; the app's panels collapse fully). */
    private int panelHeight = 0;
    private boolean touchEnabled = true;
    private boolean hideSlideableViewWhenCollapsed = false;
    private View scrollableView;
    private ScrollableViewHelper scrollableViewHelper = new ScrollableViewHelper();
    private View.OnClickListener fadeOnClickListener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        setPanelState(state, false);
    }

    /**
     * Moves the panel to {@code state}; without {@code force} a change asked for while the panel is being dragged
     * is dropped, as in the library. DRAGGING cannot be asked for.
     */
    public void setPanelState(PanelState state, boolean force) {
        if (state == null || state == PanelState.DRAGGING) {
            throw new IllegalArgumentException("Panel state cannot be null or DRAGGING.");
        }
        if (!isEnabled() || state == panelState || (panelState == PanelState.DRAGGING && !force)) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        switch (state) {
            case EXPANDED:
                slideOffset = 1f;
                break;
            case ANCHORED:
                slideOffset = ANCHOR_POINT;
                break;
            case HIDDEN:
                slideOffset = -1f;
                break;
            default:
                slideOffset = 0f;
                break;
        }
        View panel = getSlideableView();
        updatePanelVisibility(panel);
        requestLayout();
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(panel, Math.max(slideOffset, 0f));
        }
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.remove(listener);
    }

    public boolean isTouchEnabled() {
        return touchEnabled && getSlideableView() != null && panelState != PanelState.HIDDEN;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public void setPanelHeight(int height) {
        panelHeight = height;
        requestLayout();
    }

    /** Hides the panel view while it is collapsed. */
    public void setHideSlideableViewWhenCollapsed(boolean hide) {
        hideSlideableViewWhenCollapsed = hide;
        updatePanelVisibility(getSlideableView());
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    public void setScrollableViewHelper(ScrollableViewHelper helper) {
        scrollableViewHelper = helper;
    }

    /** Called when the faded main content is tapped while the panel is not collapsed. */
    public void setFadeOnClickListener(View.OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    /** The sliding panel: the second child, or null before it is added. */
    public View getSlideableView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void updatePanelVisibility(View panel) {
        if (panel == null) {
            return;
        }
        boolean hidden = panelState == PanelState.HIDDEN
                || (hideSlideableViewWhenCollapsed && panelState == PanelState.COLLAPSED);
        panel.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == getSlideableView()) {
            updatePanelVisibility(child);
        }
    }

    /**
     * A tap on the main content above an open panel goes to the fade listener; a touch on the panel where its
     * scrollable view can still scroll stays with that view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getSlideableView();
        if (ev.getActionMasked() != MotionEvent.ACTION_UP || panel == null || !isEnabled()) {
            return false;
        }
        boolean onPanel = ev.getY() >= panel.getTop() && panel.getVisibility() == View.VISIBLE;
        return !onPanel && fadeOnClickListener != null && panelState != PanelState.COLLAPSED
                && panelState != PanelState.HIDDEN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && fadeOnClickListener != null
                && panelState != PanelState.COLLAPSED && panelState != PanelState.HIDDEN) {
            fadeOnClickListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightSpec;
            if (i == 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, height - getPaddingTop() - getPaddingBottom() - panelHeight), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    /** The content fills the top; the panel sits at the bottom, raised by the slide offset. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childHeight = child.getMeasuredHeight();
            int childTop;
            if (i == 1) {
                float range = Math.max(0, childHeight - panelHeight);
                float offset = Math.max(slideOffset, 0f);
                childTop = bottom - panelHeight - Math.round(range * offset);
                if (slideOffset < 0) {
                    childTop = bottom;
                }
            } else {
                childTop = top;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
