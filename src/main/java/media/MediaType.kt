/*
 * Names the two media kinds, video and GIF.
 */
package media

enum class MediaType {
    VIDEO,
    GIF,
}
