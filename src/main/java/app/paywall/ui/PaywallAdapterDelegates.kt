/*
 * Builds a list adapter delegate for the header feature row. It matches list items of the header
 * feature type, inflates the header feature layout, and on each bind shows the bound item's image
 * resource. The image view is looked up once per holder and reused on every bind.
 */
package app.paywall.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.slider.HeaderFeatureAdapterItemPw2 as HeaderFeatureAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscriptions.paywall.impl.R

public fun createDelegate(): AdapterDelegate<HeaderFeatureAdapterItem> {
    val layoutId = R.layout.item_header_feature
    val initializer = { holder: DelegateViewHolder<HeaderFeatureAdapterItem> ->
        initHolder(delegate = holder)
    }
    // The position argument is ignored, so matching depends only on the item's runtime type.
    val matcher = { item: ListItem, _: Int -> item is HeaderFeatureAdapterItem }
    // attachToRoot is false because the list, not the inflater, adds the view to its parent.
    val viewInflater = { parent: ViewGroup, layoutResId: Int ->
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
    }
    return AdapterDelegateImpl(
        layoutId = layoutId,
        matcher = matcher,
        initializer = initializer,
        inflater = viewInflater,
    )
}

private fun initHolder(delegate: DelegateViewHolder<HeaderFeatureAdapterItem>) {
    val imageView = delegate.findViewById<ImageView>(R.id.headerFeatureImage)

    delegate.onBind {
        updateIconImage(imageView = imageView, delegate = delegate)
    }
}

private fun updateIconImage(
    imageView: ImageView,
    delegate: DelegateViewHolder<HeaderFeatureAdapterItem>
) {
    imageView.setImageResource(delegate.item.image)
}
