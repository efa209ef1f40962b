/*
 * Builds the delegate for HeaderFeatureItem rows, inflating layout D and matching only
 * HeaderFeatureItem items.
 */
package paywall.adapters2

import android.view.LayoutInflater
import android.widget.ImageView
import app.billing5.HeaderFeatureItem
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import co.telralio.subscriptions.paywall.impl.R

fun iconDelegate(): AdapterDelegate<HeaderFeatureItem> {
    return AdapterDelegateImpl(
        R.layout.D,
        { item, _ -> item is HeaderFeatureItem },
        { with(it) {
            // Looked up once per view holder; each bind only changes the image to
            // HeaderFeatureItem.image.
            val iconImageView = findViewById<ImageView>(R.id.d)
            onPayloads {
                // item.image is read as a drawable resource id, so changing it on each bind swaps
                // the picture in the reused view.
                iconImageView.setImageResource(item.image)
            }
        } },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}
