/*
 * Stores a ComponentProvider of LantaDexRouter into the public controller field of a
 * SolleRaFragment, null included.
 */
package lantadex;

import co.telralio.sollera.ui.platform.SolleRaFragment;

import component.ComponentProvider;

import lantadex.router.LantaDexRouter;

public final class LantaDexFragmentSetters {

	public static void setCallback(SolleRaFragment solleRaFragment, ComponentProvider<LantaDexRouter> callback) {
		solleRaFragment.controller = callback;
	}
}
