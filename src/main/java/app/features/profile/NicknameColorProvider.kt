/*
 * Picks nickname colors. A fixed gray is used when a paid subscription is available without a
 * renewal tariff; otherwise the user's stored color string is parsed to an int, with gray as the
 * fallback. The two state-list methods wrap that color for buttons or pressed tints. When the
 * shorts feature is enabled, they return a separate gray resource instead.
 */
package app.features.profile

import android.content.res.ColorStateList
import auth.AuthSessionManager
import co.briroto.x.R
import app.ui.text.ColorStateLists
import app.ui.text.ColorUtils
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.User
import resources.ResourceProvider

class NicknameColorProvider(
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val authSessionManager: AuthSessionManager,
    private val resourcesProvider: ResourceProvider,
    private val shortsCriterion: ShortsCriterion
) {
    companion object {
        private fun createDefaultColor(resourcesProvider: ResourceProvider) =
            resourcesProvider.getColor(R.color.gray_0)
    }

    private val defaultColor: Lazy<Int> = lazy { NicknameColorProvider.createDefaultColor(resourcesProvider) }
    private inline val DEFAULT_COLOR: Int get() = defaultColor.value

    private fun shouldUseDefaultNicknameColor(): Boolean = paidSubscriptionCriterion
        .isPaidSubscriptionAvailable() && !paidSubscriptionCriterion.hasRenewalTariff()

    fun getNicknameColorStateList(user: User): ColorStateList {
        // With shorts enabled the user's color is not used at all; the non-null assertion throws
        // if the resource yields null.
        if (shortsCriterion.isEnabled()) return resourcesProvider.getColorStateList(R.color.gray_1000)!!
        return ColorStateLists.buttonStateColorList(getNicknameColor(user))
    }

    /**
     * Fallback order: the default color when the subscription rule applies, then the parsed
     * nick_color. The default is also returned when the user or its color is null, or when the
     * string does not parse.
     */
    fun getNicknameColor(user: User?): Int {
        if (shouldUseDefaultNicknameColor()) {
            return DEFAULT_COLOR
        }
        if (user != null) {
            val nicknameColor = user.nick_color
            if (nicknameColor != null) {
                return ColorUtils.parseColorOrNull(nicknameColor) ?: DEFAULT_COLOR
            }
        }
        return DEFAULT_COLOR
    }

    fun getCurrentUserNicknameColor(): Int {
        if (shouldUseDefaultNicknameColor()) {
            return DEFAULT_COLOR
        }

        // Calls requireSession, so a session must be active. The session user's garviVo string is
        // used as the color, with the same default fallback.
        return authSessionManager.requireSession().userInfo.garviVo?.let { ColorUtils.parseColorOrNull(it) }
            ?: DEFAULT_COLOR
    }

    fun getNicknameTintStateList(user: User): ColorStateList {
        if (shortsCriterion.isEnabled()) return resourcesProvider.getColorStateList(R.color.gray_1000)!!
        return ColorStateLists.pressedStateColorStrong(getNicknameColor(user))
    }
}
