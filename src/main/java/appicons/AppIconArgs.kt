package appicons

import co.briroto.x.R
import co.telralio.appiconchanger.AppIcon

/**
 * What AppIconChangedDialog shows of an icon: the string resource of its name and its launcher
 * image.
 */
object AppIconArgs {

    fun iconName(icon: AppIcon): Int = when (icon) {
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

    fun mipmapId(icon: AppIcon): Int = getIconResId(icon)
}
