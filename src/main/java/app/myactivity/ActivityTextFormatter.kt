/*
 * Builds user-facing activity strings from localized resources: a subscription line with a
 * slash-formatted expiry date, and strike counts that use plural forms. It also passes through the
 * activity icon resource id from the reaction icons provider.
 */
package app.myactivity

import javax.inject.Inject
import app.gif.DateFormats
import co.briroto.x.R
import reactions.ReactionIcons
import resources.ResourceProvider

class ActivityTextFormatter @Inject constructor(private val resourcesProvider: ResourceProvider, private val smileResourcesProvider: ReactionIcons) {

    fun formatActiveUntil(expiredAt: Long): String {
        val prefix = resourcesProvider.getString3(R.string.iap_subscription_active_until)
        val dateString = DateFormats.formatSlashDate(expiredAt)
        // The localized prefix is used as the format pattern, so it has to contain a placeholder
        // for the date string.
        return String.format(prefix, dateString)
    }

    fun getSmileIconRes(): Int = smileResourcesProvider.getActivityIcon()

    fun formatStrikes(strikesCount: Int): String {
        val prefix = resourcesProvider.getString3(R.string.strike_activity_text)
        return prefix + " " + resourcesProvider.getQuantityString2(
                R.plurals.plurals_active_strikes, strikesCount, strikesCount.toString())
    }

    fun formatExpiredStrikes(strikesCount: Int): String {
        val prefix = resourcesProvider.getString3(R.string.strike_expired)
        val postfixText = resourcesProvider.getString3(R.string.plurals_active_strikes_zero)
        // Zero uses its own string instead of the plural resource; e.g. 0 gives "<expired text>.
        // <zero text>", while 3 gives the plural form chosen for 3.
        val postfix = if (strikesCount != 0)
            resourcesProvider.getQuantityString2(R.plurals.plurals_active_strikes, strikesCount, strikesCount.toString())
        else
            postfixText

        return String.format("%s. %s", prefix, postfix)
    }

}
