package mobi.garlavel.data.entity_new

import androidx.room.Embedded

/**
 * The stored social links of a profile, one per network.
 */
class SocialAccounts {
    @Embedded(prefix = "facebook") var fb: SocialAccount? = null
    @Embedded(prefix = "twitter") var tw: SocialAccount? = null
    @Embedded(prefix = "ggl") var ggl: SocialAccount? = null
    @Embedded(prefix = "vkontakte") var vk: SocialAccount? = null
    @Embedded(prefix = "odnoklassniki") var ok: SocialAccount? = null
    @Embedded(prefix = "apple") var apple: SocialAccount? = null
}
