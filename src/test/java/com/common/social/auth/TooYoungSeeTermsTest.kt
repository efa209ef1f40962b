/*
 * The sheet is shown straight on the auth screen under the tag the login page uses. The
 * application's queue of started activities is then emptied, so the only start recorded after the
 * see-terms click is the one that link makes. That start's data is compared, as a string, with the
 * terms URL from DeviceUtils.getConfig().
 */
package com.common.social.auth

import android.view.View
import co.briroto.x.R
import device.DeviceUtils
import mobi.garlavel.social.auth.age.popup.TooYoungBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The too-young sheet's see-terms link opens the config's terms of service (one app start a JVM, so apart from TooYoungSheetTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class TooYoungSeeTermsTest {

    @Test
    fun seeTermsOpensTheTermsOfService() {
        ReadyApp.start()
        val fragments = ReadyApp.openAuth().supportFragmentManager
        // show commits asynchronously. executePendingTransactions makes the sheet and its view
        // available to findFragmentByTag at once.
        TooYoungBottomSheetFragment().show(fragments, "TOO_YOUNG_DIALOG")
        fragments.executePendingTransactions()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Each nextStartedActivity call removes one recorded start. The loop runs until none are
        // left, so starts made during app start or auth cannot be mistaken for the link's.
        while (started.nextStartedActivity != null) Unit

        val sheet = fragments.findFragmentByTag("TOO_YOUNG_DIALOG") as TooYoungBottomSheetFragment
        sheet.requireView().requireViewById<View>(R.id.tooYoungSeeTerms).performClick()
        assertEquals(DeviceUtils.getConfig().getTermsUrl(), started.nextStartedActivity.data.toString())
    }
}
