/*
 * Routes errors from the bottom panel and content actions view models into a shared request error
 * consumer and turns chosen REST errors into snackbars. The constructor installs the auth,
 * verification, network and REST handlers on that consumer, so they are in place before attach.
 * onAttach subscribes to both error streams merged together, and detach disposes that
 * subscription. Zero-status errors are dropped and captcha 403s are left alone. Known 403 error
 * codes get specific messages, and everything else falls through to the default REST consumer.
 */
package gallery

import javax.inject.Inject
import android.app.Activity
import app.content.actions2.ContentActionsViewModel
import app.experiments2.FeatureSettings
import app.gallery.bind.GallerySnackHelper
import gallery.bottompanel.BottomPanelViewModel
import co.briroto.x.R
import http.ErrorCodes
import lifecycle.Detachable
import mobi.garlavel.rest.RequestErrorConsumer
import mobi.garlavel.rest.TypicalRestConsumers
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.Captcha
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class GalleryRestErrorPresenter @Inject constructor(
    private val gallerySnackViewer: GallerySnackHelper,
    private val bottomPanelViewModel: BottomPanelViewModel,
    private val sharingActionsViewModel: ContentActionsViewModel,
    private val restErrorsConsumer: RequestErrorConsumer,
    private val activity: Activity,
    private val appFeaturesHelper: FeatureSettings
) : Detachable {

    /**
     * Null while detached.
     */
    private var subscription: Disposable? = null

    init {
        restErrorsConsumer.authErrorConsumer = TypicalRestConsumers.authErrorConsumer(activity)
        restErrorsConsumer.verificationErrorConsumer = TypicalRestConsumers.validationErrorConsumer(activity)
        restErrorsConsumer.netErrorConsumer = TypicalRestConsumers.netErrorConsumer(activity)
        // Only REST errors come back into this presenter; the other three categories use default
        // handlers bound to the activity.
        restErrorsConsumer.restErrorConsumer = Consumer { handleRestError(it) }
    }

    override fun onAttach() {
        // Both view models emit Throwables as items. The merge interleaves them in arrival order,
        // and each one goes to handleError.
        subscription = Observable.merge(bottomPanelViewModel.getErrors(), sharingActionsViewModel.getErrors())
            .subscribe(this::handleError)
    }

    override fun detach() {
        subscription?.dispose()
        subscription = null
    }

    private fun handleError(throwable: Throwable) {
        // The consumer classifies the throwable and calls one of the handlers set in init.
        restErrorsConsumer.accept(throwable)
    }

    private fun handleRestError(funCorpRestError: FunCorpRestError) {
        // An error whose status equals the zero code is dropped without any message.
        if (funCorpRestError.status == ErrorCodes.ZERO_CODE.code) {
            return
        }
        if (funCorpRestError.status == ErrorCodes.FORBIDDEN.code) {
            // Captcha requests return early, so neither a snack nor the default handler reacts
            // here.
            if (Captcha.isCaptchaRequest(funCorpRestError)) {
                return
            }
            // Each matched code shows its own snack and returns. An unmatched 403 code falls
            // through to the default handler below.
            when (funCorpRestError.error) {
                "you_are_blocked" -> {
                    showSnackResource(R.string.blocked_user_work_smile_alert)
                    return
                }
                "forbidden_for_banned" -> {
                    showSnackResource(R.string.error_api_user_banned)
                    return
                }
                "entity_abused" -> {
                    showSnackResource(R.string.feed_action_abuse_fails_by_duplicate)
                    return
                }
                "forbidden_for_deactivated" -> {
                    showSnackResource(R.string.error_api_user_deleted)
                    return
                }
                "profile_pins_to_many_pins_error" -> {
                    // The pinned-items limit from feature settings is passed as the format
                    // argument, so a maxMemes of 10 puts 10 into the message.
                    showSnackMessage(
                        String.format(
                            activity.getString(R.string.profile_pins_to_many_pins_error),
                            appFeaturesHelper.pinnedMemesParams.maxMemes
                        )
                    )
                    return
                }
            }
        }
        // This line is reached for statuses other than zero and 403, and for 403 codes not listed
        // above; a new default consumer is built for each such error.
        TypicalRestConsumers.restErrorConsumer(activity).accept(funCorpRestError)
    }

    private fun showSnackResource(resId: Int) {
        gallerySnackViewer.showSnack(resId)
    }

    private fun showSnackMessage(message: String) {
        gallerySnackViewer.showSnackText(message)
    }
}
