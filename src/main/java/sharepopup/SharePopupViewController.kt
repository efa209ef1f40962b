package sharepopup

/**
 * The share popup's view side; the gallery module provides it as the [SharePopupController].
 */
class SharePopupViewController : SharePopupController
