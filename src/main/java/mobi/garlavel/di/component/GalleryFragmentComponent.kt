/*
 * Defines the gallery layer of the graph, created by FragmentComponent.plus with a
 * GalleryFragmentModule and used to inject the gallery fragments listed here. All fragment,
 * activity and app bindings stay visible to it.
 */
package mobi.garlavel.di.component

import app.di3.GalleryFragmentModule
import app.di3.GalleryNativeAdsModule
import app.di3.UnreadsModule
import dagger.Subcomponent
import melnetro.MelneTroModule
import mobi.garlavel.gallery_new.NewZenmeLinGalleryFragment
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewMenuGalleryFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import mobi.garlavel.gallery_new.comments.NewCommentsGalleryFragment
import mobi.garlavel.gallery_new.profile.NewViewedGalleryFragment
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment

/**
 * Unscoped, like FragmentComponent. Only GalleryFragmentModule comes in as an instance, so Dagger
 * must build or skip the other three modules without arguments.
 */
@Subcomponent(modules = [GalleryFragmentModule::class, GalleryNativeAdsModule::class, MelneTroModule::class, UnreadsModule::class])
interface GalleryFragmentComponent {

    /**
     * Each overload fills only the members of its exact fragment class and that class's
     * supertypes.
     */
    fun inject(fragment: NewCommentsGalleryFragment)

    fun inject(fragment: NewCollectiveFragment)

    fun inject(fragment: NewZenmeLinGalleryFragment)

    fun inject(fragment: NewGalleryFragment)

    fun inject(fragment: NewViewedGalleryFragment)

    fun inject(fragment: NewUserGalleryFragment)

    fun inject(fragment: NewFeaturedFragment)

    fun inject(fragment: NewSubscriptionsFragment)

    fun inject(fragment: NewMenuGalleryFragment)

    fun inject(fragment: NewMonoGalleryFragment)

}
