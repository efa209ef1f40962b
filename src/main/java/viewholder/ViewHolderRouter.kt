/*
 * Chooses which factory builds the holder for a view type, testing conditions in order: 0 gives
 * the empty holder, known content types go to the content factory, negative types to native ad
 * holders, 500 to the report holder, and footer types to extra elements. Any other type is logged
 * and gets an empty holder.
 */
package viewholder

import ads.scroll.ViewTypeCodec
import ads.smartcache.SmartCacheParamsProvider
import android.view.ViewGroup
import app.logging.Logger
import ui.nativead.holder.BaseAdViewHolder
import ui.recycler.plugin.ViewTypes

internal class ViewHolderRouter(
    private val garlaVelViewHolderFactory: ContentViewHolderFactory,
    private val viewHolderFactory: GalleryViewHolderFactory,
    private val extraElementsViewHolderFactory: ExtraElementsViewHolderFactory,
    private val smartCacheManager: SmartCacheParamsProvider
) {
    /**
     * With sticky cache enabled and a type that ViewTypeCodec accepts, the paired-ads holder is
     * built; otherwise a single-ad holder is built.
     */
    private fun createCachedViewHolder(root: ViewGroup, viewType: Int): BaseAdViewHolder {
        return if (smartCacheManager.isStickyCacheEnabled && ViewTypeCodec.isValidViewType(viewType)) {
            // Paired native ads holder.
            viewHolderFactory.createNativeAdsPairHolder(root, viewType)
        } else {
            // Single native ad holder.
            viewHolderFactory.createGalleryItemHolder(root, viewType)
        }
    }

    fun createViewHolder(viewType: Int, root: ViewGroup): BaseAdViewHolder {
        // The order matters: a type that isKnownType accepts goes to the content factory before
        // the negative, 500 and footer checks run.
        return when {
            viewType == 0 -> viewHolderFactory.createEmptyHolder(root)
            ViewTypes.isKnownType(viewType) -> {
                // Step 1. Regular gallery item
                garlaVelViewHolderFactory.createHolder(viewType, root)
            }
            viewType < 0 -> {
                // Step 2. Negative view types are native ad holders.
                createCachedViewHolder(root, viewType)
            }

            viewType == 500 -> {
                // Step 3. Report view.
                viewHolderFactory.createReportHolder(root)
            }
            ViewTypes.isFooterType(viewType) -> {
                // Step 4. Extra elements.
                extraElementsViewHolderFactory.createViewHolder(viewType, root)
            }
            else -> {
                Logger.logError("Holder with viewType $viewType is null")
                viewHolderFactory.createEmptyHolder(root)
            }
        }
    }
}
