package mobi.garlavel.data.entity_new

/**
 * A stored link of a profile to one social network.
 */
class SocialAccount {
    var id: String? = null
    var nick: String? = null
    var link: String? = null
    var isHidden: Boolean = false
}
