/*
 * Enum presentation used when fullscreen notifications have no bubble form.
 */
package notification.fullscreen2

enum class DefaultCollagePresentation : FullscreenPresentation {
    DEFAULT, COLLAGE;
}
