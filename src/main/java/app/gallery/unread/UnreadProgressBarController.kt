/*
 * Adapts the unread progress view into a HeightProvider by reporting that view's height, read
 * afresh on each call.
 */
package app.gallery.unread

import app.gallery.unreadprogress.UnreadProgressView
import mobi.garlavel.gallery_new.HeightProvider

class UnreadProgressBarController(
        private val unreadProgressBarViewController: UnreadProgressView
) : HeightProvider() {
    override fun getHeight(): Int = unreadProgressBarViewController.height
}
