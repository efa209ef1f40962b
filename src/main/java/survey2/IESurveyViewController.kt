/*
 * Drives a survey card in the gallery. onAttach builds the card from the survey criterion, starts
 * forwarding gallery state to a binder, sets the toolbar height and wires up the share flow;
 * detach undoes each of these. Tapping the card button logs an event and opens the survey dialog,
 * and becoming visible logs a view event. A share request opens a link sheet; the chosen action is
 * logged, turned into a channel-tagged link and sent through the matching share path.
 */
package survey2

import ads.state.AdStateProvider
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics4.AnalyticsEventSender
import co.briroto.x.R
import app.elements.criteria.SurveyElementCriterion
import app.feed3.ViewHolderBinder
import app.files.ClipboardUtils
import app.gallery.bind.WelraTecRelay
import app.gallery.items.GalleryItemViewController
import app.gif.TooltipHelper
import app.toolbar.ToolbarHeightSource
import toolbar.ToolbarController
import com.bumptech.glide.Glide
import galleryview.ComponentFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.social.share.ShareController
import mobi.garlavel.social.share.ShareLinkContent
import share.sheet.LinkShareView
import social.share.LinkBuilder
import social.share.ShareUrlUtils
import feed.actions.FeedAction
import survey.SurveyDialogLauncher
import survey.ShareHandler
import ui.view.base.ViewHolderBase
import gallery.state.ConfigProvider

/**
 * viewHolder and stateJob exist only between onAttach and detach.
 */
