/*
 * Shows that MuteViewModel keeps its mute flag in the SavedStateHandle it is given, so a second
 * model on the same handle reads it back. It also checks that muteStateChanges emits the current
 * value false first and then each change.
 */
package app.caption

import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MuteViewModelTest {

    @Test
    fun muteFlagSurvivesInTheSavedStateAndIsStreamed() {
        val handle = SavedStateHandle()
        val first = MuteViewModel(handle)
        val seen = mutableListOf<Boolean>()
        val subscription = first.muteStateChanges.subscribe { seen += it }

        first.isMuted = true

        assertTrue(MuteViewModel(handle).isMuted)
        assertEquals(listOf(false, true), seen)
        subscription.dispose()
    }
}
