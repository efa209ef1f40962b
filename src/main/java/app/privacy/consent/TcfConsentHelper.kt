/*
 * Reads and seeds IAB TCF entries in PreferencesStore and tracks how old the consent is.
 * fillDefaultTcfValues writes values only for the listed keys that are missing.
 * recordConsentTimestamp stores the time once a TC string exists. The check methods test the
 * stored string, timestamp and policy version against a PrivacyState.
 */
package app.privacy.consent

import app.privacy.PrivacyState
import prefs.store.PreferencesStore
import kotlin.Lazy
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

object TcfConsentHelper {

    /**
     * Because of lazy, requireInstance runs on first use rather than when the object loads.
     */
    private val prefsLazy: Lazy<PreferencesStore> = lazy { PreferencesStore.requireInstance() }
    private val preferences get() = prefsLazy.value

    fun isNonIabVendorsAllowed(): Boolean {
        return preferences.getBoolean2("NON_IABTCF_vendors", true)
    }

    fun getTcfString(): String {
        return preferences.getString("IABTCF_TCString", "")!!
    }

    fun fillDefaultTcfValues() {
        val requiredValuesKeys =
            listOf(
                "IABTCF_CmpSdkID",
                "IABTCF_CmpSdkVersion",
                "IABTCF_PublisherCC",
                "IABTCF_PurposeOneTreatment",
                "IABTCF_UseNonStandardStacks"
            )

        val missingKeys = requiredValuesKeys.filter { !preferences.contains2(it) }

        // When all keys already exist, no editor is opened.
        if (missingKeys.isEmpty()) return

        val editor = preferences.editor

        missingKeys.forEach {
            when (it) {
                "IABTCF_CmpSdkID" -> editor.putInt(it, 327)
                "IABTCF_PublisherCC" -> editor.putString(it, "AA")
                "IABTCF_CmpSdkVersion" -> editor.putInt(it, 2)
                "IABTCF_UseNonStandardStacks" -> editor.putInt(it, 0)
                "IABTCF_PurposeOneTreatment" -> editor.putInt(it, 0)
            }
        }

        preferences.editor.apply()
    }

    fun recordConsentTimestamp() {
        if (!preferences.contains2("IABTCF_TCString") || preferences.contains2(
                "gdpr_consent_timestamp"
            )
        ) {
            // no tc string stored yet or timestamp has been already set
            return
        }

        preferences.putLongCommit("gdpr_consent_timestamp", System.currentTimeMillis())
    }

    fun isConsentValid(state: PrivacyState): Boolean {
        // Any consent other than true passes. Given consent also needs a non-empty TC string.
        return if (state.consent != true) {
            true
        } else {
            getTcfString().isNotEmpty()
        }
    }

    fun isConsentExpired(): Boolean {
        val timestamp = preferences.getLong2("gdpr_consent_timestamp", 0L)
        // Zero means no timestamp was recorded, so consent without a recorded time never counts as
        // expired.
        if (timestamp == 0L) return false
        val timestampDate =
            Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDate()
        // A consent recorded 12 months and one day ago is expired. One recorded exactly 12 months
        // ago is not.
        return LocalDate.now().isAfter(timestampDate.plusMonths(12))
    }

    fun isTcfVersionOld(state: PrivacyState, tcfVersion: Int): Boolean {
        // Without a TC string or given consent, this returns false. A missing policy version reads
        // as -1, so it differs from any other tcfVersion.
        if (getTcfString().isEmpty() || state.consent != true) return false
        return tcfVersion != preferences.getInt2("IABTCF_PolicyVersion", -1)
    }
}
