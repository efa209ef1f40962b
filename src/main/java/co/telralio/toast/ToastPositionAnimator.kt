/*
 * Slides a toast view vertically in and out, for top or bottom placement, with each leg given a
 * duration of 250. animateTop and animateBottom start the slide at once when the view is already
 * laid out. Otherwise they register a layout listener on the view, and that listener starts the
 * slide. For top toasts the slide-in overshoots past its resting point and then settles back.
 * Animators, pending listeners and their view are kept in fields so that reset can remove and
 * release them.
 */
package co.telralio.toast

import javax.inject.Inject
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import animation.animate
import animation.release
import app.toast.ToastPosition
import mobi.garlavel.designsystem.R as DesignSystemR

class ToastPositionAnimator @Inject constructor() {

    /**
     * Slide-in and slide-out animators as last started; reset releases both.
     */
    private var topAnimator: ViewPropertyAnimator? = null
    private var bottomAnimator: ViewPropertyAnimator? = null
    /**
     * Listeners still waiting for a first layout, kept so that reset can remove them if that
     * layout never comes.
     */
    private var topLayoutListener: View.OnLayoutChangeListener? = null
    private var bottomLayoutListener: View.OnLayoutChangeListener? = null
    /**
     * The view the pending listeners were added to; one field serves both paths, so a later wait
     * replaces the earlier anchor.
     */
    private var anchorView: View? = null

    // Slides the toast in, waiting for the first layout when the view is not laid out yet
    fun animateTop(
        view: View,
        toastPositionType: ToastPosition,
        animationBottomPaddingRes: Int = DesignSystemR.dimen.toast_bottom_padding
    ) {
        // The slides read height and y, which have no real values before layout, so the start is
        // put off until the first layout pass.
        if (!view.isLaidOut) {
            animateTopWhenLaidOut(view, toastPositionType, animationBottomPaddingRes)
            return
        }
        slideTop(view, toastPositionType, animationBottomPaddingRes)
    }

    // Slides the toast out, waiting for the first layout when the view is not laid out yet
    fun animateBottom(
        view: View,
        animatorListenerAdapter: AnimatorListenerAdapter,
        toastPositionType: ToastPosition,
        animationBottomPadding: Int = DesignSystemR.dimen.toast_bottom_padding
    ) {
        // Same deferral as animateTop, since slideBottom also reads height and y.
        if (!view.isLaidOut) {
            animateBottomWhenLaidOut(
                view,
                animatorListenerAdapter,
                toastPositionType,
                animationBottomPadding
            )
            return
        }
        slideBottom(
            view,
            animatorListenerAdapter,
            toastPositionType,
            animationBottomPadding
        )
    }

    /**
     * For TOP the toast comes down from one view height above zero to y plus toast_top_overshoot,
     * then settles to y; for example, height 120, y 40 and overshoot 16 px go -120 → 56 → 40. For
     * BOTTOM it moves from its current y to minus the bottom padding with no overshoot, so its
     * second leg starts and ends at the same value.
     */
    private fun slideTop(view: View, toastPositionType: ToastPosition, animationBottomPadding: Int) {
        val startY = when (toastPositionType) {
            ToastPosition.TOP -> -view.height.toFloat()
            ToastPosition.BOTTOM -> view.y
        }
        var endY = when (toastPositionType) {
            ToastPosition.TOP -> view.y
            ToastPosition.BOTTOM -> -view.context.resources.getDimensionPixelSize(animationBottomPadding).toFloat()
        }
        val endYPadded = when (toastPositionType) {
            ToastPosition.TOP -> endY + view.context.resources.getDimensionPixelSize(R.dimen.toast_top_overshoot)
            ToastPosition.BOTTOM -> endY
        }
        topAnimator = view.animate(
            duration = 250,
            listener = object : AnimatorListenerAdapter() {
                // Settle back from the padded position to the final one
                override fun onAnimationEnd(animation: Animator) {
                    view.animate(
                        duration = 250,
                        listener = null,
                        startY = endYPadded,
                        endY = endY
                    )
                }
            },
            startY = startY,
            endY = endYPadded
        )
    }

