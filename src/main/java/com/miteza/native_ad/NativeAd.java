/*
 * Holds a loaded network ad together with its renderer and optional bid data, and passes a slot's
 * view calls on to both. bindView only draws the content, while registerView also prepares the
 * renderer and, for a BaseNativeAd, the ad's own tracking; unregisterView and destroy undo that.
 * The registered view is held weakly and is what getVisibilityRatio measures. Once destroyed,
 * later registrations do nothing.
 */
package com.miteza.native_ad;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ads.nativead.model.NativeAd2;
import ads.nativead.model.NativeAdAdapter;
import ads.nativead.model.NativeAdPresenter;
import ads.nativead.model.NativeAdRenderer;

import com.miteza.base_ad.AdRevenueBidData;

/**
 * What a feed slot holds once a network's ad has loaded: the network's ad with the renderer that
 * draws it and the bid data it was won with. The slot binds, registers and unregisters its view
 * through here, so the renderer and the network's own tracking see the same view.
 */
public class NativeAd implements NativeAdPresenter
{
    @NonNull
    private final NativeAd2 baseNativeAd;
    @NonNull
    private final NativeAdRenderer renderer;
    @Nullable
    private final AdRevenueBidData adRevenueBidData;
    /**
     * Weak, so a registration alone never keeps a recycled or detached view alive; null means
     * nothing is registered.
     */
    @Nullable
    private WeakReference<View> registeredView;
    private boolean destroyed = false;

    public NativeAd(@NonNull Context context, @NonNull NativeAd2 baseNativeAd, @NonNull NativeAdRenderer renderer, @Nullable AdRevenueBidData adRevenueBidData)
    {
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
        this.adRevenueBidData = adRevenueBidData;
    }

    @NonNull
    public NativeAd2 getBaseNativeAd()
    {
        return baseNativeAd;
    }

    @NonNull
    public NativeAdRenderer getNativeAdRenderer()
    {
        return renderer;
    }

    @Nullable
    public AdRevenueBidData getAdRevenueBidData()
    {
        return adRevenueBidData;
    }

    public boolean isVideoAd()
    {
        // An ad without an event adapter counts as not video.
        NativeAdAdapter eventNative = baseNativeAd.getEventNative();
        return eventNative != null && eventNative.isVideo();
    }

    @Nullable
    public String getPlacement()
    {
        return baseNativeAd.getPlacement();
    }

    /**
     * Share of the registered view's area on screen now, 0 to 1; 0 while no view is registered or
     * it is off screen.
     */
    public double getVisibilityRatio()
    {
        View view = registeredView != null ? registeredView.get() : null;
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0.0;
        }
        Rect rect = new Rect();
        // False when the view is fully clipped, for example scrolled out of its parent.
        if (!view.getGlobalVisibleRect(rect)) {
            return 0.0;
        }
        // Casting before multiplying avoids int overflow on large views; a 100x200 view with a
        // 100x100 part on screen gives 10000 / 20000 = 0.5.
        return ((double) rect.width() * rect.height()) / ((double) view.getWidth() * view.getHeight());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(@NonNull View view)
    {
        renderer.renderAdView(view, baseNativeAd);
    }

    @Override
    public void registerView(@NonNull View view)
    {
        // A destroyed ad ignores new views, so its tracking is never prepared again.
        if (destroyed) {
            return;
        }
        registeredView = new WeakReference<>(view);
        renderer.prepare(view, baseNativeAd);
        if (baseNativeAd instanceof BaseNativeAd) {
            ((BaseNativeAd) baseNativeAd).prepare(view);
        }
    }

    @Override
    public void unregisterView(@NonNull View view)
    {
        // Only forgets the view if it is the one registered, so unregistering an older recycled
        // view keeps a newer registration.
        if (registeredView != null && registeredView.get() == view) {
            registeredView = null;
        }
        // The cleanup runs even for a view that was not registered here.
        renderer.clear(view, baseNativeAd);
        if (baseNativeAd instanceof BaseNativeAd) {
            ((BaseNativeAd) baseNativeAd).clear(view);
        }
    }

    @Override
    @Nullable
    public NativeAd2 getNativeAd()
    {
        return baseNativeAd;
    }

    @Override
    public boolean isDestroyed()
    {
        return destroyed;
    }

    @Override
    public void destroy()
    {
        // Repeat calls return here, so the network ad is destroyed once.
        if (destroyed) {
            return;
        }
        destroyed = true;
        // Dropping the view makes getVisibilityRatio return 0 from now on.
        registeredView = null;
        if (baseNativeAd instanceof BaseNativeAd) {
            ((BaseNativeAd) baseNativeAd).destroy();
        }
    }
}
