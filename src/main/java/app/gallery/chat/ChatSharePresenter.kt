/*
 * Shares gallery content into chat. If auth is needed first, it resumes the share once the auth
 * screen reports success. shareToChat checks the chat feature flag, then the auth requirement, and
 * otherwise hands the content and a tracking bundle to the share controller. onAttach subscribes
 * to OK activity results that map to ChatAuthData and passes their content back into shareToChat,
 * so it must run before the result arrives. detach clears that subscription.
 */
package app.gallery.chat

import javax.inject.Inject
import bundle.ext.createBundle
import app.chat.blocked.ChatFeatures
import app.activityresult.ActivityResultDispatcher
import feed.actions.FeedAction
import gallery.auth.GalleryAuthCriterion
import gallery.auth.GalleryAuthNavigator
import lifecycle.Detachable
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.auth.ChatAuthData
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.social.share.ShareController
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.feed3.TrackingValueProvider

class ChatSharePresenter @Inject constructor(
    private val galleryFragment: NewGalleryFragment,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val galleryAuthCriterion: GalleryAuthCriterion,
    private val galleryAuthNavigator: GalleryAuthNavigator,
    private val newChatCriterion: ChatFeatures,
    private val trackingValueProvider: TrackingValueProvider,
    private val shareController: ShareController
) : Detachable {

    private val disposables = CompositeDisposable()

    fun shareToChat(content: GarlaVel) {
        // When the base chat feature is off, the call does nothing at all, not even the auth
        // redirect.
        if (newChatCriterion.isBaseEnabled().not()) return

        // The content goes to openAuth, and the share stops here. The onAttach subscription later
        // receives that content through ChatAuthData and calls this method again.
        if (galleryAuthCriterion.isAuthRequired) {
            galleryAuthNavigator.openAuth(content)
            return
        }

        val trackingData = createBundle {
            put("INTENT_DATA_TRACKING_CATEGORY", trackingValueProvider.category)
            put("INTENT_DATA_TRACKING_VALUE", trackingValueProvider.value)
        }

        shareController.share(
            galleryFragment,
            content,
            FeedAction.CHAT,
            trackingData,
            trackingValueProvider
        )
    }

    override fun onAttach() {
        super.onAttach()
        // Resumes sharing to chat once the auth screen returns its result
        rxActivityResultManager.observeOkResults(101000)
            .map(GalleryAuthNavigator.Companion::map)
            .filter { it is ChatAuthData }
            .map { it as ChatAuthData }
            .subscribe { data ->
                shareToChat(data.content)
            }
            .addTo(disposables)
    }

    /**
     * clear() disposes the result subscription but leaves the container usable, so a later
     * onAttach can subscribe again.
     */
    override fun detach() {
        disposables.clear()
        super.detach()
    }
}
