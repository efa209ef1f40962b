package paywall.adapters2

import android.view.LayoutInflater
import android.widget.ImageView
import app.billing5.HeaderFeatureItem
import b.a_2
import c.b_2
import co.telralio.subscriptions.paywall.impl.R

fun iconDelegate(): a_2<HeaderFeatureItem> {
    return b_2(
        R.layout.D,
        { item, _ -> item is HeaderFeatureItem },
        {
            // Looked up once per view holder; each bind only changes the image to
            // HeaderFeatureItem.imageRes.
            val iconImageView = N(R.id.d) as ImageView
            M {
                iconImageView.setImageResource(P().imageRes)
            }
        },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}
