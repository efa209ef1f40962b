/*
 * A ViewAttachable that also takes a Float popup top padding.
 */
package ui.view.base

interface PopupPaddingListener : ViewAttachable {

    fun setPopupTopPadding(popupTopPadding: Float)
}
