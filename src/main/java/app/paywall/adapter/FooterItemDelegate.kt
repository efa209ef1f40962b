/*
 * Builds the list delegate for ProgressBoostAdapterItem rows, inflating layout b with
 * FooterItemInflater and running BadgeAnimationBinder.bind once per created holder.
 */
package app.paywall.adapter

import co.telralio.boost.paywall.impl.R
import adapter.AdapterDelegate
import delegates.BadgeAnimationBinder
import dsl.AdapterDelegateImpl
import ui.boost.ProgressBoostAdapterItem

fun createFooterDelegate(): AdapterDelegate<ProgressBoostAdapterItem> =
    AdapterDelegateImpl(
        layoutId = R.layout.b,
        matcher = FooterItemPredicate,
        initializer = {
            BadgeAnimationBinder.bind(it)
        },
        inflater = FooterItemInflater
    )
