/*
 * Fragment that shows the loading screen for an on-start interstitial. onCreate builds the DI
 * component from the constructor dependencies, a retained-instance owner and a state keeper, and
 * injects every field before super.onCreate. The layout is picked by an experiment flag.
 * onViewCreated wraps the view and the injected collaborators in AdOnStartViewImpl and binds it to
 * the controller, using a registry created from the view lifecycle. Instances are made through the
 * companion's create.
 */
package mobi.garlavel.interstitial.onstart.mvi.ui

import app.interstitial3.InterstitialLoader
import app.banner.BannerDisplay
import app.ads.interstitial3.AdOnStartViewImpl
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ads.feature.AdsFeatureState
import app.ads.nativead2.BannerAdController
import co.briroto.x.R
import app.telmevia.providers.FragmentBuilder
import app.telmevia.providers.create
import fullscreenads.FullscreenAdShowingManager
import app.interstitial4.ViewLifecycleBinder
import interstitial.onstart.di.InterstitialLoaderComponent
import interstitial.onstart.di.InterstitialLoaderDependencies
import javax.inject.Inject
import app.lifecycle3.createRegistry
import app.ads.config.AdsExperimentsReader
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper

class InterstitialLoaderFragment(private val dependencies: InterstitialLoaderDependencies) : Fragment() {

    @Inject lateinit var controller: ViewLifecycleBinder
    @Inject lateinit var interstitialOnStartManager: FullscreenAdShowingManager
    @Inject lateinit var bannerAdController: BannerAdController
    @Inject lateinit var needShowAdOnStartManager: BannerDisplay
    @Inject lateinit var adOnStartLoader: InterstitialLoader
    @Inject lateinit var interstitialBackFillFeatureApi: AdsFeatureState
    @Inject lateinit var interstitialLoaderCriterion: AdsExperimentsReader

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = InterstitialLoaderComponent.builder()
            .create(dependencies, retainInstanceOwner(), stateKeeper())
        // Injection happens before super.onCreate, so all @Inject fields are set before any later
        // lifecycle callback reads them.
        component.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Chooses the layout variant with Lottie when the experiments reader is enabled, and the plain
     * progress-bar layout otherwise.
     */
    @LayoutRes
    private fun getLayoutId(): Int =
        if (interstitialLoaderCriterion.isEnabled()) {
            R.layout.ad_loader_with_new_progressbar_and_lottie
        } else {
            R.layout.ad_loader_with_new_progressbar
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the coroutine scope and the registry come from viewLifecycleOwner rather than the
        // fragment, so they follow the view's lifetime.
        controller.bind(
            AdOnStartViewImpl(
                view,
                viewLifecycleOwner.lifecycleScope,
                requireActivity() as AppCompatActivity,
                interstitialOnStartManager,
                bannerAdController,
                needShowAdOnStartManager,
                adOnStartLoader,
                interstitialBackFillFeatureApi,
                interstitialLoaderCriterion,
            ), viewLifecycleOwner.lifecycle.createRegistry()
        )
    }

    companion object {
        /**
         * The constructor takes dependencies, so instances are created through this lambda rather
         * than a no-argument constructor.
         */
        fun create(dependencies: InterstitialLoaderDependencies) =
            FragmentBuilder.create { InterstitialLoaderFragment(dependencies) }
    }
}
