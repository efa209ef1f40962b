package sharepopup

/**
 * The gallery's share popup, as the gallery module hands it on.
 */
interface SharePopupController
