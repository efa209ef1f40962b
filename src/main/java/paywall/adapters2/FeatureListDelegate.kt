/*
 * Builds the delegate for a FeaturesItem row whose layout B holds a nested RecyclerView of that
 * item's features. Each view holder gets its own BannerAdapter with a single featureItemDelegate
 * that forwards clicks to onFeatureClicked, and each bind passes item.items to that adapter.
 */
package paywall.adapters2

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.billing5.FeaturesItem
import adapter.AdapterDelegate
import adapter.BannerAdapter
import dsl.AdapterDelegateImpl
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import feed.diff.ExtraElementItemDiffCallback as FeatureDiffCallback

fun featureListDelegate(
    onFeatureClicked: (Feature) -> Unit,
): AdapterDelegate<FeaturesItem> {
    return AdapterDelegateImpl(
        R.layout.B,
        { item, _ -> item is FeaturesItem },
        { with(it) {
            val featuresRecyclerView = findViewById<RecyclerView>(R.id.e)
            val diffCallback = FeatureDiffCallback()
            val featuresAdapter = BannerAdapter(
                setOf(featureItemDelegate { feature -> onFeatureClicked.invoke(feature) }),
                diffCallback,
            )
            featuresRecyclerView.adapter = featuresAdapter
            // Clears any view animation on the nested list.
            featuresRecyclerView.animation = null
            featuresRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            // Tells RecyclerView that content changes do not alter the list's own size, so
            // updating items need not relayout the list itself.
            featuresRecyclerView.setHasFixedSize(true)
            onPayloads {
                featuresAdapter.setItems(item.items)
            }
        } },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}
