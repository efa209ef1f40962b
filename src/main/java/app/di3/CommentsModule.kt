package app.di3

import android.content.Context
import app.badges3.PaidBadgeAnimator
import app.comments.ui.CommentsTrackingInfo
import app.features.profile.NicknameColorProvider
import app.profile.AvatarUrlResolver
import app.shorts.ShortsVisibilityChecker
import comment.view.AvatarBinder
import comment.view.CommentTextBinder
import comment.view.NicknameBinder
import comment.view.SmileCounterViewBinder
import comment.view.TimeTextBinder
import comment.view.UnsmileIconBinder
import comment.view.VerifiedIconBinder
import comment.view.ViewVisibilityBinder
import comments.binding.AttachmentContentBinder
import comments.binding.BalloonBinder
import comments.binding.RepliesBinder
import comments.binding.SeparatorBinder
import comments.common.BackgroundBinder
import comments.common.SelectorBinder
import comments.common.ShowBinder
import comments.list.CommentBinder
import comments.list.CommentBindingCallbacks
import mobi.garlavel.app.features.ShortsCriterion
import reactions.ReactionIcons
import resources.ResourceProvider
import app.feed3.TrackingValueProvider
import content.sharesheet.ContentShareSheet
import content.sharesheet.GalleryShareSheet
import dagger.Module
import androidx.lifecycle.SavedStateHandle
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

    /**
     * The comments screen's last content action, as the gallery keeps its own: the screen is injected before its
     * saved state is restored (pre-attach), so the model's handle starts empty.
     */
    @Provides
    fun provideLastActionViewModel(): LastActionViewModel =
        ViewModelProvider(
            newCommentsFragment,
            ViewModelHelper.ProviderBaseFactory { LastActionViewModel(SavedStateHandle()) }
        ).get(LastActionViewModel::class.java)

    /** The binder of the comments list's rows, made of the row binders (comments.list.CommentsAdapter takes it). */
    @Provides
    fun provideCommentBinder(
        avatarBinder: AvatarBinder, textBinder: CommentTextBinder, attachmentContentBinder: AttachmentContentBinder,
        nicknameBinder: NicknameBinder, timeBinder: TimeTextBinder, verifiedBinder: VerifiedIconBinder,
        resourcesProvider: ResourceProvider, smileResourcesProvider: ReactionIcons, context: Context,
        shortsCriterion: ShortsCriterion, experimentHorizontalFeedBinder: CommentBindingCallbacks,
        shareButtonBinder: ViewVisibilityBinder, verticalFeedCriterion: ShortsVisibilityChecker,
        badgeViewController: PaidBadgeAnimator, avatarUrlProvider: AvatarUrlResolver, nicknameColorManager: NicknameColorProvider
    ): CommentBinder = CommentBinder(
        avatarBinder, textBinder, attachmentContentBinder, nicknameBinder, timeBinder, verifiedBinder,
        SmileCounterViewBinder(resourcesProvider, smileResourcesProvider),
        UnsmileIconBinder(context, smileResourcesProvider, shortsCriterion),
        SelectorBinder(), BackgroundBinder(), ShowBinder(), SeparatorBinder(), RepliesBinder(context),
        experimentHorizontalFeedBinder, BalloonBinder(), shareButtonBinder, verticalFeedCriterion,
        badgeViewController, avatarUrlProvider, nicknameColorManager
    )

    @Provides
    fun provideCommentsSharePopup(galleryShareSheet: GalleryShareSheet): ContentShareSheet = galleryShareSheet
}
