/*
 * Builds the adapter delegate for PeriodProgressItem rows. ActionInflater inflates the layout for
 * any item that ActionItemCheck accepts, and each holder's initializer passes the holder to
 * BadgeAnimationBinder.bind.
 */
package paywall.adapters2

import app.billing5.PeriodProgressItem
import adapter.AdapterDelegate
import delegates.BadgeAnimationBinder
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R

private fun bindActionDelegate(holder: DelegateViewHolder<PeriodProgressItem>) {
    BadgeAnimationBinder.bind(holder)
}

fun createActionDelegate(): AdapterDelegate<PeriodProgressItem> = AdapterDelegateImpl(
    layoutId = R.layout.G,
    matcher = ActionItemCheck,
    initializer = {
        bindActionDelegate(it)
    },
    inflater = ActionInflater,
)
