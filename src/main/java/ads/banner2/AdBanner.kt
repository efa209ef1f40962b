/*
 * Contract for a banner that is attached to an ad frame, then detached.
 */
package ads.banner2

import mobi.garlavel.view.FrameLayoutEx

interface AdBanner {
    fun attach(adFrame: FrameLayoutEx)
    fun detach()
}
