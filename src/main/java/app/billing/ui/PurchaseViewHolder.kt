/*
 * Fills one purchase row from a BillingAdapterItem: bind sets the title, then the status, then the
 * detail text, and each step touches only its own TextView, so the order between them does not
 * matter. The three views are looked up once per holder and reused as the RecyclerView recycles
 * it. That is why every step sets both of its branches (visibility, text and colour) instead of
 * only the value that changed.
 */
package app.billing.ui

import android.view.View
import android.widget.TextView
import app.billing.BillingIdsProvider
import app.billing.containsInApp
import app.logging.Logger
import app.recycler.ItemViewHolder
import co.briroto.x.R

class PurchaseViewHolder(
    private val view: View,
    private val billingIdsProvider: BillingIdsProvider
) : ItemViewHolder<BillingAdapterItem>(view) {

    private val purchaseTextView: TextView = itemView.findViewById(R.id.purchaseText)
    private val titleView: TextView = itemView.findViewById(R.id.purchaseTitle)
    private val statusView: TextView = itemView.findViewById(R.id.purchaseStatus)

    override fun bind(inAppPurchase: BillingAdapterItem, position: Int) {
        bindTitle(inAppPurchase)
        bindStatus(inAppPurchase)
        bindText(inAppPurchase)
    }

    private fun bindText(inAppPurchase: BillingAdapterItem) {
        if (inAppPurchase.text.isEmpty()) {
            purchaseTextView.visibility = View.GONE
        } else {
            purchaseTextView.visibility = View.VISIBLE
            purchaseTextView.text = inAppPurchase.text
        }
    }

    private fun bindStatus(inAppPurchase: BillingAdapterItem) {
        if (inAppPurchase.isActive) {
            statusView.text = view.context.getString(R.string.my_purchases_cell_active)
            statusView.setTextColor(view.context.resources.getColor(R.color.accent_secondary))
        } else {
            statusView.text = view.context.getString(R.string.my_purchases_cell_processing)
            statusView.setTextColor(view.context.resources.getColor(R.color.text_icons_secondary))
        }
    }

    private fun bindTitle(inAppPurchase: BillingAdapterItem) {
        // The title is a fixed label only when the SKU passes containsInApp against the provider's
        // ids; any other SKU logs a warning and leaves the title blank.
        titleView.text = if (inAppPurchase.sku.containsInApp(billingIdsProvider)) view.context.getString(R.string.my_purchases_type_boost_content) else {
            Logger.logWarning("Wrong sku")
            ""
        }
    }
}
