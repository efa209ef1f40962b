/*
 * One tag event; fields a source leaves unset stay null or false.
 */
package co.garlavel.imort.taggroup

data class TagEvent(
    val tagView: TagTextView? = null,
    val tagText: String? = null,
    val isUser: Boolean = false
)
