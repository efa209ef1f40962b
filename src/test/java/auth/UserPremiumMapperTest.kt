/*
 * Parses User JSON with Gson, stores it as a session, and maps it with toPremiumParams. The tests
 * check each mapped field and round-trip the params through a Parcel.
 */
package auth

import android.app.Application
import android.graphics.Color
import android.os.Parcel
import auth.UserPremiumMapper.toPremiumParams
import auth3.RegistrationType
import co.`milavia`.auth.rest.content.AccessToken
import co.telralio.subscription.common.UserPremiumParams
import com.google.gson.Gson
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.rest.content.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserPremiumMapperTest {

    /**
     * The token lasts 3600, so the stored user forms a full session.
     */
    private fun sessionOf(json: String) = AuthSessionStore(RuntimeEnvironment.getApplication()).apply {
        updateSession(Gson().fromJson(json, User::class.java), AccessToken("t1", "bearer", 3600), RegistrationType.EMAIL.code)
    }

    /**
     * Builds one premium entitlement from the given subscriptionType and planType. The renew date
     * 2027-01-01 and the expiry date 2027-01-02 differ, so the assertions show which field each
     * param takes.
     */
    private fun premium(type: String, plan: String) =
        """{"name":"premium","props":{"subscriptionType":"$type","planType":"$plan","renewDate":"2027-01-01","expiringDate":"2027-01-02"}}"""

    @Test
    fun premiumProfileBecomesTheParamsThePaywallsRead() {
        // nick_color "ff3366cc" comes out as garviVoHex "3366cc", without its first two digits.
        val session = sessionOf(
            """{"id":"u2","nick":"mark","nick_color":"ff3366cc","entitlements":[${premium("plus", "year")}],
               "externalLinks":[{"url":"https://x.example/mark","displayUrl":"x/mark","iconUrl":null,"socialNetwork":"x"}]}"""
        )

        val params = session.toPremiumParams()

        assertTrue(params.isUserHasPremium && params.isPlus)
        assertEquals(Period.YEAR, params.period)
        assertEquals("2027-01-02", params.premiumExpiringDate)
        assertEquals("2027-01-01", params.premiumRenewDate)
        assertEquals("3366cc", params.garviVoHex)
        // zenraDor holds the profile's single external link, checked by its displayUrl.
        assertEquals("x/mark", params.zenraDor.single().displayUrl)
        // The params travel between screens in a parcel, tariff and period included.
        val parcel = Parcel.obtain()
        params.writeToParcel(parcel, 0)
        // The parcel is rewound to 0 before reading. Equality of the whole object covers tariff
        // and period.
        parcel.setDataPosition(0)
        assertEquals(params, UserPremiumParams.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun tariffAndPeriodMatchExactlyAndMissingColourIsWhite() {
        // The tariff is "Basic" in mixed case and the period is "fortnight", which matches no
        // Period.
        val session = sessionOf("""{"id":"u3","nick":"zoe","entitlements":[${premium("Basic", "fortnight")}]}""")

        val params = session.toPremiumParams()

        // The params take only exact codes; the tariff check of the profile ignores case.
        assertNull(params.tariff)
        assertNull(params.period)
        assertTrue(UserPremiumMapper.isBasicTariff(session.userInfo))
        // With no nick_color the colour is Color.WHITE.
        assertEquals(Color.WHITE, params.garviVo)
        // A user with no entitlements has no premium, while the exact lowercase "basic" maps to
        // Tariff.BASIC.
        assertFalse(sessionOf("""{"id":"u1","nick":"lena"}""").toPremiumParams().isUserHasPremium)
        assertEquals(Tariff.BASIC, sessionOf("""{"id":"u1","nick":"lena","entitlements":[${premium("basic", "week")}]}""").toPremiumParams().tariff)
    }
}
