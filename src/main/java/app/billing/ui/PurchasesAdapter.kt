/*
 * Feeds a fixed list of BillingAdapterItem rows to a RecyclerView, inflating one item_billing_row
 * per holder and binding the item at each position.
 */
package app.billing.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingIdsProvider
import co.briroto.x.R

class PurchasesAdapter(
    private val items: List<BillingAdapterItem>,
    private val context: Context,
    private val billingIdsProvider: BillingIdsProvider
) :
    RecyclerView.Adapter<PurchaseViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    /**
     * The row is inflated with attachToRoot false so the RecyclerView adds it itself, and the
     * provider is passed on so each holder can check its SKU.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder =
        PurchaseViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_billing_row, parent, false) as ViewGroup,
            billingIdsProvider
        )
}
