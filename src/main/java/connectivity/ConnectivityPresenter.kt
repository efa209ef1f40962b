package connectivity

import android.view.View
import app.connectivity.ConnectivityMonitor

/**
 * The "no network" line of the share-to-chat screen: shown while the device is offline, hidden
 * once it is back, so the user knows why nothing is found or sent.
 */
class ConnectivityPresenter(private val connectivityMonitor: ConnectivityMonitor) {

    private var view: View? = null

    /** The monitor may call from another thread: the view is changed on its own thread. */
    private val listener: (Boolean) -> Unit = { online ->
        view?.let { line -> line.post { show(line, online) } }
    }

    fun bind(view: View) {
        unbind()
        this.view = view
        show(view, connectivityMonitor.isConnected())
        connectivityMonitor.addListener(listener)
    }

    fun unbind() {
        connectivityMonitor.removeListener(listener)
        view = null
    }

    private fun show(line: View, online: Boolean) {
        line.visibility = if (online) View.GONE else View.VISIBLE
    }
}
