package mobi.garlavel.rest.content

/**
 * The answer to deleting several comments: which ids the server removed.
 */
class DeleteResponsesList {
    @JvmField
    var deleted: List<String> = emptyList()
}
