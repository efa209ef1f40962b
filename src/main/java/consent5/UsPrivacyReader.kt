package consent5

import prefs.store.PreferencesStore

// A class to read the IABUSPrivacy_String
class UsPrivacyReader(private val prefs: PreferencesStore) {
    /**
     * Returns the IAB US Privacy string
     */
    fun getUsPrivacyString(): String? {
        // Returns null when the key has never been written.
        return prefs.getString("IABUSPrivacy_String", null)
    }
}
