/*
 * Wraps a layout change listener in a LayoutChangeListenerWrapper and returns the wrapper in its
 * place.
 */
package app.layout

import android.view.View

fun View.OnLayoutChangeListener.wrapLayoutChangeListener(): View.OnLayoutChangeListener {
    return LayoutChangeListenerWrapper(this)
}
