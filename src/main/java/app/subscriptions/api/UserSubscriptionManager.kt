/*
 * Tracks follow state for users and exposes each user as LiveData of Resource<User>, keyed by id
 * in userSubscriptions. Subscribe and unsubscribe send a REST request on the io scheduler. On
 * success, the session's subscription count and the user's flag and subscriber count change, and
 * the user is saved and read back through UserSubscriptionRepository. The result then reaches that
 * user's LiveDataObserver on the main thread. setUserSubscribed takes the same local path without
 * any request. getUserLiveData calls Logger.checkMainThread before it touches the map.
 */
package app.subscriptions.api

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import auth.AuthSessionManager
import holder2.Holder
import app.logging.Logger
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.util.rx.LiveDataObserver
import app.profile.ProfileMenuFlags
import io.reactivex.rxjava3.core.Observable
import app.resource.Resource
import app.rxutils.mapErrors
import rx.DisposableUtil
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * userSubscriptions holds one LiveDataObserver per user id; removeUnobservedUsers and
 * removeUserObserver take entries out and dispose them.
 */
class UserSubscriptionManager(
    private val users: GarlaVelRestRequestRx.Users,
    private val subscriberRepository: UserSubscriptionRepository,
    private val requestErrorConsumer: RequestErrorConsumer,
    private val authSessionManager: AuthSessionManager,
    private val profileUpdateHelper: ProfileMenuFlags,
    private val userSubscriptions: MutableMap<String, LiveDataObserver<User>>
) {
    private var isCleared = false

    /**
     * The injectable constructor uses the GarlaVelRestRequestRx.Users object and an empty
     * ArrayMap.
     */
    @Inject constructor(
        subscriberRepository: UserSubscriptionRepository,
        requestErrorConsumer: RequestErrorConsumer,
        authSessionManager: AuthSessionManager,
        profileUpdateHelper: ProfileMenuFlags
    ) : this(
        users = GarlaVelRestRequestRx.Users,
        subscriberRepository = subscriberRepository,
        requestErrorConsumer = requestErrorConsumer,
        authSessionManager = authSessionManager,
        profileUpdateHelper = profileUpdateHelper,
        userSubscriptions = ArrayMap()
    )

    /**
     * Mutates the given user in place, so the caller's object changes too; e.g. subscribers 5
     * becomes 6 when subscribing and 4 when unsubscribing.
     */
    private fun updateSubscriptionState(user: User, subscribing: Boolean): User {
        user.is_in_subscriptions = subscribing
        if (subscribing) {
            user.num.subscribers++
        } else {
            user.num.subscribers--
        }
        return saveAndReloadUser(user)
    }

    private fun saveAndReloadUser(user: User): User {
        subscriberRepository.saveUser(user, user.id)
        // Returns the stored copy, which may be merged with an earlier stored version by saveUser;
        // the !! throws if the repository cannot read it back.
        return subscriberRepository.getUser(user.id)!!
    }

    /**
     * Counts and flags change only inside map, that is only after the request emits. The outcome,
     * user or error, goes to the user's LiveDataObserver without pruning, and the stored user is
     * loaded first if that LiveData has no data yet.
     */
    private fun requestSubscriptionChange(user: User, isSubscribed: Boolean, from: String?) {
        if (isSubscribed) {
            users.subscribeUserRx(user.id, from)
        } else {
            users.unsubscribeUserRx(user.id)
        }.map {
            updateSubscriberCount(isSubscribed)
            updateSubscriptionState(user, isSubscribed)
        }.mapErrors {
            // On failure the stored user keeps its previous subscription state
            val restError = requestErrorConsumer.tryConvertToRestError(it)
            // On failure the user, never changed before the request, is stored as it was, and
            // that user travels with the error.
            LiveDataObserver.RxLiveDataException(
                saveAndReloadUser(user),
                cause = restError ?: it
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { profileUpdateHelper.premiumActive = true }
            .subscribe(getUserLiveData(user.id, false, true))
    }

    private fun updateSubscriberCount(subscribing: Boolean) {
        val session = authSessionManager.requireSession()
        if (subscribing) {
            session.userInfo.subscriptionsCount++
        } else {
            // Clamped at zero: 3 becomes 2, but 0 stays 0.
            session.userInfo.subscriptionsCount = maxOf(0, session.userInfo.subscriptionsCount - 1)
        }
    }

    private fun removeUnobservedUsers() {
        // filterValues builds a new map, so entries can be removed from userSubscriptions while
        // iterating its keys.
        val usersToClean = userSubscriptions.filterValues { !it.getLiveData().hasActiveObservers() }
        usersToClean.keys.forEach { userId ->
            userSubscriptions.remove(userId)?.dispose()
        }
    }

    /**
     * Holder wraps the nullable result because fromCallable may not return null; a missing user is
     * filtered out, so target receives nothing.
     */
    private fun loadUserIfMissing(target: LiveDataObserver<User>, userId: String) =
        Observable.fromCallable { Holder(subscriberRepository.getUser(userId)) }
            .filter { it.hasValue() }
            .map { it.value!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(target)

    private fun getUserLiveData(userId: String, shouldCleanup: Boolean, canUpdate: Boolean): LiveDataObserver<User> {
        Logger.checkMainThread()
        if (isCleared) Logger.reportError("Trying to get valid LiveData when cleared")

        if (shouldCleanup) {
            removeUnobservedUsers()
        }

        // The first request for an id stores a wrapper around an empty MutableLiveData; later
        // requests reuse it, so every caller for that id shares one LiveData.
        val existingUserLiveData = userSubscriptions.getOrPut(userId) { LiveDataObserver(MutableLiveData()) }

        if (canUpdate && existingUserLiveData.getLiveData().value?.data == null) {
            loadUserIfMissing(existingUserLiveData, userId)
        }
        return existingUserLiveData
    }

    fun subscribeUser(user: User, from: String?) =
        requestSubscriptionChange(user, isSubscribed = true, from = from)

    fun unsubscribeUser(user: User) =
        requestSubscriptionChange(user, isSubscribed = false, from = null)

    /**
     * Changes local state only; no request is sent. The reloaded user is passed to the user's
     * LiveData.
     */
    fun setUserSubscribed(user: User, isSubscribed: Boolean) {
        Observable.fromCallable {
            // Counts move only on a real change of the follow state; otherwise the user is only stored.
            if (user.is_in_subscriptions != isSubscribed) {
                updateSubscriberCount(isSubscribed)
                updateSubscriptionState(user, isSubscribed)
            } else {
                saveAndReloadUser(user)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getUserLiveData(user.id, false, true))
    }

    /**
     * A null or unknown id leaves the map unchanged.
     */
    fun removeUserObserver(userId: String?) {
        val user = userSubscriptions.remove(userId)
        if (user != null) {
            user.dispose()
        }
    }

    fun removeObserverForUser(user: User?) {
        removeUserObserver(user?.id)
    }

    /**
     * Prunes wrappers without active observers before the lookup; with canUpdate false, no stored
     * user is loaded into an empty LiveData.
     */
    fun observeUserById(userId: String, canUpdate: Boolean = true): LiveData<Resource<User>> {
        return getUserLiveData(userId, true, canUpdate).getLiveData()
    }

    fun observeUser(user: User): LiveData<Resource<User>> {
        return observeUserById(user.id)
    }
}
