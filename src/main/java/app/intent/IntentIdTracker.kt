package app.intent

import android.content.Intent

class IntentIdTracker {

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
