/*
 * Checks that PopupQueuePresenter attaches its popup only when its PopupCriterion's Single emits
 * true, and detaches it when the presenter detaches. A refused popup is neither attached nor
 * detached.
 */
package popup

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.view.base.ViewAttachable

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupQueuePresenterTest {

    /**
     * Records attach and detach calls in order, so one list shows both whether and in what order
     * they happened.
     */
    private class RecordingPopup : ViewAttachable {
        val events = mutableListOf<String>()
        override fun attach(view: View, args: Bundle) { events += "attach" }
        override fun detach() { events += "detach" }
    }

    private val view = View(RuntimeEnvironment.getApplication())

    /**
     * Single.just emits at once on subscription, so any wait before attach is work the presenter
     * queues, drained by the idle below.
     */
    private fun presenter(popup: ViewAttachable, canShow: Boolean) =
        PopupQueuePresenter(popup, object : PopupCriterion {
            override fun canShowPopup(): Single<Boolean> = Single.just(canShow)
        })

    @Test
    fun showsThePopupOnlyWhenTheCriterionAllowsAndTakesItOffOnDetach() {
        val allowed = RecordingPopup()
        val refused = RecordingPopup()
        val shown = presenter(allowed, true)
        val held = presenter(refused, false)

        shown.attach(view, Bundle.EMPTY)
        held.attach(view, Bundle.EMPTY)
        // Idling between attach and detach lets any queued show run, so a missing attach means
        // refusal, not work still pending.
        shadowOf(Looper.getMainLooper()).idle()
        shown.detach()
        held.detach()

        assertEquals(listOf("attach", "detach"), allowed.events)
        // The refused popup gets no detach either, so detach reaches a popup only if it was shown.
        assertEquals(emptyList<String>(), refused.events)
    }
}
