package consent5

import prefs.store.PreferencesStore

// This class handles the writing of consent state preferences.
class ConsentStateWriter(private val prefs: PreferencesStore) {

    /**
     * Copies the IABTCF_* values into the IABConsent_* preferences.
     * @param consented true if the user gave consent; the consent strings are written only then.
     */
    fun writeConsentState(consented: Boolean) {
        val tcfConsent = prefs.getString("IABTCF_TCString", null)
        val tcfPurposeConsent = prefs.getString("IABTCF_PurposeConsents", null)
        val tcfVendorConsent = prefs.getString("IABTCF_VendorConsents", null)
        val iabTcfGdprApplies = prefs.getInt2("IABTCF_gdprApplies", -1)

        // An explicit 0 always wins. Otherwise "1" is written if the flag is 1 or any TC string
        // exists, even an empty one.
        val gdprApplies = if (iabTcfGdprApplies == 0) {
            "0"
        } else if (iabTcfGdprApplies == 1 || tcfConsent != null) {
            "1"
        } else {
            "0"
        }

        // Write GDPR applicability and CMP presence
        prefs.putString2("IABConsent_SubjectToGDPR", gdprApplies)
        // CMP presence is written as true on every call, whatever the consent.
        prefs.putBoolean2("IABConsent_CMPPresent", true)

        // Write consent strings if consented
        if (consented && tcfConsent != null && tcfConsent.isNotEmpty()) {
            prefs.putString2("IABConsent_ConsentString", tcfConsent)
            prefs.putString2("IABConsent_ParsedPurposeConsents", tcfPurposeConsent)
            prefs.putString2("IABConsent_ParsedVendorConsents", tcfVendorConsent)
        } else {
            // Every other case writes null, so values stored by an earlier consented call are
            // overwritten.
            prefs.putString2("IABConsent_ConsentString", null)
            prefs.putString2("IABConsent_ParsedPurposeConsents", null)
            prefs.putString2("IABConsent_ParsedVendorConsents", null)
        }
    }
}
