package com.common.social.auth

import android.view.View
import co.briroto.x.R
import mobi.garlavel.social.auth.age.popup.TooYoungBottomSheetFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * The age check's sheet over the auth screen, shown as the social login page shows it on a too_young login error
 * (the test starts there; SocialLoginTooYoungTest comes to it through the page): it tells the minimum age the
 * features give and Done closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class TooYoungSheetTest {

    @Test
    fun theTooYoungSheetTellsTheMinimumAgeAndDoneClosesIt() {
        ReadyApp.start()
        val activity = ReadyApp.openAuth()
        val fragments = activity.supportFragmentManager
        TooYoungBottomSheetFragment().show(fragments, "TOO_YOUNG_DIALOG")
        fragments.executePendingTransactions()

        val sheet = fragments.findFragmentByTag("TOO_YOUNG_DIALOG") as TooYoungBottomSheetFragment
        val texts = ReadyApp.texts(sheet.requireDialog().window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Sorry, you are too young", "You must be at least 18 years old to use the app.")))
        sheet.requireView().requireViewById<View>(R.id.tooYoungDone).performClick()
        fragments.executePendingTransactions()
        assertNull(fragments.findFragmentByTag("TOO_YOUNG_DIALOG"))
    }
}
