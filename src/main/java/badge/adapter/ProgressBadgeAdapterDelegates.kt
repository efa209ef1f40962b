/*
 * Builds the adapter delegate for progress badge items. It matches BadgeProgressAdapterItem and
 * inflates the layout without attaching it to the parent. It leaves all holder binding to
 * BadgeAnimationBinder.bindProgress, which is called once per new holder.
 */
package badge.adapter

import adapter.AdapterDelegate
import adapter.BadgeAnimationBinder
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import android.view.LayoutInflater
import co.telralio.subscriptions.telmevia.impl.R

fun createProgressBadgeDelegate(): AdapterDelegate<BadgeProgressAdapterItem> =
    AdapterDelegateImpl(
        layoutId = R.layout.c,
        initializer = { bindProgressBadge(it) },
        matcher = { item, _ -> item is BadgeProgressAdapterItem },
        inflater = { parent, layout ->
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
        }
    )

private fun bindProgressBadge(holder: DelegateViewHolder<BadgeProgressAdapterItem>) =
    BadgeAnimationBinder.bindProgress(holder)
