/*
 * Builds the delegate for FeaturesProgressItem rows: it inflates layout C, matches only
 * FeaturesProgressItem, and leaves all view setup to BadgeAnimationBinder.bind.
 */
package paywall.adapters2

import android.view.LayoutInflater
import app.billing5.FeaturesProgressItem
import adapter.AdapterDelegate
import delegates.BadgeAnimationBinder
import dsl.AdapterDelegateImpl
import co.telralio.subscriptions.paywall.impl.R

fun buttonDelegate(): AdapterDelegate<FeaturesProgressItem> {
    return AdapterDelegateImpl(
        R.layout.C,
        { item, _ -> item is FeaturesProgressItem },
        {
            BadgeAnimationBinder.bind(it)
        },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}
