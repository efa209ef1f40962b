package com.common.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import app.core.Intents
import org.junit.Assert.assertArrayEquals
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

/**
 * The permission screen as the app opens it for the location (Intents.createPermissionIntent: the geo popup, the text
 * post's location): it asks for fine location with coarse as its fallback and reports the grant as its result.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class PermissionActivityTest {

    @Test
    fun asksForTheLocationAndReportsTheGrant() {
        ReadyApp.start()
        val intent = Intents.createPermissionIntent(RuntimeEnvironment.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)

        val screen = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(screen).lastRequestedPermission
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertArrayEquals(permissions, asked.requestedPermissions)

        // The user allows the approximate location only.
        screen.onRequestPermissionsResult(asked.requestCode, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
