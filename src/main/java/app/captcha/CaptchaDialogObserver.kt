/*
 * Opens the captcha verification screen when the captcha store emits a CaptchaRequested effect,
 * for as long as the observed lifecycle lives. The subscription starts in onCreate and is disposed
 * in onDestroy. In between, each request must pass a lifecycle check, then moves to the main
 * thread and launches DialogCaptchaActivity with request code 377, a code that
 * CaptchaResultObserver turns back into a solve or close intent.
 */
package app.captcha

import javax.inject.Inject
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.rx.subscribeKt
import rx.DisposableUtil
import captcha.CaptchaViewModel
import captcha.CaptchaViewModel.CaptchaEffect
import com.common.captcha.presentation.activity.DialogCaptchaActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import mobi.garlavel.rest.retrofit.RestErrorHelper

class CaptchaDialogObserver @Inject constructor(
    private val captchaStore: CaptchaViewModel
) : DefaultLifecycleObserver {

    /**
     * Set by each onCreate and kept only so that onDestroy can dispose it.
     */
    private var subscription: Disposable? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onResume(owner)
        dispatchEffects(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onPause(owner)
        DisposableUtil.dispose(subscription)
    }

    private fun dispatchEffects(owner: LifecycleOwner) {
        // The filter runs before observeOn, so the lifecycle state is read on whatever thread the
        // effects stream emits on. A request rejected there is dropped by this subscription.
        subscription = captchaStore
            .effects
            .ofType(CaptchaEffect.CaptchaRequested::class.java)
            .filter { effect: CaptchaEffect.CaptchaRequested -> isOwnerStarted(owner = owner, effect = effect) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeKt(
                onNext = { effect: CaptchaEffect.CaptchaRequested ->
                    showVerificationDialog(owner, effect)
                }
            )
    }

    /**
     * True only in RESUMED, the one Lifecycle.State ordered above STARTED, so an owner that is
     * only STARTED gets false. The effect argument is not read.
     */
    private fun isOwnerStarted(
        owner: LifecycleOwner,
        @Suppress("UNUSED_PARAMETER") effect: CaptchaEffect.CaptchaRequested
    ) = owner.lifecycle.currentState > Lifecycle.State.STARTED

    private fun showVerificationDialog(owner: LifecycleOwner, effect: CaptchaEffect.CaptchaRequested) {
        // An owner that is not a FragmentActivity, such as a Fragment, gets no dialog, and the
        // effect is dropped.
        val activity = owner as? FragmentActivity ?: return
        // 377 is one of the two request codes that CaptchaResultObserver.handleActivityResult maps
        // to SolveCaptcha or CloseCaptcha. The URL is passed under the "intent.url" key.
        RestErrorHelper.startVerificationForResult(
            activity,
            DialogCaptchaActivity::class.java,
            "intent.url",
            effect.url,
            377
        )
    }
}
