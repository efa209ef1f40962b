/*
 * Decides at app start which launcher-icon path applies and either schedules timed icon jobs or
 * switches aliases directly through PackageManager. onAppStart reads the current alias and takes
 * the first matching branch: dynamic change when an icon experiment is on and the user lacks
 * premium, restoring the chosen icon for premium users, a default-icon job when a mood alias is
 * showing, or a reset to the standard icon after the user dismissed subscription renewal. The
 * dynamic path is capped by a change counter and a last-change date kept in preferences, and the
 * default path zeroes the counter, so a later dynamic check is below any positive limit.
 * Scheduling and cancelling go through JobRunnerProxy.
 */
package app.icon.dynamic

import javax.inject.Inject
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import ads3.InteractorLocator
import ads3.appActivities
import app.features.profile.PaidSubscriptionCriterion
import app.lannerix.IconChangeTimer
import app.prefs.AppPreferences
import auth.AuthSessionManager
import jobs.JobRunnerProxy
import co.telralio.appiconchanger.AppIcon
import app.logging.Logger
import appicons.getAliasName
import appicons.getIconResId
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class DynamicLorvoTec @Inject constructor(
    private val context: Context,
    private val dynamicIconChangeCriterion: IconChangeTimer,
    private val jobRunner: JobRunnerProxy,
    private val prefs: AppPreferences,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val authSessionManager: AuthSessionManager,
) {

    companion object {
        /**
         * Compared with changesLimit; within this class it is only ever reset to 0.
         */
        private const val PREF_KEY_DEFAULT_COUNT = "CURRENT_DEFAULT_CHANGES_COUNT"
        /**
         * Text parsed with LocalDateTime.parse; a missing or empty value makes a reset due at
         * once.
         */
        private const val PREF_KEY_DEFAULT_DATE = "LAST_DEFAULT_CHANGE_DATE"
        /**
         * Stores the chosen AppIcon object; setPremiumIconIfNeeded reads it and the
         * dismissed-renewal branch overwrites it with STANDARD.
         */
        private const val PREF_KEY_APP_ICON = "app_icon_pref_key"
    }

    /**
     * When currentAlias is one of the three mood aliases, all three are disabled, currentAlias
     * included; any other alias leaves components unchanged.
     */
    private fun disableAliasesExcept(currentAlias: String) {
        if (isSplashAlias(currentAlias)) {
            listOf(
                "mobi.garlavel.splash.SplashActivityAliasIconNeutral",
                "mobi.garlavel.splash.SplashActivityAliasIconSad",
                "mobi.garlavel.splash.SplashActivityAliasIconMaxSad"
            ).forEach { alias ->
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, alias),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
    }

    /**
     * Clears the counter and date, then schedules the default icon job with defaultTimeMin, which
     * the dismissed-renewal path passes as 0.
     */
    private fun handleDefaultIconChange(defaultTimeMin: Long) {
        Logger.logMessage("handleDefaultIconChange")
        prefs.putLong2(PREF_KEY_DEFAULT_COUNT, 0L)
        prefs.putString2(PREF_KEY_DEFAULT_DATE, "")
        jobRunner.scheduleDefaultIcon(defaultTimeMin)
    }

    private fun handleDynamicIconChange(currentAlias: String) {
        val countFromPrefs = prefs.getLong2(PREF_KEY_DEFAULT_COUNT, 0L)
        Logger.logMessage("handleDynamicIconChange, currentAlias = $currentAlias, countFromPrefs = $countFromPrefs")
        // At or above the limit nothing is scheduled unless the reset window has passed, e.g.
        // limit 3, count 3 and 40 of 60 minutes elapsed leaves the icon untouched.
        if (countFromPrefs >= dynamicIconChangeCriterion.changesLimit) {
            if (isTimeToResetChanges()) {
                resetChangesCountAndApply(currentAlias)
            }
        } else {
            applyDynamicIcon(currentAlias)
        }
    }

    private fun isSplashAlias(alias: String): Boolean = listOf(
        "mobi.garlavel.splash.SplashActivityAliasIconNeutral",
        "mobi.garlavel.splash.SplashActivityAliasIconSad",
        "mobi.garlavel.splash.SplashActivityAliasIconMaxSad"
    ).contains(alias)

    /**
     * Needs both a custom alias and the dismissed flag; mood aliases and the splash class never
     * match.
     */
    private fun isSubsRenewDismissed(alias: String): Boolean {
        return AppIconShortcuts.aliasNames.contains(alias) && prefs.getBoolean2(
            "USER_DISMISS_SUBS_RENEW",
            false
        )
    }

    private fun isTimeToResetChanges(): Boolean {
        val lastChangeDateString = prefs.getString(
            PREF_KEY_DEFAULT_DATE, ""
        )
        if (lastChangeDateString.isNullOrEmpty()) return true
        // Stored text not in ISO local date-time form makes parse throw; e.g. 10:00 to 11:30 gives
        // 90, which is at least a 60-minute resume window, so the result is true.
        val minSinceLastChange = ChronoUnit.MINUTES.between(
            LocalDateTime.parse(lastChangeDateString),
            LocalDateTime.now()
        )
        val isTimeToResetChanges = minSinceLastChange >= dynamicIconChangeCriterion.resumeChangesMin
        Logger.logMessage("isTimeToResetChanges, minSinceLastChange = $minSinceLastChange, isTimeToResetChanges = $isTimeToResetChanges")
        return isTimeToResetChanges
    }

    private fun resetChangesCountAndApply(currentAlias: String) {
        // The counter is zeroed before scheduling so the next check starts from the bottom of the
        // limit.
        prefs.putLong2(PREF_KEY_DEFAULT_COUNT, 0L)
        applyDynamicIcon(currentAlias)
    }

    /**
     * Passes four timings plus whether the current alias is the splash class itself.
     */
    private fun applyDynamicIcon(currentAlias: String) {
        jobRunner.scheduleIconChanges(
            dynamicIconChangeCriterion.defaultIconTimeMin,
            dynamicIconChangeCriterion.firstIconTimeMin,
            dynamicIconChangeCriterion.secondIconTimeMin,
            dynamicIconChangeCriterion.thirdIconTimeMin,
            getMainAlias(currentAlias)
        )
    }

    /**
     * Returns a Boolean: true when currentAlias equals the splash class name, which
     * findEnabledAlias returns when no alias targets that class.
     */
    private fun getMainAlias(currentAlias: String) =
        currentAlias == InteractorLocator.interactor.appActivities()
            .getSplashActivityClass().name

    private fun setPremiumIconIfNeeded(currentAlias: String) {
        Logger.logMessage("setPremiumIconIfNeeded, currentAlias = $currentAlias")
        // Nothing happens when no icon is stored or its alias is already the current one.
        prefs.getObjectByClass(PREF_KEY_APP_ICON, AppIcon::class.java)
            ?.takeIf { getAliasName(it) != currentAlias }
            ?.let { selectedIcon ->
                prefs.putBoolean2("USER_DISMISS_SUBS_RENEW", false)
                // Pending icon jobs are cancelled before any alias is switched.
                cancelJobs()
                enableIconAlias(selectedIcon)
                // Passes the old alias, so the mood aliases are switched off only when one of them
                // was current.
                disableAliasesExcept(currentAlias)
                AppIconShortcuts.requestPinnedShortcut(
                    context,
                    aliasName = getAliasName(selectedIcon),
                    resId = getIconResId(selectedIcon)
                )
            }
    }

    private fun shouldUseDefaultIcon(): Boolean {
        val isPremium = authSessionManager.requireSession().isPremiumSubscriber()
        // True when any experiment is on and the user either is not a premium subscriber or lacks
        // premium or an offer; onAppStart checks it first, so it wins over isPremiumUser.
        return dynamicIconChangeCriterion.isAnyExpEnabled() && (!isPremium || !paidSubscriptionCriterion.hasPremiumOrOffer())
    }

    private fun isPremiumUser() =
        authSessionManager.requireSession().isPremiumSubscriber() && paidSubscriptionCriterion.hasPremiumOrOffer()

    /**
     * The chosen alias is enabled before every other AppIcon alias is disabled, and DONT_KILL_APP
     * keeps the process running through each change.
     */
    private fun enableIconAlias(appIcon: AppIcon) {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, getAliasName(appIcon)),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        AppIcon.entries
            .filter { it != appIcon }
            .forEach { disabledIcon ->
                context.packageManager.setComponentEnabledSetting(
                    ComponentName(context, getAliasName(disabledIcon)),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
    }

    fun cancelJobs() {
        jobRunner.cancelAll()
    }

    fun onAppStart() {
        val pm = context.packageManager
        val packageName = context.packageName
        // Every branch below keys off this alias.
        val currentAlias = AppIconShortcuts.findEnabledAlias(pm, packageName)

        if (shouldUseDefaultIcon()) {
            handleDynamicIconChange(currentAlias)
        } else if (isPremiumUser()) {
            setPremiumIconIfNeeded(currentAlias)
        } else if (isSplashAlias(currentAlias)) {
            // Reached with a mood alias showing when neither the experiment branch nor the premium
            // branch applied.
            handleDefaultIconChange(dynamicIconChangeCriterion.defaultIconTimeMin)
        } else if (isSubsRenewDismissed(currentAlias)) {
            // The stored choice is set to STANDARD before the default job is scheduled with no
            // delay.
            prefs.putObject(PREF_KEY_APP_ICON, AppIcon.STANDARD)
            handleDefaultIconChange(0)
        }
    }

    /**
     * Any alias other than the three mood aliases, including the splash class and custom aliases,
     * maps to "default".
     */
    fun getAliasKey(packageManager: PackageManager, packageName: String): String =
        when (AppIconShortcuts.findEnabledAlias(packageManager, packageName)) {
            "mobi.garlavel.splash.SplashActivityAliasIconNeutral" -> "neutral"
            "mobi.garlavel.splash.SplashActivityAliasIconSad" -> "sad"
            "mobi.garlavel.splash.SplashActivityAliasIconMaxSad" -> "max_sad"
            else -> "default"
        }
}
