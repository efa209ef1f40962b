package com.common.debugpanel

import android.app.NotificationManager
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import co.briroto.x.R
import com.common.debugpanel.ads.AdsDebugPanelActivity
import io.palaima.debugdrawer.view.DebugView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The debug panels as the app opens them: the notifications that the started process posts open them, and each lists its modules. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class DebugPanelTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun notificationsOpenThePanelsWithTheirModules() {
        ReadyApp.start()
        val manager = app.getSystemService(NotificationManager::class.java)
        val shown = ReadyApp.runUntil { shadowOf(manager).getNotification(42) }
        assertEquals(app.getString(R.string.notification_channel_debug_panel), manager.getNotificationChannel(shown.channelId).name)

        while (shadowOf(app).nextStartedActivity != null) Unit
        shown.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(DebugPanelActivity::class.java.name, tapped.component?.className)
        val panel = Robolectric.buildActivity(DebugPanelActivity::class.java, tapped).setup().get()

        // The network modules, one view each: REST endpoints, leak tracker, Chucker, logs, experiments, features, works,
        // device, build, input, context views, crashes
        val modules = panel.requireViewById<DebugView>(R.id.debug_view)
        assertEquals(12, modules.childCount)
        // The device and build modules read the phone and the installed package; the others bring no rows of their own
        assertEquals(2, ReadyApp.texts(modules).size)
        assertEquals(app.packageName, ReadyApp.texts(modules.getChildAt(8)).single().substringBefore(' '))
        // Both rows show on the panel's dark body, in a colour that reads on it
        ReadyApp.runUntil { panel.window.decorView.takeIf { it.isLaidOut } }
        for (row in listOf(7, 8).map { modules.getChildAt(it) as TextView }) {
            assertTrue(row.text.toString(), row.getGlobalVisibleRect(Rect()))
            assertTrue(row.text.toString(), ColorUtils.calculateContrast(row.currentTextColor, (modules.background as ColorDrawable).color) >= 4.5)
        }

        // The ads panel's notification opens it with its ad modules: the ad settings, test mode and ids, adapters, the
        // ad managers, prefs, instant product params, features and experiments
        shadowOf(manager).getNotification(43).contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val ads = shadowOf(app).nextStartedActivity
        assertEquals(AdsDebugPanelActivity::class.java.name, ads.component?.className)
        val adsPanel = Robolectric.buildActivity(AdsDebugPanelActivity::class.java, ads).setup().get()
        assertEquals(16, adsPanel.requireViewById<DebugView>(R.id.debug_view).childCount)
    }
}
