/*
 * Registers with RenewComponentHolder a provider of RenewDependencies whose main job is turning a
 * list of fragments into a FragmentDescriptor that freezes or unfreezes the gallery fragments
 * among them. The provider is a lambda, so GalleryDependencies is built through
 * ComponentFactory.lazyDependencies only when the holder invokes it. Dispatchers and prefs are
 * read from Injector.appComponent on each access.
 */
package app.menu4

import androidx.fragment.app.Fragment
import ads.state.AdStateProvider
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.renew.RenewComponentHolder
import app.fragments.FragmentDescriptor
import feature.renew.RenewComponent
import cache.PrefsEditor
import feature.renew.RenewDependencies
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import mobi.garlavel.gallery_new.NewGalleryFragment

class GalleryFeatureInitializer : Initializable {

    override fun initialize() {
        Logger.logInit()
        registerComponent()
    }

    private fun registerComponent() {
        // Passes a lambda, so buildComponent runs only when the holder calls it, not during
        // initialize.
        RenewComponentHolder.overrideDependencies { buildComponent() }
    }

    private fun buildComponent(): RenewDependencies {
        return ComponentFactory.lazyDependencies { buildComponentFor(it) }
    }

    private fun buildComponentFor(holder: DependencyHolder<RenewDependencies>): RenewDependencies {
        return GalleryDependencies(
            holder = holder
        )
    }

    private class GalleryDependencies(
        private val holder: DependencyHolder<RenewDependencies>
    ) : RenewDependencies {

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider

        /**
         * A bound reference to createFragmentsHandler, so every transform call creates a fresh
         * GalleryFragmentsHandler over the list it is given.
         */
        override val fragmentsTransformer: (List<Fragment>) -> FragmentDescriptor
            get() = this@GalleryDependencies::createFragmentsHandler

        override val prefs: PrefsEditor
            get() = Injector.appComponent.prefs

        private fun createFragmentsHandler(fragments: List<Fragment>): FragmentDescriptor {
            return GalleryFragmentsHandler(fragments)
        }

        /**
         * Freezes and unfreezes the gallery UX state of every [NewGalleryFragment] in the given fragments.
         */
        private class GalleryFragmentsHandler(
            private val fragments: List<Fragment>
        ) : FragmentDescriptor {

            /**
             * The list is filtered on every call rather than once, so the NewGalleryFragment set
             * reflects the list's contents at call time. Other fragment types are ignored, and an
             * empty list does nothing.
             */
            override fun unfreeze() {
                fragments
                    .filterIsInstance<NewGalleryFragment>()
                    .forEach { it.galleryUXStateController.unfreeze() }
            }

            /**
             * Uses the same filter as unfreeze. The handler keeps no state of its own, so calling
             * freeze twice calls each controller's freeze twice.
             */
            override fun freeze() {
                fragments
                    .filterIsInstance<NewGalleryFragment>()
                    .forEach { it.galleryUXStateController.freeze() }
            }
        }
    }

    /**
     * Read from RenewComponentHolder on each access.
     */
    val component: RenewComponent
        get() = RenewComponentHolder.getComponent()
}
