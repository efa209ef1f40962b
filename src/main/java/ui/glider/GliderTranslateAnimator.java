/*
 * Slides a Glider vertically by moving translationY between 0 (shown) and a hidden offset that
 * depends on anchorMode, read from XML attributes. Each show or hide recomputes both targets. It
 * then either starts a ViewPropertyAnimator that uses the base class end listeners, or applies the
 * end state at once. A running animation blocks a new request unless interrupt is true. In that
 * case the old animation is cancelled with its listener detached.
 */
package ui.glider;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import co.milavia.bricks.R;
import co.milavia.bricks.extras.glider.Glider;

/**
 * Animator which animates Glider translationY property
 */
public class GliderTranslateAnimator extends GliderAnimator {

    public static final int ANCHOR_NONE = 0;
    public static final int ANCHOR_WINDOW = 1;
    /**
     * Bit values, but computeHiddenTranslation matches each mode exactly, so a combined value of 3
     * falls to the default branch.
     */
    public static final int ANCHOR_SCREEN = 1 << 1;

    private int anchorMode = ANCHOR_NONE;
    private int[] location;
    private int showTranslationY;
    private int hideTranslationY;

    public GliderTranslateAnimator(Glider glider, @Nullable AttributeSet attrs) {
        super(glider, attrs);
        if (attrs != null) {
            TypedArray a = glider.getContext().obtainStyledAttributes(attrs, R.styleable.GliderTranslateAnimator);
            anchorMode = a.getInt(R.styleable.GliderTranslateAnimator_anchorMode, ANCHOR_NONE);
            a.recycle();
        } else {
            anchorMode = ANCHOR_NONE;
        }
        // Reusable buffer that the location lookups write into.
        location = new int[2];
    }

    /**
     * Adding the current translationY cancels its effect on the measured location. For example, a
     * view laid out at y 200 with height 100 and translationY -50 reports y 150, and -150 - 100 -
     * 50 = -300, which puts its bottom edge at the top of the window or screen.
     */
    private int computeHiddenTranslation() {
        float translation;
        switch (anchorMode) {
            case ANCHOR_WINDOW:
                glider.getLocationInWindow(location);
                translation = -location[1] - glider.getHeight() + glider.getTranslationY();
                return (int) translation;
            case ANCHOR_SCREEN:
                glider.getLocationOnScreen(location);
                translation = -location[1] - glider.getHeight() + glider.getTranslationY();
                return (int) translation;
            case ANCHOR_NONE:
            default:
                // Moves the view up only by its own height; height 100 gives -100.
                return -glider.getHeight();
        }
    }

    private int computeShownTranslation() {
        return 0;
    }

    /**
     * Does nothing with the listener; reset passes null.
     */
    public void setSlideListener(SlideListener listener) {
    }

    @Override
    public void reset() {
        setSlideListener(null);
        super.reset();
    }

    @Override
    public boolean hideAnimated(boolean interrupt, boolean animate, int duration) {
        if (animator != null) {
            if (interrupt) {
                // The listener is detached before cancel because cancel also ends the animation,
                // and the end listener would otherwise run onHideEnd or onShowEnd for the
                // cancelled animation.
                animator.setListener(null);
                animator.cancel();
                animator = null;
            } else {
                return false;
            }
        }
        // Targets are recomputed on every call because size and location can change between calls.
        updateTranslations();
        // Without animation, onHideStart is skipped and onHideEnd applies visibility and
        // translation immediately.
        if (animate) {
            animator = glider.animate().setDuration(duration).translationY(hideTranslationY);
            animator.setListener(hideEndListener);
            animator.setUpdateListener(updateListener);
            onHideStart();
        } else {
            //early change state
            onHideEnd();
        }
        return true;
    }

    @Override
    protected void updateView(View glider) {
    }

    @Override
    protected void onHideEnd() {
        super.onHideEnd();
        // Runs after the base class marks the view INVISIBLE and notifies it as hidden.
        glider.setTranslationY(hideTranslationY);
    }

    @Override
    protected void onShowEnd() {
        super.onShowEnd();
        glider.setTranslationY(showTranslationY);
    }

    @Override
    public boolean showAnimated(boolean interrupt, boolean animate, int duration) {
        if (animator != null) {
            if (interrupt) {
                animator.setListener(null);
                animator.cancel();
                animator = null;
            } else {
                return false;
            }
        }
        updateTranslations();
        if (animate) {
            // Made visible before sliding so the entering motion can be seen.
            glider.setVisibility(View.VISIBLE);
            animator = glider.animate().setDuration(duration).translationY(showTranslationY);
            animator.setListener(showEndListener);
            animator.setUpdateListener(updateListener);
            onShowStart();
        } else {
            //early change state
            onShowEnd();
        }
        return true;
    }

    protected void updateTranslations() {
        // The shown target is always 0, while the hidden target depends on anchorMode.
        showTranslationY = computeShownTranslation();
        hideTranslationY = computeHiddenTranslation();
    }

    public interface SlideListener {
    }
}
