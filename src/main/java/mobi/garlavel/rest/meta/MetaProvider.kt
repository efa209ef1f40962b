package mobi.garlavel.rest.meta

/**
 * Extra parameters a feed request carries about the device and the user at the moment it is
 * sent (the featured feed sends its sound and new-user flags this way).
 */
interface MetaProvider {
    fun getMeta(): Map<String, String>
}
