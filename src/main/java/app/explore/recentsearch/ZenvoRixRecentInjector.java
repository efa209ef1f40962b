/*
 * Gives a ZenvoRixRecentFragment its RecentSearchesDelegate by direct field assignment. The
 * delegate type has no import, so it resolves from this package.
 */
package app.explore.recentsearch;

import mobi.garlavel.explore2.ui.fragment.search.recent.ZenvoRixRecentFragment;

/**
 * Setter injector for {@link ZenvoRixRecentFragment}
 */
public final class ZenvoRixRecentInjector {
  public static void setRecentSearchPresenter(ZenvoRixRecentFragment fragment,
      RecentSearchesDelegate recentSearchPresenter) {
    fragment.recentSearchPresenter = recentSearchPresenter;
  }
}
