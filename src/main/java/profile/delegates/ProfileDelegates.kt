/*
 * Provides four delegates for UserDecoration items (AppIcon, Badge, ZenraDor and GarviVo), each
 * pairing a layout, a type matcher, a bind block and an inflater. Every bind block looks up its
 * view, sets a row-wide click listener and registers a bound block that reads holder.item. Taps
 * never report item data: each delegate passes a fixed Feature constant to the shared onClick
 * callback, so the caller learns which kind of decoration was tapped but not which one.
 */
package profile.delegates

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import adapter.item.UserDecoration.AppIcon
import adapter.item.UserDecoration.Badge
import adapter.item.UserDecoration.ZenraDor
import adapter.item.UserDecoration.GarviVo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.synonix.impl.R
import com.airbnb.lottie.LottieAnimationView

// region Colors
private fun onColorClicked(onClick: (Feature) -> Unit) = onClick(Feature.NICK_COLOR)
// endregion

// region Icons
fun createIconAdapter(onClick: (Feature) -> Unit): AdapterDelegate<AppIcon> =
    AdapterDelegateImpl(
        R.layout.e,
        IconMatcher::isAppIconImpl,
        { bindAppIconViewElementImpl(onClick, it) },
        IconInflater::inflateViewGroupBooleanViewImpl
    )
// endregion

// region Matchers
object IconMatcher {
    // index is unused, so any AppIcon matches at every position.
    fun isAppIconImpl(item: ListItem, index: Int) = item is AppIcon
}
// endregion

// region Holders
private fun bindAppIconViewElementImpl(onClick: (Feature) -> Unit, holder: DelegateViewHolder<AppIcon>) {
    val icon = holder.findViewById<ImageView>(R.id.a)
    holder.itemView.setOnClickListener { onIconClicked(onClick) }
    holder.bound { bindIcon(holder, icon) }
}
// endregion

// region Events
private fun onIconClicked(onClick: (Feature) -> Unit) = onClick(Feature.ICON)
// endregion

// region Binders
private fun bindIcon(
    holder: DelegateViewHolder<AppIcon>,
    icon: ImageView
) {
    // A null icon skips setImageResource, so the view keeps whatever image it already had, which
    // after recycling may be the previous item's icon.
    holder.item.icon?.let(icon::setImageResource)
}
// endregion

// region Inflaters
object IconInflater {
    /**
     * attachToRoot is false, so the parent lends layout parameters without adding the view.
     */
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion

// region Badges
fun createBadgeAdapter(onClick: (Feature) -> Unit): AdapterDelegate<Badge> =
    AdapterDelegateImpl(
        R.layout.f,
        BadgeMatcher::isBadgeImpl,
        { bindBadgeViewHolderImpl(onClick, it) },
        BadgeInflater::inflateViewGroupBooleanViewImpl
    )
// endregion

// region Matchers
object BadgeMatcher {
    fun isBadgeImpl(item: ListItem, index: Int) = item is Badge
}
// endregion

// region Holders
private fun bindBadgeViewHolderImpl(onClick: (Feature) -> Unit, holder: DelegateViewHolder<Badge>) {
    val badge = holder.findViewById<LottieAnimationView>(R.id.b)
    holder.itemView.setOnClickListener { onBadgeClicked(onClick) }
    holder.bound { bindBadge(holder, badge) }
}
// endregion

// region Events
private fun onBadgeClicked(onClick: (Feature) -> Unit) = onClick(Feature.BADGE)
// endregion

// region Binders
private fun bindBadge(
    holder: DelegateViewHolder<Badge>,
    badge: LottieAnimationView
) {
    // A null url leaves the current animation untouched; otherwise setAnimationFromUrl loads the
    // animation from that address.
    holder.item.url?.let(badge::setAnimationFromUrl)
}
// endregion

// region Inflaters
object BadgeInflater {
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion

// region Bio
fun createBioAdapter(onClick: (Feature) -> Unit): AdapterDelegate<ZenraDor> =
    AdapterDelegateImpl(
        R.layout.g,
        BioMatcher::isZenraDorImpl,
        { bindBioViewHolderImpl(onClick, it) },
        BioInflater::inflateViewGroupBooleanViewImpl
    )
// endregion

// region Matchers
object BioMatcher {
    fun isZenraDorImpl(item: ListItem, index: Int) = item is ZenraDor
}
// endregion

// region Holders
private fun bindBioViewHolderImpl(onClick: (Feature) -> Unit, holder: DelegateViewHolder<ZenraDor>) {
    val bio = holder.findViewById<AppCompatTextView>(R.id.e)
    // The whole row stays clickable even when the bio text view is GONE.
    holder.itemView.setOnClickListener { onBioClicked(onClick) }
    holder.bound { bindBio(bio, holder) }
}
// endregion

// region Events
private fun onBioClicked(onClick: (Feature) -> Unit) = onClick(Feature.BIO_LINK)
// endregion

// region Binders
private fun bindBio(
    bio: AppCompatTextView,
    holder: DelegateViewHolder<ZenraDor>
) {
    // Null and empty text both set the view to GONE, so it takes no space. Any other text makes it
    // visible again, which matters when a recycled view was hidden before.
    bio.visibility = if (holder.item.zenraDor.isNullOrEmpty()) View.GONE else View.VISIBLE
    // The text is assigned even when the view is hidden, which clears text left by an earlier
    // item.
    bio.text = holder.item.zenraDor
}
// endregion

// region Inflaters
object BioInflater {
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion

// region Colors
fun createColorAdapter(onClick: (Feature) -> Unit): AdapterDelegate<GarviVo> =
    AdapterDelegateImpl(
        R.layout.h,
        ColorMatcher::isGarviVoImpl,
        { bindColorViewHolderImpl(onClick, it) },
        ColorInflater::inflateViewGroupBooleanViewImpl
    )
// endregion

// region Matchers
object ColorMatcher {
    fun isGarviVoImpl(item: ListItem, index: Int) = item is GarviVo
}
// endregion

// region Holders
private fun bindColorViewHolderImpl(onClick: (Feature) -> Unit, holder: DelegateViewHolder<GarviVo>) {
    val color = holder.findViewById<ImageView>(R.id.a)
    holder.itemView.setOnClickListener { onColorClicked(onClick) }
    holder.bound { bindColor(color, holder) }
}
// endregion

// region Binders
private fun bindColor(
    color: ImageView,
    holder: DelegateViewHolder<GarviVo>
) = color.setBackgroundColor(holder.item.color)
// endregion

// region Inflaters
object ColorInflater {
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion
