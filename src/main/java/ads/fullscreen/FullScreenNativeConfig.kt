package ads.fullscreen

import app.codes.MessageType
import app.experiments2.ExperimentSettings
import javax.inject.Inject

/**
 * The fullscreen native ad design as the fullscreenNative experiment sets it: whether native ads take the
 * fullscreen layout, keep the creative's aspect ratio, and which layout variant ([MessageType]) they use.
 */
class FullScreenNativeConfig @Inject constructor(private val experiments: ExperimentSettings) {

    private val experiment
        get() = experiments.fullscreenNative

    /** Any variant but A shows native ads fullscreen. */
    fun isEnabled(): Boolean = experiment.isNotVariantA()

    val isFullScreen: Boolean
        get() = isEnabled()

    fun isFullScreenModeEnabled(): Boolean = isEnabled()

    /** The aspect-ratio switch counts only in the fullscreen design. */
    val isAspectRatioEnabled: Boolean
        get() = isEnabled() && experiment.isAspectRatioEnabled()

    /** The layout variant is the experiment's design variant code ("1" or "4"). */
    val messageType: MessageType
        get() = MessageType.fromCode(experiment.designVariant)

    /** The fullscreen look's native view fix: a flag no experiment sets, so off. */
    val isMaxNativeViewFixEnabled: Boolean = false

    /** Whether the fullscreen look's banner collapses: a flag no experiment sets, so off. */
    fun isCollapsableBanner(): Boolean = false
}
