/*
 * Lays out a CoordinatorLayout child through the parent, then passes the parent and child sizes to
 * an AdSize2 presenter as a fit area and scale, and sends touches to it. The fit mode, zoom and
 * follow flags are read from styled attributes once, at construction. onLayoutChild attaches the
 * presenter on the first layout. It recomputes the scale, refreshes the presenter and updates the
 * clip bounds only when a size has changed. Without a Context no presenter exists, so scroll
 * checks and touches return false.
 */
package mobi.garlavel.view.content

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import co.`milavia`.bricks.extras.view.CoordinatorLayoutEx
import co.briroto.x.R
import mobi.garlavel.R.styleable
import presenter.AdSize2
import kotlin.math.min

/**
 * Behavior that delegates layout and touch events of its child to [AdSize2].
 */
class ContentBehavior constructor(context: Context? = null, attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>(context, attrs) {
    companion object

    private var parentLayout: CoordinatorLayout? = null
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    private var childWidth: Int = 0
    private var childHeight: Int = 0
    private var child: View? = null
    private val clipRect = Rect()
    /**
     * 0, 1 and any other value select the three scale rules in applyLayoutScale.
     */
    private var fitMode: Int
    private var isTablet = false
    /**
     * Stays null without a Context, and then applyLayoutScale passes nothing to the presenter.
     */
    private var tabletFitMax: Int? = null
    private var sideMargin = 0
    private var bottomInset = 0
    private var topMargin = 0
    private var topPadding = 0
    private var bottomMargin = 0
    private var presenter: AdSize2? = null

    init {
        fitMode = 0
        var enableZoom = false
        if (context != null) {
            // Index 0 holds the fit mode, 1 the follow flag and 2 the zoom flag.
            val attr = context.obtainStyledAttributes(attrs, styleable.attrIdsAlphaGroup)
            fitMode = attr.getInt(0, 0)
            enableZoom = attr.getBoolean(2, false)
            val follow = attr.getBoolean(1, false)
            attr.recycle()
            with(context.resources) {
                isTablet = getBoolean(R.bool.isTablet)
                tabletFitMax = getDimensionPixelSize(R.dimen.tablet_fit_max_width)
            }
            presenter = AdSize2(context).apply {
                setZoomEnabled(enableZoom)
                setFollowEnabled(follow)
            }
            // Added to both the top and the bottom margin in applyLayoutScale.
            topPadding = context.resources.getDimensionPixelSize(R.dimen.content_behavior_top_padding)
        }
    }

    private fun applyLayoutScale() {
        // Zero sizes would divide by zero in the scale math.
        if (childWidth == 0 || childHeight == 0) {
            return
        }
        // Example: with parentHeight 1000, topPadding 20 and all margins 0, the top is 20,
        // fitTopOffset is 980 and fitSpaceHeight is 960.
        val activeTopMargin = topMargin + topPadding
        val activeBottomMargin = bottomMargin + topPadding
        val fitTopOffset = parentHeight - activeBottomMargin
        var fitSpaceWidth = (parentWidth).toFloat()
        var fitSpaceHeight = (fitTopOffset - activeTopMargin).toFloat()
        fitSpaceHeight -= sideMargin.toFloat()
        tabletFitMax?.let {
            var fitWidth = fitSpaceWidth
            if (isTablet) {
                fitWidth = min(it.toFloat(), fitSpaceWidth)
            }
            // Width-fit scale; only tablets cap the width at tabletFitMax. Example: parentWidth
            // 1080 and childWidth 540 give 2.0; with childHeight 600 and fitSpaceHeight 960,
            // heightFitScale is min(2.0, 1.6) = 1.6.
            var scale = fitWidth / childWidth
            // resize to height fit
            val heightFitScale = min(scale.toDouble(), (fitSpaceHeight / childHeight).toDouble()).toFloat()
            when (fitMode) {
                // Keeps the width-fit scale on phones. On tablets it is usually lowered. For
                // example, parentHeight 1000 over fitSpaceHeight 960 gives about 1.04, and
                // min(1.6, 1.04) is 1.04. heightFitScale was computed before fitSpaceHeight may
                // grow to the child height.
                0 -> {
                    var targetFitHeight = (childHeight).toFloat()
                    if (targetFitHeight > fitSpaceHeight) {
                        fitSpaceHeight = childHeight.toFloat()
                    }
                    if (isTablet) {
                        if (fitSpaceHeight < parentHeight * 1.2f) {
                            scale = min(heightFitScale.toDouble(), (parentHeight / fitSpaceHeight).toDouble()).toFloat()
                        }
                    }
                }
                // an exact 1.0 scale is replaced by a value just below it
                1 -> scale = if (heightFitScale == 1.0f) 0.99f else heightFitScale
                else -> scale = heightFitScale
            }
            presenter?.setSideMargin(sideMargin)
            presenter?.setBottomInset(bottomInset)
            // The area spans the full parent width, from activeTopMargin down to fitTopOffset,
            // even when the tablet cap narrowed the scale.
            presenter?.setFitArea(0, activeTopMargin, fitSpaceWidth.toInt(), fitTopOffset, scale)
        }
    }

    private fun updateClipBounds() {
        parentLayout?.let {
            if (it is CoordinatorLayoutEx) {
                // Sets the rect to (0, 0, parentWidth, parentHeight); only CoordinatorLayoutEx
                // parents receive it.
                clipRect[0, 0, parentWidth] = parentHeight
                it.setContentBounds(clipRect)
            }
        }
    }

    fun canScrollHorizontally(left: Boolean): Boolean {
        return presenter?.canScrollHorizontally(left) == true
    }

    fun canScrollVertically(up: Boolean): Boolean {
        return presenter?.canScrollVertically(up) == true
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        // Claims every touch so that all events reach onTouchEvent.
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parentLayout = parent
        // Attaches once; later layouts skip this step.
        if (presenter?.isAttached() != true) {
            presenter?.attach(child)
        }
        // The parent layout runs first so that the child sizes compared below are current.
        parent.onLayoutChild(child, layoutDirection)
        this.child = child
        // A relayout with unchanged sizes skips the rescale, refresh and clip update.
        if (parentWidth != parent.width || parentHeight != parent.height || childWidth != child.width || childHeight != child.height) {
            parentWidth = parent.width
            parentHeight = parent.height
            childWidth = child.width
            childHeight = child.height
            applyLayoutScale()
            presenter?.refresh(false)
            updateClipBounds()
        }
        return true
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        // A cancel at exactly (0, 0) is not passed to the presenter.
        if (ev.actionMasked == MotionEvent.ACTION_CANCEL && ev.x == 0f && ev.y == 0f) {
            // a cancel event at the origin is not handled
            return false
        }
        // A missing presenter gives false.
        return presenter?.onTouchEvent(ev) == true
    }
}
