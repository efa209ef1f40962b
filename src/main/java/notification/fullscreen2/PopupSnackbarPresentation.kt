/*
 * Bubble-style presentations, for which isPopupOrSnackbar returns true.
 */
package notification.fullscreen2

enum class PopupSnackbarPresentation : FullscreenPresentation {
    POPUP,
    SNACKBAR;
}
