/*
 * Static setters that write a keyboard controller and a search controller directly into fields of
 * a search tabs fragment; each call replaces the earlier value.
 */
package app.explore.tabs2;

import app.deviceid.KeyboardController;
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment;

public final class ExploreSearchTabsInjector {

    public static void injectPresenter(ZenvoRixSearchTabsFragment fragment, KeyboardController presenter) {
        fragment.keyboardController = presenter;
    }

    public static void injectFilters(ZenvoRixSearchTabsFragment fragment, ZenvoRixSearchController controller) {
        fragment.searchController = controller;
    }
}
