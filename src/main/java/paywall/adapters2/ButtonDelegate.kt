package paywall.adapters2

import android.view.LayoutInflater
import app.billing5.FeaturesProgressItem
import b.a_2
import b.k_2
import c.b_2
import co.telralio.subscriptions.paywall.impl.R

/**
 * No field of FeaturesProgressItem is bound.
 */
fun buttonDelegate(): a_2<FeaturesProgressItem> {
    return b_2(
        R.layout.C,
        { item, _ -> item is FeaturesProgressItem },
        {
            k_2.d(this)
        },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}
