package ui.view.base

import android.content.Context
import android.view.View
import app.common.lifecycle.Resettable
import app.util2.lazyNone

open class ViewHolderBase(open val view: View) : Resettable {
    /**
     * Subclasses may override this; context2 and lazyView read it instead of the constructor view.
     */
    open val view3
        get() = view
    val context2: Context
        get() = view3.context

    /**
     * The lookup runs on first access, then the found view is reused.
     */
    protected fun <T : View> lazyView(id: Int): Lazy<T> = lazyNone { view3.findViewById(id) }

    protected fun getColor2(id: Int) = context2.getColor(id)

    protected fun getString2(id: Int): String = context2.getString(id)

    protected fun lazyString(id: Int): Lazy<String> = lazyNone { getString2(id) }


    /**
     * Releases what the holder set on its views; subclasses clear their listeners, then call this.
     */
    open fun unbind() {
    }

    override fun reset() {
        // no-op by default
    }
}
