package bottomsheet

import lifecycle.Detachable

/**
 * A share sheet's presenter: bound for as long as its screen is, and able to close the sheet it
 * shows (the content, link and gallery share sheets all are one).
 */
interface BasePresenter : Detachable {
    fun dismissSheet()
}
