package feed.actions

import javax.inject.Inject
import app.features.profile.PremiumPromoPolicy
import io.reactivex.rxjava3.core.Observable
import links.LinkShareActionsProvider
import mobi.garlavel.rest.content.GarlaVel

/**
 * Builds what each share sheet lists: a post's (targets and its own actions), a comment's, a
 * link's and a profile's. Each answer is a one-item stream, built when it is subscribed to.
 */
class ShareActionsMerger @Inject constructor(
    private val socialShareActionsProvider: SocialShareActionsProvider,
    private val profileShareActionsProvider: ProfileShareActionsProvider,
    private val garlaVelShareActionsProvider: GarlaVelShareActionsProvider,
    private val commentShareActionsProvider: CommentShareActionsProvider,
    private val contentActionsMerger: ContentActionsMerger,
    private val linkShareActionsProvider: LinkShareActionsProvider,
    private val premiumPromoPolicy: PremiumPromoPolicy
) {
    /** A post's sheet; with [isSocialHidden] only its own actions (the "more" sheet). */
    fun observeContentActions(
        content: GarlaVel,
        isUserGalleryEligible: Boolean,
        isSocialHidden: Boolean
    ): Observable<SharingData> = Observable.fromCallable {
        val social = if (isSocialHidden || content.isAbused) {
            emptyList()
        } else {
            socialShareActionsProvider.getActions() + FeedAction.INTENT_SEND
        }
        contentActionsMerger.merge(social, garlaVelShareActionsProvider.getActions(content, isUserGalleryEligible))
    }

    /** A comment's sheet. */
    fun observeContentActions(isAbused: Boolean, canBeSharedAsFile: Boolean): Observable<SharingData> =
        Observable.fromCallable {
            rows(commentShareActionsProvider.getActions(isAbused, canBeSharedAsFile))
        }

    fun observeLinkActions(): Observable<SharingData> =
        Observable.fromCallable { rows(linkShareActionsProvider.getActions()) }

    fun observeProfileActions(): Observable<SharingData> =
        Observable.fromCallable { rows(profileShareActionsProvider.getActions()) }

    private fun rows(actions: List<FeedAction>) =
        SharingData(actions.map { SharingItem.ActionSharingItem(it) })
}
