/*
 * Builds the list adapter delegate for badge items. Each badge is shown as a Lottie animation
 * loaded from its URL, and a tap passes the badge to the caller's callback. Listeners are set once
 * per holder, and the animation reloads on every bind.
 */
package badge.adapter

import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import android.view.LayoutInflater
import android.view.View
import badge.Badge
import co.telralio.subscriptions.telmevia.impl.R
import com.airbnb.lottie.LottieAnimationView

fun createBadgeDelegate(
    onClick: (Badge) -> Unit
): AdapterDelegate<BadgeAdapterItem> = AdapterDelegateImpl(
    layoutId = R.layout.b,
    initializer = { bindBadgeDelegate(onClick, it) },
    matcher = { item, _ -> item is BadgeAdapterItem },
    inflater = { parent, layout ->
        LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }
)

private fun bindBadgeDelegate(
    onClick: (Badge) -> Unit,
    holder: DelegateViewHolder<BadgeAdapterItem>
) {
    with(holder) {
        val animationView = findViewById<LottieAnimationView>(R.id.c)
        itemView.setOnClickListener { onBadgeClick(onClick, holder, it) }
        // Reloads the badge animation each time an item is bound to the holder
        bind { updateBadgeAnimation(animationView, holder, it) }
    }
}

private fun onBadgeClick(
    onClick: (Badge) -> Unit,
    holder: DelegateViewHolder<BadgeAdapterItem>,
    v: View
) {
    // Reads holder.item when the tap happens, so the callback gets the badge bound at that moment,
    // not at listener setup.
    onClick(holder.item.badge)
}

private fun updateBadgeAnimation(
    animationView: LottieAnimationView,
    holder: DelegateViewHolder<BadgeAdapterItem>,
    it: List<Any>
) {
    animationView.setAnimationFromUrl(holder.item.badge.animationUrl)
}
