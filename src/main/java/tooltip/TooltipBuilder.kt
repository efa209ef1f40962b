/*
 * Collects tooltip settings through chained setters and hands itself to Arrow, which reads them
 * back through the public getters. The activity and target view are held only as weak references.
 * show builds the Arrow at once but defers displaying it until the target view has a nonzero width
 * and height. A tooltip requested before layout therefore still appears once the view is measured.
 */
package tooltip

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewTreeObserver
import callbacks.ScreenCallbacks
import java.lang.ref.WeakReference
import tooltip.Arrow.ArrowPosition

class TooltipBuilder(activity: Activity) {

    var backgroundRes: Int? = null
        private set
    var iconDrawable: Drawable? = null
        private set
    var iconRes: Int? = null
        private set
    var arrowColorRes: Int? = null
        private set
    var gravityRes: Int? = null
        private set
    var textColorRes: Int? = null
        private set
    var imageDrawable: Drawable? = null
        private set
    private var cancelable = false
    private var outsideTouchable = false
    var tag: String? = null
        private set
    var subtitle: String? = null
        private set
    var title: String? = null
        private set
    var titleRes: Int? = null
        private set
    private var autoDismiss = true
    var targetView: WeakReference<View>? = null
        private set
    var dismissListener: DismissListener? = null
        private set
    var duration: Long? = null
        private set
    val activity: WeakReference<Activity>
    var isEnabled: Boolean = true
        private set
    private val arrowPositions = ArrayList<ArrowPosition>()

    init {
        this.activity = WeakReference(activity)
    }

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Clears the list before adding, so it holds at most one position and a later call replaces an
     * earlier one.
     */
    fun setArrowPosition(position: ArrowPosition): TooltipBuilder {
        this.arrowPositions.clear()
        this.arrowPositions.add(position)
        return this
    }

    fun setTargetView(v: View): TooltipBuilder {
        targetView = WeakReference(v)
        return this
    }

    fun setSubtitle(subtitle: String): TooltipBuilder {
        this.subtitle = subtitle
        return this
    }

    fun setDuration(duration: Long): TooltipBuilder {
        this.duration = duration
        return this
    }


    fun setDismissListener(dismissListener: DismissListener): TooltipBuilder {
        this.dismissListener = dismissListener
        return this
    }

    /**
     * Returns the Arrow even while its display is still waiting on layout, so callers get it
     * immediately.
     */
    fun show(): Arrow {
        val tooltipArrow = createTooltip()
        if (targetView != null) {
            val targetViewLocal = targetView!!.get()
            // Wait for the first layout pass when the target has not been measured yet
            if (targetViewLocal!!.height == 0 || targetViewLocal.width == 0) {
                // The listener removes itself on its first layout callback, so the tooltip is
                // shown once instead of on every later layout pass.
                layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    tooltipArrow.show()
                    targetViewLocal.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                }
                targetViewLocal.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            } else tooltipArrow.show()
        } else tooltipArrow.show()

        return tooltipArrow
    }

    private fun createTooltip(): Arrow {
        return Arrow(this)
    }

    /**
     * Exposes the same list instance, not a copy, so changes made through it affect the builder.
     */
    val arrowPosition: ArrayList<ArrowPosition>
        get() = arrowPositions

    val tooltipListener: ScreenCallbacks?
        get() = null


    fun isOutsideTouchable(): Boolean {
        return outsideTouchable
    }

    val isCancelable: Boolean
        get() = cancelable

    val isAutoDismiss: Boolean
        get() = autoDismiss
}
