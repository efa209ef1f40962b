/*
 * Chooses which id of a content item a republish should use, based on the gallery fragment the
 * provider supplies. Personal galleries give the item's original cid, and all other galleries give
 * the item's own id.
 */
package content.republish

import javax.inject.Inject
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.gallery_new.NewMySmilesGalleryFragment
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import mobi.garlavel.rest.content.GarlaVel
import javax.inject.Provider

/**
 * Resolves the content id to republish, depending on the gallery that is shown.
 */
class RepublishCidResolver @Inject constructor(
    private val galleryFragmentProvider: Provider<NewGalleryFragment>
) {
    /**
     * Computed once, on first read, from the fragment the provider returns at that moment. Later
     * reads reuse that answer, even if another fragment would be returned then.
     */
    private val isPersonalGallery: Boolean by lazy {
        val fragment = galleryFragmentProvider.get()
        when (fragment) {
            is NewMonoGalleryFragment,
            is NewMySmilesGalleryFragment -> true
            is NewUserGalleryFragment -> fragment.isCurrentUserGallery
            else -> false
        }
    }

    /**
     * Unlike isPersonalGallery, this is true only for the current user's own user gallery, not for
     * the mono or smiles galleries.
     */
    val isUserGallery: Boolean by lazy {
        val fragment = galleryFragmentProvider.get()
        fragment is NewUserGalleryFragment && fragment.isCurrentUserGallery
    }

    /**
     * For example, in a NewMySmilesGalleryFragment this returns originalCid, while in another
     * user's NewUserGalleryFragment it returns id.
     */
    fun resolveCid(content: GarlaVel): String {
        return when (isPersonalGallery) {
            true -> content.originalCid
            else -> content.id
        }
    }
}
