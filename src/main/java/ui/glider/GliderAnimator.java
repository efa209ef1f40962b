package ui.glider;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.Nullable;

import co.milavia.bricks.extras.glider.Glider;

/**
 * Base for glider show and hide animations. Subclasses set animator when they start one, and the
 * end listeners clear it, so a non-null animator means an animation is running.
 */
public abstract class GliderAnimator {
    protected final Glider glider;
    protected ViewPropertyAnimator animator;
    /**
     * Show end runs onShowEnd first, then marks the animator idle.
     */
    protected Animator.AnimatorListener showEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onShowEnd();
            animator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    protected Animator.AnimatorListener hideEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onHideEnd();
            animator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    protected ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            updateView(glider);
        }
    };
    private int animDuration;

    public GliderAnimator(Glider glider, @Nullable AttributeSet attrs) {
        this.glider = glider;
        // The default duration for show and hide comes from the platform's medium animation time.
        this.animDuration = glider.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * Cancels running animation and removes all listeners
     */
    public void reset() {
        // Listeners are detached before cancelling, so cancelling does not reach the show or hide
        // end listeners or the per-frame update. The glider stays wherever the animation stopped.
        if (animator != null) {
            animator.setListener(null);
            animator.setUpdateListener(null);
            cancelAnimation();
        }
    }

    /**
     * Animates view to be hidden, stopping any incompatible animation
     *
     * @param interrupt should hide action interrupt another running animation
     * @param animate   should hide be animated
     * @return true if this hide action started to execute, false otherwise
     */
    public boolean hide(boolean interrupt, boolean animate) {
        return hideAnimated(interrupt, animate, animDuration);
    }

    /**
     * Animates view to be hidden, stopping any incompatible animation
     *
     * @param interrupt hideAnimated action should interrupt another running animation
     * @param animate   hideAnimated should be animated
     * @param duration  hideAnimated time in ms
     * @return true if this hideAnimated action started to execute, false otherwise
     */
    public abstract boolean hideAnimated(boolean interrupt, boolean animate, int duration);

    /**
     * Animates view to be shown, stopping any incompatible animation
     *
     * @param interrupt should show action interrupt another running animation
     * @param animate   should show be animated
     * @return true if this show action started to execute, false otherwise
     */
    public boolean show(boolean interrupt, boolean animate) {
        return showAnimated(interrupt, animate, animDuration);
    }

    /**
     * Animates view to be shown, stopping any incompatible animation
     *
     * @param interrupt should show action interrupt another running animation
     * @param animate   should show be animated
     * @param duration  show time in ms
     * @return true if this show action started to execute, false otherwise
     */
    public abstract boolean showAnimated(boolean interrupt, boolean animate, int duration);

    /**
     * Called on every animation frame with the glider as its argument.
     */
    protected abstract void updateView(View view);

    /**
     * Cancels running animation
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    protected void onHideEnd() {
        glider.notifyHidden();
        // INVISIBLE rather than GONE, so the glider keeps its layout space while hidden.
        glider.setVisibility(View.INVISIBLE);
    }

    protected void onHideStart() {
        glider.notifyHideStarted();
    }

    protected void onShowStart() {
        glider.notifyShowStarted();
    }

    protected void onShowEnd() {
        glider.notifyShown();
        glider.setVisibility(View.VISIBLE);
    }
}
