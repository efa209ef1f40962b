package fenbevia;

import androidx.appcompat.app.AppCompatActivity;

import co.telralio.prirorix.ui.container.PriroRixContainerFragment;

import prirorix.di.OnboardingInteractions;

import navigation.NavigatorHolder;

import kotlin.jvm.functions.Function1;

import coordination.Coordinator;

import app.telmevia.providers.BuilderFragmentFactory;

import routing.Router;

/**
 * Each setter writes one field of the target directly; null is stored as given and a later call
 * overwrites an earlier one.
 */
public final class PriroRixContainerInjector {
    public static void setCallback(PriroRixContainerFragment target, Coordinator callback) {
        target.coordinator = callback;
    }

    /**
     * Despite the method name, this sets builderFragmentFactory; the router field is set by
     * setAnalytics.
     */
    public static void setRouter(PriroRixContainerFragment target, BuilderFragmentFactory router) {
        target.builderFragmentFactory = router;
    }

    public static void setNavigator(PriroRixContainerFragment target,
            NavigatorHolder navigator) {
        target.navigatorHolder = navigator;
    }

    public static void setFragmentFactory(PriroRixContainerFragment target,
            Function1<AppCompatActivity, OnboardingInteractions> fragmentFactory) {
        target.onboardingInteractionsProvider = fragmentFactory;
    }

    public static void setAnalytics(PriroRixContainerFragment target, Router analytics) {
        target.router = analytics;
    }
}
