package views

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Null-tolerant view helpers shared by holders and screens: showing and hiding groups of views and
 * taking a view out of its parent before it is reused elsewhere.
 */
object ViewUtils {

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The verified badge beside a nick: shown only for a verified user. */
    @JvmStatic
    fun setVerifiedVisible(view: View?, verified: Boolean) = setVisible(view, verified)

    /**
     * The buttons of a location-request row: before the request is sent the connect button shows
     * and can be tapped; once sent only the "sent" button shows.
     */
    @JvmStatic
    fun setRequestButtonsState(requestSent: Boolean, connectButton: View?, sentButton: View?) {
        setVisible(connectButton, !requestSent)
        connectButton?.isEnabled = !requestSent
        setVisible(sentButton, requestSent)
    }

    /** Enables or disables each given view; null entries are skipped. */
    @JvmStatic
    fun setEnabled(views: Array<out View?>, enable: Boolean) {
        views.forEach { it?.isEnabled = enable }
    }

    @JvmStatic
    fun setVisible(visible: Boolean, vararg views: View?) {
        views.forEach { setVisible(it, visible) }
    }

    @JvmStatic
    fun setVisible(vararg views: View?, visible: Boolean) {
        views.forEach { setVisible(it, visible) }
    }

    @JvmStatic
    fun setViewsVisible(visible: Boolean, vararg views: View?) = setVisible(visible, *views)

    @JvmStatic
    fun setVisibleAll(views: Array<View?>, visible: Boolean) = setVisible(visible, *views)

    @JvmStatic
    fun setVisibility(visibility: Int, vararg views: View?) {
        views.forEach { it?.visibility = visibility }
    }

    /** Full-screen activities (the start interstitial) draw edge to edge, under transparent system bars. */
    @JvmStatic
    fun setupWindow(activity: android.app.Activity) {
        val window = activity.window
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
    }

    /** A view given to a controller is only ever touched on the main thread; a call from elsewhere is reported. */
    @JvmStatic
    fun validate(view: View) {
        app.logging.Logger.assertMainThread("${view.javaClass.simpleName} used off the main thread")
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    @JvmStatic
    fun hide(view: View?) = setVisible(view, false)

    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun detachFromParent(view: View?) = removeFromParent(view)

    /**
     * Lets go of an ad's view when its row is cleared: it leaves its container, and a web view
     * also frees its page. The ad that made the view destroys its own banner.
     */
    @JvmStatic
    fun destroyView(view: View?) {
        removeFromParent(view)
        (view as? android.webkit.WebView)?.destroy()
    }

    @JvmStatic
    fun applyPadding(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        view?.setPadding(left, top, right, bottom)
    }

    /** Lets the children of [group] draw outside its bounds (grid items' shadows and badges). */
    @JvmStatic
    fun setClipChildren(group: ViewGroup?, clip: Boolean) {
        group?.clipChildren = clip
    }

    /**
     * Keeps [view]'s content clear of the system bars: its bottom padding grows by the navigation
     * bar plus [extraBottom], its top (when [applyTop]) by the status bar plus [extraTop]; the
     * padding it had first stays underneath. A list scrolls under the bars (no clip to padding).
     */
    @JvmStatic
    fun applyInsetsPadding(view: View, applyTop: Boolean, extraTop: Int, extraBottom: Int) {
        val start = intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        (view as? ViewGroup)?.clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = if (applyTop) insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + extraTop else 0
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + extraBottom
            v.setPadding(start[0], start[1] + top, start[2], start[3] + bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** Laid-out size, or the layout params' fixed size before the first layout (0 when unknown). */
    @JvmStatic
    fun getSize(view: View): Point {
        val params = view.layoutParams
        val width = if (view.width > 0) view.width else params?.width?.coerceAtLeast(0) ?: 0
        val height = if (view.height > 0) view.height else params?.height?.coerceAtLeast(0) ?: 0
        return Point(width, height)
    }

    /** Nearest ancestor of [view] that is a [type], or null. */
    @JvmStatic
    fun <T : View> findAncestor(type: Class<T>, view: View?): T? {
        var parent = view?.parent
        while (parent != null) {
            if (type.isInstance(parent)) return type.cast(parent)
            parent = parent.parent
        }
        return null
    }

    /** Whether the touch [event] (screen coordinates) lands inside [view]'s bounds on screen. */
    @JvmStatic
    fun isTouchInside(event: MotionEvent, view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = event.rawX
        val y = event.rawY
        return x >= location[0] && x < location[0] + view.width &&
            y >= location[1] && y < location[1] + view.height
    }
}

fun View.removeFromParent() = ViewUtils.removeFromParent(this)

fun setVisible(views: Array<out View?>, visible: Boolean) = ViewUtils.setVisible(visible, *views)

fun setViewsVisibility(views: Array<out View?>, visible: Boolean) = ViewUtils.setVisible(visible, *views)

/** Inflates [layoutRes] with [parent] as its parent, attached to it when [attachToRoot]. */
fun inflateLayout(parent: android.view.ViewGroup, layoutRes: Int, attachToRoot: Boolean): View =
    android.view.LayoutInflater.from(parent.context).inflate(layoutRes, parent, attachToRoot)
