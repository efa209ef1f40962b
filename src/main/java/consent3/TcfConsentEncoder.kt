/*
 * Builds a TCF v2 consent string with the iabtcf TCStringEncoder. The caller supplies the vendor
 * list and policy versions and ID lists for special features, purpose consents, purpose
 * legitimate-interest transparency, vendor consents and vendor legitimate interests. Each list
 * becomes a bit set through BitSetIntIterable. Every other header field is a constant, and the
 * created and last-updated fields both take the same day-truncated timestamp.
 */
package consent3

import com.iabtcf.encoder.TCStringEncoder
import com.iabtcf.utils.BitSetIntIterable
import java.util.Calendar
import java.util.Date

object TcfConsentEncoder {
    fun encode2(
        vendorListVersion: Int,
        tcfPolicyVersion: Int,
        specialFeatureOptIns: List<Int>,
        purposesConsent: List<Int>,
        purposesLITransparency: List<Int>,
        vendorConsent: List<Int>,
        vendorLegitimateInterest: List<Int>
    ): String {
        // Start of the current day with a zero zone offset
        val now = Calendar.getInstance().also { c ->
            c[Calendar.HOUR_OF_DAY] = 0
            c[Calendar.MINUTE] = 0
            c[Calendar.SECOND] = 0
            c[Calendar.MILLISECOND] = 0
            c[Calendar.ZONE_OFFSET] = 0
        }.timeInMillis
        // Created and lastUpdated share this one instant, so calls on the same day with the same
        // default time zone stamp identical times.
        val created = Date(now)
        // Each ID in a list becomes one set bit. Duplicate IDs therefore collapse into a single
        // bit, and an empty list sets none.
        val tcString = TCStringEncoder.newBuilder()
            .version(2)
            .created(created.toInstant())
            .lastUpdated(created.toInstant())
            .cmpId(327)
            .cmpVersion(2)
            .consentScreen(1)
            .consentLanguage("EN")
            .vendorListVersion(vendorListVersion)
            .tcfPolicyVersion(tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(false)
            .addSpecialFeatureOptIns(BitSetIntIterable.from(specialFeatureOptIns))
            .addPurposesConsent(BitSetIntIterable.from(purposesConsent))
            .addPurposesLITransparency(BitSetIntIterable.from(purposesLITransparency))
            .purposeOneTreatment(false)
            .publisherCC("AA")
            .addVendorConsent(BitSetIntIterable.from(vendorConsent))
            .addVendorLegitimateInterest(BitSetIntIterable.from(vendorLegitimateInterest))
            .encode()
        return tcString
    }
}
