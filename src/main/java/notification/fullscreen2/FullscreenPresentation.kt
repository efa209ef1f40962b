/*
 * Common type of presentations; tells popup or snackbar apart from the rest.
 */
package notification.fullscreen2

interface FullscreenPresentation {
    fun isPopupOrSnackbar() = this is PopupSnackbarPresentation
}
