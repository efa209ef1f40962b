/*
 * Hosts a debug screen for notifications, with the injected presenter driving the inflated root
 * view. The presenter is attached after the view is set and detached before the base onDestroy.
 */
package mobi.garlavel.notifications.handlers.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import debugnotifications.DebugNotificationsPresenter
import javax.inject.Inject
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity

class DebugNotificationsActivity : GarlaVelActivity() {

    @Inject
    lateinit var presenter: DebugNotificationsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The decor view is passed as the parent only so layout parameters resolve. Because
        // attachToRoot is false, the view is added by setContentView instead. If the decor view is
        // not a ViewGroup, the parent is null.
        val rootView = layoutInflater.inflate(
            R.layout.screen_debug_notifications,
            window.decorView as? ViewGroup,
            false
        )
        setContentView(rootView)
        presenter.attach(rootView)
    }


    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun createIntent(context: Context) = Intent(context, DebugNotificationsActivity::class.java)
    }
}
