/*
 * Connects the blocked-users RecyclerView to BlockedUsersViewModel. attach builds a new
 * BlockedUsersAdapter, installs it with a linear layout and starts observing the view model's
 * LiveData, whose successful feeds go into the adapter. Clicking a row opens that user's profile
 * through the navigator, and detach undoes what attach set up.
 */
package app.blocked2

import javax.inject.Inject
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation4.ProfileNavigator
import app.profile.AvatarUrlResolver
import app.resource.Resource
import co.briroto.x.R
import mobi.garlavel.rest.content.BlockedUsersFeed
import mobi.garlavel.rest.content.User
import ui.view.base.ViewAttachable

class BlockedUsersController @Inject constructor(
    private val profileCoordinator: ProfileNavigator,
    private val avatarUrlProvider: AvatarUrlResolver,
    private val blockedListViewModel: BlockedUsersViewModel
) : ViewAttachable {
    private var recyclerView: RecyclerView? = null

    private val userClickListener: UserClickListener = object : UserClickListener {
        override fun onUserClicked(user: User) {
            profileCoordinator.openUserProfile(user)
        }
    }
    /**
     * Only successful resources carrying data reach the adapter, so loading and error emissions
     * leave the shown list unchanged.
     */
    private val resourceObserver = Observer { listResource: Resource<BlockedUsersFeed> ->
        if (Resource.isSuccessWithData(listResource)) {
            adapter?.submitUsers(listResource.data!!)
        }
    }
    private var adapter: BlockedUsersAdapter? = null

    /**
     * The observer is removed first because observeForever is not tied to a lifecycle. Clearing
     * the RecyclerView's adapter drops the view's reference to this adapter.
     */
    override fun detach() {
        blockedListViewModel.usersLiveData.removeObserver(resourceObserver)
        recyclerView?.adapter = null
        recyclerView = null
        adapter = null
    }

    override fun attach(view: View, args: Bundle) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.blocked_users_list)
        this.recyclerView = recyclerView
        val adapter = BlockedUsersAdapter(userClickListener, avatarUrlProvider)
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        // Observing last means a value LiveData already holds is delivered at once to an adapter
        // that is already installed.
        blockedListViewModel.usersLiveData.observeForever(resourceObserver)
    }

    interface UserClickListener {
        fun onUserClicked(user: User)
    }
}
