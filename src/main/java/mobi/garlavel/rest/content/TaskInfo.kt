package mobi.garlavel.rest.content

/**
 * A server-side job (an upload being processed): its id, state and, while it runs, when to ask
 * again; a failed job carries the reason: [error] its code (such as "publishing_timeout"), [error_description]
 * the text.
 */
class TaskInfo {
    @JvmField
    var id: String? = null
    @JvmField
    var state: String? = null
    @JvmField
    var retry_after: Int = 0
    @JvmField
    var error: String? = null
    @JvmField
    var error_description: String? = null
    /** The id of the published content, once the task has completed. */
    @JvmField
    var result: String? = null
}
