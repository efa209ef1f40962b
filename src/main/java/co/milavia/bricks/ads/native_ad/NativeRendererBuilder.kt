package co.`milavia`.bricks.ads.native_ad

import ads.bidding9.NativeResourcesModelBuilder
import ads.nativead.model.NativeAdRenderer
import app.codes.MessageType

/**
 * Base of the per-network renderer builders: a subclass picks its layout and renderer from the
 * display flags here. Only the fullscreen flag has a setter, as it is the one the callers change;
 * the others keep the plain feed look.
 */
abstract class NativeRendererBuilder {

    protected var isFullscreenEnabled: Boolean = false
        private set

    protected val isVerticalScrollEnabled: Boolean = false

    protected val isDoubleNativeEnabled: Boolean = false

    protected val isBlurEnabled: Boolean = false

    /** The unknown-code fallback of [MessageType.fromCode]. */
    protected val fullscreenLayoutType: MessageType = MessageType.N4

    fun fullscreenEnabled(enabled: Boolean) = apply { isFullscreenEnabled = enabled }

    fun <B : NativeResourcesModelBuilder> build(builder: B): NativeAdRenderer<*> = buildInternal(builder)

    protected abstract fun buildInternal(nativeResourceBuilder: NativeResourcesModelBuilder): NativeAdRenderer<*>
}
