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
                premiumAccount = userInfo.isPremium,
                tariff = when {
                    // Matching is exact and case-sensitive, so unknown or differently cased values
                    // map to null rather than failing.
                    userInfo.tariff == Tariff.BASIC.value -> Tariff.BASIC
                    userInfo.tariff == Tariff.PLUS.value -> Tariff.PLUS
                    else -> null
                },
                period = when {
                    userInfo.period == Period.WEEK.value -> Period.WEEK
                    userInfo.period == Period.MONTH.value -> Period.MONTH
                    userInfo.period == Period.YEAR.value -> Period.YEAR
                    else -> null
                },
                expiringDate = userInfo.expiringDate,
                renewDate = userInfo.renewDate,
                nickBadgeId = userInfo.nickBadge?.badgeId,
                nickBadgeUrl = userInfo.nickBadge?.badgeUrl,
                lantaDex = userInfo.externalLinks?.toLantaDex() ?: emptyList(),
                garviVoCode = ColorUtils.parseColorOrNull(userInfo.garviVo) ?: Color.WHITE
            )
        }
    }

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

    fun UserInfo.isBasicTariff(): Boolean {
        // Case-insensitive, so a differently cased tariff matches here yet maps to a null tariff
        // in toPremiumParams.
        return tariff.equals(Tariff.BASIC.value, ignoreCase = true)
    }

    fun UserInfo.isPlusTariff(): Boolean {
        return tariff.equals(Tariff.PLUS.value, ignoreCase = true)
    }
}
