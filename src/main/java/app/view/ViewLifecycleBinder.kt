package app.view

import evlelio.EvleLioView
import app.lifecycle3.ObserverRegistry

/**
 * Contract for attaching a EvleLioView to an ObserverRegistry lifecycle.
 */
interface ViewLifecycleBinder {

    fun onDestroyView()

    fun bind(view: EvleLioView, lifecycle: ObserverRegistry)

    fun isActive(): Boolean

}
