/*
 * Runs ConnectivityPresenter against LegacyNetworkMonitor on a Robolectric activity and fakes the
 * active network through the ConnectivityManager shadow. Each change goes through lineAfter, which
 * sets the network info, sends the connectivity broadcast, idles the main looper and then reads
 * the line's visibility.
 */
package connectivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import app.connectivity.LegacyNetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/** The share screen's "no network" line follows the device's network: shown offline, hidden online, left alone once unbound. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@Suppress("DEPRECATION")
class ConnectivityPresenterTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun theLineShowsWhileOfflineAndStopsFollowingOnceUnbound() {
        // The device is online before the monitor exists, so the first bind finds a connected
        // network and hides the line.
        setConnected(true)
        val monitor = LegacyNetworkMonitor(activity, manager)
        val line = View(activity)
        activity.setContentView(line)
        val presenter = ConnectivityPresenter(monitor)

        presenter.bind(line)
        assertEquals(View.GONE, line.visibility)

        assertEquals(View.VISIBLE, lineAfter(connected = false, line))
        assertEquals(View.GONE, lineAfter(connected = true, line))

        presenter.unbind()
        // After unbind the offline broadcast no longer reaches the presenter, so the line keeps
        // the GONE it last had.
        assertEquals(View.GONE, lineAfter(connected = false, line))
    }

    private fun lineAfter(connected: Boolean, line: View): Int {
        setConnected(connected)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The broadcast is delivered on the main looper; idling it runs the receiver before the
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        return line.visibility
    }

    private fun setConnected(connected: Boolean) {
        // The last argument of newInstance is isConnected, and it is matched to the detailed state
        // so that both say the same thing.
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected)
        )
    }
}
