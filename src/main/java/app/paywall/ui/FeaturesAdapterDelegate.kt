/*
 * Supplies the delegate that renders a FeaturesAdapterItem by inflating item_features and hosting
 * a nested RecyclerView of features. Each holder gets its own BannerAdapter, built once in the
 * initializer, and each later bind only pushes the bound item's features into it. Clicks from both
 * nested delegates reach the single onFeatureClicked callback.
 */
package app.paywall.ui

import adapter.AdapterDelegate
import adapter.BannerAdapter
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.slider.FeaturesAdapterItemPw2 as FeaturesAdapterItem
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R
import dsl.AdapterDelegateImpl
import explore.items.ItemDiffCallback
import explore.items.ItemSpacingDecoration

fun featuresAdapterDelegate(
    onFeatureClicked: (Feature) -> Unit
): AdapterDelegate<FeaturesAdapterItem> = AdapterDelegateImpl<FeaturesAdapterItem>(
    layoutId = R.layout.item_features,
    matcher = { listItem, _ -> listItem is FeaturesAdapterItem },
    initializer = { holder -> with(holder) {
        val recyclerView = findViewById<RecyclerView>(R.id.features_recycler)

        val itemDiffCallback = ItemDiffCallback()
        // Both delegates pass back only the Feature to the same callback, so the caller cannot
        // tell a plain feature click from a gradient one.
        val bannerAdapter = BannerAdapter(
            delegates = setOf(
                featureDelegate { feature -> onFeatureClicked(feature) },
                gradientDelegate { feature -> onFeatureClicked(feature) }
            ),
            diffCallback = itemDiffCallback,
        )
        recyclerView.adapter = bannerAdapter
        recyclerView.animation = null
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // Fixed size lets the nested list skip re-measuring itself when its contents change.
        recyclerView.setHasFixedSize(true)

        recyclerView.addItemDecoration(ItemSpacingDecoration())

        // Payloads are ignored; the nested list is always replaced with the bound item's features
        onPayloads { bannerAdapter.setItems(item.items) }
    } },
    inflater = { parent, layoutId ->
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
)
