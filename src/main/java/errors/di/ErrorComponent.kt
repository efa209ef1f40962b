package errors.di

import app.error2.ErrorController
import app.error3.ErrorFragmentInjector
import co.telralio.prirorix.ui.error.platform.ErrorFragment

/**
 * The age requester's error screen component, as Dagger builds it from [ErrorFragmentComponent]:
 * the screen's controller over the flow's coordinator.
 */
object ErrorComponent {

    fun factory(): ErrorFragmentComponent.ErrorFragmentComponentFactory = Factory

    private object Factory : ErrorFragmentComponent.ErrorFragmentComponentFactory {
        override fun create(dependencies: ErrorFragmentDependencies): ErrorFragmentComponent =
            object : ErrorFragmentComponent {
                override fun inject(fragment: ErrorFragment) {
                    ErrorFragmentInjector.injectCallback(
                        fragment,
                        ErrorController(dependencies.getCoroutinesDispatchersProvider(), dependencies.errorRequester)
                    )
                }
            }
    }
}
