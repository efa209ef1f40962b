/*
 * Tests ScheduleEditComponent built twice on the same ViewModelStore through retainInstance, with
 * repositories that answer Observable.just(Unit) and fixed dispatchers. The second component must
 * return the same store, still holding the time set through the first.
 */
package tellara

import ads.state.AdStateProvider
import androidx.lifecycle.ViewModelStore
import app.core.ErrorConsumer
import app.mvi.store.MviStoreFactory
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.PatchRepository
import repository.RemoveRepository
import tellara.TellaRaContract.Intent2
import viewmodel.retained.retainInstance

/** The schedule editor's component: one store per screen, kept across its re-creation, starting at the post's time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScheduleEditComponentTest {
    /**
     * Supplies Main, IO and Main as the three dispatchers the component receives.
     */
    private val dispatchers = object : AdStateProvider {
        override val primaryState = Dispatchers.Main
        override val secondaryState = Dispatchers.IO
        override val fallbackState = Dispatchers.Main
    }
    /**
     * The third argument, 2,000,000,000, is the post's time in seconds. The store starts from it
     * rather than from the ScheduledTimeSec(1L) passed to the component.
     */
    private val post = ScheduleContentInfo("c9", "image/png", 2_000_000_000L, null, "public", null, emptyList(), null, null, null, null, null, null, null, null)
    /**
     * Shared by both component() calls, it plays the role of the screen's retained scope across
     * re-creation.
     */
    private val viewModelStore = ViewModelStore()

    private fun component() = ScheduleEditComponent(
        MviStoreFactory(),
        dispatchers,
        retainInstance(viewModelStore, false),
        ScheduledTimeSec(1L),
        post,
        RemoveRepository { Observable.just(Unit) },
        PatchRepository { _, _, _, _, _, _, _ -> Observable.just(Unit) },
        ErrorConsumer()
    )

    @Test
    fun theStoreStartsAtThePostsTimeAndOutlivesTheComponent() {
        val store = component().getStore()
        assertEquals(2_000_000_000L, store.state.scheduledPostTimeSec.value)

        // Sets the time one hour later: 2,000,000,000 + 3,600 = 2,000,003,600.
        store.accept(Intent2.SetTime(ScheduledTimeSec(2_000_003_600L)))
        val again = component().getStore()

        // The second component hands back the very same store object, so the new time survives the
        // re-creation.
        assertSame(store, again)
        assertEquals(2_000_003_600L, again.state.scheduledPostTimeSec.value)
    }
}
