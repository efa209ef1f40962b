package app.deviceid

import javax.inject.Inject
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * One per activity: shows and hides the soft keyboard for the screens' inputs and tells listeners
 * when it opens or closes. Opening is read from the window's visible frame: when the frame loses
 * more than [OPEN_THRESHOLD] of the root height, the keyboard is taken as open.
 */
class KeyboardController @Inject constructor(private val activity: Activity) {

    /** Called with the new state, whether it changed, and the keyboard height before and after. */
    fun interface Listener {
        fun onKeyboardVisibilityChanged(opened: Boolean, changed: Boolean, height: Int, previousHeight: Int)
    }

    fun interface VisibilityListener : Listener

    fun interface KeyboardVisibilityListener : Listener

    fun interface KeyboardListener : Listener

    fun interface DataChangeListener : Listener

    private val listeners = CopyOnWriteArraySet<Listener>()
    private var keyboardHeight = 0
    private var opened = false
    private var tracking = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onLayout() }

    private val inputMethodManager: InputMethodManager?
        get() = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    fun isKeyboardOpened(): Boolean = opened

    fun isKeyboardShown(): Boolean = opened

    fun showKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View?) {
        val token = (view ?: activity.currentFocus)?.windowToken ?: activity.window?.decorView?.windowToken ?: return
        inputMethodManager?.hideSoftInputFromWindow(token, 0)
    }

    /** Hides the keyboard of the window that [token] belongs to (the focused view's window token). */
    fun hideKeyboard(token: IBinder) {
        inputMethodManager?.hideSoftInputFromWindow(token, 0)
    }

    fun hide(view: View?) = hideKeyboard(view)

    /** Closes a keyboard left open over [view] (its screen was shown or has gone away). */
    fun applyKeyboard(view: View?) {
        if (opened) hideKeyboard(view)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
        startTracking()
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) stopTracking()
    }

    fun register(listener: Listener) = addListener(listener)

    fun unregister(listener: Listener) = removeListener(listener)

    fun addVisibilityListener(listener: Listener) = addListener(listener)

    fun removeVisibilityListener(listener: Listener) = removeListener(listener)

    fun addKeyboardVisibilityListener(listener: Listener) = addListener(listener)

    fun removeKeyboardVisibilityListener(listener: Listener) = removeListener(listener)

    private fun startTracking() {
        if (tracking) return
        val root = activity.window?.decorView ?: return
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        tracking = true
    }

    private fun stopTracking() {
        if (!tracking) return
        activity.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        tracking = false
    }

    private fun onLayout() {
        val root = activity.window?.decorView ?: return
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val height = (root.height - visible.bottom).coerceAtLeast(0)
        val nowOpened = root.height > 0 && height > root.height * OPEN_THRESHOLD
        val newHeight = if (nowOpened) height else 0
        if (nowOpened == opened && newHeight == keyboardHeight) return
        val changed = nowOpened != opened
        val previous = keyboardHeight
        opened = nowOpened
        keyboardHeight = newHeight
        listeners.forEach { it.onKeyboardVisibilityChanged(nowOpened, changed, newHeight, previous) }
    }

    private companion object {
        const val OPEN_THRESHOLD = 0.15f
    }
}
