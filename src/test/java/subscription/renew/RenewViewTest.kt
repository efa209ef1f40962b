/*
 * Tests RenewView on a hand-built LinearLayout holding two TextViews with the ids the view looks
 * up, and records every event an observer receives.
 */
package subscription.renew

import android.widget.LinearLayout
import android.widget.TextView
import app.rx.Observer
import co.telralio.subscriptions.renew.impl.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The renew offer's two buttons: each tap is one event for the renew feature. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RenewViewTest {

    @Test
    fun eachButtonSendsItsEvent() {
        val context = RuntimeEnvironment.getApplication()
        // As the expected events show, idResourceFirst is the "later" button and idResourceSecond
        // is the "renew" button.
        val later = TextView(context).apply { id = R.id.idResourceFirst }
        val renew = TextView(context).apply { id = R.id.idResourceSecond }
        val root = LinearLayout(context).apply { addView(later); addView(renew) }
        val events = mutableListOf<RenewFeature.RenewEvent>()

        RenewView(root).subscribe(object : Observer<RenewFeature.RenewEvent> {
            override fun onNext(value: RenewFeature.RenewEvent) {
                events += value
            }

            override fun onComplete() = Unit
        })
        // The taps run renew first, then later; the recorded list must hold exactly one event per
        // tap, in the same order.
        renew.performClick()
        later.performClick()

        assertEquals(
            listOf(RenewFeature.RenewEvent.RenewNowClicked, RenewFeature.RenewEvent.MaybeLaterClicked),
            events
        )
    }
}
