package mobi.garlavel.di.component

import app.di3.CommentsModule
import app.di3.NativeAdsModule
import dagger.Subcomponent
import mobi.garlavel.comments.NewCommentsFragment
import mobi.garlavel.di.scope.CommentsScope

/**
 * Child of FragmentComponent for one comments screen: FragmentComponent.plus(CommentsModule) opens
 * it per NewCommentsFragment (DiComponentFactory.createCommentsComponent), and it injects that
 * fragment with what CommentsModule adds to the fragment level and with its native ads
 * (NativeAdsModule: their analytics report the screen's tracking info).
 */
@CommentsScope
@Subcomponent(modules = [CommentsModule::class, NativeAdsModule::class])
interface CommentsComponent {
    fun inject(fragment: NewCommentsFragment)
}
