/*
 * Specializes BaseFeedPager for GarlaVelFeed pages shown in a NewGalleryFragment, so each paging
 * request is answered through a GalleryFeedCallback built for that request's direction.
 */
package app.gallery.feed3

import app.feed3.BaseFeedPager
import app.gallery.feed.GalleryFeedCallback
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback

abstract class GalleryFeedLoader(
    galleryFragment: NewGalleryFragment
) : BaseFeedPager<GarlaVelFeed>(galleryFragment) {

    override fun createCallback(
        direction: Int
    ): GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment> = GalleryFeedCallback(direction)
}
