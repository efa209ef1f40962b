package tooltip

import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A shown tooltip: a [BubbleView] in a popup window over the builder's activity, placed beside the
 * target view on the side its arrow points from. It goes away on [dismiss], when the builder's
 * duration runs out, or on a touch outside when the builder allows that.
 */
class Arrow(private val builder: TooltipBuilder) {

    /** The side of the bubble that carries the pointer towards the target view. */
    enum class ArrowPosition { LEFT, TOP, RIGHT, BOTTOM }

    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { dismiss() }
    private var popup: PopupWindow? = null

    /**
     * Does nothing when the activity is gone or finishing, or the tooltip is already showing.
     */
    fun show() {
        val activity = builder.activity.get() ?: return
        if (activity.isFinishing || popup != null) return
        val target = builder.targetView?.get()
        val targetRect = RectF()
        if (target != null) {
            val location = IntArray(2).also { target.getLocationOnScreen(it) }
            targetRect.set(
                location[0].toFloat(),
                location[1].toFloat(),
                (location[0] + target.width).toFloat(),
                (location[1] + target.height).toFloat()
            )
        }
        val bubble = BubbleView.Builder()
            .setContext(activity)
            .setTitle(builder.title ?: builder.titleRes?.let { activity.getString(it) })
            .setSubtitle(builder.subtitle)
            .setLeftImage(builder.iconDrawable)
            .setImage(builder.imageDrawable)
            .setListener(builder.tooltipListener)
            .setArrowPositions(builder.arrowPosition)
            .setTargetRect(targetRect)
            .build()
        if (builder.isCancelable) bubble.setOnClickListener { dismiss() }

        val window = PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.isOutsideTouchable = builder.isOutsideTouchable()
        window.setOnDismissListener {
            handler.removeCallbacks(dismissRunnable)
            popup = null
            builder.dismissListener?.onDismiss(false)
        }
        popup = window

        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = bubble.measuredWidth
        val height = bubble.measuredHeight
        // The bubble sits on the side opposite its arrow, e.g. a BOTTOM arrow puts it above the target.
        val (x, y) = when (builder.arrowPosition.firstOrNull() ?: ArrowPosition.BOTTOM) {
            ArrowPosition.BOTTOM -> targetRect.centerX() - width / 2f to targetRect.top - height
            ArrowPosition.TOP -> targetRect.centerX() - width / 2f to targetRect.bottom
            ArrowPosition.LEFT -> targetRect.right to targetRect.centerY() - height / 2f
            ArrowPosition.RIGHT -> targetRect.left - width to targetRect.centerY() - height / 2f
        }
        window.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, x.toInt().coerceAtLeast(0), y.toInt().coerceAtLeast(0))

        val duration = builder.duration
        if (builder.isAutoDismiss && duration != null) handler.postDelayed(dismissRunnable, duration)
    }

    fun dismiss() {
        popup?.dismiss()
    }
}
