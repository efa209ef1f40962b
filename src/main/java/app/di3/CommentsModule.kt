package app.di3

import app.comments.ui.CommentsTrackingInfo
import app.feed3.TrackingValueProvider
import content.sharesheet.ContentShareSheet
import content.sharesheet.GalleryShareSheet
import dagger.Module
import androidx.lifecycle.ViewModelProvider
import app.icon.viewmodel.LastActionViewModel
import app.viewmodel.ViewModelHelper
import dagger.Provides
import mobi.garlavel.comments.NewCommentsFragment

/**
 * Module of the per-fragment comments component (FragmentComponent.plus): it hands the fragment
 * itself to the graph, and names the implementations that the comments screen reads through
 * interfaces: its tracking info as the TrackingValueProvider and the gallery share sheet as its
 * share popup.
 */
@Module
class CommentsModule(@get:Provides val newCommentsFragment: NewCommentsFragment) {

    @Provides
    fun provideTrackingValueProvider(commentsTrackingInfo: CommentsTrackingInfo): TrackingValueProvider =
        commentsTrackingInfo

    /** The comments screen's last content action, kept in the fragment's saved state as the gallery keeps its own. */
    @Provides
    fun provideLastActionViewModel(): LastActionViewModel =
        ViewModelProvider(
            newCommentsFragment,
            ViewModelHelper.SavedProviderBaseFactory(newCommentsFragment, null) { handle -> LastActionViewModel(handle) }
        ).get(LastActionViewModel::class.java)

    @Provides
    fun provideCommentsSharePopup(galleryShareSheet: GalleryShareSheet): ContentShareSheet = galleryShareSheet
}
