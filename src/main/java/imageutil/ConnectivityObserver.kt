/*
 * Forwards network-state changes from the app's ConnectivityMonitor to the listener between
 * onStart and onStop or onDestroy. The subscribed flag keeps a repeated onStart from adding a
 * second subscription and makes stopping twice harmless.
 */
package imageutil

import app.connectivity.ConnectivityMonitor
import connectivity.observe
import app.fragment.injection.Injector
import io.reactivex.rxjava3.disposables.CompositeDisposable
import networkstate.NetworkStateObserver
import rxutil.addTo

class ConnectivityObserver(
    private val listener: NetworkStateObserver.Listener
) : NetworkStateObserver {

    /**
     * The monitor is taken from the app component lazily, on the first onStart.
     */
    private val connectivityMonitor by lazy { provideConnectivityMonitor() }

    private var subscribed = false
    private val disposables = CompositeDisposable()

    override fun onStart() {
        if (subscribed) return
        subscribed = true

        connectivityMonitor.observe()
            .subscribe(listener::onNetworkStateChanged)
            .addTo(disposables)
    }

    override fun onStop() {
        unsubscribe()
    }

    override fun onDestroy() {
        unsubscribe()
    }

    private fun unsubscribe() {
        if (subscribed) {
            disposables.f()
            subscribed = false
        }
    }

    companion object {

        private fun provideConnectivityMonitor(): ConnectivityMonitor =
            Injector.getAppComponent().connectivityMonitor
    }
}
