/*
 * Maps a RegistrationType to a short provider code string. The six listed types have their own
 * codes, and any other type yields "unknown".
 */
package auth.ui

import auth3.RegistrationType

object SocialProviderNames {
    @JvmStatic
    fun toProviderName(type: RegistrationType): String {
        return when (type) {
            RegistrationType.GOOGLE -> "ggl"
            RegistrationType.FACEBOOK -> "fb"
            RegistrationType.TWITTER -> "tw"
            RegistrationType.APPLE -> "apple"
            RegistrationType.ODNOKLASSNIKI -> "ok"
            RegistrationType.VK -> "vk"
            else -> "unknown"
        }
    }
}
