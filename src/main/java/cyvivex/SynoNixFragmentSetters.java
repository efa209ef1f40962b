/*
 * Stores an ExploreItemSource into the public itemSource field of a SynoNixFragment, with no null
 * check.
 */
package cyvivex;

import co.telralio.synonix.ui.synonix.platform.SynoNixFragment;

import explore.api.ExploreItemSource;

public final class SynoNixFragmentSetters {

	public static void setCallback(SynoNixFragment synoNixFragment, ExploreItemSource callback) {
		synoNixFragment.itemSource = callback;
	}
}
