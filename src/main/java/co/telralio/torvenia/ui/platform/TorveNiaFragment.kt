/*
 * Hosts a web-games screen. On creation it builds its dependency graph and injects itself. On view
 * creation it binds the injected controller to a WebGameView tied to the view lifecycle. Back
 * presses from the game go to the activity, and instances come from a FragmentBuilder that
 * captures the dependencies.
 */
package co.telralio.torvenia.ui.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.telralio.torvenia.impl.R
import torvenia.controller.TorveNiaController
import torvenia.di.TorveNiaDependencies
import app.consent.TorveNiaDi
import app.lifecycle3.createRegistry as createRegistryForOwner
import app.telmevia.providers.FragmentBuilder
import viewmodel.retained.retainInstanceOwner
import app.state3.stateKeeper
import webgame.WebGameView
import app.dependencies.WebViewLoader

class TorveNiaFragment(
    private val dependencies: TorveNiaDependencies
) : Fragment(R.layout.fragment_web_games) {

    lateinit var controller: TorveNiaController

    lateinit var mTorveNiaWebViewGuardProxy: WebViewLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so both lateinit fields are set first. A missing
        // "opened_from" argument falls back to "menu", while having no arguments at all makes
        // requireArguments throw.
        TorveNiaDi.factory()
            .create(
                dependencies = dependencies,
                instanceKeeper = retainInstanceOwner(),
                stateKeeper = stateKeeper(),
                openedFrom = requireArguments().getString("opened_from") ?: "menu"
            )
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The registry comes from viewLifecycleOwner, so the controller's binding follows the
        // view, which can be recreated while the fragment lives.
        controller.bind(
            view = WebGameView(view, ::goBack, mTorveNiaWebViewGuardProxy),
            lifecycle = viewLifecycleOwner.createRegistryForOwner()
        )
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    companion object {
        private fun create(
            dependencies: TorveNiaDependencies
        ) = TorveNiaFragment(dependencies)

        fun createFactory(dependencies: TorveNiaDependencies): FragmentBuilder<TorveNiaFragment> {
            return object : FragmentBuilder<TorveNiaFragment>(TorveNiaFragment::class) {
                override fun createFragment(): TorveNiaFragment = create(dependencies)
            }
        }
    }
}
