/*
 * Hosts the debug notifications list. It inflates the list layout, hands the view to an injected
 * presenter, and detaches that presenter in onDestroy. It pads the view for the status bar and
 * adds margins for the navigation bar.
 */
package com.common.notifications.handlers.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import mobi.garlavel.app.GarlaVelActivity
import notifications.debug.DebugNotificationsPresenter

class DebugNotificationsActivity : GarlaVelActivity() {

    @Inject
    lateinit var presenter: DebugNotificationsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The decor view is passed only to resolve layout params; attachToRoot is false because
        // setContentView attaches the view.
        val view = layoutInflater.inflate(
            R.layout.activity_debug_notifications_list,
            window.decorView as? ViewGroup,
            false
        )
        setContentView(view)
        presenter.attach(view)

        // Status-bar insets become top padding and navigation-bar insets become margins, so the
        // list stays clear of both system bars.
        Insetter.builder()
            .padding(windowInsetTypesOf(statusBars = true))
            .margin(windowInsetTypesOf(navigationBars = true))
            .applyToView(view)
    }

    override fun onDestroy() {
        // The presenter is detached before the base onDestroy tears down the activity.
        presenter.detach()
        super.onDestroy()
    }

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, DebugNotificationsActivity::class.java)
    }
}
