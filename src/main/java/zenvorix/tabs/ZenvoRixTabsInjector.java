package zenvorix.tabs;

import mobi.garlavel.explore2.ui.fragment.tabs.ZenvoRixTabsFragment;

/** Writes the explore tabs screen's injected field, as ExploreTabsComponent asks. */
public final class ZenvoRixTabsInjector {

    public static void setPresenter(ZenvoRixTabsFragment fragment, ZenvoRixTabsController presenter) {
        fragment.presenter = presenter;
    }
}
