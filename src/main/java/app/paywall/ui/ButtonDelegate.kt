/*
 * Builds the list delegate for period-progress rows: matching items are inflated from their
 * layout, and binding hands the whole view holder to BadgeAnimationBinder.
 */
package app.paywall.ui

import app.slider.PeriodProgressAdapterItemPw2 as PeriodProgressAdapterItem
import adapter.AdapterDelegate
import delegates.BadgeAnimationBinder
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R

fun buttonDelegate(): AdapterDelegate<PeriodProgressAdapterItem> = AdapterDelegateImpl(
    R.layout.s,
    ButtonItemMatcher,
    { it.bindButton() },
    ButtonViewInflater
)

private fun DelegateViewHolder<PeriodProgressAdapterItem>.bindButton() {
    BadgeAnimationBinder.bind(this)
}
