package co.milavia.bricks.ads.native_ad;

import androidx.annotation.NonNull;

import ads.bidding9.NativeResourcesModelBuilder;
import ads.nativead.model.NativeAdRenderer;
import app.codes.MessageType;

/**
 * Base of the per-network renderer builders: a subclass picks its layout and renderer from the
 * display flags here. Only the fullscreen flag has a setter, as it is the one the callers change;
 * the others keep the plain feed look. Java, so that subclasses read the flags as properties or
 * through their getters.
 */
public abstract class NativeRendererBuilder
{
    private boolean fullscreenEnabled = false;

    protected boolean isFullscreenEnabled()
    {
        return fullscreenEnabled;
    }

    protected boolean isVerticalScrollEnabled()
    {
        return false;
    }

    protected boolean isDoubleNativeEnabled()
    {
        return false;
    }

    protected boolean isBlurEnabled()
    {
        return false;
    }

    /** The unknown-code fallback of MessageType.fromCode. */
    @NonNull
    protected MessageType getFullscreenLayoutType()
    {
        return MessageType.N4;
    }

    @NonNull
    public NativeRendererBuilder fullscreenEnabled(boolean enabled)
    {
        fullscreenEnabled = enabled;
        return this;
    }

    @NonNull
    public <B extends NativeResourcesModelBuilder> NativeAdRenderer<?> build(@NonNull B builder)
    {
        return buildInternal(builder);
    }

    @NonNull
    protected abstract NativeAdRenderer<?> buildInternal(@NonNull NativeResourcesModelBuilder nativeResourceBuilder);
}
