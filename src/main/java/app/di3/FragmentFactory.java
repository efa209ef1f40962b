package app.di3;

import androidx.fragment.app.Fragment;
import menu.tabs.BadgeCounter;
import menu.tabs.InnerEventsGate;
import menu.tabs.MenuTabsContract;
import menu.tabs.MenuTabsVisibility;

public final class FragmentFactory implements d30.c_2<MenuTabsContract> {
    /**
     * This is a static module call, so no module instance is needed. Both provider arguments are
     * forwarded without being read here.
     */
    public static MenuTabsContract provide(Fragment fragment, MenuTabsVisibility menuTabsVisibility, c30.a_2<InnerEventsGate> innerEventsGateProvider, c30.a_2<BadgeCounter> badgeCounterProvider) {
        return d30.e_2.d(AppUpdatesModule.createMenuBadgePresenter(fragment, menuTabsVisibility, innerEventsGateProvider, badgeCounterProvider));
    }
}
