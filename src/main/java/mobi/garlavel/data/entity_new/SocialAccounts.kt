package mobi.garlavel.data.entity_new

/**
 * The stored social links of a profile, one per network.
 */
class SocialAccounts {
    var fb: SocialAccount? = null
    var tw: SocialAccount? = null
    var ggl: SocialAccount? = null
    var vk: SocialAccount? = null
    var ok: SocialAccount? = null
    var apple: SocialAccount? = null
}
