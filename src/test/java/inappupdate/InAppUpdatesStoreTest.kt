/*
 * Builds the store from InAppUpdatesStoreFactory with a Robolectric activity and a local
 * ActivityResultDispatcher, and records every label it emits. Activity results for request code
 * 467 are then fed in as the update flow would return them. The main looper is idled after each
 * step so the store's work on Dispatchers.Main runs before the labels are checked.
 */
package inappupdate

import ads.state.AdStateProvider
import android.app.Activity
import android.os.Looper
import app.activityresult.ActivityResultDispatcher
import app.experiments2.FeatureSettings
import app.mvi.store.MviStoreFactory
import app.rx.Observer
import inappupdate.InAppUpdatesStore.UiEvent
import inappupdate.InAppUpdatesStore.UiEvent.UiEventAction
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The in-app update store of a screen: the update flow's answers become the analytics labels the presenter sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InAppUpdatesStoreTest {
    private val dispatchers = object : AdStateProvider {
        // Two states run on Main and the secondary one on IO, so idling the main looper drives the
        // store's main-thread work.
        override val primaryState = Dispatchers.Main
        override val secondaryState = Dispatchers.IO
        override val fallbackState = Dispatchers.Main
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = ActivityResultDispatcher()
    private val store = InAppUpdatesStoreFactory(MviStoreFactory(), dispatchers, activity, FeatureSettings(), activity, results)
        .onCreateStore()
    private val labels = ArrayList<UiEvent>()

    /**
     * Subscribing in init, before any test step, means no label emitted during the first idle is
     * missed.
     */
    init {
        store.subscribeLabels(object : Observer<UiEvent> {
            override fun onNext(value: UiEvent) { labels.add(value) }
            override fun onComplete() = Unit
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun acceptedFlexibleUpdateIsTappedAndCancelledOneSkipped() {
        // The first idle runs the store's startup work before any result arrives.
        idle()
        results.dispatchResult(UPDATE_REQUEST_CODE, Activity.RESULT_OK, null)
        idle()
        assertEquals(listOf<UiEvent>(UiEventAction.Tapped), labels)

        results.dispatchResult(UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        idle()
        // Labels accumulate: the RESULT_CANCELED result adds Skipped after Tapped.
        assertEquals(listOf(UiEventAction.Tapped, UiEventAction.Skipped), labels)
        assertTrue(store.state.hasPendingUiEvent)
    }

    private companion object {
        /**
         * Results are dispatched under this code; the assertions expect the store to react to it.
         */
        const val UPDATE_REQUEST_CODE = 467
    }
}
