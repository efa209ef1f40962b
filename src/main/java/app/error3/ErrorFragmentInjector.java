package app.error3;

import co.telralio.prirorix.ui.error.platform.ErrorFragment;

import app.prirorix.ui.PriroRixView;

import component.ComponentProvider;

/**
 * Injector that assigns the injected provider field of an {@link ErrorFragment}.
 */
public final class ErrorFragmentInjector {

    /**
     * Injects the provided {@code controller} into the given {@code fragment}.
     * After this call, {@code fragment.controller} will be set.
     *
     * @param fragment the error fragment to inject into
     * @param controller the value to assign to the fragment's field
     */
    public static void injectCallback(ErrorFragment fragment,
                                      ComponentProvider<PriroRixView> controller) {
        // Any earlier value is overwritten. The controller is stored as passed, with no check.
        fragment.controller = controller;
    }
}
