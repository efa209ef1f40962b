/*
 * Encodes one set of choices with TcfConsentEncoder.encode2 and decodes the result with the TCF
 * library's TCString, checking that both versions and each ID list come back unchanged. The lists
 * are compared as sets, so the order in which the decoder returns the IDs does not matter.
 */
package consent3

import com.iabtcf.decoder.TCString
import org.junit.Assert.assertEquals
import org.junit.Test

/** The TC string the GDPR screens save carries each of the user's choices where the TCF decoder reads it. */
class TcfConsentEncoderTest {

    @Test
    fun choicesDecodeBackFromTheString() {
        val tcString = TcfConsentEncoder.encode2(
            vendorListVersion = 42,
            tcfPolicyVersion = 4,
            specialFeatureOptIns = listOf(1),
            purposesConsent = listOf(1, 3),
            purposesLITransparency = listOf(2),
            vendorConsent = listOf(7, 9),
            vendorLegitimateInterest = listOf(8)
        )

        val decoded = TCString.decode(tcString)
        assertEquals(42, decoded.vendorListVersion)
        assertEquals(4, decoded.tcfPolicyVersion)
        assertEquals(setOf(1), decoded.specialFeatureOptIns.toSet())
        assertEquals(setOf(1, 3), decoded.purposesConsent.toSet())
        assertEquals(setOf(2), decoded.purposesLITransparency.toSet())
        assertEquals(setOf(7, 9), decoded.vendorConsent.toSet())
        assertEquals(setOf(8), decoded.vendorLegitimateInterest.toSet())
    }
}
