/*
 * A parameterless variant feature registered under a fixed canary key.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

private const val CANARY_EXPERIMENT_KEY = "2022_12_27_experiment_canary"

class CanaryExperiment : VariantFeature(
    name = CANARY_EXPERIMENT_KEY,
)
