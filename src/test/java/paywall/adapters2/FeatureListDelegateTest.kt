/*
 * Binds a FeaturesItem of two rows, one excluded and one allowed, into the holder from
 * featureListDelegate, then lays it out 1080 pixels wide. It checks that the inner RecyclerView
 * shows both rows and that only the allowed row's click reaches the callback.
 */
package paywall.adapters2

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.billing5.FeatureItem
import app.billing5.FeaturesItem
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The subscription paywall's feature list: its rows show in the inner list and only an allowed feature reports its tap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeatureListDelegateTest {

    @Test
    fun rowsShowAndOnlyAllowedFeaturesReportTheirTap() {
        val tapped = mutableListOf<Feature>()
        val delegate = featureListDelegate { tapped += it }
        val holder = delegate.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        fun row(feature: Feature, allowed: Boolean) =
            FeatureItem(android.R.drawable.ic_menu_add, android.R.string.ok, Color.WHITE, feature, allowed)
        delegate.onBindViewHolder(holder, FeaturesItem(listOf(row(Feature.BADGE, false), row(Feature.ADS, true))), emptyList())

        val list = holder.itemView.findViewById<RecyclerView>(R.id.e)
        // A RecyclerView creates child views only during layout, so measure and layout must run
        // before childCount means anything; an UNSPECIFIED height lets it grow to fit both rows.
        holder.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        holder.itemView.layout(0, 0, 1080, holder.itemView.measuredHeight)
        // Both rows appear: an excluded feature is still listed, only its tap is ignored.
        assertEquals(2, list.childCount)

        // Clicking both rows proves the excluded one is ignored without relying on which child
        // holds which feature.
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        assertEquals(listOf(Feature.ADS), tapped)
    }
}
