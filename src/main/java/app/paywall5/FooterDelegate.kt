/*
 * Builds the adapter delegate that shows a TimerProgressAdapterItem using
 * item_paywall_timer_progress. Its only setup is one BadgeAnimationBinder.bind call per created
 * holder. No payload binder is registered, so this code binds no item data on later updates.
 */
package app.paywall5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.telralio.subscriptions.paywall.impl.R
import adapter.AdapterDelegate
import delegates.BadgeAnimationBinder
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import subscription.ui.items.TimerProgressAdapterItemLto as TimerProgressAdapterItem

object FooterDelegate {

    fun createFooterDelegate(
    ): AdapterDelegate<TimerProgressAdapterItem> =
        AdapterDelegateImpl<TimerProgressAdapterItem>(
            layoutId = R.layout.item_paywall_timer_progress,
            matcher = FooterMatcher,
            initializer = { initView(it) },
            inflater = FooterInflater
        )

    private fun initView(
        holder: DelegateViewHolder<TimerProgressAdapterItem>,
    ) {
        // Runs once when the holder is created, not on each bind.
        BadgeAnimationBinder.bind(holder)
    }

    private object FooterMatcher : Function2<ListItem, Int, Boolean> {
        /**
         * Claims any TimerProgressAdapterItem and ignores the view type argument.
         */
        override fun invoke(item: ListItem, viewHolderType: Int): Boolean =
            item is TimerProgressAdapterItem
    }

    private object FooterInflater : Function2<ViewGroup, Int, View> {
        /**
         * attachToRoot is false because the RecyclerView attaches the row itself.
         */
        override fun invoke(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
