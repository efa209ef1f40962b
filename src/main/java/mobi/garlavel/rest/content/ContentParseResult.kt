package mobi.garlavel.rest.content

/**
 * The answer to content/parse: the task that fetches the linked media, or the content it made.
 */
class ContentParseResult {
    @JvmField
    var task_id: String? = null
    @JvmField
    var content: GarlaVel? = null
}
