/*
 * Lets code outside LansaRaDialogFragment's package fill four of its fields through static
 * setters, each storing the value as given. Two of the values are Kotlin function objects rather
 * than plain instances.
 */
package app.lansara.di;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import co.telralio.boost.activation.impl.ui.platform.LansaRaDialogFragment;
import co.telralio.toast.ToastShowController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import app.boost.dialog.BoostTopUpDialogStarter;

import boost.ui.BoostDialogCallback;

import boost.activation.ui.LansaRaController;

/**
 * Fields of LansaRaDialogFragment are assigned from another package, so they must stay
 * public. Nothing here checks for null.
 */
public final class LansaRaFragmentInjector {

    /**
     * The stored function takes an activity, a toaster, a top-up starter, a no-argument callback
     * and a container view, and returns a BoostDialogCallback; it is only stored here, not
     * invoked.
     */
    public static void setBoostPresenterFactory(
            LansaRaDialogFragment instance,
            Function5<FragmentActivity, ToastShowController, BoostTopUpDialogStarter, Function0<Unit>, ViewGroup, BoostDialogCallback> presenterFactory
    ) {
        instance.lansaRaCoordinator = presenterFactory;
    }

    /**
     * This function maps an AppCompatActivity to a BoostTopUpDialogStarter, the same type the
     * factory above takes as its third argument.
     */
    public static void setBoostActivityProvider(
            LansaRaDialogFragment instance,
            Function1<AppCompatActivity, BoostTopUpDialogStarter> activityProvider
    ) {
        instance.boostPaywallDialogStarterProvider = activityProvider;
    }

    public static void setBoostRouter(LansaRaDialogFragment instance, LansaRaController router) {
        instance.controller = router;
    }

    public static void setBoostToaster(LansaRaDialogFragment instance, ToastShowController toaster) {
        instance.toastShowController = toaster;
    }
}
