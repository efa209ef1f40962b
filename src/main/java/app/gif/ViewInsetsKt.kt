/*
 * Installs window-insets listeners on views and derives the inset values they use. Each installer
 * sets up at once when the view is attached, or otherwise defers setup to its first attach. Each
 * returns a handle from createDetachHandle that clears the listener. setInsetsListener writes the
 * inset into the view as top padding or top margin. addInsetsListener hands the inset to a
 * callback. addWindowInsetsCallback reports it together with the IME delta.
 */
package app.gif

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

/**
 * When already attached, insets are applied at once and the listener goes to ViewCompat.H0; otherwise
 * both wait for the first attach.
 */
fun setInsetsListener(view: View, applyInsetsAsMargins: Boolean = false, consumeInsets: Boolean = true): Detachable =
    if (view.isAttachedToWindow) {
        // The !! throws NullPointerException if ViewCompat.I returns null.
        applyInsets(view, ViewCompat.getRootWindowInsets(view)!!, applyInsetsAsMargins)
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsConsumeListener(applyInsetsAsMargins, consumeInsets))
        createDetachHandle(view)
    } else {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(attachedView: View) {
                // Removing itself first makes this setup run only on the first attach.
                view.removeOnAttachStateChangeListener(this)
                applyInsets(view, ViewCompat.getRootWindowInsets(view)!!, applyInsetsAsMargins)
                ViewCompat.setOnApplyWindowInsetsListener(view, InsetsConsumeListener(applyInsetsAsMargins, consumeInsets))
            }

            override fun onViewDetachedFromWindow(attachedView: View) {}
        })
        createDetachHandle(view)
    }

/**
 * Unlike the other installers, this one applies nothing at once. Values first arrive with the next
 * insets dispatch.
 */
fun addWindowInsetsCallback(view: ViewGroup, callback: (CommentsViewHolder) -> Unit): Detachable =
    if (view.isAttachedToWindow) {
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsGroupListener(callback, view))
        createDetachHandle(view)
    } else {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(attachedView: View) {
                view.removeOnAttachStateChangeListener(this)
                ViewCompat.setOnApplyWindowInsetsListener(view, InsetsGroupListener(callback, view))
            }

            override fun onViewDetachedFromWindow(attachedView: View) {}
        })
        createDetachHandle(view)
    }

/**
 * Calls action with the current value before listening, so the caller gets a value without waiting
 * for a dispatch. The !! throws when the view has no root insets.
 */
fun addInsetsListener(view: View, action: (Int) -> Unit, consumeInsets: Boolean): Detachable =
    if (view.isAttachedToWindow) {
        action(getBottomInset(ViewCompat.getRootWindowInsets(view)!!))
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsCallbackListener(action, consumeInsets))
        createDetachHandle(view)
    } else {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(attachedView: View) {
                view.removeOnAttachStateChangeListener(this)
                action(getBottomInset(ViewCompat.getRootWindowInsets(view)!!))
                ViewCompat.setOnApplyWindowInsetsListener(view, InsetsCallbackListener(action, consumeInsets))
            }

            override fun onViewDetachedFromWindow(attachedView: View) {}
        })
        createDetachHandle(view)
    }

/**
 * The value goes into the top padding, keeping the other three paddings, or into topMargin.
 * bottomMargin is passed 0 and so stays unchanged.
 */
fun applyInsets(view: View, insets: WindowInsetsCompat, applyInsetsAsMargins: Boolean) {
    val bottomInset = calcBottomInset(insets)
    if (applyInsetsAsMargins) {
        setVerticalMargins(view, bottomInset, 0)
    } else {
        view.setPadding(view.paddingLeft, bottomInset, view.paddingRight, view.paddingBottom)
    }
}

fun getImeInset(insets: WindowInsetsCompat): Int = calcImeDelta(insets)

fun getBottomInset(insets: WindowInsetsCompat): Int = calcBottomInset(insets)

/**
 * Gives the IME height above the navigation bar, e.g. an IME bottom of 900 with a 48 navigation
 * bar gives 852. With the keyboard hidden the IME inset is 0, so the result is negative, here -48.
 */
private fun calcImeDelta(insets: WindowInsetsCompat): Int =
    insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

// Larger of the system inset and the display cutout's safe inset.
private fun calcBottomInset(insets: WindowInsetsCompat): Int {
    // Reads the top edges of the system bars and the cutout. For example, a status bar of 63 and a
    // cutout safe inset of 80 give 80, and without a cutout the status bar value is returned.
    val systemInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
    return max(insets.displayCutout?.safeInsetTop ?: 0, systemInset)
}

// The handle clears the insets listener; it fires right away if the view is not attached,
// otherwise once the view gets detached.
private fun createDetachHandle(view: View): Detachable =
    Detachable { clearInsetsListener(view) }.also { handle ->
        if (!view.isAttachedToWindow) {
            // return@also ends the block here, so no detach listener is registered for a view that
            // is not attached.
            handle.detach()
            return@also
        }

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(attachedView: View?) {}
            // Removing itself before detaching means this listener triggers the handle at most
            // once.
            override fun onViewDetachedFromWindow(attachedView: View?) {
                view.removeOnAttachStateChangeListener(this)
                handle.detach()
            }
        })
    }

private fun clearInsetsListener(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view, null)
}

private fun setVerticalMargins(view: View, top: Int, bottom: Int) {
    // Views whose layout params are not MarginLayoutParams are left as they are. A zero or
    // negative value leaves that margin unchanged.
    view.getMarginLayoutParams()?.apply {
        if (top > 0) topMargin = top
        if (bottom > 0) bottomMargin = bottom
    }
}

private fun View.getMarginLayoutParams(): ViewGroup.MarginLayoutParams? =
    layoutParams as? ViewGroup.MarginLayoutParams
