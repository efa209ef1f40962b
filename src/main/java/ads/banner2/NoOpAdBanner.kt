/*
 * Implements AdBanner with attach and detach that do nothing.
 */
package ads.banner2

import mobi.garlavel.view.FrameLayoutEx

class NoOpAdBanner : AdBanner {
    override fun attach(adFrame: FrameLayoutEx) = Unit

    override fun detach() = Unit
}
