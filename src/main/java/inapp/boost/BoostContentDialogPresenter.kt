/*
 * Drives the sliding boost purchase panel. attach reads the content id and price arguments, builds
 * a BoostContentViewHolder, slides the panel in and starts collecting purchase flow statuses from
 * BillingManager. A buy tap first fetches the content over REST. Only an HTTP 200 answer with
 * canBeBoosted hands off to BillingManager.launchPurchase; any other result opens an error dialog.
 * Status codes from the billing flow then show the thank-you animation, lock the panel or close
 * it. Closing goes through dismiss, which only forwards to the host callback, and detach must
 * follow attach to release the request, animations and status collection.
 */
package inapp.boost

import app.boost2.BoostPurchaseTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import animation.AnimationParams
import animation.LottieAnimationBinder
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import co.briroto.x.R
import app.connectivity.ConnectivityMonitor
import dispatchers.CoroutinesDispatchersProvider
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.view.base.ViewAttachable
import util.DisposableUtil
import java.net.HttpURLConnection

class BoostContentDialogPresenter(
    private var activity: AppCompatActivity,
    private var inAppAnalyticsManager: BoostPurchaseTracker,
    private val connectivityMonitor: ConnectivityMonitor,
    private val billingManager: BillingManager,
    private val coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
    private val billingIdsProvider: BillingIdsProvider,
) : ViewAttachable {

    /**
     * Set by the host through setOnDismissCallback; while it is null, dismiss does nothing, so
     * every close path here depends on it.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Collection of the billing status flow started in attach; it runs in a scope created on the
     * spot, so detach is the only place that stops it.
     */
    private var statusJob: Job? = null
    /**
     * Kept only so detach can cancel a slide-in that is still running.
     */
    private var slideUpAnimation: Animation? = null

    private lateinit var contentId: String
    private lateinit var price: String
    private lateinit var currencyCode: String
    /**
     * Sent to analytics together with currencyCode; Bundle.getLong yields 0 when ARG_PRICE_AMOUNT
     * is absent, whereas the missing string arguments throw.
     */
    private var priceAmount: Long = 0

    private var lottieController: LottieAnimationBinder? = null
    private val thankYouTickAnimation: AnimationParams =
        AnimationParams(R.raw.thankyoutick)

    private lateinit var viewHolder: BoostContentViewHolder

    /**
     * Pending content lookup from startBoost, disposed in detach so its callbacks no longer reach
     * an unbound view.
     */
    private var purchaseDisposable: Disposable? = null
    private val content = GarlaVelRestRequestRx.Content

    /**
     * Registered on the completion animation in setupLottieView, so the thank-you tick closes the
     * dialog as soon as it finishes playing.
     */
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            dismiss()
        }
    }

    private fun startBoost() {
        inAppAnalyticsManager.trackPurchase(priceAmount, currencyCode, contentId)
        // Busy but cancellable, so onBackPressed dismisses at once while the lookup is in flight.
        viewHolder.setBusy(true)
        // Example: a 200 response whose GarlaVel has canBeBoosted false shows the not-available
        // message, and so does any non-200 status.
        val onBoostResponse = { response: RestResponse<*> ->
            val canBeBoosted =
                response.status == HttpURLConnection.HTTP_OK && (response.data as GarlaVel).canBeBoosted
            if (canBeBoosted) {
                startBoostPurchase()
            } else {
                showErrorMessage()
            }
        }
        // The throwable itself is ignored; only the current connectivity picks between the
        // no-internet and not-available texts.
        val onBoostError = { throwable: Throwable
            ->
            showErrorMessage(!connectivityMonitor.isConnected())
        }
        // The request runs on the IO scheduler and both callbacks land on the main thread, where
        // they update views and open dialogs.
        purchaseDisposable = content
            .getContentRx(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onBoostResponse, onBoostError)
    }

    /**
     * setBusy(false) keeps the panel busy but no longer cancellable, so from here back presses are
     * ignored until a billing status changes the view.
     */
    private fun startBoostPurchase() {
        viewHolder.setBusy(false)
        val productId = billingIdsProvider.getDefaultInApp().productId
        billingManager.launchPurchase(activity, productId, contentId)
    }

    /**
     * A busy panel ignores taps on the space view; otherwise collapsing fires the holder's
     * onCollapsed, which routes to onBoostDismissed and closes the dialog.
     */
    private fun onBoostPanelClosed() {
        if (!viewHolder.isBusy) {
            viewHolder.collapsePanel()
        }
    }

    private fun onBoostDismissed() {
        dismiss()
    }

    private fun hideBoostPanel() {
        viewHolder.setBusy()
    }

    private fun setupLottieView() {
        // Requires the layout to contain boostCompletedAnimation; the !! throws during attach if
        // it is missing.
        lottieController = LottieAnimationBinder(viewHolder.completedAnimation!!)
        viewHolder.completedAnimation?.addAnimatorListener(animatorListener)
    }

    /**
     * Swaps the loader for the tick animation; animatorListener then dismisses once it ends.
     */
    private fun onPurchaseSuccessStatus() {
        viewHolder.progressBar?.visibility = View.GONE
        viewHolder.completedAnimation?.visibility = View.VISIBLE
        lottieController?.bindAnimation(thankYouTickAnimation)
    }

    private fun showValidationError() {
        val title = activity.getString(R.string.iap_purchase_validation_error_dialog_title)
        val text = activity.getString(R.string.iap_purchase_validation_error_dialog_text)
        showErrorDialog(title, text)
    }

    private fun dismissAfterCancel() {
        dismiss()
    }

    private fun hideBoostPanelBusy() {
        viewHolder.setBusy()
    }

    private fun startSlideUpAnimation() {
        slideUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up)
            .also { viewHolder.startAnimation(it) }
    }

    private fun showErrorMessage(isNetworkDisabled: Boolean = false) {
        val message =
            if (isNetworkDisabled) activity.getString(R.string.feed_no_internet_error)
            else activity
                .getString(R.string.iap_purchase_content_boost_not_available)
        showErrorDialog(text = message)
    }

    /**
     * Both cancelling the alert and pressing OK close the whole boost dialog, not just the alert.
     */
    private fun showErrorDialog(title: String = "", text: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(text)
            .setOnCancelListener { dismiss() }
            .setPositiveButton(R.string.general_ok) { dialogInterface, which ->
                dialogInterface.dismiss()
                dismiss()
            }
            .show()
    }

    fun dismiss() {
        onDismissCallback?.invoke()
    }

    /**
     * Busy and cancellable, as during the content lookup, dismisses at once. Not busy collapses,
     * which then dismisses through onCollapsed. Busy and not cancellable, as after
     * startBoostPurchase or a locking status, does nothing.
     */
    fun onBackPressed() {
        if (viewHolder.isBusy && viewHolder.isCancellable) {
            dismiss()
        } else if (!viewHolder.isBusy) {
            viewHolder.collapsePanel()
        }
    }

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    /**
     * Animations are stopped before unbind, because unbind nulls completedAnimation and
     * later calls on it become no-ops.
     */
    override fun detach() {
        DisposableUtil.dispose(purchaseDisposable)
        slideUpAnimation?.cancel()
        slideUpAnimation = null
        viewHolder.completedAnimation?.cancelAnimation()
        lottieController?.stopAnimation()
        viewHolder.unbind()

        statusJob?.cancel()
    }

    /**
     * Must run before any other method here, since viewHolder and the argument fields are
     * lateinit.
     */
    override fun attach(view: View, args: Bundle) {
        // Missing string arguments fail fast with IllegalStateException before any view is
        // touched.
        contentId = args.getString("ARG_CONTENT_ID")
            ?: throw IllegalStateException("boosted contentId is null")

        price = args.getString("ARG_PRICE")
            ?: throw IllegalStateException("boosted meme price is null")

        currencyCode = args.getString("ARG_CURRENCY_CODE")
            ?: throw IllegalStateException("currency code is null")

        priceAmount = args.getLong("ARG_PRICE_AMOUNT")

        // The holder has to exist before the slide-in, the button text and the Lottie setup below,
        // since all of them read it.
        viewHolder = BoostContentViewHolder(view).also { holder ->
            holder.setOnBuyClick { startBoost() }
            holder.setOnCloseClick { onBoostPanelClosed() }
            holder.onCollapsed =
                { onBoostDismissed() }
        }
        viewHolder.bindPanelListener()
        startSlideUpAnimation()
        viewHolder.boostButton?.text = activity.getString(
            R.string.iap_buy_for,
            price,
        )

        setupLottieView()

        // distinctUntilChanged drops a status equal to the previous one, so a repeated code does
        // not rerun its handler; buffer lets emissions continue while a UI handler is still
        // running.
        statusJob = billingManager
            .getPurchaseFlowStatusFlow()
            .distinctUntilChanged()
            .buffer()
            .onEach { status ->
                // Numeric purchase flow status codes reported by the billing manager
                when (status?.state) {
                    // Codes not listed here, and a null status, fall through and are ignored.
                    0 -> onPurchaseSuccessStatus()
                    1 -> dismissAfterCancel()
                    // Codes 4 and 6 both lock the panel as busy and not cancellable, which
                    // disables back and close.
                    4 -> hideBoostPanelBusy()
                    6 -> hideBoostPanel()
                    8, 9 -> showValidationError()
                }
            }
            .launchIn(CoroutineScope(coroutinesDispatchersProvider.dispatcher))
    }
}
