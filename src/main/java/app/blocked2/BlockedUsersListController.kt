/*
 * Drives paging for the blocked-users list. A PagingController with a page size of 10 is attached
 * to the RecyclerView and, through three inner callbacks, asks this class for the item count and
 * whether a load is running, and asks it to load the next page. Each successful feed from the view
 * model updates whether more pages exist. attach also starts the first load when the current feed
 * holds no users.
 */
package app.blocked2

import javax.inject.Inject
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import paging.PagingController
import app.resource.Resource
import co.briroto.x.R
import mobi.garlavel.rest.content.BlockedUsersFeed
import ui.loadmore.LoadMoreController
import ui.view.base.ViewAttachable

class BlockedUsersListController @Inject constructor(
    private val blockedListViewModel: BlockedUsersViewModel
) : ViewAttachable {

    private var recyclerView: RecyclerView? = null
    /**
     * Built once per controller and reused across attach calls; only the RecyclerView reference
     * changes between them.
     */
    private val adapter: PagingController = PagingController(
        ItemCountProvider(),
        LoadingStateProvider(),
        RetryListener()
    ).also { it.setPageSize(PAGE_SIZE) }

    private val resourceObserver = Observer { listResource: Resource<BlockedUsersFeed> ->
        if (Resource.isSuccessWithData(listResource)) {
            adapter.setHasMore(blockedListViewModel.canLoadMore())
        }
    }

    override fun attach(view: View, args: Bundle) {
        recyclerView = view.findViewById(R.id.blocked_users_list)
        adapter.attachTo(recyclerView!!)
        blockedListViewModel.usersLiveData.observeForever(resourceObserver)
        // Loads only for a present feed with zero users. When no data exists yet, getData yields
        // null, null is not equal to 0, and no load starts here.
        if (Resource.getData(blockedListViewModel.usersLiveData)?.usersCount == 0) {
            blockedListViewModel.loadMore()
        }
    }

    override fun detach() {
        blockedListViewModel.usersLiveData.removeObserver(resourceObserver)
        recyclerView = null
    }

    /**
     * Passes the attached check to Logger.assertTrue and returns its Boolean. isLoading also
     * requires this value to be true.
     */
    private fun requireAttached(): Boolean {
        return Logger.assertTrue("Controller is not attached", recyclerView != null)
    }

    private inner class ItemCountProvider : LoadMoreController.PositionProvider {
        override fun getHeaderCount(): Int {
            requireAttached()
            return 0
        }

        override fun getItemCount(): Int {
            requireAttached()
            // Counts whatever adapter the RecyclerView holds at call time, or returns 0 when
            // detached or when no adapter is set.
            return recyclerView?.adapter?.itemCount ?: 0
        }
    }

    private inner class LoadingStateProvider : LoadMoreController.StatusProvider {
        override fun isLoading() = requireAttached() && blockedListViewModel.isLoading
    }

    private inner class RetryListener : LoadMoreController.LoadMoreCallback {
        override fun onLoadMore() {
            blockedListViewModel.loadMore()
        }
    }

    private companion object {
        private const val PAGE_SIZE = 10
    }
}
