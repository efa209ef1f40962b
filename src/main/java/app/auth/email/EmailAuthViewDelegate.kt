/*
 * Binds the email auth screen. A ViewPager gets an AuthPagerAdapter and a ViewPagerAuthNavigator,
 * both built with a sign-in-only flag read from the swapLoginScreens experiment. The page
 * indicator follows keyboard visibility. The adapter is kept in pagerAdapter so that, once the
 * lifecycle is destroyed, its navigator can be detached and the reference dropped.
 */
package app.auth.email

import ads.state.AdStateProvider
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.auth2.AuthPagerAdapter
import app.auth2.ViewPagerAuthNavigator
import binding.BinderLifecycleMode as BindStage
import binding.bind
import app.deviceid.KeyboardController
import app.experiments2.ExperimentSettings
import kotlinx.coroutines.rx3.asFlow
import app.gif.observe
import app.lifecycle3.ObserverRegistry
import co.briroto.x.R

class EmailAuthViewDelegate(
    private val keyboardController: KeyboardController,
    private val fragment: Fragment,
    private val appExperimentsHelper: ExperimentSettings,
    private val coroutinesDispatchersProvider: AdStateProvider
) : AuthViewDelegate {
    /**
     * Assigned inside the bound block and cleared on destruction; null before binding and after
     * cleanup.
     */
    private final var pagerAdapter: AuthPagerAdapter? = null

    open override val layoutRes: Int
        get() = R.layout.auth_email_fragment

    open override fun bindView(view: View, lifecycle: ObserverRegistry) {
        val pager: ViewPager? = view.findViewById(R.id.viewPager)
        val pageIndicator: View? = view.findViewById(R.id.pageIndicator)
        // Runs the block under the CREATE_DESTROY binding stage with the provider's fallbackState,
        // and the keyboard consumer set up inside is tied to that binding.
        bind(
            lifecycle,
            BindStage.CREATE_DESTROY,
            this.coroutinesDispatchersProvider.fallbackState,
            {
                val adapter = AuthPagerAdapter(this@EmailAuthViewDelegate.fragment, this@EmailAuthViewDelegate.isSignInOnly())
                // pager!! throws if the inflated layout has no viewPager view; the navigator and
                // adapter share this same pager.
                adapter.setAuthNavigator(ViewPagerAuthNavigator(pager!!, this@EmailAuthViewDelegate.isSignInOnly()))
                pagerAdapter = adapter
                pager.setAdapter(adapter)
                // Passing false shows the first page without a smooth-scroll animation.
                pager.setCurrentItem(0, false)
                bindToConsumer(
                    (
                        this@EmailAuthViewDelegate.keyboardController.observe()
                    ).asFlow(),
                    { isKeyboardShown ->
                        // The page indicator is hidden while the keyboard is shown.
                        if (pageIndicator != null) {
                            pageIndicator.visibility = if (!isKeyboardShown) View.VISIBLE else View.GONE
                        }
                    })
            }
        )
        // Checked after bind has been set up, so a lifecycle that is already destroyed gets the
        // same release as the onDestroy path, without a subscription.
        if (lifecycle.state === ObserverRegistry.LifecycleState.DESTROYED) {
            // Already destroyed: release the adapter right away.
            val adapter: AuthPagerAdapter? = pagerAdapter
            if (adapter != null) {
                adapter.detachNavigator()
            }

            pagerAdapter = null
        } else {
            // Otherwise the release waits for onDestroy, which detaches the navigator and clears
            // pagerAdapter.
            lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
                override fun onDestroy() {
                    val adapter: AuthPagerAdapter? = pagerAdapter
                    if (adapter != null) {
                        adapter.detachNavigator()
                    }

                    pagerAdapter = null
                }
            })
        }
    }

    /**
     * Reads the experiment on each call, so the adapter and the navigator each read it separately.
     */
    private fun isSignInOnly(): Boolean {
        return this.appExperimentsHelper.swapLoginScreens.isEnabled
    }
}