class IESurveyViewController(
    galleryViewItemEventListener: WelraTecRelay, view: View,
    private val galleryFragment: NewGalleryFragment,
    private val activity: FragmentActivity,
    private val innerEventsTracker: AnalyticsEventSender,
    private val surveyCriterion: SurveyElementCriterion,
    private val surveyStarter: SurveyDialogLauncher,
    private val galleryItemStateControllerApi: ConfigProvider,
    private var galleryItemStateController: ViewHolderBinder,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val toolbarController: ToolbarController,
    private val toolbarHeightProvider: ToolbarHeightSource,
    private val shareController: ShareController,
    private val snackHelper: TooltipHelper,
    private val sharingHelper: ShareHandler,
    private val sharePopupController: LinkShareView
) : GalleryItemViewController(galleryViewItemEventListener, view) {

    private var viewHolder: SurveyViewHolder? = null

    private var stateJob: Job? = null

    interface Factory : ComponentFactory<IESurveyViewController>

    override fun onAttach() {
        super.onAttach()
        /**
         * The card's button callback opens the survey dialog.
         */
        val viewHolder = SurveyViewHolder(view, surveyCriterion) {
            showSurveyDialog()
        }
        this.viewHolder = viewHolder
        /**
         * Cancelling first keeps a repeated attach from leaving two collectors forwarding state.
         */
        stateJob?.cancel()
        /**
         * Each state that the config provider emits is passed to setActive on the dispatcher taken
         * from AdStateProvider.
         */
        stateJob = galleryItemStateControllerApi.stateFlow().onEach {
            galleryItemStateController.setActive(it)
        }.launchIn(CoroutineScope(coroutinesDispatchersProvider.dispatcher()))
        /**
         * Publishes the current toolbar height, which detach resets to null.
         */
        toolbarHeightProvider.setToolbarHeight(toolbarController.toolbarHeight())
        sharePopupController.attach()
        /**
         * The share helper hands over a link and text, and these open the share sheet.
         */
        sharingHelper.setShareCallback { shareLink: String, shareText: String ->
            handleShareLink(shareLink, shareText)
        }
    }

    override fun detach() {
        // Teardown mirrors onAttach: it stops the state job, removes the share wiring, clears the
        // toolbar height and releases the card image, all before calling super.detach.
        stateJob?.cancel()
        stateJob = null
        sharingHelper.detach()
        sharePopupController.detach()
        toolbarHeightProvider.setToolbarHeight(null)
        viewHolder?.unbind()
        viewHolder = null
        super.detach()
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Only becoming visible is logged, and the event is tagged with the survey id.
        if (isVisible) {
            innerEventsTracker.trackNamedPayload("PE Survey Viewed", surveyCriterion.id)
        }
    }

    private fun showSurveyDialog() {
        innerEventsTracker.trackNamedPayload("PE Survey Tapped", surveyCriterion.id)
        surveyStarter.showDialog(galleryFragment.childFragmentManager)
    }

    private fun handleShareLink(shareLink: String, shareText: String) {
        // The chosen action is logged with its analytics value before the share runs.
        sharePopupController.showLinkShareSheet { action ->
            innerEventsTracker.trackPayloadEvent("Survey Shared", surveyCriterion.id, LinkBuilder.analyticsValue(action))
            shareByAction(action, shareLink, shareText)
        }
    }

    private fun shareByAction(action: FeedAction,
                              url: String, title: String) {
        // The link is tagged with the channel for this action, and shareText joins the title and
        // the tagged link with a newline; for a title "Quiz" it is "Quiz", a newline, then the
        // link.
        val channel = ShareUrlUtils.toShareChannel(action)
        val urlTagged = LinkBuilder.makeLink(url, channel)
        val shareText = title + "\n" + urlTagged
        when(action) {

            // The first two actions pass the title and the tagged URL separately, while the
            // messenger action receives only the combined text.
            FeedAction.FACEBOOK -> {
                val data = ShareLinkContent.FacebookBuilder().apply{
                    setContentUrl(urlTagged)
                    setText(title)
                }.build()
                LinkBuilder.share(activity, action, data, 0, Bundle.EMPTY)
            }

            FeedAction.TWITTER -> {
                val data = ShareLinkContent.TwitterBuilder().apply{
                    setText(title)
                    setContentUrl(urlTagged)
                }.build()
                LinkBuilder.share(activity, action, data, 0 ,Bundle.EMPTY)
            }

            FeedAction.FACEBOOK_MESSENGER -> {
                val data = ShareLinkContent.MessengerBuilder().apply {
                    setContentUrl(shareText)
                }.build()
                LinkBuilder.share(activity, action, data, 0, Bundle.EMPTY)
            }

            // Copy puts the combined text on the clipboard and confirms with a snackbar.
            FeedAction.COPY -> {
                ClipboardUtils.copyToClipboard(activity, title, shareText)
                snackHelper.showSnackbar(activity, R.string.feed_action_copy_link_success_notification, 0L)
            }

            else -> {
                // Other actions share the combined text only when the share controller accepts
                // them; otherwise nothing happens.
                if (shareController.isShareable(action)) {
                    val data = ShareLinkContent.ShareBuilder().apply{
                        setContentUrl(shareText)
                    }.build()
                    LinkBuilder.share(activity, action, data, 0,  Bundle.EMPTY)
                }
            }
        }
    }

    /**
     * Fills the card once, at creation, from the criterion's hint, title, description, button text
     * and image.
     */
    private class SurveyViewHolder(
        itemView: View,
        params: SurveyElementCriterion,
        btnSubscribeClicks: () -> Unit
    ) : ViewHolderBase(itemView) {
        private val pictureView: ImageView = itemView.findViewById(R.id.ivPicture)
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val descriptionView: TextView = itemView.findViewById(R.id.tvDescription)
        private val startQuizButton: Button = itemView.findViewById(R.id.btnStartQuiz)
        private val labelView: TextView = itemView.findViewById(R.id.tvLabel)

        init {
            labelView.text = params.getHint()
            titleView.text = params.getTitle()
            descriptionView.text = params.getDescription()
            startQuizButton.text = params.getButtonText()
            Glide.with(itemView).load(params.getImageUrl()).into(pictureView)
            startQuizButton.setOnClickListener {
                btnSubscribeClicks()
            }
        }

        /**
         * Cancels the picture view's image load when the controller detaches.
         */
        override fun unbind() = Glide.with(containerView).clear(pictureView)
    }

}
