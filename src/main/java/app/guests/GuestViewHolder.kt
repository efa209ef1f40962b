/*
 * Binds one Guest row: the nickname colored by NicknameColorProvider, a relative last-visit time,
 * the blocked and verified markers, and an avatar loaded with Glide. Views are looked up by id on
 * first access. bind sets every view's state on each call because holders are reused across
 * guests. onRecycled clears the avatar request so a late load cannot land in a reused row.
 */
package app.guests

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import app.ui.text.ColorStateLists
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import app.gif.DateFormatter
import com.bumptech.glide.request.RequestOptions
import mobi.garlavel.rest.content.Guest
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import jallalix.ViewHolderListener
import java.util.concurrent.TimeUnit

class GuestViewHolder
    (
  itemView: View,
    recyclerOnHolderClickListener: ViewHolderListener,
    private val  resourceStorage: GuestResources,
    private val  avatarUrlProvider: AvatarUrlResolver,
    private val  nicknameColorManager: NicknameColorProvider
) : ItemViewHolder<IndexedValue2>(itemView,  recyclerOnHolderClickListener) {
    private val lastViewTimeView by lazyView<TextView>(R.id.lastViewTime)
    private val verifiedIconView by lazyView<View>(R.id.verifiedIcon)

    val avatarView by  lazyView<ImageView>(R.id.avatar)
    val nicknameView by  lazyView<TextView>(R.id.nickname)
    val userBlockedView by  lazyView<View>(R.id.userIsBlocked)
    // The RequestManager is bound to this item view, so its requests follow the lifecycle of
    // whatever hosts the view.
    private val imageLoader: RequestManager = Glide.with(itemView)

    override fun onRecycled() {
        imageLoader.clear(avatarView)
    }

    override fun bind(item: IndexedValue2, position: Int) {
        val guest = item.value as Guest
        nicknameView!!.setText(guest.nick)
        // The nickname color is wrapped into a state list by buttonStateColorList rather than set
        // as a single color.
        nicknameView!!.setTextColor(ColorStateLists.buttonStateColorList(nicknameColorManager.getNicknameColor(guest.guest)))
        // visit_timestamp is in seconds and the formatter needs milliseconds; for example, 90
        // becomes 90000.
        val currentActualTimeMillis = TimeUnit.SECONDS.toMillis(guest.visit_timestamp)
        lastViewTimeView!!.setText(
            DateFormatter.formatRelativeTime(
                currentActualTimeMillis,
                itemView.context.applicationContext, R.string.profile_guest_just_now
            )
        )
        // The accent color is used only when the visit second equals the current whole second.
        // Example: a visit at 100 and a current time of 100900 ms gives 100, so the accent color
        // is used. At 101000 ms it gives 101, so the quaternary color is used.
        val currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        if (currentTimeInSeconds ==  guest.visit_timestamp
        ) {
            lastViewTimeView!!.setTextColor(resourceStorage.accentColor
            )
        } else {
            lastViewTimeView!!.setTextColor(resourceStorage.textQuaternaryColor
            )
        }
        // The blocked marker is shown for banned or deleted guests
        userBlockedView!!.visibility = if (guest.isBanned || guest.isDeleted) View.VISIBLE else View.GONE
        val avatarUrl = avatarUrlProvider.getUserAvatarUrl(guest.guest)
        // For an empty or null URL, any earlier request is cleared first so a load started for a
        // previous guest cannot overwrite the default drawable.
        if (TextUtils.isEmpty(avatarUrl)) {
            imageLoader.clear(avatarView)
            avatarView!!.setImageDrawable(resourceStorage.profileDrawable
            )
        } else {
            // Placeholder and error both use the profile drawable, so the row shows it while
            // loading and if the load fails, instead of a previous guest's avatar.
            imageLoader.load(avatarUrl)
                .apply(
                    RequestOptions().placeholder(resourceStorage.profileDrawable
                    )
                        .error(resourceStorage.profileDrawable
                        )
                ).into(avatarView)!!
        }
        verifiedIconView!!.visibility =
            if (guest.isVerified) View.VISIBLE else View.GONE
        // Removes any compound drawables around the nickname, so a reused row never keeps one.
        nicknameView!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }
}
