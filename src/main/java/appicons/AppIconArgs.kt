/*
 * Maps each AppIcon to its display-name string and its launcher mipmap through two exhaustive when
 * expressions, one per resource kind; mipmapId only forwards to the top-level getIconResId, so the
 * dialog and the pinned shortcut use the same image.
 */
package appicons

import co.briroto.x.R
import co.telralio.appiconchanger.AppIcon

/**
 * What AppIconChangedDialog shows of an icon: the string resource of its name and its launcher
 * image.
 */
object AppIconArgs {

    /**
     * Exhaustive over the enum with no else branch, so adding an AppIcon constant stops
     * compilation here until its name string is added.
     */
    fun iconName(icon: AppIcon): Int = when (icon) {
        // Each entry is app_icon_name_ followed by the lowercased constant, the standard icon
        // included; e.g. OLD_SCHOOL gives app_icon_name_old_school.
        AppIcon.STANDARD -> R.string.app_icon_name_standard
        AppIcon.FIRST -> R.string.app_icon_name_first
        AppIcon.SECOND -> R.string.app_icon_name_second
        AppIcon.COMMUNITY -> R.string.app_icon_name_community
        AppIcon.VIP -> R.string.app_icon_name_vip
        AppIcon.LIGHT -> R.string.app_icon_name_light
        AppIcon.DARK -> R.string.app_icon_name_dark
        AppIcon.HYPNOTIC -> R.string.app_icon_name_hypnotic
        AppIcon.GRAFFITI -> R.string.app_icon_name_graffiti
        AppIcon.OLD_SCHOOL -> R.string.app_icon_name_old_school
        AppIcon.TRENDY -> R.string.app_icon_name_trendy
        AppIcon.AQUA -> R.string.app_icon_name_aqua
        AppIcon.BIT_8 -> R.string.app_icon_name_bit_8
        AppIcon.ALIEN -> R.string.app_icon_name_alien
        AppIcon.CHINESE -> R.string.app_icon_name_chinese
        AppIcon.DINO -> R.string.app_icon_name_dino
        AppIcon.FLAG -> R.string.app_icon_name_flag
        AppIcon.GRIFFIN -> R.string.app_icon_name_griffin
        AppIcon.GRUNGE -> R.string.app_icon_name_grunge
        AppIcon.HALLOWEEN -> R.string.app_icon_name_halloween
        AppIcon.HOLOGRAPHIC -> R.string.app_icon_name_holographic
        AppIcon.MONDAY -> R.string.app_icon_name_monday
        AppIcon.OLD_GARLAVEL -> R.string.app_icon_name_old_garlavel
        AppIcon.ROBLOX -> R.string.app_icon_name_roblox
    }

    /**
     * Delegates instead of keeping its own table, so the dialog's image cannot differ from the
     * shortcut's.
     */
    fun mipmapId(icon: AppIcon): Int = getIconResId(icon)
}

/** The launcher image of [icon], as the pinned shortcut to its alias shows it. */
fun getIconResId(icon: AppIcon): Int = when (icon) {
    // Exhaustive like iconName, so a new constant needs a mipmap here too; names are ic_launcher_
    // plus the lowercased constant, except STANDARD, which uses the bare ic_launcher, e.g. BIT_8
    // gives ic_launcher_bit_8.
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
