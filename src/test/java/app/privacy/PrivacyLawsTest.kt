/*
 * Checks PrivacyLaws lookups. findEffectiveLaw matches a state law name in any case and gives null
 * for "gdpr". isEnforcedLaw is true for CCPA and false for LGPD, and an unknown name is not
 * enforced. lawName gives both ICDPA variants the same name and GDPR an empty string.
 */
package app.privacy

import app.privacy.PrivacyLaws.lawName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which US state privacy law a server name stands for, and which consents count as state laws. */
class PrivacyLawsTest {

    @Test
    fun stateLawsAreFoundByNameIgnoringCaseAndOtherConsentsAreNot() {
        assertEquals(ConsentType.VCDPA, PrivacyLaws.findEffectiveLaw("vcdpa"))
        assertEquals(ConsentType.CPDPaOMA, PrivacyLaws.findEffectiveLaw("CPDPAOMA"))
        assertNull(PrivacyLaws.findEffectiveLaw("gdpr"))
        assertTrue(PrivacyLaws.isEnforcedLaw(ConsentType.CCPA))
        assertFalse(PrivacyLaws.isEnforcedLaw(ConsentType.LGPD))
        assertFalse(PrivacyLaws.isEnforcedByName("privacy"))
        assertEquals(listOf("ICDPA", "ICDPA", ""), listOf(ConsentType.ICDPA_IA, ConsentType.ICDPA_IN, ConsentType.GDPR).map { it.lawName() })
    }
}
