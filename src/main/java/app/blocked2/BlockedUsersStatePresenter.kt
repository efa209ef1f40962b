/*
 * Switches the blocked-users screen between list, empty, error and progress views according to the
 * status of each Resource the view model emits. attach creates a StateViewHolder over the given
 * view and starts observing. detach stops observing and unbinds the holder, and the null holder
 * makes any later call a no-op. The holder's retry button asks the view model to retry.
 */
package app.blocked2

import javax.inject.Inject
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.resource.Resource
import app.resource.ResourceStatus
import co.briroto.x.R
import mobi.garlavel.rest.content.BlockedUsersFeed
import ui.view.base.ViewAttachable
import ui.view.base.ViewHolderBase

class BlockedUsersStatePresenter @Inject constructor(private val mBlockedListViewModel: BlockedUsersViewModel) :
    ViewAttachable {
    private var stateHolder: StateViewHolder? = null
    private val resourceObserver = Observer { resource: Resource<BlockedUsersFeed> ->
        handleResource(resource)
    }

    override fun attach(view: View, args: Bundle) {
        stateHolder = StateViewHolder(view)
        mBlockedListViewModel.usersLiveData.observeForever(resourceObserver)
    }

    override fun detach() {
        mBlockedListViewModel.usersLiveData.removeObserver(resourceObserver)
        stateHolder?.unbind()
        stateHolder = null
    }

    /**
     * Resources without data are ignored. Error and progress views appear only while the feed
     * holds no users, so with 10 users already shown, a failing or loading next page leaves the
     * list in place.
     */
    private fun handleResource(listResource: Resource<BlockedUsersFeed>) {
        if (Resource.hasData(listResource)) {
            when (listResource.status) {
                ResourceStatus.SUCCESS -> stateHolder?.showListState()
                ResourceStatus.EMPTY -> stateHolder?.showEmptyState()
                ResourceStatus.ERROR -> if (listResource.data!!.size() == 0) {
                    stateHolder?.showErrorState()
                }
                ResourceStatus.LOADING -> if (listResource.data!!.size() == 0) {
                    stateHolder?.showProgressState()
                }
                // The other statuses of the shared enum are not list states.
                else -> Unit
            }
        }
    }

    /**
     * Looks up its views lazily by id and has one method per screen state. Each method sets the
     * views that state needs, because the states can follow one another in any order.
     */
    internal inner class StateViewHolder(view: View) : ViewHolderBase(view) {

        private val tryAgainButton by lazyView<View>(R.id.tryAgain)
        private val reportEmojiText by lazyView<TextView>(R.id.reportEmodji)
        val progressView by lazyView<View>(R.id.progressView)
        val reportText by lazyView<TextView>(R.id.reportText)
        val reportLayout by lazyView<ViewGroup>(R.id.reportLayout)
        val blockedUsersList by lazyView<View>(R.id.blocked_users_list)

        init {
            tryAgainButton.setOnClickListener { mBlockedListViewModel.retry() }
        }

        /**
         * Inside with(blockedUsersList), the bare isGone and isVisible refer to the list view
         * itself.
         */
        fun showEmptyState() = with(blockedUsersList) {
            isGone = true

            progressView.isGone = true
            tryAgainButton.isGone = true
            reportEmojiText.isGone = true

            reportText.setText(R.string.profile_settings_privacy_blocked_users_empty)
            reportLayout.isVisible = true
        }

        /**
         * Matches the empty state except that the retry button is shown and the error message is
         * used.
         */
        fun showErrorState() = with(blockedUsersList) {
            isGone = true

            progressView.isGone = true
            tryAgainButton.isVisible = true
            reportEmojiText.isGone = true

            reportText.setText(R.string.profile_settings_privacy_blocked_users_error)
            reportLayout.isVisible = true
        }

        /**
         * Does not touch the retry button or the report texts; it hides reportLayout instead.
         */
        fun showProgressState() = with(blockedUsersList) {
            isGone = true
            reportLayout.isGone = true
            progressView.isVisible = true
        }

        fun showListState() = with(blockedUsersList) {
            progressView.isGone = true
            reportLayout.isGone = true
            isVisible = true
        }

        override fun unbind() {
            // Clears the retry listener set in init, so the button no longer refers to the view
            // model, before the base class unbinds.
            tryAgainButton.setOnClickListener(null)
            super.unbind()
        }
    }
}
