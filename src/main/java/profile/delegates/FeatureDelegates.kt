/*
 * Provides the delegate for FeatureAdapterItem rows, each showing an icon, a title and a
 * description and reporting the row's Feature when tapped. The holder block finds the three views
 * once and registers the click listener. It then registers a bound block that fills those views
 * from holder.item.
 */
package profile.delegates

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import adapter.item.FeatureAdapterItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.synonix.impl.R

fun createFeatureAdapter(onClick: (Feature) -> Unit): AdapterDelegate<FeatureAdapterItem> =
    AdapterDelegateImpl(
        R.layout.b,
        FeatureMatcher::isFeatureAdapterItemImpl,
        { bindFeatureViewHolderImpl(onClick, it) },
        FeatureInflater::inflateViewGroupBooleanViewImpl
    )

// region Matchers
object FeatureMatcher {
    // The index argument is unused, so matching depends only on the item's runtime type.
    fun isFeatureAdapterItemImpl(item: ListItem, index: Int) = item is FeatureAdapterItem
}
// endregion

// region Holders
private fun bindFeatureViewHolderImpl(
    onClick: (Feature) -> Unit,
    holder: DelegateViewHolder<FeatureAdapterItem>
) {
    val icon = holder.findViewById<ImageView>(R.id.a)
    val title = holder.findViewById<TextView>(R.id.g)
    val description = holder.findViewById<TextView>(R.id.f)
    // The listener reads holder.item when the tap happens, so it reports the feature of whatever
    // item the holder shows at that moment.
    holder.itemView.setOnClickListener { onFeatureClicked(onClick, holder) }
    holder.bound { bindFeature(icon, holder, title, description) }
}
// endregion

// region Events
private fun onFeatureClicked(
    onClick: (Feature) -> Unit,
    holder: DelegateViewHolder<FeatureAdapterItem>
) = onClick(holder.item.feature)
// endregion

// region Binders
private fun bindFeature(
    icon: ImageView,
    holder: DelegateViewHolder<FeatureAdapterItem>,
    title: TextView,
    description: TextView
) {
    icon.setImageResource(holder.item.icon)
    title.setText(holder.item.title)
    description.setText(holder.item.description)
}
// endregion

// region Inflaters
object FeatureInflater {
    /**
     * attachToRoot is false, so the parent only supplies layout parameters.
     */
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion
