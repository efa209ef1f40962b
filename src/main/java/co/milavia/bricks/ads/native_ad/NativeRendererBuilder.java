package co.milavia.bricks.ads.native_ad;

import androidx.annotation.NonNull;

import ads.bidding9.NativeResourcesModelBuilder;
import ads.nativead.model.NativeAdRenderer;
import app.codes.MessageType;

/**
 * Base of the per-network renderer builders: a subclass picks its layout and renderer from the
 * display flags here. Only the fullscreen flag and its layout type have setters, as they are the
 * ones the callers change; the others keep the plain feed look. Java, so that subclasses read the flags as properties or
 * through their getters.
 */
public abstract class NativeRendererBuilder
{
    private boolean fullscreenEnabled = false;
    private MessageType fullscreenLayoutType = MessageType.N4;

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
        return fullscreenLayoutType;
    }

    @NonNull
    public NativeRendererBuilder fullscreenEnabled(boolean enabled)
    {
        fullscreenEnabled = enabled;
        return this;
    }

    /** The fullscreen design the feed's config names (FullScreenNativeConfig's message type). */
    @NonNull
    public NativeRendererBuilder fullscreenLayoutType(@NonNull MessageType type)
    {
        fullscreenLayoutType = type;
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
