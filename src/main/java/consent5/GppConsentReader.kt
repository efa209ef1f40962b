package consent5

import prefs.store.PreferencesStore

class GppConsentReader(private val prefs: PreferencesStore) {
    /**
     * Returns the IABGPP GPP String
     */
    fun getGppString(): String? {
        return prefs.getString("IABGPP_HDR_GppString", null)
    }

    /**
     * Returns whether the second section of the GPP string signals consent,
     * or null if there is no GPP string or no such section.
     */
    fun isGppConsented(): Boolean? {
        val gppString = getGppString() ?: return null
        // Sections are separated by "~", and the header is at index 0. Fewer than two parts means
        // there is no section to check.
        val parts = gppString.split("~")
        if (parts.size < 2) return null

        val usNat = parts[1]

        // Check if US Privacy String contains one of the consent substring
        return when {
            // "BVQV" is checked first, so a section containing both substrings counts as
            // consented. Every other section is false.
            usNat.contains("BVQV") -> true
            usNat.contains("BAAAAA") -> false
            else -> false
        }
    }
}
