/*
 * Drives the full-screen ad loading screen shown at start: it turns each Command submitted through
 * the controller into view changes, fragment transactions or a call that shows an ad. The
 * constructor holds back presses, starts collecting back-fill results and applies window-inset
 * padding to root. Load shows the progress UI, Progress updates it, each "Loaded" command shows
 * that ad, and Show hides the loaders. Reset, Close and the back-fill screen share resetAdState,
 * which releases the back-press block and the ad flags, then closes or steps back in the separate
 * ad activity. Events flow out only through emitEvent when the back-fill feature finishes.
 */
package app.ads.interstitial3

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieAnimationView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.miteza.interstitial.InterstitialBiddingAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import co.briroto.x.R
import app.ads.interstitial3.InterstitialController.Command
import app.ads.interstitial3.InterstitialController.FeatureEvent
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import fullscreen.FullscreenAdShowingManager
import app.ads.nativead2.BannerAdController
import app.banner.BannerDisplay
import app.interstitial3.InterstitialLoader
import app.ads.config.AdsExperimentsReader
import ads.feature.AdsFeatureState
import ads.feature.AdsFeatureEvents
import iq.BaseMviView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdOnStartViewImpl(
    private val root: View,
    private val scope: CoroutineScope,
    private val activity: AppCompatActivity,
    private val fullscreenAdVisibilityManager: FullscreenAdShowingManager,
    private val bannerAdController: BannerAdController,
    private val needShowAdOnStartManager: BannerDisplay,
    private val interstitialOnStartAdLoader: InterstitialLoader,
    private val interstitialBackFillFeatureApi: AdsFeatureState,
    private val interstitialLoaderCriterion: AdsExperimentsReader
) : BaseMviView<Any, FeatureEvent>(), InterstitialController {
    /**
     * Built with the defaults, so it is enabled and does nothing: while it is registered, back
     * presses are swallowed. resetAdState is the only place that removes it.
     */
    private val backPressCallback by lazy { createBackPressCallback() }
    /**
     * The three views are nullable because root may lack them, and every use goes through a safe
     * call.
     */
    private var progressBar: ProgressBar? = root.findViewById(R.id.progressBarHorizontal)
    private var progressText: TextView? = root.findViewById(R.id.mainProgressText)
    private var lottieLoader: LottieAnimationView? = root.findViewById(R.id.lavLoader)

    init {
        // Reading backPressCallback here forces the lazy value, so the callback removed later is
        // the same instance that was registered.
        activity.onBackPressedDispatcher.addCallback(backPressCallback)
        observeBackFillResult()
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(false, false, true))
            .paddingBottom(windowInsetTypesOf(false, true))
            .applyToView(root)
    }

    /**
     * Метод добавляет экран бэкфилла, если он ещё не был добавлен.
     *
     * @see AdsFeatureState.getScreen
     */
    private fun showLoaderFragment() {
        // screen is destructured as fragment and tag; the tag is what stops a second copy being
        // added.
        val (loaderFragment, loaderFragmentTag) = interstitialBackFillFeatureApi.screen
        val hasLoaderFragment = activity
            .supportFragmentManager
            .findFragmentByTag(loaderFragmentTag) != null

        if (hasLoaderFragment) return

        activity
            .supportFragmentManager
            .commit {
                add(R.id.root, loaderFragment, null, loaderFragmentTag)
            }
    }

    private fun updateProgress(currentProgress: Int) {
        progressBar?.progress = currentProgress
    }

    private fun showAppOpenAd(ad: AppOpenAd) {
        ad.show(activity)
    }

    private fun showLoadingState() {
        progressBar?.visibility = View.VISIBLE
        // Progress restarts at 0 on each Load, whatever an earlier run left.
        progressBar?.progress = 0
        if (interstitialLoaderCriterion.isEnabled()) {
            // The animation view is shown only when the third parameter is non-null; otherwise it
            // keeps its layout visibility.
            interstitialLoaderCriterion.getTertiaryParam()?.let {
                lottieLoader?.setAnimationFromUrl(it)
                lottieLoader?.isVisible = true
            }
            // The text is the primary parameter or the default string, plus a second line when the
            // secondary parameter exists; for example, primary null and secondary "X" gives the
            // default text, a newline, then "X".
            progressText?.text = buildString {
                append(interstitialLoaderCriterion.getPrimaryParam()
                    ?: root.resources.getString(R.string.interstitial_on_start_loader_default))
                interstitialLoaderCriterion.getSecondaryParam()?.let {
                    append('\n')
                    append(it)
                }
            }
            showLoadingText()
        } else {
            // Without the experiment the text appears at once with no blinking, so
            // hideLoadingViews has no animator to stop here.
            progressText?.isVisible = true
            progressText?.text = root.resources.getString(R.string.progress_bar_loading) + "..."
        }
    }

    private fun showInterstitialAd(ad: InterstitialAd) {
        ad.show(activity)
    }

    private fun showInterstitialBiddingAd(ad: InterstitialBiddingAd) {
        // showAd runs in a coroutine on scope, so submit returns without waiting for it.
        scope.launch {
            ad.showAd(activity)
        }
    }

    private fun showLevelPlayAd(ad: LevelPlayInterstitialAd) {
        ad.showAd(activity)
    }

    private fun showMaxAd(ad: MaxInterstitialAd) {
        // Unlike the other show methods, this call takes no activity.
        ad.showAd()
    }

    private fun showLoadingText() {
        progressText?.run {
            this.clearAnimation()
            // Alpha is set to 0 before the view becomes visible, so the fade-in starts from hidden
            // and not from a flash of full text.
            this.alpha = 0f
            this.isVisible = true
        }
        this.startFadeInAnimation()
    }

    /**
     * Текст мигает по кругу: появление, пауза, исчезновение и снова появление.
     */
    private fun startFadeInAnimation() {
        // One cycle takes 4000 ms: 1000 delay and 500 fade-in, then 2000 delay and 500 fade-out.
        // End actions chain the steps forever, and only cancel() in hideLoadingViews breaks the
        // loop, because a cancelled animator skips its end action.
        progressText?.animate()
            ?.alpha(1f)
            ?.setDuration(500L)
            ?.setStartDelay(1000L)
            ?.setInterpolator(LinearInterpolator())
            ?.withEndAction { startFadeOutAnimation() }
            ?.start()
    }

    private fun startFadeOutAnimation() {
        progressText?.animate()
            ?.alpha(0f)
            ?.setDuration(500L)
            ?.setStartDelay(2000L)
            ?.setInterpolator(LinearInterpolator())
            ?.withEndAction()
            { startFadeAnimation() }
            ?.start()
    }

    private fun startFadeAnimation() {
        startFadeInAnimation()
    }

    private fun createBackPressCallback(
        isEnabled: Boolean = true,
        onBackPressed: () -> Unit = {}
    ): OnBackPressedCallback =
        object : OnBackPressedCallback(isEnabled) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }

    /**
     * Метод сбрасывает состояние показа рекламы и удаляет фрагмент загрузчика.
     *
     * @see finishLoaderFragment
     */
    private fun removeLoaderFragment() {
        // The reset runs before the lookup, so flags and the back-press block are cleared even
        // when no fragment is found.
        resetAdState()

        val fm = activity.supportFragmentManager

        // The lookup uses this fixed tag, not the tag that showLoaderFragment got from screen.
        val loaderFragment =
            fm.findFragmentByTag("InterstitialLoaderFragment") ?: return

        fm.commit {
            remove(loaderFragment)
        }

        // The removed fragment is still passed on, because only its arguments are read.
        handleSeparatedActivityBack(loaderFragment)
    }

    /**
     * Сбрасывает состояние показа рекламы и закрывает экран загрузчика,
     * не удаляя сам фрагмент.
     *
     * @see showLoaderFragment
     */
    private fun finishLoaderFragment() {
        resetAdState()

        val loaderFragment = activity.supportFragmentManager
            .findFragmentByTag("InterstitialLoaderFragment") ?: return

        handleSeparatedActivityBack(loaderFragment)
    }

    /**
     * Закрывает отдельную активити показа рекламы: завершает её, если загрузчик
     * открыт со сплэша, иначе вызывает onBackPressed.
     */
    private fun handleSeparatedActivityBack(loaderFragment: Fragment) {
        // In any other activity, closing only means the reset and, for Reset, the removal.
        if (activity !is InterstitialSeparatedActivity) return

        val arguments = loaderFragment.arguments

        val isSplashActivity =
            arguments?.getBoolean("mobi.garlavel.interstitial.separatedActivity.STARTED_FROM_SPLASH") == true

        if (isSplashActivity) {
            activity.finish()
        } else {
            // resetAdState has already removed the blocking callback, so this back press reaches
            // the other handlers and is not swallowed.
            activity.onBackPressed()
        }
    }

    private fun hideLoadingViews() {
        // Cancelling the animator stops the blink loop; without it the end actions would keep
        // running on the hidden view.
        progressText?.animate()?.cancel()
        progressText?.clearAnimation()
        progressText?.isGone = true
        progressBar?.isGone = true
        lottieLoader?.isGone = true
    }

    /**
     * Внутренний метод для сброса нужных всем флоу сценариев стейтов.
     */
    private fun resetAdState() {
        // Writes 0 to the banner state and clears the showing flag; together with the other steps,
        // this is the shared cleanup for both closing paths.
        bannerAdController.bannerState = 0
        fullscreenAdVisibilityManager.setShowing(false)
        // Once removed, the callback is not added again by this instance, so a later Load does not
        // block back presses.
        backPressCallback.remove()
        interstitialOnStartAdLoader.clearListener()
        needShowAdOnStartManager.hide()
    }

    private fun observeBackFillResult() {
        activity.lifecycleScope.launch {
            // Collection starts each time the activity reaches CREATED and is cancelled on
            // destroy; it runs in the activity's lifecycleScope, not in scope.
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                interstitialBackFillFeatureApi
                    .result
                    .effects
                    .collect { state ->
                        when (state) {
                            // Only OnFeatureFinished is forwarded, and any other effect is
                            // ignored.
                            AdsFeatureEvents.Event.OnFeatureFinished -> emitEvent(FeatureEvent.OnInterBackFillFeatureFinished)
                        }
                    }
            }
        }
    }

    override fun submit(command: Command) {
        // Each command maps to exactly one action, and the command types that carry an ad pass it
        // to the matching show method.
        when(command) {
            is Command.AdMobInterstitialLoaded -> showInterstitialAd(command.ad)
            is Command.MaxInterstitialLoaded -> showMaxAd(command.ad)
            is Command.MiteZaInterstitialLoaded -> showInterstitialBiddingAd(command.ad)
            is Command.AppOpenLoaded -> showAppOpenAd(command.ad)
            is Command.LevelPlayInterstitialLoaded -> showLevelPlayAd(command.ad)
            Command.Close -> finishLoaderFragment()
            Command.OpenInterstitialBackFill -> showLoaderFragment()
            Command.Load -> showLoadingState()
            Command.Reset -> removeLoaderFragment()
            Command.Show -> hideLoadingViews()
            is Command.Progress -> updateProgress(command.currentProgress)
        }
    }
}
