/*
 * Contract for a screen part that supplies a layout resource and binds the inflated view to a
 * lifecycle.
 */
package app.auth.email

import android.view.View
import app.lifecycle3.ObserverRegistry

interface AuthViewDelegate {
    val layoutRes: Int

    fun bindView(view: View, lifecycle: ObserverRegistry)
}
