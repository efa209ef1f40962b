/*
 * Binds PurchasesAdapter rows inside a FrameLayout parent and reads their text views to check how
 * each BillingAdapterItem is shown. The first item takes the first in-app product id from
 * SubscriptionProductRepository, so its title comes from that repository.
 */
package app.billing.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.experiments2.ExperimentSettings
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import premium.subscription.SubscriptionProductRepository

/** The rows of the purchases screen as its list binds the backend's active purchases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchasesAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val ids = SubscriptionProductRepository(ExperimentSettings())
    /**
     * The second argument of each item sets the status line: false shows Processing and true shows
     * Active, as asserted below.
     */
    private val adapter = PurchasesAdapter(
        listOf(
            BillingAdapterItem(ids.getInApps().first().productId, false, "until 12/31/2026"),
            BillingAdapterItem("unknown_sku", true, ""),
        ),
        context,
        ids,
    )

    private fun row(position: Int): View {
        // A new holder with view type 0 is created for each row, so each check reads a freshly
        // bound view.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, position)
        return holder.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun aBoostPackIsTitledAsSuchAndAPendingOneShowsAsProcessing() {
        assertEquals(2, adapter.itemCount)
        val boost = row(0)
        assertEquals("Content boost", boost.text(R.id.purchaseTitle).text.toString())
        assertEquals("Processing", boost.text(R.id.purchaseStatus).text.toString())
        assertEquals("until 12/31/2026", boost.text(R.id.purchaseText).text.toString())

        // A product the app does not sell gets no title; an active one shows as active; no text hides the line.
        val other = row(1)
        assertEquals("", other.text(R.id.purchaseTitle).text.toString())
        assertEquals("Active", other.text(R.id.purchaseStatus).text.toString())
        assertEquals(View.GONE, other.text(R.id.purchaseText).visibility)
    }
}
