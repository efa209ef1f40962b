package app.blocked2

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remembers that a user was blocked or unblocked elsewhere (another user's profile), so that the
 * blocked-users screen loads its list again the next time it shows.
 */
@Singleton
class BlockedListChangeHelper @Inject constructor() {

    @Volatile
    private var changed = false

    fun setListChanged(changed: Boolean) {
        this.changed = changed
    }

    fun isListChanged(): Boolean = changed
}
