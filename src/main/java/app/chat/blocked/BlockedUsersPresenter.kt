/*
 * Loads the ids of users the signed-in user has blocked and publishes each loading, success or
 * error state to both a LiveData and an Rx BehaviorSubject. loadData first posts a loading state
 * that keeps the last ids, then reads the repository cache, falls back to the server request when
 * the cache is not trusted, stores a successful result and posts it on the main thread. The
 * blockedUsersLoaded flag decides whether the cache is trusted, and refresh clears it so the next
 * load goes to the server. Failures become error states that carry the previously posted ids.
 */
package app.chat.blocked

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.Logger
import app.prefs.AppPreferences
import app.resource.Resource
import auth.AuthSessionManager
import blockedusers.BlockedUsersRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import mobi.garlavel.rest.content.BlockedUsersIds
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.subjects.BehaviorSubject

class BlockedUsersPresenter @Inject constructor(
    private val blockedUsersRepository: BlockedUsersRepository,
    private val authSessionManager: AuthSessionManager
) {
    private var blockedUsersLoaded = false
    private var subscription: Disposable? = null

    /**
     * A BehaviorSubject replays the latest state to each new subscriber, so late observers see the
     * current list at once.
     */
    private val source: BehaviorSubject<Resource<List<String>>> = BehaviorSubject.create()
    private val mutableData = MutableLiveData<Resource<List<String>>>()
    val observable: Observable<Resource<List<String>>> = source
    val liveData: LiveData<Resource<List<String>>> = mutableData
    /**
     * Any emission from a block or unblock call triggers a full reload from the server.
     */
    @JvmField val refreshConsumer: Consumer<in Any> = Consumer<Any> { refresh() }
    private var initial = true

    init {
        // Seeding both outputs here means liveData.value is never null, which the error paths rely
        // on when they read its data.
        postData(Resource.loading(mutableListOf()))
    }

    private fun loadBlockedUsers(): Single<Resource<List<String>>> {
        return Single.fromCallable {
            readCachedBlockedIds()
        }
            .flatMap {
                fetchIfNeeded(it)
            }
            .onErrorReturn {
                onLoadError(it)
            }
    }

    // Cached ids only count as a success once they have been loaded from the server.
    private fun readCachedBlockedIds(): Resource<List<String>> {
        val blockedIds = blockedUsersRepository.blockedIds

        // Example: the repository holds ids but no server load has succeeded yet, so this gives an
        // error state and fetchIfNeeded goes to the server. An empty cached list is also fetched
        // again, even after a load.
        return if (blockedIds.isNotEmpty() && blockedUsersLoaded) {
            Resource.success(blockedIds)
        } else {
            Resource.error(blockedIds)
        }
    }

    private fun fetchIfNeeded(resource: Resource<List<String>>): SingleSource<Resource<List<String>>> {
        return if (Resource.isSuccess(resource)) {
            Single.just(resource)
        } else {
            GarlaVelRestRequest.Users.getBlockedUsersIdsRx(authSessionManager.requireSession().uid)
                .map {
                    mapBlockedUsersResponse(it)
                }
        }
    }

    private fun mapBlockedUsersResponse(response: RestResponse<BlockedUsersIds>): Resource<List<String>> {
        val blockedUsersIds = response.data as BlockedUsersIds
        val data = blockedUsersIds.ids
        return if (data == null) {
            // A response without ids is an error that keeps whatever ids were last posted, so
            // observers do not lose the shown list.
            Resource.error(liveData.value!!.data)
        } else {
            Resource.success(data)
        }
    }

    private fun onLoadError(it: Throwable): Resource<List<String>> {
        return Resource.error(liveData.value!!.data)
    }

    private fun saveBlockedUsers(resource: Resource<List<String>>) {
        if (Resource.isSuccess(resource)) {
            AppPreferences.getInstance().putBoolean2("mobi.garlavel.app.Prefs.WAS_BLOCKED_USERS_IDS_SAVED", true)
            // Clearing before saving leaves the repository holding exactly the server list, with
            // no ids from earlier loads.
            blockedUsersRepository.clear()
            blockedUsersRepository.save(resource.data!!)
        }
    }

    fun setBlockedUsersLoaded(blockedUsersLoaded: Boolean) {
        this.blockedUsersLoaded = blockedUsersLoaded
    }

    fun isBlockedUsersLoaded(): Boolean = blockedUsersLoaded

    /** For a block or unblock request: each answer reloads the blocked ids from the server. */
    fun getRefreshConsumer(): Consumer<Any> = Consumer { refresh() }

    fun refresh() {
        // Clearing the flag first makes readCachedBlockedIds return an error, which forces a
        // network fetch.
        blockedUsersLoaded = false
        loadData()
    }

    fun loadData() {
        Logger.e()
        // Posting the old ids with the loading state lets the UI keep showing them while the
        // request runs.
        postData(Resource.loading(Resource.getData(liveData)))
        subscription = loadBlockedUsers()
            .doOnSuccess {
                saveBlockedUsers(it)
            }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                onResultReceived(data)
            }
    }

    private fun onResultReceived(resource: Resource<List<String>>) {
        if (Resource.isSuccess(resource)) {
            // Only a success marks the cache as trusted, so the next loadData can skip the
            // network.
            blockedUsersLoaded = true
            initial = false
        }
        postData(resource)
    }

    private fun postData(data: Resource<List<String>>) {
        mutableData.value = data
        source.onNext(data)
    }
}
