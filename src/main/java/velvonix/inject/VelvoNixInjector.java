/*
 * Static setters that write dependencies straight into the fields of a VelvoNixDialogFragment.
 */
package velvonix.inject;

import androidx.fragment.app.Fragment;

import app.features.FreezableState;

import co.telralio.velvonix.ui.platform.VelvoNixDialogFragment;

import component.ComponentProvider;

import featurestore.FeaturesInfoStore;

import kotlin.jvm.functions.Function1;

import promo2.PremiumParams;

import java.util.List;

public final class VelvoNixInjector {
    /**
     * Method and field names differ: this method fills controller, setCallbacks fills
     * velvoNixFreezingProvider and setTracker fills velvoNixDelegate.
     */
    public static void setStoreProvider(VelvoNixDialogFragment receiver, ComponentProvider<FeaturesInfoStore> storeProvider) {
        receiver.controller = storeProvider;
    }

    /**
     * The function maps a list of fragments to a FreezableState.
     */
    public static void setCallbacks(VelvoNixDialogFragment receiver, Function1<? super List<? extends Fragment>, ? extends FreezableState> callbacks) {
        receiver.velvoNixFreezingProvider = callbacks;
    }

    public static void setTracker(VelvoNixDialogFragment receiver, PremiumParams premiumParams) {
        receiver.velvoNixDelegate = premiumParams;
    }
}
