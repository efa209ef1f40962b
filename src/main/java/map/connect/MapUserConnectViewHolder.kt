/*
 * Holds the views of the map-user connect layout. It finds them once at construction and routes
 * close, connect and retry clicks to the presenter's callbacks. Each state method (loading, bound,
 * empty, error) sets visibility on a fixed group of views. Every reference is nullable, and
 * clearViews nulls them all, so afterwards the safe calls make each method a no-op.
 */
package map.connect

import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.geo.request.ResourceIdPicker
import co.briroto.x.R
import mobi.garlavel.map.models.MapUser
import mobi.garlavel.view.progress.DelayedProgressBar
import ui.view.base.ViewHolderBase
import views.setVisibility
import views.setVisible
import views.setVisibleFlag

internal class MapUserConnectViewHolder(
    view: View,
    onConnectClick: () -> Unit,
    onRetryClick: () -> Unit,
    onCloseClick: () -> Unit
) : ViewHolderBase(view) {

    /**
     * setLoading(false) first makes both buttons visible, so the branch below must run after it to
     * leave exactly one showing. A requestStatus of "none" shows connect, and any other value
     * shows request-sent.
     */
    fun bindUser(user: MapUser) {
        setLoading(false)
        avatarImage?.setImageResource(ResourceIdPicker.pickPin(user.user.id))
        smilesCountText?.text = SmilesCountFormatter.formatSmilesCount(context, user.user.totalSmilesCount)
        if (user.requestStatus == "none") {
            connectButton?.visibility = VISIBLE
            requestSentButton?.visibility = GONE
        } else {
            connectButton?.visibility = GONE
            requestSentButton?.visibility = VISIBLE
        }
    }

    /**
     * INVISIBLE keeps the hidden views' layout space, so the empty text appears without the layout
     * shifting.
     */
    fun showEmptyState() {
        setVisibility(
            INVISIBLE,
            avatarImage,
            smilesCountText,
            connectButton,
            requestSentButton,
            progressBar,
            tryAgainButton
        )
        emptyText?.visibility = VISIBLE
    }

    /**
     * The content turns INVISIBLE while the progress bar and empty text collapse with GONE,
     * leaving the retry image as the only control shown.
     */
    fun showErrorState() {
        setVisibility(INVISIBLE, avatarImage, smilesCountText, connectButton, requestSentButton)
        setVisibility(GONE, progressBar, emptyText)
        setVisible(tryAgainButton, true)
    }

    fun setConnectEnabled(enable: Boolean) {
        connectButton?.isEnabled = enable
    }

    /**
     * With show=true the content is hidden, the retry image and empty text collapse, and the
     * progress bar follows the flag. show=false makes the content visible again.
     */
    fun setLoading(show: Boolean) {
        setVisibility(if (show) INVISIBLE else VISIBLE, avatarImage, smilesCountText, connectButton, requestSentButton)
        setVisibility(GONE, tryAgainButton, emptyText)
        setVisibleFlag(show, progressBar)
    }

    override fun clearViews() {
        connectButton = null
        requestSentButton = null
        tryAgainButton = null
        emptyText = null
        avatarImage = null
        smilesCountText = null
        progressBar = null
        closeView = null
    }

    private var connectButton: Button? = null
    private var requestSentButton: Button? = null
    private var tryAgainButton: ImageView? = null
    private var emptyText: TextView? = null
    private var avatarImage: ImageView? = null
    private var smilesCountText: TextView? = null
    private var progressBar: DelayedProgressBar? = null
    private var closeView: View? = null

    init {
        connectButton = view.findViewById(R.id.btnConnect)
        requestSentButton = view.findViewById(R.id.btnRequestSent)
        tryAgainButton = view.findViewById(R.id.ivTryAgain)
        emptyText = view.findViewById(R.id.tvEmpty)
        avatarImage = view.findViewById(R.id.ivAvatar)
        smilesCountText = view.findViewById(R.id.panelSmilesCount)
        progressBar = view.findViewById(R.id.pbLoading)
        closeView = view.findViewById(R.id.ivClose)
        // The message is an escaped character and two line breaks, followed by the localized
        // unavailable-user string.
        emptyText?.text = "\uD83D\uDE12 \n\n${view.context.getString(R.string.map_user_unavailable)}"
        closeView?.setOnClickListener { onCloseClick() }
        connectButton?.setOnClickListener { onConnectClick() }
        tryAgainButton?.setOnClickListener { onRetryClick() }
    }
}
