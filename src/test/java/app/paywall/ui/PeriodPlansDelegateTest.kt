/*
 * Builds PeriodPlansDelegate's view holder on a bare FrameLayout and binds one
 * PeriodAdapterItemPw2 holding three periods' prices, badges and trial flags. It then checks bound
 * texts and visibilities by view id. Clicks on two views must reach the callback given to
 * createPlansDelegate as Period values, in click order.
 */
package app.paywall.ui

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.slider.PeriodAdapterItemPw2
import co.telralio.subscriptions.paywall.impl.R
import mobi.garlavel.billing.subscriptions.Period
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The paywall's plan picker: it shows each period's prices and trial labels and reports the period tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PeriodPlansDelegateTest {

    @Test
    fun showsThePricesAndReportsThePickedPeriod() {
        val picked = mutableListOf<Period>()
        // The callback appends each reported Period, so the list keeps both order and repeats.
        val delegate = PeriodPlansDelegate.createPlansDelegate { picked += it }
        val holder = delegate.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        val item = PeriodAdapterItemPw2(
            weekPrice = "1.99", monthPrice = "4.99", yearPrice = "29.99",
            monthWeekPrice = "1.25/week", yearWeekPrice = "0.58/week",
            monthBadge = "-37%", yearBadge = "-71%",
            weekBackground = null, monthBackground = null, yearBackground = null,
            weekTrialEnabled = false, monthTrialEnabled = true, yearTrialEnabled = false,
            gradientColors = listOf(Color.RED, Color.GREEN, Color.BLUE),
        )
        // All backgrounds are null and the gradient has three colours, so the bind must work
        // without per-period drawables.
        delegate.onBindViewHolder(holder, item, emptyList())

        val view = holder.itemView
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        // Each expected text is the value of exactly one item field, so a bind that put a field
        // into the wrong view fails here.
        assertEquals("4.99", text(R.id.s))
        assertEquals("0.58/week", text(R.id.D))
        assertEquals("-71%", text(R.id.C))
        // Of the three trial flags only monthTrialEnabled is true, and the two visibility checks
        // depend on that mix.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.t).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.B).visibility)

        // The two clicks are expected to report MONTH and then YEAR, in that order.
        view.findViewById<View>(R.id.H).performClick()
        view.findViewById<View>(R.id.J).performClick()
        assertEquals(listOf(Period.MONTH, Period.YEAR), picked)
    }
}
