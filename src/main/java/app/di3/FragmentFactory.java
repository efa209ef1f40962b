/*
 * Builds a MenuTabsContract from the Fragment and MenuTabsVisibility, plus Lazy InnerEventsGate
 * and BadgeCounter handles. Unlike the other factories here, it takes no module instance, because
 * AppUpdatesModule.createMenuBadgePresenter is called statically.
 */
package app.di3;

import androidx.fragment.app.Fragment;
import menu.tabs.BadgeCounter;
import menu.tabs.InnerEventsGate;
import menu.tabs.MenuTabsContract;
import menu.tabs.MenuTabsVisibility;

public final class FragmentFactory {
    public static MenuTabsContract provide(Fragment fragment, MenuTabsVisibility menuTabsVisibility, dagger.Lazy<InnerEventsGate> innerEventsGateProvider, dagger.Lazy<BadgeCounter> badgeCounterProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AppUpdatesModule.createMenuBadgePresenter(fragment, menuTabsVisibility, innerEventsGateProvider, badgeCounterProvider));
    }
}
