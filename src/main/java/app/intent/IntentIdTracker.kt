package app.intent

import android.content.Intent
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One per app: the menu activity's saved state does not keep the last intent id, so a recreated
 * activity must still see it here.
 */
@Singleton
class IntentIdTracker @Inject constructor() {

    @Volatile
    private var lastIntentId: String? = null

    fun matchesLastIntentId(intent: Intent) : Boolean {
        // An intent without an id never matches, even while the stored id is null.
        intent.getStringExtra(INTENT_ID) ?: return false
        return lastIntentId == intent.getStringExtra(INTENT_ID)
    }

    fun setLastIntentId(id: String?) {
        lastIntentId = id
    }

    private companion object {
        const val INTENT_ID = "intent.id"
    }
}
