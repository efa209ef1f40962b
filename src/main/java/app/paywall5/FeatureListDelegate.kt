/*
 * Builds the adapter delegate for a row that holds a nested RecyclerView of feature rows. Each
 * view holder gets its own BannerAdapter built from FeatureItemDelegate and a
 * FeatureItemDiffCallback. Clicks on allowed features go from the inner rows to the callback given
 * to the factory. On every bind, the outer item's items list is handed to the nested adapter.
 */
package app.paywall5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feature.diff.FeatureItemDiffCallback
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import adapter.AdapterDelegate
import adapter.BannerAdapter
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import subscription.ui.items.FeaturesAdapterItemLto as FeaturesAdapterItem

object FeatureListDelegate {

    fun createFeatureListDelegate(
        onFeatureClicked: (Feature) -> Unit
    ): AdapterDelegate<FeaturesAdapterItem> =
        AdapterDelegateImpl<FeaturesAdapterItem>(
            layoutId = R.layout.item_paywall_features,
            matcher = FeatureListMatcher,
            initializer = { initView(onFeatureClicked, it) },
            inflater = FeatureListInflater
        )

    private fun initView(
        onFeatureClicked: (Feature) -> Unit,
        holder: DelegateViewHolder<FeaturesAdapterItem>
    ) {
        val list = holder.findViewById<RecyclerView>(R.id.features_list)

        // One diff callback and one adapter per holder; both live as long as the holder and are
        // reused across binds.
        val diff = FeatureItemDiffCallback()

        val adapter = BannerAdapter(
            setOf(
                FeatureItemDelegate.createFeatureItemDelegate { onFeatureClicked(it) }
            ),
            diff
        )

        list.adapter = adapter
        // Animation and the item animator are turned off and overscroll is disabled, so inner list
        // updates show at once without effects.
        list.animation = null
        list.itemAnimator = null
        list.overScrollMode = View.OVER_SCROLL_NEVER
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // relayout when items change.
        list.setHasFixedSize(true)

        holder.onPayloads { bindItems(adapter, holder, it) }
    }

    private fun bindItems(
        adapter: BannerAdapter,
        holder: DelegateViewHolder<FeaturesAdapterItem>,
        payloads: List<Any>
    ) {
        val item = holder.item
        // Payloads are ignored; every bind passes the full items list of the current outer item.
        adapter.setItems(item.items)
    }

    private object FeatureListMatcher : Function2<ListItem, Int, Boolean> {

        /**
         * Claims any FeaturesAdapterItem and ignores the view type argument.
         */
        override fun invoke(item: ListItem, viewHolderType: Int): Boolean =
            item is FeaturesAdapterItem
    }

    private object FeatureListInflater : Function2<ViewGroup, Int, View> {
        override fun invoke(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
