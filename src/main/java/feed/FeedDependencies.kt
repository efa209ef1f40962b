package feed

import app.billing.BillingIdsProvider
import app.features.profile.NicknameColorProvider
import app.myactivity.ActivityTextFormatter
import app.prefs.AppPreferences
import app.profile.AvatarUrlResolver
import auth.AuthSessionManager
import comment.view.ThumbBinder
import comments.formatting.CommentTextFormatter
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetLauncher

/**
 * What the feed feature takes from its host; FragmentComponent is that host for the fragments it
 * injects. The activity feed tab's component (z41.MyActivityFeedComponent) reads these for the
 * tab's injected fields.
 */
interface FeedDependencies {
    val commentsBottomSheetDialogController: NewCommentsBottomSheetLauncher
    val shortsCriterion: ShortsCriterion
    val thumbBinder: ThumbBinder
    val activityTextFormatter: ActivityTextFormatter
    val avatarUrlResolver: AvatarUrlResolver
    val authSessionManager: AuthSessionManager
    val appPreferences: AppPreferences
    val nicknameColorProvider: NicknameColorProvider
    val commentTextFormatter: CommentTextFormatter
    val billingIdsProvider: BillingIdsProvider
}
