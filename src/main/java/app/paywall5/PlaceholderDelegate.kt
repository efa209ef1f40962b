/*
 * Builds the adapter delegate that shows a FeaturesProgressAdapterItem using
 * item_paywall_features_progress. Its only setup is one BadgeAnimationBinder.bind call per created
 * holder. No payload handler is registered, so nothing here reacts to later item changes.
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
import subscription.ui.items.FeaturesProgressAdapterItemLto as FeaturesProgressAdapterItem

object PlaceholderDelegate {

    fun createPlaceholderDelegate(
    ): AdapterDelegate<FeaturesProgressAdapterItem> =
        AdapterDelegateImpl<FeaturesProgressAdapterItem>(
            layoutId = R.layout.item_paywall_features_progress,
            matcher = PlaceholderMatcher,
            initializer = { initView(it) },
            inflater = PlaceholderInflater
        )

    private fun initView(
        holder: DelegateViewHolder<FeaturesProgressAdapterItem>,
    ) {
        // Runs once when the holder is created, not on each bind.
        BadgeAnimationBinder.bind(holder)
    }

    private object PlaceholderMatcher : Function2<ListItem, Int, Boolean> {
        /**
         * Claims any FeaturesProgressAdapterItem and ignores the view type argument.
         */
        override fun invoke(item: ListItem, viewHolderType: Int): Boolean =
            item is FeaturesProgressAdapterItem
    }

    private object PlaceholderInflater : Function2<ViewGroup, Int, View> {
        /**
         * attachToRoot is false because the RecyclerView attaches the row itself.
         */
        override fun invoke(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
