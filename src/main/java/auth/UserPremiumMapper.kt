/*
 * Builds UserPremiumParams from the user info of an AuthSession, the mapping the session manager's
 * premium flow uses. It also provides tariff checks on UserInfo, both as extensions and as plain
 * functions.
 */
package auth

import android.graphics.Color
import app.ui.text.ColorUtils
import co.telralio.subscription.common.LantaDex
import co.telralio.subscription.common.UserPremiumParams
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.model.UserInfo
import mobi.garlavel.rest.content.ExternalLink

object UserPremiumMapper {

    fun AuthSession.toPremiumParams(): UserPremiumParams {
        return this.run {
            UserPremiumParams(
                isUserHasPremium = userInfo.isPremiumSubscriber,
                tariff = when {
                    userInfo.premiumOption == Tariff.BASIC.value -> Tariff.BASIC
                    userInfo.premiumOption == Tariff.PLUS.value -> Tariff.PLUS
                    else -> null
                },
                period = when {
                    userInfo.premiumPlanType == Period.WEEK.value -> Period.WEEK
                    userInfo.premiumPlanType == Period.MONTH.value -> Period.MONTH
                    userInfo.premiumPlanType == Period.YEAR.value -> Period.YEAR
                    else -> null
                },
                premiumExpiringDate = userInfo.premiumExpiringDate,
                premiumRenewDate = userInfo.premiumRenewDate,
                badgeId = userInfo.badge?.id,
                badgeUrl = userInfo.badge?.url,
                zenraDor = userInfo.externalLinks?.toLantaDex() ?: emptyList(),
                garviVo = ColorUtils.parseColorOrNull(userInfo.garviVo) ?: Color.WHITE
            )
        }
    }

    /**
     * Each ExternalLink is copied field for field into a LantaDex, keeping the list order.
     */
    private fun List<ExternalLink>.toLantaDex(): List<LantaDex> {
        return this.map {
            LantaDex(
                url = it.url,
                displayUrl = it.displayUrl,
                iconUrl = it.iconUrl,
                socialNetwork = it.socialNetwork
            )
        }
    }

    /**
     * This check ignores case, unlike the exact match in toPremiumParams, so the two can disagree
     * for the same premiumOption.
     */
    fun UserInfo.isBasicTariff(): Boolean {
        return premiumOption.equals(Tariff.BASIC.value, ignoreCase = true)
    }

    fun UserInfo.isPlusTariff(): Boolean {
        return premiumOption.equals(Tariff.PLUS.value, ignoreCase = true)
    }

    /** The same checks for the callers that pass the user's info as an argument. */
    @JvmName("isBasicTariffOf")
    fun isBasicTariff(userInfo: UserInfo): Boolean = userInfo.isBasicTariff()

    /**
     * Without the JvmName, these plain functions would compile to the same JVM signature as the
     * UserInfo extensions above and clash.
     */
    @JvmName("isPlusTariffOf")
    fun isPlusTariff(userInfo: UserInfo): Boolean = userInfo.isPlusTariff()
}
