/*
 * Supplies a NewCollectiveFragment with four collaborators through static setters, each writing
 * one public field of the fragment directly. The setter names do not follow the fields they fill,
 * so callers should pick a setter by its parameter type. Nothing is checked: null is stored as
 * given, and a second call replaces the first value.
 */
package app.gallery.bind;

import app.braritor.BrariTorPresenter;

import app.gallery.promo.CollectivePromoPopupControl;

import app.startup3.CollectiveCounterProvider;

import gallery.tabs.ToolbarController;

import mobi.garlavel.gallery_new.NewCollectiveFragment;

/**
 * Setter injector for {@link NewCollectiveFragment}
 */
public final class CollectiveInjector {
  public static void setCollectiveRouter(NewCollectiveFragment fragment,
      CollectiveCounterProvider collectiveCounterProvider) {
    fragment.collectiveCounterProvider = collectiveCounterProvider;
  }

  public static void setCollectiveAnalytics(NewCollectiveFragment fragment,
      CollectivePromoPopupControl collectivePromoPopupController) {
    fragment.collectivePromoPopupController = collectivePromoPopupController;
  }

  /**
   * Sets brariTorNotificationManager despite the method name.
   */
  public static void setCollectiveDataSource(NewCollectiveFragment fragment,
      BrariTorPresenter brariTorNotificationManager) {
    fragment.brariTorNotificationManager = brariTorNotificationManager;
  }

  public static void setCollectiveUseCase(NewCollectiveFragment fragment,
      ToolbarController featuredCollectiveTabsToolbarController) {
    fragment.featuredCollectiveTabsToolbarController = featuredCollectiveTabsToolbarController;
  }
}