    /**
     * Moves the toast past its edge. For TOP it ends one height plus toast_hide_offset above zero;
     * for example, y 40, height 120 and offset 24 go 40 → -144. For BOTTOM it goes from minus the
     * bottom padding to height plus the offset. The caller's listener receives this animator's
     * callbacks.
     */
    private fun slideBottom(
        view: View,
        animatorListenerAdapter: AnimatorListenerAdapter,
        toastPositionType: ToastPosition,
        animationBottomPadding: Int
    ) {
        val startY = when (toastPositionType) {
            ToastPosition.TOP -> view.y
            ToastPosition.BOTTOM -> -view.context.resources.getDimensionPixelSize(animationBottomPadding).toFloat()
        }
        val endY = when (toastPositionType) {
            ToastPosition.TOP -> -view.height.toFloat() - view.context.resources.getDimensionPixelSize(R.dimen.toast_hide_offset)
            ToastPosition.BOTTOM -> view.height.toFloat() + view.context.resources.getDimensionPixelSize(R.dimen.toast_hide_offset)
        }
        bottomAnimator = view.animate(
            duration = 250,
            listener = animatorListenerAdapter,
            startY = startY,
            endY = endY
        )
    }

    /**
     * Handles null so that reset can call it on animators that never started.
     */
    private fun ViewPropertyAnimator?.cancelAnimator() {
        this?.release()
    }

    /**
     * True when all previous layout bounds are zero, i.e. the view had not been laid out before.
     */
    private fun isEmptyBounds(oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) =
        oldLeft == 0 && oldTop == 0 && oldRight == 0 && oldBottom == 0

    /**
     * Registers a listener that starts slideTop on a layout from all-zero old bounds and then
     * removes itself. A layout whose old bounds are not all zero is ignored and leaves the
     * listener registered until reset.
     */
    private fun animateTopWhenLaidOut(view: View, toastPositionType: ToastPosition, animationBottomPadding: Int) {
        anchorView = view
        topLayoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (isEmptyBounds(oldLeft, oldTop, oldRight, oldBottom)) {
                    // Removing the listener before sliding stops later layout passes from starting
                    // the slide again.
                    view.removeOnLayoutChangeListener(this)
                    slideTop(view, toastPositionType, animationBottomPadding)
                }
            }
        }
        // anchorView was just set to view, so the !! cannot throw here.
        anchorView!!.addOnLayoutChangeListener(topLayoutListener)
    }

    /**
     * Same one-shot wait as animateTopWhenLaidOut, but it stores bottomLayoutListener and ends in
     * slideBottom with the caller's listener.
     */
    private fun animateBottomWhenLaidOut(
        view: View,
        animatorListenerAdapter: AnimatorListenerAdapter,
        toastPositionType: ToastPosition,
        animationBottomPadding: Int
    ) {
        anchorView = view
        bottomLayoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                if (isEmptyBounds(oldLeft, oldTop, oldRight, oldBottom)) {
                    view.removeOnLayoutChangeListener(this)
                    slideBottom(view, animatorListenerAdapter, toastPositionType, animationBottomPadding)
                }
            }
        }
        anchorView!!.addOnLayoutChangeListener(bottomLayoutListener)
    }

    /**
     * Removes the pending layout listeners before releasing the animators, so a layout that
     * arrives after reset cannot start a new slide. It can be called when nothing is pending,
     * because every step handles null.
     */
    fun reset() {
        anchorView?.let { view ->
            view.removeOnLayoutChangeListener(topLayoutListener)
            view.removeOnLayoutChangeListener(bottomLayoutListener)
            topLayoutListener = null
            bottomLayoutListener = null
        }
        anchorView = null
        topAnimator.cancelAnimator()
        bottomAnimator.cancelAnimator()
        topAnimator = null
        bottomAnimator = null
    }

    companion object
}
