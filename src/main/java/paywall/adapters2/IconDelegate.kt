package paywall.adapters2

import android.view.LayoutInflater
import android.widget.ImageView
import app.billing5.HeaderFeatureItem
import adapter.AdapterDelegate as a_2
import dsl.AdapterDelegateImpl as b_2
import co.telralio.subscriptions.paywall.impl.R

fun iconDelegate(): a_2<HeaderFeatureItem> {
    return b_2(
        R.layout.D,
        { item, _ -> item is HeaderFeatureItem },
        { with(it) {
            // Looked up once per view holder; each bind only changes the image to
            // HeaderFeatureItem.image.
            val iconImageView = findViewById<ImageView>(R.id.d)
            onPayloads {
                iconImageView.setImageResource(item.image)
            }
        } },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}
