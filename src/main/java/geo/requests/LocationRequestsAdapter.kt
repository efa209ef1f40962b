/*
 * Backs a RecyclerView of pending location requests, one row per GeoRequest with the user's nick,
 * avatar and accept and reject buttons. Button taps do not change the list: each pushes the
 * request's user id into one of two subjects, which are exposed read-only as acceptStream and
 * rejectStream for a caller to subscribe to. The caller then calls removeRequest or clear to
 * change the rows, and both keep RecyclerView notified.
 */
package geo.requests

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.profile.AvatarUrlResolver
import app.ui.text.GlideImageLoader
import app.view.ext.inflate
import co.briroto.x.R
import mobi.garlavel.map.models.GeoRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class LocationRequestsAdapter(
    private val context: Context,
    val requests: ArrayList<GeoRequest>,
    private val avatarUrlProvider: AvatarUrlResolver
) : RecyclerView.Adapter<LocationRequestsAdapter.RequestViewHolder>() {
    /**
     * Resolved once and shared by every row; the !! throws in the constructor if the drawable
     * cannot be resolved.
     */
    private val placeHolderDrawable =
        AppCompatResources.getDrawable(context, R.drawable.profile)!!
    /**
     * A PublishSubject only delivers to current subscribers, so taps made before anyone subscribes
     * to the streams are dropped.
     */
    private val acceptSubject = PublishSubject.create<String>()
    private val rejectSubject = PublishSubject.create<String>()
    val acceptStream: Observable<String> = acceptSubject
    val rejectStream: Observable<String> = rejectSubject

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) = holder.bind(requests[position])

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RequestViewHolder {
        val view = parent.inflate(R.layout.location_request_item)
        return RequestViewHolder(view, placeHolderDrawable, acceptSubject, rejectSubject, avatarUrlProvider)
    }

    override fun getItemCount(): Int = requests.size

    fun removeRequest(userId: String) {
        // Matches on user id, not position; only the first match is removed, and an unknown id
        // returns without notifying. Example: ids [a, b, c], removing b gives index 1 and
        // notifyItemRemoved(1).
        val found = requests.firstOrNull { userId == it.user.id } ?: return
        val index = requests.indexOf(found)
        requests.removeAt(index)
        notifyItemRemoved(index)
    }

    fun clear() {
        requests.clear()
        notifyDataSetChanged()
    }

    class RequestViewHolder(
        view: View,
        private val placeHolderDrawable: Drawable,
        private val acceptSubject: PublishSubject<String>,
        private val rejectSubject: PublishSubject<String>,
        private val avatarUrlProvider: AvatarUrlResolver
    ) : RecyclerView.ViewHolder(view) {
        private val nickView = view.findViewById<TextView>(R.id.tvNick)
        private val acceptButton = view.findViewById<Button>(R.id.btnAccept)
        private val rejectButton = view.findViewById<Button>(R.id.btnReject)
        private val avatarView = view.findViewById<ImageView>(R.id.ivAvatar)

        fun bind(request: GeoRequest) {
            nickView.text = request.user.nick
            GlideImageLoader.loadImageWithPlaceholderDrawable(
                itemView.context,
                avatarUrlProvider.getMediumAvatarUrl(request.user),
                avatarView,
                placeHolderDrawable
            )
            // setOnClickListener replaces the listener set by any earlier bind, so a recycled
            // holder emits the id of the request it is bound to now.
            acceptButton.setOnClickListener { acceptSubject.onNext(request.user.id) }
            rejectButton.setOnClickListener { rejectSubject.onNext(request.user.id) }
        }
    }
}
