/*
 * Holds the profile's current user in LiveData and syncs it with a user cache. Repository calls
 * run inside viewModelScope on the provider's secondaryState context. onRestore then hands the
 * fetched user to updateUser back on the launching context, and updateUser wraps any non-null
 * value in a new User built from it.
 */
package app.profile

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.state.AdStateProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.garlavel.rest.content.User
import usercache.UserCacheRepository

class ProfileViewModel @Inject constructor(
    private val repository: UserCacheRepository,
    private val dispatchersProvider: AdStateProvider
) : ViewModel() {

    private val user = MutableLiveData<User?>(null)
    val currentUser: User?
        get() = user.value

    val userLiveData: LiveData<User?>
        get() = user

    fun onRestore(id: String?) {
        viewModelScope.launch {
            updateUser(
                withContext(dispatchersProvider.secondaryState) {
                    repository.getUser(id)
                }
            )
        }
    }

    fun onSave(cacheId: String) {
        viewModelScope.launch {
            withContext(dispatchersProvider.secondaryState) {
                // Read inside the background block, so the user saved is whichever one is current
                // when this block runs.
                val current = currentUser
                if (current == null) {
                    repository.clearCache()
                } else {
                    repository.saveUser(current, cacheId)
                }
            }
        }
    }

    // Stores a copy of the given user, or null.
    fun updateUser(u: User?) {
        user.value = u?.let { User(it) }
    }
}
