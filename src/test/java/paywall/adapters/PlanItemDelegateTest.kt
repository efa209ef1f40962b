/*
 * Builds one view holder from PlanItemDelegate and binds it twice: first to an excluded plus-only
 * feature, then to an included one. Each bind is checked for the title's strike-through flag, the
 * plus-only view's visibility, the title text and whether a tap reaches the callback. Reusing one
 * holder also checks that a bind undoes what the previous bind set.
 */
package paywall.adapters

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.widget.FeatureAdapterItemPw3
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A paywall feature row: a feature the tariff lacks is struck through and its tap is ignored; an included one reports its tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlanItemDelegateTest {

    @Test
    fun onlyIncludedFeaturesReportTheirTap() {
        val tapped = mutableListOf<Feature>()
        // Recording into a list shows both which features were reported and how many times.
        val delegate = PlanItemDelegate.create { tapped += it }
        val holder = delegate.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        // These views belong to the single reused holder, so each bind below must update them.
        val title = holder.itemView.findViewById<TextView>(R.id.z)
        val plusOnly = holder.itemView.findViewById<View>(R.id.u)

        // The last two FeatureAdapterItemPw3 arguments are the allowed and plus-only flags under
        // test; icon, text and colour stay fixed.
        fun bind(feature: Feature, allowed: Boolean, plusOnly: Boolean) = delegate.onBindViewHolder(
            holder,
            FeatureAdapterItemPw3(android.R.drawable.ic_menu_add, android.R.string.ok, Color.WHITE, feature, allowed, plusOnly),
            emptyList(),
        )

        bind(Feature.BADGE, allowed = false, plusOnly = true)
        assertTrue(title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals(View.VISIBLE, plusOnly.visibility)
        // This click on the excluded row must not reach the callback, so BADGE never appears in
        // tapped.
        holder.itemView.performClick()

        bind(Feature.ADS, allowed = true, plusOnly = false)
        // Zero here shows the rebind clears the strike-through the first bind set, not only sets
        // it.
        assertEquals(0, title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
        assertEquals(View.GONE, plusOnly.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(android.R.string.ok), title.text.toString())
        holder.itemView.performClick()

        // Only the second click counts: one ADS entry and no BADGE.
        assertEquals(listOf(Feature.ADS), tapped)
    }
}
