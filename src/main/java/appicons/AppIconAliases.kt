package appicons

import ads3.InteractorLocator
import ads3.appActivities
import co.briroto.x.R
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

/** The launcher image of [icon], as the pinned shortcut to its alias shows it. */
fun getIconResId(icon: AppIcon): Int = when (icon) {
    AppIcon.STANDARD -> R.mipmap.ic_launcher
    AppIcon.FIRST -> R.mipmap.ic_launcher_first
    AppIcon.SECOND -> R.mipmap.ic_launcher_second
    AppIcon.COMMUNITY -> R.mipmap.ic_launcher_community
    AppIcon.VIP -> R.mipmap.ic_launcher_vip
    AppIcon.LIGHT -> R.mipmap.ic_launcher_light
    AppIcon.DARK -> R.mipmap.ic_launcher_dark
    AppIcon.HYPNOTIC -> R.mipmap.ic_launcher_hypnotic
    AppIcon.GRAFFITI -> R.mipmap.ic_launcher_graffiti
    AppIcon.OLD_SCHOOL -> R.mipmap.ic_launcher_old_school
    AppIcon.TRENDY -> R.mipmap.ic_launcher_trendy
    AppIcon.AQUA -> R.mipmap.ic_launcher_aqua
    AppIcon.BIT_8 -> R.mipmap.ic_launcher_bit_8
    AppIcon.ALIEN -> R.mipmap.ic_launcher_alien
    AppIcon.CHINESE -> R.mipmap.ic_launcher_chinese
    AppIcon.DINO -> R.mipmap.ic_launcher_dino
    AppIcon.FLAG -> R.mipmap.ic_launcher_flag
    AppIcon.GRIFFIN -> R.mipmap.ic_launcher_griffin
    AppIcon.GRUNGE -> R.mipmap.ic_launcher_grunge
    AppIcon.HALLOWEEN -> R.mipmap.ic_launcher_halloween
    AppIcon.HOLOGRAPHIC -> R.mipmap.ic_launcher_holographic
    AppIcon.MONDAY -> R.mipmap.ic_launcher_monday
    AppIcon.OLD_GARLAVEL -> R.mipmap.ic_launcher_old_garlavel
    AppIcon.ROBLOX -> R.mipmap.ic_launcher_roblox
}
