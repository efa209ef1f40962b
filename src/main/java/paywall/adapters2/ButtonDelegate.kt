package paywall.adapters2

import android.view.LayoutInflater
import app.billing5.FeaturesProgressItem
import adapter.AdapterDelegate as a_2
import delegates.BadgeAnimationBinder as k_2
import dsl.AdapterDelegateImpl as b_2
import co.telralio.subscriptions.paywall.impl.R

/**
 * No field of FeaturesProgressItem is bound.
 */
fun buttonDelegate(): a_2<FeaturesProgressItem> {
    return b_2(
        R.layout.C,
        { item, _ -> item is FeaturesProgressItem },
        {
            k_2.bind(it)
        },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}
