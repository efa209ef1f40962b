/*
 * Drives a TellaRaExecutor and TellaRaReducer through a store built by MviStoreFactory, and
 * records what the patch and remove repositories receive and which Effect labels the store
 * publishes. Each test sends intents with accept, lets the main looper run any asynchronous work,
 * then checks the recorded calls, the labels and the store state. The initial state copies the
 * post's own publishAtSec as the scheduled time, which is what lets a changed time be told from an
 * unchanged one.
 */
package tellara

import android.os.Looper
import ads.state.AdStateProvider
import app.core.ErrorConsumer
import app.mvi.store.MviStoreFactory
import app.rx.Observer
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import mobi.garlavel.profile.schedule.ScheduleContentInfo
import mobi.garlavel.studio.textpost.domain.model.ScheduledTimeSec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.PatchRepository
import repository.RemoveRepository
import tellara.TellaRaContract.Effect
import tellara.TellaRaContract.Intent2
import tellara.TellaRaContract.State

/** The schedule editor of a waiting post: moving its time patches the post, an unchanged time only closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TellaRaStoreTest {
    /**
     * Maps the three slots onto real coroutine dispatchers; work sent to Main runs only when the
     * test idles the main looper.
     */
    private val dispatchers = object : AdStateProvider {
        override val primaryState = Dispatchers.Main
        override val secondaryState = Dispatchers.IO
        override val fallbackState = Dispatchers.Main
    }
    private val patched = ArrayList<Pair<String, Long?>>()
    private val removed = ArrayList<String>()
    /**
     * Keeps only the id and the time argument of each patch call. Because fromCallable runs its
     * block on subscription, a call is recorded only once the executor subscribes.
     */
    private val patch = PatchRepository { id, _, _, at, _, _, _ -> Observable.fromCallable { patched.add(id to at); Unit } }
    private val remove = RemoveRepository { id -> Observable.fromCallable { removed.add(id); Unit } }
    /**
     * The post's publishAtSec is 2_000_000_000. The later SetTime to 2_000_003_600 is 3600 seconds
     * after it, so it differs from the initial value.
     */
    private val post = ScheduleContentInfo("c9", "image/png", 2_000_000_000L, null, "public", null, emptyList(), null, null, null, null, null, null, null, null)

    private val store = MviStoreFactory().create(
        initialState = State(false, post, ScheduledTimeSec(post.publishAtSec)),
        executorFactory = { TellaRaExecutor(dispatchers, remove, patch, ErrorConsumer()) },
        reducer = TellaRaReducer
    )
    private val labels = ArrayList<Effect>()

    init {
        store.subscribeLabels(object : Observer<Effect> {
            override fun onNext(value: Effect) { labels.add(value) }
            override fun onComplete() = Unit
        })
    }

    /**
     * Idles the main looper up to 200 times with 10 ms sleeps between tries, about two seconds at
     * most. It returns as soon as any label arrives and does not fail when time runs out, which
     * leaves that to the assertions that follow.
     */
    private fun awaitExit() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (labels.isNotEmpty()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun newTimeIsPatchedOntoThePostAndTheEditorCloses() {
        // The new time is read from state right after accept, so SetTime is applied without
        // waiting on the looper.
        store.accept(Intent2.SetTime(ScheduledTimeSec(2_000_003_600L)))
        assertEquals(2_000_003_600L, store.state.scheduledPostTimeSec.value)

        store.accept(Intent2.UpdateContent)
        // The patch runs asynchronously, and waiting for the Exit label makes sure the request and
        // the progress flag are settled before the checks.
        awaitExit()

        assertEquals(listOf("c9" to 2_000_003_600L), patched)
        assertEquals(listOf<Effect>(Effect.Exit), labels)
        assertFalse(store.state.inProgress)
    }

    @Test
    fun unchangedTimeClosesWithoutARequestAndResetUnschedules() {
        // The time still equals the initial one, and Exit is already there without any wait, so no
        // request and no asynchronous step took place.
        store.accept(Intent2.UpdateContent)
        assertEquals(listOf<Effect>(Effect.Exit), labels)
        assertEquals(emptyList<Pair<String, Long?>>(), patched)

        // The result is checked through isScheduled rather than through a time value.
        store.accept(Intent2.ResetTime)
        assertFalse(store.state.scheduledPostTimeSec.isScheduled)
    }

    @Test
    fun deleteRemovesThePost() {
        // The delete also runs asynchronously, so the test waits for a label before reading
        // removed.
        store.accept(Intent2.DeleteContent)
        awaitExit()

        assertEquals(listOf("c9"), removed)
    }
}
