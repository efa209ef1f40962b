package app.blocked2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.resource.Resource
import auth.AuthSessionManager
import javax.inject.Provider
import mobi.garlavel.rest.content.BlockedUsersFeed
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.rest.retrofit.Retrofit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pages through the signed-in user's blocked list for the privacy screen's view model: the pages
 * join into one feed, a failed page keeps what was shown and is asked again on retry. The first
 * page is asked for as soon as the loader exists.
 */
class BlockedUsersLoader(
    private val funRestInterface: Provider<Retrofit.FunRestInterface>,
    private val authSessionManager: AuthSessionManager
) {
    private val usersData = MutableLiveData<Resource<BlockedUsersFeed>>()

    val users: LiveData<Resource<BlockedUsersFeed>>
        get() = usersData

    var isLoading = false
        private set

    private var feed: BlockedUsersFeed? = null
    private var failed = false

    init {
        load(null)
    }

    /** More pages exist and none is on its way. */
    fun canLoadMore(): Boolean = !isLoading && (feed?.hasNext() ?: true)

    fun loadMore() {
        if (canLoadMore()) load(feed?.paging?.getNext())
    }

    /** Asks again for the page that failed; does nothing when none did. */
    fun retry() {
        if (failed && !isLoading) load(feed?.paging?.getNext())
    }

    private fun load(next: String?) {
        val userId = authSessionManager.requireSession().userInfo.uid ?: return
        isLoading = true
        failed = false
        usersData.postValue(Resource.loading(feed))
        funRestInterface.get().getBlockedUsers(userId, PAGE_SIZE, next)
            .enqueue(object : Callback<RestResponse<BlockedUsersFeed>> {
                override fun onResponse(
                    call: Call<RestResponse<BlockedUsersFeed>>,
                    response: Response<RestResponse<BlockedUsersFeed>>
                ) {
                    val page = response.body()?.data
                    if (response.isSuccessful && page != null) onPage(page) else onFailure(null)
                }

                override fun onFailure(call: Call<RestResponse<BlockedUsersFeed>>, t: Throwable) {
                    onFailure(t)
                }
            })
    }

    private fun onPage(page: BlockedUsersFeed) {
        isLoading = false
        val joined = feed?.also { it.updateNext(page) } ?: page
        feed = joined
        usersData.postValue(if (joined.isEmpty) Resource.empty(joined) else Resource.success(joined))
    }

    private fun onFailure(t: Throwable?) {
        isLoading = false
        failed = true
        usersData.postValue(Resource.errorWithException(feed, t))
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
