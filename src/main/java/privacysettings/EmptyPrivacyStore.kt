/*
 * Implements StatusUpdater as a no-op: setStatus discards its argument and fetchStatus always
 * returns null.
 */
package privacysettings

import app.status.StatusUpdater

class EmptyPrivacyStore : StatusUpdater {

    override fun setStatus(status: String) {
        // do nothing
    }

    override suspend fun fetchStatus(): String? {
        // do nothing
        return null
    }
}
