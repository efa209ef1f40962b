/*
 * Builds FeatureSettings whose in-app and forced update switches differ per call, and hands
 * AppUpdateDelegate both criteria and two prompt providers that record their name when attached.
 * It attaches the delegate to a plain View and returns the names recorded.
 */
package app.inappupdate.presenter

import android.os.Bundle
import android.view.View
import app.experiments2.FeatureSettings
import app.updateprompt.InAppUpdatesCriterion
import forceupdate.ForceUpdateCriterion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting
import ui.view.base.ViewAttachable

/** Which update prompt a screen gets, as the backend's switches choose it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUpdateDelegateTest {
    /**
     * Shared by every prompt; attachWith clears it first so that each result holds only one
     * attach's names.
     */
    private val attached = mutableListOf<String>()

    private fun prompt(name: String) = object : ViewAttachable {
        override fun attach(view: View, args: Bundle) {
            attached += name
        }

        override fun detach() = Unit
    }

    private fun attachWith(inApp: Boolean, forced: Boolean): List<String> {
        val settings = FeatureSettings().apply {
            // Both settings carry no parameters, only the enabled flag.
            inAppUpdates.rawAppSetting = RawAppSetting("in_app_updates_android", mutableMapOf(), mutableMapOf("enabled" to inApp))
            forceUpdateParams.rawAppSetting = RawAppSetting("force_update_android", mutableMapOf(), mutableMapOf("enabled" to forced))
        }
        attached.clear()
        AppUpdateDelegate(
            InAppUpdatesCriterion(settings),
            ForceUpdateCriterion(settings),
            { prompt("force update") },
            { prompt("in-app update") },
        ).attach(View(RuntimeEnvironment.getApplication()))
        // A copy, so the next call's clear leaves an earlier result as it was.
        return attached.toList()
    }

    @Test
    fun inAppUpdatesWinOverTheForcedUpdateAndWithNeitherNothingIsShown() {
        // With both switches on, only the in-app prompt attaches, not both.
        assertEquals(listOf("in-app update"), attachWith(inApp = true, forced = true))
        assertEquals(listOf("force update"), attachWith(inApp = false, forced = true))
        assertEquals(emptyList<String>(), attachWith(inApp = false, forced = false))
    }
}
