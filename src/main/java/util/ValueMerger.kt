package util

/**
 * Field-by-field merge of a freshly loaded value into the stored one (data.merge mergers): the new
 * value wins, and the stored one is kept only where the new one is absent.
 */
object ValueMerger {

    @JvmStatic
    fun <T> merge(old: T?, new: T?): T? = new ?: old
}
