package paywall.adapters2

import app.billing5.PeriodProgressItem
import delegateadapter.AdapterDelegate
import delegateadapter.BadgeAnimationBinder
import delegatedsl.AdapterDelegateImpl
import delegatedsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R

/**
 * All binding for this row is handed to BadgeAnimationBinder. This delegate adds no listeners or
 * views of its own.
 */
private fun bindActionDelegate(holder: DelegateViewHolder<PeriodProgressItem>) {
    BadgeAnimationBinder.bind(holder)
}

fun createActionDelegate(): AdapterDelegate<PeriodProgressItem> = AdapterDelegateImpl(
    layoutRes = R.layout.G,
    isForViewType = ActionItemCheck,
    onViewCreated = {
        bindActionDelegate(this)
    },
    inflateView = ActionInflater,
)
