package mobi.garlavel.rest.content

/**
 * How often a content item was shared, as counted after a share was reported.
 */
class Shares {
    @JvmField
    var num_shares: Int = 0
}
