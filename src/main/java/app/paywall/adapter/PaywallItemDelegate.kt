/*
 * Builds the delegate that draws BoostAdapterItem paywall rows from layout a. Views are found and
 * the click listener is set once per holder in the initializer, while texts, colors, badge
 * visibility and the title icon are reapplied on every onBind. A click passes the bound item's
 * inApp to onClick.
 */
package app.paywall.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import billing.experiment.ExperimentInApp
import co.telralio.boost.paywall.impl.R
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import ui.boost.BoostAdapterItem

fun createPaywallDelegate(onClick: (ExperimentInApp) -> Unit): AdapterDelegate<BoostAdapterItem> =
    AdapterDelegateImpl(
        layoutId = R.layout.a,
        matcher = PaywallItemPredicate,
        initializer = { holder -> bindPaywallItem(onClick, holder) },
        inflater = PaywallItemInflater,
    )

private fun bindPaywallItem(
    onClick: (ExperimentInApp) -> Unit,
    holder: DelegateViewHolder<BoostAdapterItem>
) {
    val container = holder.findViewById<ViewGroup>(R.id.b)
    val tvTitleItemAt = holder.findViewById<TextView>(R.id.c)
    val tvBadgeAt = holder.findViewById<TextView>(R.id.a)
    val tvCostAt = holder.findViewById<TextView>(R.id.d)

    // holder.item is read when the click happens, not at setup, so a reused holder reports its
    // current item.
    container.setOnClickListener {
        onClick(holder.item.inApp)
    }

    holder.onBind {
        val item = holder.item

        tvTitleItemAt.text = item.title
        tvTitleItemAt.setTextColor(item.titleColor)

        tvBadgeAt.text = item.discount
        tvCostAt.text = item.cost
        tvCostAt.setTextColor(item.costColor)

        // An empty discount hides the badge, so rows without a discount show no empty badge.
        tvBadgeAt.isVisible = item.discount.isNotEmpty()

        // The icon sits at the start of the title; a titleIconId of 0 removes any previous icon.
        tvTitleItemAt.setCompoundDrawablesWithIntrinsicBounds(
            item.titleIconId, 0, 0, 0
        )
    }
}
