/*
 * Read-only view of a thumbnail's load status and display flags.
 */
package thumbnail2

interface ThumbnailState {
    val status: ThumbnailStatus
    val needToBlur: Boolean
    val shouldShowThumb: Boolean
}
