/*
 * Maps numeric extra-element view types to the matching creation method of a
 * GalleryViewHolderFactory and throws IllegalArgumentException for any type outside the listed
 * codes.
 */
package viewholder

import android.view.ViewGroup
import ui.nativead.holder.BaseAdViewHolder

internal class ExtraElementsViewHolderFactory(private val viewHolderFactory: GalleryViewHolderFactory) {
    fun createViewHolder(viewType: Int, root: ViewGroup): BaseAdViewHolder {
        // The codes are not contiguous: values such as 302, 303 or 305 fall through to the
        // exception, so each new extra-element type needs its own branch here.
        return when (viewType) {
            300 -> viewHolderFactory.createEmailVerificationHolder(root)
            301 -> viewHolderFactory.createCyveRoHolder(root)
            304 -> viewHolderFactory.createAskToSmileHolder(root)
            307 -> viewHolderFactory.createUploadContentHolder(root)
            309 -> viewHolderFactory.createOpenChatsHolder(root)
            315 -> viewHolderFactory.createDeeplinkHolder(root)
            316 -> viewHolderFactory.createSurveyHolder(root)
            317 -> viewHolderFactory.createPaywallHolder(root)
            else -> throw IllegalArgumentException("unsupported extra element's view type=$viewType")
        }
    }
}
