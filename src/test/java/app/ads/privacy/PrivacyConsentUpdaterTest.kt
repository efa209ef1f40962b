/*
 * Calls updatePrivacyConsent with GDPR and CCPA flags, then reads back the consent each ad network
 * SDK stored: AppLovin, InMobi, Vungle, Unity's MetaData and Moloco. These settings sit in static
 * SDK state. In the second test each call overwrites the one before it, so each group of checks
 * holds only for the call right above it.
 */
package app.ads.privacy

import com.applovin.sdk.AppLovinPrivacySettings
import com.google.ads.mediation.inmobi.InMobiConsent
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrivacyConsentUpdaterTest {

    /**
     * A getter, so each read fetches the application anew instead of keeping one from when the
     * test object was built.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun theUsersConsentReachesEveryAdNetwork() {
        // GDPR consent given, CCPA applies and was declined: the networks must not sell the data.
        updatePrivacyConsent(isAgreePrivacy = true, isCcpaAccepted = false, isCcpaApplicable = true, context = context)

        assertTrue(AppLovinPrivacySettings.hasUserConsent(context))
        assertTrue(AppLovinPrivacySettings.isDoNotSell(context))
        // InMobi stores GDPR consent as the string "1" when given and "0" when refused.
        assertEquals("1", InMobiConsent.getConsentObj()!!.getString("gdpr"))
        assertEquals(true, VunglePrivacySettings.getGDPRStatus())
        // Vungle's CCPA status, like Unity's privacy.consent, is false when do-not-sell holds: the
        // reverse of the do-not-sell flags of AppLovin and Moloco.
        assertEquals(false, VunglePrivacySettings.getCCPAStatus())
        assertEquals(true, MetaData.committedValue("gdpr.consent"))
        assertEquals(false, MetaData.committedValue("privacy.consent"))
        assertEquals(true, MolocoPrivacy.privacySettings.isUserConsent)
        assertEquals(true, MolocoPrivacy.privacySettings.isDoNotSell)
    }

    @Test
    fun doNotSellOnlyWhenCcpaAppliesAndWasDeclined() {
        // With CCPA not applicable, declining it still sets no do-not-sell.
        updatePrivacyConsent(isAgreePrivacy = false, isCcpaAccepted = false, isCcpaApplicable = false, context = context)
        assertFalse(AppLovinPrivacySettings.isDoNotSell(context))
        assertFalse(AppLovinPrivacySettings.hasUserConsent(context))
        assertEquals("0", InMobiConsent.getConsentObj()!!.getString("gdpr"))

        // Accepted CCPA clears do-not-sell again, overwriting the state the call above left.
        updatePrivacyConsent(isAgreePrivacy = true, isCcpaAccepted = true, isCcpaApplicable = true, context = context)
        assertFalse(AppLovinPrivacySettings.isDoNotSell(context))
        assertEquals(false, MolocoPrivacy.privacySettings.isDoNotSell)
    }
}
