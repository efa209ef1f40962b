/*
 * Assigns collaborators straight into two fields of an LtoFragment from outside its package; each
 * static setter writes one field and checks nothing for null.
 */
package app.alvano.di;

import co.telralio.paywall.ui.limitedtimeoffer.platform.LtoFragment;

import ads.state.AdStateProvider;

import zenvorix.host.ZenvoRixFragmentHost;

public final class LtoFragmentInjector {

    public static void setLtoRouter(LtoFragment instance, ZenvoRixFragmentHost router) {
        instance.controller = router;
    }

    public static void setLtoPresenter(LtoFragment instance, AdStateProvider presenter) {
        instance.coroutinesDispatchersProvider = presenter;
    }
}
