/*
 * Holds the WorkManager Data payloads and shortcut helpers used to switch the launcher icon
 * between activity aliases. Each payload names components to disable, one to enable and an icon
 * resource. The neutral, sad and max-sad payloads each disable the alias the previous step
 * enabled, forming a chain from the splash activity through the three mood aliases, while the
 * default payload disables all of them and re-enables the splash activity. All properties are
 * built when the object is first accessed and read InteractorLocator.interactor at that moment, so
 * the interactor must be ready before any use.
 */
package app.icon.dynamic

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import androidx.work.Data
import ads3.InteractorLocator
import ads3.appActivities
import logging.Logger
import co.telralio.appiconchanger.AppIcon
import co.briroto.x.R
import androidx.core.content.pm.ShortcutManagerCompat
import appicons.getAliasName
import java.util.UUID

object AppIconShortcuts {
    /**
     * Extra key on the shortcut intent; each request stores a new random UUID under it.
     */
    private const val SHORTCUT_OPEN_KEY = "shortcut_open_key"

    /**
     * Every AppIcon alias except one equal to the splash activity class name; defaultWorkData and
     * DynamicLorvoTec.isSubsRenewDismissed treat this list as the custom icon aliases.
     */
    val aliasNames = AppIcon.entries
        .map { getAliasName(it) }
        .filter { it != InteractorLocator.interactor.appActivities().getSplashActivityClass().name }

    /**
     * Reset payload: turns off the three mood aliases and every custom alias, then enables the
     * splash activity class with the default launcher icon.
     */
    val defaultWorkData: Data = Data.Builder()
        .putStringArray(
            "DISABLED_COMPONENTS_KEY",
            arrayOf(
                "mobi.garlavel.splash.SplashActivityAliasIconNeutral",
                "mobi.garlavel.splash.SplashActivityAliasIconSad",
                "mobi.garlavel.splash.SplashActivityAliasIconMaxSad",
                *aliasNames.toTypedArray()
            )
        )
        .putString(
            "ENABLED_COMPONENT_KEY",
            InteractorLocator.interactor.appActivities().getSplashActivityClass().name
        )
        .putInt(
            "DYNAMIC_ICON_KEY",
            R.mipmap.ic_launcher
        )
        .build()

    /**
     * First step of the chain: disables the splash activity class itself and enables the neutral
     * alias.
     */
    val neutralWorkData: Data = Data.Builder()
        .putStringArray(
            "DISABLED_COMPONENTS_KEY",
            arrayOf(
                InteractorLocator.interactor.appActivities().getSplashActivityClass().name
            )
        )
        .putString(
            "ENABLED_COMPONENT_KEY",
            "mobi.garlavel.splash.SplashActivityAliasIconNeutral"
        )
        .putInt(
            "DYNAMIC_ICON_KEY",
            InteractorLocator.interactor.iconResources().neutralIconRes()
        )
        .build()

    /**
     * Disables only the neutral alias, so it assumes the neutral step was applied before it.
     */
    val sadWorkData: Data = Data.Builder()
        .putStringArray(
            "DISABLED_COMPONENTS_KEY",
            arrayOf(
                "mobi.garlavel.splash.SplashActivityAliasIconNeutral"
            )
        )
        .putString(
            "ENABLED_COMPONENT_KEY",
            "mobi.garlavel.splash.SplashActivityAliasIconSad"
        )
        .putInt(
            "DYNAMIC_ICON_KEY",
            InteractorLocator.interactor.iconResources().sadIconRes()
        )
        .build()

    /**
     * Disables only the sad alias, so it follows the sad step.
     */
    val maxSadWorkData: Data = Data.Builder()
        .putStringArray(
            "DISABLED_COMPONENTS_KEY",
            arrayOf(
                "mobi.garlavel.splash.SplashActivityAliasIconSad"
            )
        )
        .putString(
            "ENABLED_COMPONENT_KEY",
            "mobi.garlavel.splash.SplashActivityAliasIconMaxSad"
        )
        .putInt(
            "DYNAMIC_ICON_KEY",
            InteractorLocator.interactor.iconResources().maxSadIconRes()
        )
        .build()

    fun requestPinnedShortcut(context: Context, aliasName: String, resId: Int) {
        // When the launcher cannot pin shortcuts, nothing is built or published.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Logger.log("Shouldn't try to request app icon placement if it's not supported")
            return
        }

        // A fixed shortcut ID means repeated calls update the same shortcut rather than adding
        // more.
        val shortcutBuilder = ShortcutInfo.Builder(
            context,
            "com.common.app.icon.interactors.AppIconInteractor.SHORTCUT_ID"
        )
        val shortcut = shortcutBuilder
            .setIntent(
                Intent(
                    context,
                    InteractorLocator.interactor.appActivities().getSplashActivityClass()
                )
                    .apply {
                        // A fresh UUID per call makes each shortcut intent's extras differ from
                        // the last.
                        putExtra(SHORTCUT_OPEN_KEY, UUID.randomUUID().toString())
                        action = Intent.ACTION_MAIN
                        // Setting the component after construction replaces the class target, so
                        // the shortcut opens aliasName, which must be a component of this package.
                        component = ComponentName(
                            context.packageName,
                            aliasName
                        )
                    }
            )
            .setIcon(Icon.createWithResource(context, resId))
            .setShortLabel(context.applicationInfo.loadLabel(context.packageManager))
            .build()
        // Published through the system ShortcutManager as a dynamic shortcut.
        context.getSystemService(ShortcutManager::class.java)
            .addDynamicShortcuts(listOf(shortcut))
    }

    // Ищет alias, который указывает на главную активность; если его нет — имя главной активности
    fun findEnabledAlias(applicationPackageManager: PackageManager, packageName: String): String {
        // Used both as the value to match and as the fallback result.
        val mainActivityName = InteractorLocator.interactor.appActivities()
            .getSplashActivityClass().name
        // PackageInfo.activities also lists activity aliases, and the first one whose
        // targetActivity is the splash class wins; e.g. if the sad alias targets it, that alias
        // name is returned, and with no match the class name itself comes back.
        return applicationPackageManager.getPackageInfo(
            packageName,
            PackageManager.GET_ACTIVITIES or PackageManager.GET_RECEIVERS or PackageManager.GET_SERVICES
        )
            ?.activities
            ?.find { it.targetActivity == mainActivityName }
            ?.name ?: mainActivityName
    }
}
