/*
 * Stores the given component provider in the fragment's controller field, through a static setter
 * kept outside the fragment.
 */
package age.injection;

import co.telralio.prirorix.ui.requester.platform.PriroRixFragment;

import component.ComponentProvider;

import app.pelnefen.PelneFenContract;

public final class PriroRixInjector {

	public static void setComponentProvider(PriroRixFragment priroRixFragment, ComponentProvider<PelneFenContract> componentProvider) {
		priroRixFragment.controller = componentProvider;
	}
}
