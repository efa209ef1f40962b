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
    private val defaultVariant: String = VARIANT_A
) : FeatureParams(name, isEnabledByDefault, isInstantByDefault) {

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
    }

    /**
     * Read from the "id" parameter, falling back to defaultVariant.
     */
    private val variantParameter by parameter<String>(VARIANT_PARAM_NAME, defaultVariant)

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
