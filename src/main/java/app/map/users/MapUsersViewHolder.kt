/*
 * Finds the panel's views by id and sets up the sliding panel, the list and the retry and close
 * buttons. It also switches the panel between the loading, list, empty and error states. The views
 * are nullable fields and every use goes through a safe call, so after unbind nulls them all,
 * later state changes do nothing.
 */
package app.map.users

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.view.base.ViewHolderBase
import co.briroto.x.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import mobi.garlavel.view.progress.DelayedProgressBar
import mobi.garlavel.view.sliding.ScrollableParentLayout
import app.scroll.ui.ScrollableViewBehavior
import views.ViewUtils

class MapUsersViewHolder(
    view: View,
    onRetryClick: () -> Unit,
    onCloseClick: () -> Unit
) : ViewHolderBase(view) {

    private var emptyView: TextView? = view.findViewById(R.id.tvEmpty)
    private var usersList: RecyclerView? = view.findViewById(R.id.rvUsersCluster)
    private var slidingLayout: SlidingUpPanelLayout? = view.findViewById(R.id.slidingLayout)
    private var contentLayout: ScrollableParentLayout? = view.findViewById(R.id.contentLayout)
    private var tryAgainButton: ImageView? = view.findViewById(R.id.ivTryAgain)
    private var progressBar: DelayedProgressBar? = view.findViewById(R.id.pbLoading)
    private var closeButton: View? = view.findViewById(R.id.ivClose)

    init {
        emptyView?.text = "\uD83D\uDE12 \n\n" + view.context.getString(R.string.map_users_unavailable)
        usersList?.layoutManager = LinearLayoutManager(context2)
        // The sliding panel scrolls with contentLayout as its scrollable view, using
        // ScrollableViewBehavior to decide scrolling.
        slidingLayout?.setScrollableView(contentLayout)
        slidingLayout?.setScrollableViewHelper(ScrollableViewBehavior())
        tryAgainButton?.setOnClickListener { onRetryClick() }
        closeButton?.setOnClickListener { onCloseClick() }
    }

    fun showEmptyState() {
        // The retry button is set GONE here and then INVISIBLE below, so it ends up INVISIBLE and
        // keeps its space.
        ViewUtils.setVisibility(View.GONE, usersList, tryAgainButton, progressBar)
        emptyView?.visibility = View.VISIBLE
        ViewUtils.setVisibility(View.INVISIBLE, tryAgainButton)
    }

    fun showError() {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the retry button
        // shows.
        ViewUtils.setVisibility(View.INVISIBLE, usersList)
        ViewUtils.setVisible(progressBar, false)
        ViewUtils.setVisible(emptyView, false)
        ViewUtils.setVisible(tryAgainButton, true)
    }

    fun setAdapter(adapter: UserClusterAdapter) {
        usersList?.adapter = adapter
    }

    fun setLoading(show: Boolean) {
        // For true, the list and the retry button become INVISIBLE and the progress bar shows; for
        // false, the list is VISIBLE, the retry button GONE and the progress bar hidden; the empty
        // text is hidden in both cases.
        ViewUtils.setVisibility(if (!show) View.VISIBLE else View.INVISIBLE, usersList)
        ViewUtils.setVisibility(if (!show) View.GONE else View.INVISIBLE, tryAgainButton)
        ViewUtils.setViewsVisible(false, emptyView)
        ViewUtils.setViewsVisible(show, progressBar)
    }

    override fun unbind() {
        emptyView = null
        usersList = null
        slidingLayout = null
        contentLayout = null
        tryAgainButton = null
        progressBar = null
        closeButton = null
    }
}
