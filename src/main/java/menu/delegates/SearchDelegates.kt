/*
 * Builds an adapter delegate for a ProfileAdapterItem card that shows an avatar, a nickname,
 * subscriber and subscription counts, a search button and a badge animation. The initializer finds
 * the views, captures the nickname's compound drawables from the freshly inflated layout, wires
 * two separate click handlers and registers a bind block. Binding fills in the texts, loads the
 * avatar with Glide and the badge with Lottie, and switches the verified drawables: bindSearchItem
 * clears them for unverified profiles, and the bind block then restores the captured set for
 * verified ones, so a reused view shows the correct mark either way.
 */
package menu.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import mobi.garlavel.menu.impl.R
import app.feed.items.ProfileAdapterItem
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Функция для создания делегата профиля для RecyclerView
 *
 * @param onClick лямбда для обработки нажатия на карточку
 * @param onSearchClick лямбда для обработки нажатия на кнопку поиска
 * @return AdapterDelegate<ProfileAdapterItem> делегат
 */
fun createSearchDelegate(
	onClick: () -> Unit,
	onSearchClick: () -> Unit
): AdapterDelegate<ProfileAdapterItem> = AdapterDelegateImpl(
	layoutId = R.layout.f,
	matcher = SearchItemMatcher::matches,
	initializer = { bindSearchView(onSearchClick, onClick, it) },
	inflater = SearchViewCreator::createView,
)

private fun bindSearchView(
	onSearchClickHandler: () -> Unit,
	onClickHandler: () -> Unit,
	holder: DelegateViewHolder<*>
) {
	val avatar = holder.findViewById<ImageView>(R.id.d)
	val userSubscribers = holder.findViewById<TextView>(R.id.j)
	val userSubscriptions = holder.findViewById<TextView>(R.id.k)
	val userNickname = holder.findViewById<TextView>(R.id.l)
	// These are captured before any bind can clear them; getCompoundDrawables returns left, top,
	// right and bottom, and the restore step passes them back in that same order.
	val verifiedDrawables = userNickname.compoundDrawables
	val searchButton = holder.findViewById<View>(R.id.f)
	val badgeAnimation = holder.findViewById<LottieAnimationView>(R.id.g)

	// The search button and the whole card call different handlers, and neither handler receives
	// the item or the view.
	searchButton.setOnClickListener { onSearchClick(onSearchClickHandler, it) }
	holder.itemView.setOnClickListener { onItemClick(onClickHandler, it) }

	holder.onBind {
		bindSearchItem(
			userSubscribers,
			holder,
			userSubscriptions,
			userNickname,
			searchButton,
			avatar,
			badgeAnimation,
			it
		)
		// This must run after bindSearchItem: a view last bound to an unverified profile had its
		// drawables set to null there, and this step puts the captured ones back.
		if ((holder.item as ProfileAdapterItem).isVerified) {
			userNickname.setCompoundDrawables(verifiedDrawables[0], verifiedDrawables[1], verifiedDrawables[2], verifiedDrawables[3])
		}
	}
}

private fun onSearchClick(function: () -> Unit, view: View) {
	function()
}

private fun onItemClick(function: () -> Unit, view: View) {
	function()
}

private fun bindSearchItem(
	userSubscribers: TextView,
	holder: DelegateViewHolder<*>,
	userSubscriptions: TextView,
	userNickname: TextView,
	searchButton: View,
	avatar: ImageView,
	badgeAnimation: LottieAnimationView,
	it: List<Any>
) {
	userSubscribers.text = (holder.item as ProfileAdapterItem).subscribers
	userSubscriptions.text = (holder.item as ProfileAdapterItem).subscriptions
	userNickname.text = (holder.item as ProfileAdapterItem).nickname

	if (!(holder.item as ProfileAdapterItem).isVerified) {
		userNickname.setCompoundDrawables(null, null, null, null)
	}

	userNickname.setTextColor((holder.item as ProfileAdapterItem).nicknameColor)
	searchButton.isVisible = (holder.item as ProfileAdapterItem).isExploreVisible
	// Glide.with(view) ties the request to the view's host lifecycle; the placeholder shows until
	// the image arrives, which then cross-fades in.
	Glide.with(avatar)
		.load((holder.item as ProfileAdapterItem).avatarUrl)
		.placeholder(R.drawable.b)
		.transition(DrawableTransitionOptions.withCrossFade())
		.into(avatar)

	(holder.item as ProfileAdapterItem).badgeUrl?.let { badgeAnimation.setAnimationFromUrl(it) }
	// The badge is shown only for a non-null, non-empty badgeUrl; a null URL skips loading and
	// hides the view.
	badgeAnimation.isVisible = !(holder.item as ProfileAdapterItem).badgeUrl.isNullOrEmpty()
}

private object SearchItemMatcher {
	fun matches(item: ListItem, position: Int): Boolean {
		return item is ProfileAdapterItem
	}
}

private object SearchViewCreator {
	fun createView(parent: ViewGroup, id: Int): View {
		return LayoutInflater.from(parent.context).inflate(id, parent, false)
	}
}
