/*
 * Decides which US state privacy laws apply now, using a fixed list of consent types and a start
 * date for each one, checked against the device clock. findEffectiveLaw and isEnforcedByName
 * compare the given string with each type's key() without regard to case, then require the law to
 * be in force. isEnforcedLaw does the same check for a ConsentType, and lawName gives a short
 * label for a type.
 */
package app.privacy

import java.util.Calendar

object PrivacyLaws {
    /**
     * Order matters for the name lookups, because firstOrNull returns the first type whose key
     * matches.
     */
    private val privacyLaws = arrayOf<ConsentType>(
        ConsentType.CCPA, ConsentType.CPA, ConsentType.CPDPaOMA, ConsentType.VCDPA,
        ConsentType.UCPA, ConsentType.OCPA, ConsentType.TDPaSA, ConsentType.MCDPA,
        ConsentType.ICDPA_IA, ConsentType.TIPA, ConsentType.ICDPA_IN, ConsentType.DELAWARE,
        ConsentType.NEBRASKA, ConsentType.NEW_HAMPSHIRE, ConsentType.NEW_JERSEY,
        ConsentType.MARYLAND, ConsentType.KENTUCKY, ConsentType.RHODE_ISLAND, ConsentType.MINNESOTA,
    )

    /**
     * The target is midnight of the given day, and now has its hour and minute set to zero. As a
     * result the check turns true on the start day itself. month is 1-based here, so month 1
     * becomes Calendar index 0.
     */
    private fun isDatePassed(year: Int, month: Int, day: Int): Boolean {
        val zero = Calendar.getInstance()
        zero.set(year, month - 1, day, 0, 0) // Month is 0 base
        val now = Calendar.getInstance()
        now.set(Calendar.HOUR_OF_DAY, 0)
        now.set(Calendar.MINUTE, 0)
        return !now.before(zero)
    }

    /**
     * Types with a date wait until that day arrives. The first four types in privacyLaws, and any
     * type not listed, count as enforced at once.
     */
    private fun isEnforced(privacy: ConsentType): Boolean {
        return when (privacy) {
            ConsentType.UCPA -> isDatePassed(2023, 12, 31)
            ConsentType.OCPA -> isDatePassed(2024, 7, 1)
            ConsentType.TDPaSA -> isDatePassed(2024, 7, 1)
            ConsentType.MCDPA -> isDatePassed(2024, 10, 1)
            ConsentType.ICDPA_IA -> isDatePassed(2025, 1, 1)
            ConsentType.TIPA -> isDatePassed(2025, 1, 1)
            ConsentType.ICDPA_IN -> isDatePassed(2026, 1, 1)
            ConsentType.DELAWARE -> isDatePassed(2025, 1, 1)
            ConsentType.NEBRASKA -> isDatePassed(2025, 1, 1)
            ConsentType.NEW_HAMPSHIRE -> isDatePassed(2025, 1, 1)
            ConsentType.NEW_JERSEY -> isDatePassed(2025, 1, 15)
            ConsentType.MARYLAND -> isDatePassed(2025, 10, 1)
            ConsentType.KENTUCKY -> isDatePassed(2026, 1, 1)
            ConsentType.RHODE_ISLAND -> isDatePassed(2026, 1, 1)
            ConsentType.MINNESOTA -> isDatePassed(2025, 7, 31)
            ConsentType.CCPA -> true
            ConsentType.CPA -> true
            ConsentType.CPDPaOMA -> true
            ConsentType.VCDPA -> true
            else -> true
        }
    }

    /**
     * ICDPA_IA and ICDPA_IN both give ICDPA, so the label alone cannot tell them apart. Types
     * without a label give an empty string.
     */
    fun ConsentType.lawName(): String {
        when (this) {
            ConsentType.UCPA -> return "UCPA"
            ConsentType.OCPA -> return "OCPA"
            ConsentType.TDPaSA -> return "TDPSA"
            ConsentType.MCDPA -> return "MCDPA"
            ConsentType.ICDPA_IA -> return "ICDPA"
            ConsentType.TIPA -> return "TIPA"
            ConsentType.ICDPA_IN -> return "ICDPA"
            ConsentType.DELAWARE -> return "DPDPA"
            ConsentType.NEBRASKA -> return "NDPA"
            ConsentType.NEW_HAMPSHIRE -> return "NH SB255"
            ConsentType.NEW_JERSEY -> return "NJ S332"
            ConsentType.MARYLAND -> return "MODPA"
            ConsentType.KENTUCKY -> return "KCDPA"
            ConsentType.RHODE_ISLAND -> return "RIDTaPPA"
            ConsentType.MINNESOTA -> return "HF 4757"
            ConsentType.CCPA -> return "CCPA"
            ConsentType.CPA -> return "CPA"
            ConsentType.CPDPaOMA -> return "CTDPA"
            ConsentType.VCDPA -> return "VCDPA"
            else -> return ""
        }
    }

    fun findEffectiveLaw(privacy: String): ConsentType? {
        val consentType = privacyLaws.firstOrNull { it.key().lowercase() == privacy.lowercase() }
        // A known name whose start day has not yet come returns null, the same as an unknown name.
        return if (consentType != null && isEnforced(consentType)) consentType else null
    }

    fun isEnforcedLaw(privacy: ConsentType): Boolean {
        val consentType = privacyLaws.firstOrNull { it == privacy }
        // A type outside privacyLaws is never reported as enforced.
        return if (consentType != null) isEnforced(consentType) else false
    }

    /** True for the US state laws, whose consents PrivacyController keeps as the one CCPA consent. */
    fun isStateLaw(privacy: ConsentType): Boolean = privacy in privacyLaws

    fun isEnforcedByName(privacy: String): Boolean {
        val consentType = privacyLaws.firstOrNull { it.key().lowercase() == privacy.lowercase() }
        return if (consentType != null) isEnforced(consentType) else false
    }
}
