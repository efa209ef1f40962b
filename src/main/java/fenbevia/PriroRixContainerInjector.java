/*
 * Static setters that fill the fields of a PriroRixContainerFragment one at a time, each assigning
 * its argument directly with no checks. Several method names do not match the fields they write,
 * so the field each one sets is given by its body.
 */
package fenbevia;

import androidx.appcompat.app.AppCompatActivity;

import co.telralio.prirorix.ui.container.PriroRixContainerFragment;

import prirorix.di.OnboardingInteractions;

import app.navigation2.NavigatorHolder;

import kotlin.jvm.functions.Function1;

import coordinator.Coordinator;

import app.telmevia.providers.BuilderFragmentFactory;

import app.navigation2.FlowRouter;

public final class PriroRixContainerInjector {
    /**
     * Assigns the coordinator field, and a null argument is stored as it is.
     */
    public static void setCallback(PriroRixContainerFragment target, Coordinator callback) {
        target.coordinator = callback;
    }

    /**
     * Despite the method name, this sets fragmentFactory; the router field is set by
     * setAnalytics.
     */
    public static void setRouter(PriroRixContainerFragment target, BuilderFragmentFactory router) {
        target.fragmentFactory = router;
    }

    public static void setNavigator(PriroRixContainerFragment target,
            NavigatorHolder navigator) {
        target.navigatorHolder = navigator;
    }

    /**
     * Writes onboardingScreenInteractionsProvider, a function from the hosting activity to
     * OnboardingInteractions, not any factory field.
     */
    public static void setFragmentFactory(PriroRixContainerFragment target,
            Function1<AppCompatActivity, OnboardingInteractions> fragmentFactory) {
        target.onboardingScreenInteractionsProvider = fragmentFactory;
    }

    public static void setAnalytics(PriroRixContainerFragment target, FlowRouter analytics) {
        target.router = analytics;
    }
}
