/*
 * Builds the argument Bundle for the item at a position, choosing the builder by view type. Known
 * types go through the view holder factory, negative types through the native ad controller and
 * type 500 through the state bundles. Every other case gives an empty bundle. Whenever an item
 * exists, its id is stored under "arg.id".
 */
package gallery.bundle2

import android.os.Bundle
import app.logging.Logger
import gallery.item.GalleryAdapterItemsDelegate
import gallery.item.NativeAdGalleryItem
import gallery.item.GalleryTypedItem
import gallery.nativead.GalleryNativeAdController
import gallery.bundle.GalleryStateBundles
import gallery.viewholder.IFunnyViewHolderFactory
import ui.recycler.plugin.ViewTypes

class GalleryBundleFactory(
    private val garlaVelViewHolderFactory: IFunnyViewHolderFactory,
    private val galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate
) {
    fun createBundle(
        position: Int,
        viewType: Int
    ): Bundle {
        val nextItem = galleryAdapterItemsDelegate.getItem(position)

        // A missing item returns an empty bundle without "arg.id".
        if (nextItem == null) {
            Logger.error("No item for this position: $position")
            return Bundle()
        }

        val bundle = when {
            // Known types are checked first, so a known negative type or 500 still goes to the
            // factory.
            ViewTypes.instance.isKnownType(viewType) -> {
                garlaVelViewHolderFactory.createBundle(nextItem)
            }

            viewType < 0 -> {
                // A non-ad item with a negative type still gets an empty bundle carrying its id.
                if (nextItem is NativeAdGalleryItem) {
                    GalleryNativeAdController.createBundle(nextItem.adData, position)
                } else {
                    Bundle()
                }
            }

            viewType == 500 -> {
                if (nextItem is GalleryTypedItem) {
                    GalleryStateBundles.createBundle(
                        nextItem.data,
                        nextItem.type.name
                    )
                } else {
                    Bundle()
                }
            }

            else -> {
                Bundle()
            }
        }
        // Set after the branch so every bundle gets the id, and it replaces any "arg.id" the
        // branch wrote.
        bundle.putLong("arg.id", nextItem.id)
        return bundle
    }
}
