/*
 * Stages of a thumbnail's life, from undefined through loading to shown.
 */
package thumbnail2

enum class ThumbnailStatus {
    UNDEFINED,
    LOADING,
    NOT_LOADED,
    SHOWN
}
