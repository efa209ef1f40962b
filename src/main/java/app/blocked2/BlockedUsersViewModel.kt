package app.blocked2

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.resource.Resource
import mobi.garlavel.rest.content.BlockedUsersFeed

/**
 * Exposes BlockedUsersLoader to the UI controllers. usersLiveData is delegated to the loader's
 * users property, and the loading flag, paging check, loadMore and retry all forward to the loader
 * unchanged.
 */
class BlockedUsersViewModel @Inject constructor(private val blockedUsersLoader: BlockedUsersLoader) : ViewModel() {

    val usersLiveData: LiveData<Resource<BlockedUsersFeed>> by blockedUsersLoader::users

    val isLoading: Boolean
        get() = blockedUsersLoader.isLoading

    fun canLoadMore(): Boolean {
        return blockedUsersLoader.canLoadMore()
    }

    fun loadMore() {
        blockedUsersLoader.loadMore()
    }

    fun retry() {
        blockedUsersLoader.retry()
    }
}
