package mobi.garlavel.app.settings.entities

import app.experiments2.ExperimentRegistry

/**
 * Variants are matched by exact string, so a value other than A to E makes every isVariant check
 * false.
 */
abstract class VariantFeature(
    name: String,
    isEnabledByDefault: Boolean = false,
    isInstantByDefault: Boolean = false,
    open val allPossibleVariants: List<String> = A_B,
    defaultVariant: String = VARIANT_A,
    /** A variant fixed in the code that replaces [defaultVariant] (e.g. B for a rolled-out test). */
    staticDefVariant: String? = null,
    /** True when the default variant is this experiment's control group. */
    val isDefaultControl: Boolean = false,
    /** True when reading the variant should be reported as an analytics event. */
    val logEvents: Boolean = false,
    /** The experiment group this one is reported under, null for the plain A/B type. */
    val customType: String? = null,
    /** The variant a caller names as its default; [staticDefVariant] still comes first. */
    default: String? = null,
    /** Which shared set of defaults (ads, cache) the experiment's values belong to. */
    val defaultsType: String? = null,
    /** Switches the experiment on by default, as [isEnabledByDefault] does. */
    defaultAbFlag: Boolean = false,
    /** The variant a base class of several experiments gives them all; after [default]. */
    baseVariantName: String? = null,
    /** Takes a fetched setting at once instead of keeping the values frozen until the next start. */
    avoidFreeze: Boolean = false,
) : FeatureParams(name, isEnabledByDefault || defaultAbFlag, isInstantByDefault || avoidFreeze) {

    private val defaultVariant: String = staticDefVariant ?: default ?: baseVariantName ?: defaultVariant

    companion object {
        const val VARIANT_E = "E"
        const val VARIANT_D = "D"
        const val VARIANT_C = "C"
        const val VARIANT_B = "B"
        const val VARIANT_A = "A"

        const val VARIANT_PARAM_NAME = "id"

        /**
         * Shared read-only lists; each accessor below returns the same instance.
         */
        private val A_B_C_D_E = listOf(VARIANT_A, VARIANT_B, VARIANT_C, VARIANT_D, VARIANT_E)
        private val A_B_C_D = listOf(VARIANT_A, VARIANT_B, VARIANT_C, VARIANT_D)
        private val A_B_C = listOf(VARIANT_A, VARIANT_B, VARIANT_C)
        private val A_B = listOf(VARIANT_A, VARIANT_B)

        fun abVariants(): List<String> {
            return A_B
        }

        fun abcVariants(): List<String> {
            return A_B_C
        }

        fun abcdVariants(): List<String> {
            return A_B_C_D
        }

        fun abcdeVariants(): List<String> {
            return A_B_C_D_E
        }

        /** Every variant, as experiments read by other variants than A and B list them. */
        fun defaultVariants(): List<String> = A_B_C_D_E

        /** Variant lists of the design experiments: every variant. */
        fun featureVariants(): List<String> = A_B_C_D_E

        /** The plain A/B variant list of the timing configs. */
        fun defaultConfig(): List<String> = A_B

        /** The static default of experiments rolled out to B. */
        val defVariant: String = VARIANT_B

        /** Ask-to-smile and MAX interstitial keep the control A until the config assigns one. */
        fun askToSmileDefault(): String = VARIANT_A

        fun maxInterstitialDefault(): String = VARIANT_A

        fun defaultAbFlag(): Boolean = false

        fun cacheDefaultsType(): String = "cache"

        fun adsDefaultsType(): String = "ads"

        fun primaryCustomType(): String = "primary"

        fun secondaryCustomType(): String = "secondary"

        fun creativesLogEvents(): Boolean = true

        fun hapticLogEvents(): Boolean = true
    }

    /**
     * Read from the "id" parameter, falling back to defaultVariant.
     */
    private val variantParameter by parameter<String>(VARIANT_PARAM_NAME, this.defaultVariant)

    /**
     * Uses defaultVariant when the feature is disabled or an experiment with this name is
     * registered, so that experiment takes precedence over the parameter.
     */
    private val variant: String
        get() = if (isEnabled && !ExperimentRegistry.hasExperiment(name)) {
            variantParameter
        } else {
            defaultVariant
        }

    protected open val isVariantA: Boolean
        get() = VARIANT_A == variant

    protected open val isVariantB: Boolean
        get() = VARIANT_B == variant

    protected open val isVariantC: Boolean
        get() = VARIANT_C == variant

    protected open val isVariantD: Boolean
        get() = VARIANT_D == variant

    protected open val isVariantE: Boolean
        get() = VARIANT_E == variant
}
