package comments.formatting

/**
 * The formatter reads span ranges out of an editable text; it keeps a copy of each list so that
 * later edits of the text cannot change the formatting it is about to store.
 */
internal object ListUtils {

    fun <T> copyOf(list: List<T>): List<T> = ArrayList(list)
}
