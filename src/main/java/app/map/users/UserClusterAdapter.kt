/*
 * Shows the map users in a cluster as a list with two row kinds, chosen by each user's type
 * string: anonymous users get a pin, a smile count and connect buttons, and connected users get a
 * nickname and an avatar. Each row kind is built with the subject it reports clicks to, and
 * callers read them through the two exposed Observables. updateRequestStatus changes a user's
 * request status in the shared list and rebinds that one row, so the anonymous row's buttons
 * follow the status. The list belongs to the caller and is changed in place.
 */
package app.map.users

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources.getDrawable
import androidx.recyclerview.widget.RecyclerView
import app.geo.request.ResourceIdPicker
import app.profile.AvatarUrlResolver
import app.recycler.ItemViewHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import app.ui.text.GlideImageLoader
import views.ViewUtils
import app.view.ext.inflate
import co.`milavia`.bricks.views.ButtonEx
import co.briroto.x.R
import map.connect.SmilesCountFormatter
import mobi.garlavel.map.models.MapUser

class UserClusterAdapter(
    private val users: MutableList<MapUser>,
    private val context: Context,
    private val avatarUrlProvider: AvatarUrlResolver
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * PublishSubject sends each click only to current subscribers, so clicks made before anyone
     * subscribes are lost.
     */
    private val clickOnConnectedSubject: PublishSubject<MapUser> = PublishSubject.create()
    val connectedClicksObservable: Observable<MapUser> = clickOnConnectedSubject

    private val sendRequestSubject: PublishSubject<MapUser> = PublishSubject.create()
    val anonClicksObservable: Observable<MapUser> = sendRequestSubject

    /**
     * Loaded once and shared by every connected-user row; the !! throws at construction if the
     * drawable can't be loaded.
     */
    private val placeholderDrawable: Drawable = getDrawable(
        context, R.drawable.profile
    )!!

    /**
     * For example, updateRequestStatus("42", "sent") sets that user's status, and
     * notifyItemChanged rebinds the row so the request-sent button shows. An id with no match
     * changes nothing.
     */
    fun updateRequestStatus(userId: String, status: String) {
        users.firstOrNull { it.user.id == userId }?.let {
            it.requestStatus = status
            notifyItemChanged(users.indexOf(it))
        }
    }

    override fun getItemCount() = users.size

    /**
     * Any type other than "anon_user" or "user" throws while the list lays out.
     */
    override fun getItemViewType(position: Int) = when (users[position].type) {
        "anon_user" -> ANON_USER_VIEW_TYPE
        "user" -> CONNECTED_USER_VIEW_TYPE
        else -> throw IllegalStateException("Wrong user type")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's view type was fixed when onCreateViewHolder built it, so each cast below
        // matches the holder class made for that type.
        val viewType = holder.getItemViewType()
        val user = users[position]
        when (viewType) {
            ANON_USER_VIEW_TYPE -> (holder as AnonUserViewHolder).bind(user, position)
            CONNECTED_USER_VIEW_TYPE -> (holder as ConnectedUserViewHolder).bind(user, position)
            else -> throw IllegalArgumentException("Unknown viewType")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ANON_USER_VIEW_TYPE -> AnonUserViewHolder(
                parent.inflate(R.layout.user_cluster_item_anon),
                sendRequestSubject
            )
            CONNECTED_USER_VIEW_TYPE -> ConnectedUserViewHolder(
                parent.inflate(R.layout.user_cluster_item), placeholderDrawable,
                clickOnConnectedSubject, avatarUrlProvider
            )
            else -> throw IllegalStateException("Wrong holder type")
        }

    class ConnectedUserViewHolder(
        view: View,
        private val placeholderDrawable: Drawable,
        private val clickOnConnectedSubject: PublishSubject<MapUser>,
        private val avatarUrlProvider: AvatarUrlResolver
    ) :
        ItemViewHolder<MapUser>(view) {

        private val tvNickname: TextView = itemView.findViewById(R.id.tvNickname)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)

        override fun bind(user: MapUser, position: Int) {
            itemView.apply {
                tvNickname.text = user.user.nick
                GlideImageLoader.loadImageWithPlaceholderDrawable(
                    itemView.context,
                    avatarUrlProvider.getSmallAvatarUrl(user.user),
                    ivAvatar,
                    placeholderDrawable
                )
                // The listener is set again on every bind, so a recycled row reports the user it
                // is showing now.
                rootView.setOnClickListener {
                    clickOnConnectedSubject.onNext(user)
                }
            }
        }
    }

    class AnonUserViewHolder(
        private val view: View,
        private val sendRequestSubject: PublishSubject<MapUser>
    ) : ItemViewHolder<MapUser>(view) {

        private val ivAnonAvatar: ImageView = itemView.findViewById(R.id.ivAnonAvatar)
        private val tvSmilesCount: TextView = itemView.findViewById(R.id.tvSmilesCount)
        private val btnConnect: ButtonEx = itemView.findViewById(R.id.btnConnect)
        private val btnRequestSent: ButtonEx = itemView.findViewById(R.id.btnRequestSent)

        override fun bind(user: MapUser, position: Int) {
            itemView.apply {
                ivAnonAvatar.setImageResource(ResourceIdPicker.pickPin(user.user.id))
                tvSmilesCount.text =
                    SmilesCountFormatter.formatSmilesCount(view.context, user.user.totalSmilesCount.toLong())

                // A "none" status shows an enabled connect button, "rejected" shows it disabled,
                // "sent" swaps in the request-sent button, and any other value goes to ViewUtils.
                when(user.requestStatus) {
                    REQUEST_STATUS_NONE -> {
                        btnConnect.visibility = View.VISIBLE
                        btnRequestSent.visibility = View.GONE
                        // Recycled rows may have a connect button that an earlier tap disabled, so
                        // it is enabled again here.
                        btnConnect.isEnabled = true
                        btnConnect.setOnClickListener {
                            // Disabling before emitting stops a second tap from sending again
                            // before the status comes back through updateRequestStatus.
                            btnConnect.isEnabled = false
                            sendRequestSubject.onNext(user)
                        }
                    }
                    REQUEST_STATUS_REJECTED -> {
                        btnConnect.visibility = View.VISIBLE
                        btnRequestSent.visibility = View.GONE
                        btnConnect.isEnabled = false
                    }
                    REQUEST_STATUS_SENT -> {
                        btnConnect.visibility = View.GONE
                        btnRequestSent.visibility = View.VISIBLE
                    }
                    else -> {
                        ViewUtils.setRequestButtonsState(false, btnConnect, btnRequestSent)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * View-type numbers are used only within this adapter, and getItemViewType and
         * onCreateViewHolder must agree on them.
         */
        private const val ANON_USER_VIEW_TYPE = 0
        private const val CONNECTED_USER_VIEW_TYPE = 1

        /**
         * These strings are compared exactly against MapUser.requestStatus, as passed in through
         * updateRequestStatus.
         */
        private const val REQUEST_STATUS_NONE = "none"
        private const val REQUEST_STATUS_REJECTED = "rejected"
        private const val REQUEST_STATUS_SENT = "sent"
    }
}
