package app.gallery.actions2

import feed.merge.GalleryController

abstract class BaseGalleryAction(private val galleryContentData: GalleryController) : GalleryAction {

    /**
     * Marks the current item as viewed if it is content that has not been viewed yet.
     * @return true if the item was marked as viewed.
     */
    protected fun markViewedIfNeeded(): Boolean {
        val container = galleryContentData.getContainerLiveData().value
        return when (container?.adapterItem?.type) {
            "TYPE_CONTENT" -> {
                val content = container?.content
                if (content != null && !content.isViewed) {
                    content.isViewed = true
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
