package app.billing.ui

import android.view.LayoutInflater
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

/** A row of the purchases screen as the purchases list binds the backend's active purchases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchaseViewHolderTest {
    private val ids = SubscriptionProductRepository(ExperimentSettings())
    private val row = LayoutInflater.from(RuntimeEnvironment.getApplication())
        .inflate(R.layout.item_billing_row, FrameLayout(RuntimeEnvironment.getApplication()), false)
    private val holder = PurchaseViewHolder(row, ids)

    private fun text(id: Int) = row.findViewById<TextView>(id)

    @Test
    fun aBoostPackIsTitledAsSuchAndAPendingOneShowsAsProcessing() {
        val boost = ids.getInApps().first().productId

        holder.bind(BillingAdapterItem(boost, false, "until 12/31/2026"), 0)
        assertEquals("Content boost", text(R.id.purchaseTitle).text.toString())
        assertEquals("Processing", text(R.id.purchaseStatus).text.toString())
        assertEquals("until 12/31/2026", text(R.id.purchaseText).text.toString())

        // A product the app does not sell gets no title; an active one shows as active; no text hides the line.
        holder.bind(BillingAdapterItem("unknown_sku", true, ""), 1)
        assertEquals("", text(R.id.purchaseTitle).text.toString())
        assertEquals("Active", text(R.id.purchaseStatus).text.toString())
        assertEquals(View.GONE, text(R.id.purchaseText).visibility)
    }
}
