package appicons

import ads3.InteractorLocator
import ads3.appActivities
import co.telralio.appiconchanger.AppIcon

private const val ALIAS_PREFIX = "mobi.garlavel.splash.SplashActivityAliasIcon"

/**
 * The launcher entry that shows [icon]: the standard icon is the splash activity itself, every
 * other icon an activity-alias of it named like the dynamic-icon aliases
 * (SplashActivityAliasIconNeutral ...), so that enabling one alias and disabling the rest switches
 * the launcher icon.
 */
fun getAliasName(icon: AppIcon): String =
    if (icon == AppIcon.STANDARD) {
        InteractorLocator.interactor.appActivities().getSplashActivityClass().name
    } else {
        ALIAS_PREFIX + icon.name.split('_').joinToString("") { part ->
            part.lowercase().replaceFirstChar { it.uppercase() }
        }
    }
