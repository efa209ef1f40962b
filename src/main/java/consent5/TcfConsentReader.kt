package consent5

import prefs.store.PreferencesStore

// A class to read the IAB TCF consent strings
class TcfConsentReader(private val prefs: PreferencesStore) {
    /**
     * Returns the IAB TCF consent string
     */
    fun getTcfString(): String? {
        return prefs.getString("IABTCF_TCString", null)
    }

    /**
     * Returns true if the purposes 1,3,4 have consent
     */
    fun hasRequiredPurposeConsents(): Boolean {
        // Each character is one purpose, with purpose N at index N-1. A missing or too-short
        // string counts as no consent.
        val purposes = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
        val purpose1 = purposes.getOrNull(0) == '1'
        val purpose3 = purposes.getOrNull(2) == '1'
        val purpose4 = purposes.getOrNull(3) == '1'
        return purpose1 && purpose3 && purpose4
    }

    /**
     * Returns true if TCF String is available
     */
    fun hasTcfString(): Boolean {
        return !getTcfString().isNullOrEmpty()
    }

    /**
     * Returns IABTCF_gdprApplies setting
     */
    fun isGdprApplies(): Boolean? {
        // -1 marks an unset key. Any stored value other than 0 or 1 also yields null.
        val iabTcfGdprApplies = prefs.getInt2("IABTCF_gdprApplies", -1)
        return when (iabTcfGdprApplies) {
            0 -> false
            1 -> true
            else -> null
        }
    }
}
