/*
 * Shows notification settings edge to edge: the inflated container is handed to an injected
 * controller, drawn behind the system bars and padded by window insets. The controller stays
 * attached from onCreate until onDestroy.
 */
package com.common.profile.settings.common.notifications

import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.WindowCompat
import co.briroto.x.R
import javax.inject.Inject
import app.mainmenu.StatusBarColorController
import mobi.garlavel.app.GarlaVelActivity
import notificationsettings.NotificationSettingsController
import dev.chrisbanes.insetter.windowInsetTypesOf
import dev.chrisbanes.insetter.Insetter

class NotificationSettingsActivity : GarlaVelActivity() {

    @Inject
    lateinit var presenter: NotificationSettingsController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val containerView = layoutInflater.inflate(R.layout.activity_notification_settings, null, false)
        presenter.attach(containerView)
        setContentView(containerView)
        // Content now draws behind the system bars, so the Insetter below pads the top by the
        // status bar and the bottom by the keyboard and navigation bar to keep controls visible.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = resources.getColor(R.color.color_transparent)
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .paddingBottom(windowInsetTypesOf(ime = true, navigationBars = true))
            .applyToView(containerView)
    }

    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only after creation.
        StatusBarColorController.updateStatusBarColor(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button behaves like back and the event is consumed.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
