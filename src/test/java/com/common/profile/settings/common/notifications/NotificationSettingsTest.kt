package com.common.profile.settings.common.notifications

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import co.briroto.x.R
import com.common.profile.settings.common.ProfileSettings
import mobi.garlavel.view.settings.SettingsItemLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The notification settings as the profile settings' Notifications row opens them: a switch turned off there is saved to the
 * backend (the signed-in user's notification preferences) with the screen's Save, and shows off when the screen is opened again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class NotificationSettingsTest {

    @Test
    fun savesASwitchAndShowsItAgain() {
        val screens = ProfileSettings(ReadyApp.start())
        ReadyApp.signIn()
        val app = RuntimeEnvironment.getApplication()
        val settings = screens.open()
        val title = app.getString(R.string.profile_settings_notifications_title)

        val smiles = app.getString(R.string.profile_settings_notifications_smiles)
        val screen = ProfileSettings.tap(settings, title, NotificationSettingsActivity::class.java).get()
        val row = ReadyApp.runUntil { switchRow(screen, smiles) }
        assertTrue(row.getSwitchState())
        row.performClick()
        assertFalse(row.getSwitchState())
        screen.requireViewById<View>(R.id.saveView).performClick()
        ReadyApp.runUntil { screen.takeIf { it.isFinishing } }
        assertTrue(ReadyApp.backend.requests.any { it.method == "PUT" && it.path == "/v4/users/my/notification_preferences" })

        val again = Robolectric.buildActivity(NotificationSettingsActivity::class.java, screen.intent).setup().get()
        assertFalse(ReadyApp.runUntil { switchRow(again, smiles) }.getSwitchState())
    }

    /** The switch row of the notification settings whose title is [text], after a frame's layout pass (the run keeps the choreographer paused). */
    private fun switchRow(activity: Activity, text: String): SettingsItemLayout? {
        val root = activity.window.decorView
        val metrics = activity.resources.displayMetrics
        root.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        var view: View? = ReadyApp.find(root, text)
        while (view != null && view !is SettingsItemLayout) view = view.parent as? View
        return view as? SettingsItemLayout
    }
}
