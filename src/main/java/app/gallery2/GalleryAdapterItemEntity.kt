/*
 * Holds one gallery list item: an id, type and content ids, with nullable extras for featured
 * time, ad position, smile state and report data. Several properties are var, and equals and
 * hashCode include them, so changing one changes the item's hash.
 */
package app.gallery2

data class GalleryAdapterItemEntity(
    val id: Long,
    val type: String?,
    var contentId: String?,
    val extraType: String?,
    var extraElementType: String?,
    val featuredShowedAt: Long?,
    var adPosition: Int?,
    var isSmiled: Boolean?,
    var isUnsmiled: Boolean?,
    var report: String?,
    var reportType: String?
) {
    /**
     * Joins each property in declaration order; a null value prints as null.
     */
    override fun toString(): String {

        return "GalleryAdapterItemEntity(" +
                "id=" + id +
                ", type=" + type +
                ", contentId=" + contentId +
                ", extraType=" + extraType +
                ", extraElementType=" + extraElementType +
                ", featuredShowedAt=" + featuredShowedAt +
                ", adPosition=" + adPosition +
                ", isSmiled=" + isSmiled +
                ", isUnsmiled=" + isUnsmiled +
                ", report=" + report +
                ", reportType=" + reportType +
                ")"
    }
}
