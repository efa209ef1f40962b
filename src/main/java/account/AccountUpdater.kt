/*
 * Fetches the signed-in user's account from the REST API, stores it in the session profile and
 * tells every registered listener whether the fetch worked. updateAccount starts a fetch in this
 * class's own scope, and isUpdating keeps these calls from overlapping. updateAccountWithFlow
 * registers a FlowUpdateListener and fetches inside the flow, with no overlap guard. Both paths
 * end in getAccountSingle, which notifies all listeners. So an active flow also emits results of
 * fetches that other callers start.
 */
package account

import ads.state.AdStateProvider
import androidx.collection.ArraySet
import auth.AuthSessionManager
import coroutines.rethrowCancellation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.Retrofit

class AccountUpdater(
    private val authSessionManager: AuthSessionManager,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val api: Retrofit
) {

    interface UpdateListener {
        fun onSuccess()
        fun onError()
    }

    /**
     * ArraySet keeps each listener once, so adding the same listener twice has no further effect.
     */
    private val listeners: MutableSet<UpdateListener> = ArraySet()
    /**
     * Set before launch and cleared only when that launched fetch ends, so updateAccount calls
     * made meanwhile are dropped.
     */
    private var isUpdating = false
    private val coroutineScope = CoroutineScope(coroutinesDispatchersProvider.fallbackState)

    private suspend fun getAccountSingle(needRestoreRunningFlag: Boolean = false) {
        runCatching {
            withContext(coroutinesDispatchersProvider.secondaryState) {
                // A null data field throws here, and onFailure turns that into an error callback.
                api.rest.value.accountSingle.await().data!!
            }
        }.rethrowCancellation().onSuccess {
            // Login is checked again after the request, so if the user logged out mid-fetch the
            // profile is not overwritten and listeners get onError.
            if (authSessionManager.isLoggedIn()) notifySuccess(it) else notifyError()
        }.onFailure {
            notifyError()
        }
        // Cleared after listeners are notified, so an updateAccount call from inside a callback is
        // ignored.
        if (needRestoreRunningFlag) {
            isUpdating = false
        }
    }

    private fun notifyError() {
        // Iterating over a copy lets a listener remove itself during its callback.
        for (listener in ArraySet(listeners)) {
            listener.onError()
        }
    }

    private fun notifySuccess(freshUser: User) {
        authSessionManager.requireSession().updateProfile(freshUser)
        for (listener in ArraySet(listeners)) {
            listener.onSuccess()
        }
    }

    fun addListener(listener: UpdateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: UpdateListener) {
        listeners.remove(listener)
    }

    fun updateAccount() {
        if (authSessionManager.isLoggedIn() && isUpdating.not()) {
            isUpdating = true
            coroutineScope.launch {
                getAccountSingle(true)
            }
        }
    }

    fun updateAccountWithFlow(): Flow<Boolean> = callbackFlow {
        val listener = FlowUpdateListener(this)
        addListener(listener)
        getAccountSingle()
        // The flow stays open after the first value and emits once per later notification until
        // the collector cancels.
        awaitClose { removeListener(listener) }
    }

}
