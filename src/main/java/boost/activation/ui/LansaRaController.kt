package boost.activation.ui

import app.lifecycle3.ObserverRegistry
import bh.LansaRaView
import boost.ui.BoostDialogCallback

/**
 * Drives the boost activation popup: binds its view to the activation store for the view's
 * lifetime, and hands what must happen outside the popup (a toast, the top-up paywall) to the
 * listener.
 */
interface LansaRaController {

    /** The receiver of toasts and dialogs the popup asks for; null drops them. */
    fun setListener(listener: BoostDialogCallback?)

    /** Binds [view] from the CREATE to the DESTROY event of [lifecycle]. */
    fun onViewCreated(view: LansaRaView, lifecycle: ObserverRegistry)
}
